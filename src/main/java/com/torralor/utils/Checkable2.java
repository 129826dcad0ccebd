package com.torralor.utils;

/**
 * Implemented by objects that report whether their preparation has finished.
 */
public interface Checkable2 {
	/**
	 * 是否已经 Ready
	 *
	 * @return 返回是否完成
	 */
	boolean isReady();
}
