package com.torralor.utils;

/**
 * Implemented by objects that report whether their preparation has finished.
 */
public interface ReadyCheck {
	/**
	 * 是否已经 Ready
	 *
	 * @return 返回是否完成
	 */
	boolean isReady();
}
