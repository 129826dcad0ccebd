/*
 * Accepts only readable regular files whose lower-cased name ends in .csv, .txt, .xls or .xlsx, so
 * FOO.XLSX passes and directories never do.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤类。
 * <p>
 * 说明：实现 {@link java.io.FileFilter}，文件过滤器，只返回 [.csv|.txt|.xls|.xlsx] 结尾的文件。
 * </p>
 */
final class TableFileFilter implements FileFilter {
	@Override
	@SuppressLint("DefaultLocale")
	public final boolean accept(File file) {
		if (file.isFile() && file.canRead()) {
			String fileName = file.getName().toLowerCase();
			return fileName.endsWith(".csv") || fileName.endsWith(".txt") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx");
		}
		return false;
	}
}
