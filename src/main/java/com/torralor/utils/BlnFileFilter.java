/*
 * Accepts only readable regular files whose name ends in .bln, ignoring letter case; directories
 * and unreadable files are always rejected.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤类。
 * <p>
 * 说明：实现 {@link java.io.FileFilter}，只返回 .bln 结尾（配置备份）的可读文件。
 * </p>
 */
final class BlnFileFilter implements FileFilter {
	@Override
	@SuppressLint("DefaultLocale")
	public final boolean accept(File file) {
		if (file.isFile() && file.canRead()) {
			return file.getName().toLowerCase().endsWith(".bln");
		}
		return false;
	}
}
