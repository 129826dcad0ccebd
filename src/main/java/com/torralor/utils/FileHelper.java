/*
 * Reads a whole file into a string and writes a string over a file; both default to GB2312 when no
 * charset is given. readFile signals failure by returning null. writeFile returns null on success
 * and an error message otherwise.
 */
package com.torralor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件辅助类。
 * <p>
 * 说明：对文件读写功能的封装，兼容不同 字符集。
 * </p>
 */
public final class FileHelper {
	/**
	 * 读文件成字符串
	 *
	 * @param filePath : 文件路径
	 * @param charset  : 字符集
	 *
	 * @return 字符串
	 */
	public static String readFile(String filePath, String charset) {
		InputStream inputStream = null;
		String result = null;

		if (filePath != null) {
			try {
				try {
					if (!new File(filePath).exists()) {
						return null;
					}
				} catch (Exception ex) {
				}
				inputStream = new FileInputStream(filePath);

				inputStream.skip(0);
				// The buffer is sized from available() and filled by a single read. An empty file
				// leaves result null, as do a missing file and any exception.
				byte[] buffer = new byte[inputStream.available()];
				int bufferLength = inputStream.read(buffer, 0, buffer.length);
				if (bufferLength > 0) {
					if (charset == null || charset.length() <= 0) charset = "GB2312";
					result = new String(buffer, 0, bufferLength, charset);
				}
			} catch (Exception ex) {
				return null;
			} finally {
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (IOException ex) {
					}
			}
		}

		return result;
	}

	/**
	 * 写字符串到文件{@code return} : errText
	 *
	 * @param filePath : 文件路径
	 * @param text     : 字符串
	 * @param charset  : 字符集
	 *
	 * @return 错误描述
	 */
	public static String writeFile(String filePath, String text, String charset) {
		String errText = null;

		if (filePath != null && text != null) {
			File file = null;
			String createErr = null;
			try {
				file = new File(filePath);
				//如果文件不存在，则新建一个
				if (!file.exists()) {
					file.createNewFile();
				}
			} catch (Exception ex) {
				createErr = ex.getMessage();
			}
			try {
				//false = 覆盖写入
				FileOutputStream fos = new FileOutputStream(file, false);
				if (charset == null || charset.length() <= 0) charset = "GB2312";
				fos.write(text.getBytes(charset));
				fos.close();
				return errText;
			} catch (Exception ex) {
				// An error from creating the file takes precedence over the write error. When
				// neither has a message, a fixed text is returned instead.
				errText = createErr;
				if (errText == null) {
					errText = ex.getMessage();
					if (errText == null || errText.length() <= 0)
						errText = "FileHelper#writeFileA: fail";
				}
			}
		} else {
			errText = "FileHelper#writeFileA: args null";
		}

		return errText;
	}
}
