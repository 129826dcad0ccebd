package com.torralor.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * Class representing various utilities for working with the Date class
 *
 */
public final class DateUtils {
	/**
	 * Calculate the time difference between two dates
	 * 
	 * @param oldDate
	 * @param newDate
	 * @return days
	 */
	public static long daysBetween(java.util.Date oldDate, java.util.Date newDate) {
		long days = 0L;
		try {
			// Integer division truncates toward zero: 47 hours gives 1 day. The result is negative
			// when newDate is earlier. A null date is caught and gives 0.
			long diff = newDate.getTime() - oldDate.getTime();
			// 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int.
			days = diff / (1000 * 60 * 60 * 24);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}

	@SuppressLint("SimpleDateFormat")
	public static String currentTimestampFileName() {
		// Uses the default time zone and second resolution, so two calls within the same second
		// return the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
		java.util.Date date = new java.util.Date();
		return dateFormat.format(date);
	}

	public static java.util.Date parseDate(String format, String value) {
		SimpleDateFormat dateFormat;
		java.util.Date date;
		try {
			// Empty input and parse failures both return the current time, so callers cannot tell
			// them apart from a real value.
			if ((value == null) || (value.length() <= 0)) {
				return new java.util.Date();
			}
			// A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
			// parse reads from the start and ignores trailing text.
			dateFormat = new SimpleDateFormat(format);
			date = dateFormat.parse(value);
		} catch (Exception e) {
			e.printStackTrace();
			return new java.util.Date();
		}
		return date;
	}

	/**
	 * Calculate the time difference between two dates
	 * 
	 * @param oldDate
	 * @param newDate
	 * @return hours
	 */
	public static long hoursBetween(java.util.Date oldDate, java.util.Date newDate) {
		long hours = 0L;
		try {
			long diff = newDate.getTime() - oldDate.getTime();
			// Truncates the same way as daysBetween: 119 minutes gives 1 hour.
			hours = diff / (1000 * 60 * 60);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hours;
	}

	@SuppressLint("SimpleDateFormat")
	public static String currentDateTime() {
		// HH is the 24-hour clock.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date date = new java.util.Date();
		return dateFormat.format(date);
	}

	/**
	 * Calculate the time difference between two dates
	 * 
	 * @param oldDate
	 * @param newDate
	 * @return seconds
	 */
	public static long secondsBetween(java.util.Date oldDate, java.util.Date newDate) {
		long seconds = 0L;
		try {
			long diff = newDate.getTime() - oldDate.getTime();
			seconds = diff / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return seconds;
	}

	@SuppressLint("SimpleDateFormat")
	public static String currentCompactDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
		java.util.Date date = new java.util.Date();
		return dateFormat.format(date);
	}
}
