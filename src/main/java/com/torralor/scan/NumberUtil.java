/*
 * Parses scan text to an int with a fallback; isSpecialCode flags the DbConfig.nullInt fallback
 * value.
 */
package com.torralor.scan;

/**
* 扫码数值解析与校验
*/
public final class NumberUtil {

	public static int parseIntOr(String value, int defaultValue) {
		try {
			return value == null ? defaultValue : Integer.parseInt(value);
		}catch (Exception e) {
			return defaultValue;
		}
	}

	public static boolean isSpecialCode(int val) {
		return val == DbConfig.nullInt;
	}
}
