/*
 * Builds the app's storage paths, all placed under appDir, a name obtained from SoTool when the
 * class loads. Each getter passes its path through ensureDir, which joins it under the external
 * storage root when that is mounted or under the data directory otherwise, and creates the
 * directory if missing.
 */
package com.torralor.utils;

import android.os.Environment;

import com.torralor.system.SoTool;

import java.io.File;

/**
 * 文件存储路径。
 * <p>
 * 功能：集中管理软件相关的文件存储路径。
 * </p>
 */
public final class StoragePaths {
	public final static String appDir = SoTool.getInstance().getAX007();									// 默认

	public final static String backupDir = appDir + "/backup";
	public final static String indexDir = appDir + "/index";

	public static String getAppDir() {
		return ensureDir(appDir);
	}

	public final static String defaultDir = appDir;

	public static String getDefaultDir() {
		return ensureDir(defaultDir);
	}

	/**
	 * 取得文件在工作目录中的的绝对路径。
	 *
	 * @param filename 文件名。
	 *
	 * @return 文件路径。
	 */
	public static String getAppPath(String filename) {
		return ensureDir(appDir) + "/" + filename;
	}

	public static String getBackupDir() {
		return ensureDir(backupDir);
	}

	public static String getIndexDir() {
		return ensureDir(indexDir);
	}

	public static String getIndexPath(String indexName) {
		return ensureDir(indexDir) + "/" + indexName;
	}

	/**
	 * 确保目录存在。
	 *
	 * @param dir 目录名。
	 *
	 * @return 目录的绝对路径。
	 */
	public static String ensureDir(String dir) {
		String path = "";
		try {
			String sub = "";
			// length() >= 0 holds for any non-null string, so only null gives an empty suffix and
			// yields the root itself.
			if (dir != null && dir.length() >= 0) {
				sub = "/" + dir;
			}
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory().getPath() + sub;

			} else {
				path = Environment.getDataDirectory().getPath() + sub;
			}
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception ex) {
		}
		// If an exception occurs before the path is built, an empty string is returned. A failed
		// mkdirs still returns the path.
		return path;
	}
}
