/*
 * Guesses a file's text encoding and also offers two small value helpers. detectEncoding tries
 * three detectors in order and reopens the file for each: first the leading two bytes against
 * byte-order marks, then the Mozilla nsDetector, then UniversalDetector. It stops at the first
 * non-empty answer. nsDetector reports through EncodingCallback, which writes the static
 * detectedEncoding and isAscii fields, so detectByProber resets them at the start of each run.
 */
package com.torralor.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Map;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * 编码检测类。
 * <p>
 * 说明：依次通过 BOM 与两种字符集探测器识别文件编码；另含取值辅助方法。
 * </p>
 */
public final class EncodingDetector {
	static String detectedEncoding = null;
	static boolean isAscii = false;
	public static int parseIntSafe(String str) {
		int num = 0;
		try {
			// Null is parsed as "0", and any parse failure also yields 0. For example, " 42 "
			// gives 42 and "4x" gives 0.
			if (str == null) {
				str = "" + num;
			}
			str = str.trim();
			num = Integer.parseInt(str);
		} catch (Exception ex) {
		}
		return num;
	}

	/**
	 * 检测文件编码。
	 * <p>
	 * 说明：先通过 BOM 识别，不成再用字符集探测器分析内容。
	 * </p>
	 *
	 * @param filePath    文件名。
	 * @param defEncoding 检测失败时返回的编码。
	 *
	 * @return 检测到的编码，失败时为 defEncoding（为 null 时返回 ""）。
	 */
	public static String detectEncoding(String filePath, String defEncoding) {
		if (defEncoding == null) defEncoding = "";
		String encoding = detectByBom(filePath);

		if (encoding == null || encoding.length() <= 0)
			encoding = detectByProber(filePath);

		if (encoding == null || encoding.length() <= 0)
			encoding = detectByCharsetDetector(filePath);

		return (encoding != null && encoding.length() > 0) ? encoding : defEncoding;
	}

	/**
	 * 获取 Map 对应字段的字符串值。
	 *
	 * @param item   取值源。
	 * @param field  字段名。
	 * @param defVal 默认值。
	 *
	 * @return 字段 field 的 String 值，为空或 "" 时将用 defVal 替代。
	 */
	public static String getString(Map item, String field, String defVal) {
		String ret = defVal;
		if (item != null) {
			String val = null;
			if (item.containsKey(field)) {
				Object o = item.get(field);
				if (o != null) {
					// Any non-null value is turned into text, so Integer 5 becomes "5". A null,
					// missing or empty value falls back to defVal.
					val = "" + o;
				}
			}
			if (val != null && val.length() > 0) {
				ret = val;
			}
		}
		return ret;
	}

	private static String detectByBom(String filePath) {
		String detectedEncoding = "";
		if (filePath != null && filePath.length() > 0) {
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(filePath));
				int first = in.read();
				if (first != -1) {
					// The two bytes are packed into one int, first byte high. For example, bytes
					// 0xEF 0xBB give 0xefbb, which maps to "UTF-8".
					int p = (first << 8) + in.read();
					switch (p) {
						case 0xefbb:
							detectedEncoding = "UTF-8";
							break;
						case 0xfffe:
							detectedEncoding = "Unicode";
							break;
						case 0xfeff:
							detectedEncoding = "UTF-16BE";
							break;
					}
				}
			} catch (Exception ignored) {
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (Exception e) {
					}
			}
		}
		return detectedEncoding;
	}

	@SuppressWarnings("all")
	private static String detectByProber(String filePath) {
		String encoding = "";

		if (filePath != null && filePath.length() > 0) {
			BufferedInputStream inputStream = null;
			try {
				boolean done = false;
				boolean allAscii = true;
				// 上次探测的结果不能沿用
				detectedEncoding = null;
				isAscii = false;
				nsDetector detector = new nsDetector();
				detector.Init(new EncodingCallback());

				byte[] bytes = new byte[1024];
				int bytesRead;
				inputStream = new BufferedInputStream(new FileInputStream(filePath));
				// Reading stops as soon as the detector succeeds, so a large file need not be read
				// in full.
				while ((bytesRead = inputStream.read(bytes, 0, bytes.length)) != -1) {
					// 数据至今全为 ASCII 时无需交给探测器
					if (allAscii) allAscii = detector.isAscii(bytes, bytesRead);
					// While every chunk so far is ASCII, the chunk is skipped. Once a non-ASCII
					// chunk appears, it and all later chunks go to the detector, and HandleData
					// returning true ends the read.
					done = allAscii;
					if (done) {
						continue;
					}
					if (detector.HandleData(bytes, bytesRead)) break;
				}

				// 只剩两个候选且其一为 GB18030 时，取另一个（DataEnd 内完成）
				detector.DataEnd();

				// done is true only when every chunk read was ASCII. If HandleData or DataEnd
				// fired the callback, isAscii is already true, so the callback's charset is kept
				// and the probable list is skipped.
				if (done) {
					detectedEncoding = "ASCII";
					isAscii = true;
				}
				if (!isAscii) {
					String[] probableEncodings = detector.getProbableCharsets();
					// The first probable charset is taken unless it is "nomatch". With no result
					// the method returns null, which detectEncoding treats like an empty answer.
					if (probableEncodings.length > 0 && !"nomatch".equals(probableEncodings[0])) {
						detectedEncoding = probableEncodings[0];
					}
				}

				encoding = detectedEncoding;
			} catch (Exception ex) {
			} finally {
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (Exception e) {
					}
			}
		}
		return encoding;
	}

	private static String detectByCharsetDetector(String filePath) {
		String encoding = "";
		if (filePath != null && filePath.length() > 0) {
			FileInputStream inputStream = null;
			try {
				UniversalDetector detector = null;
				inputStream = new FileInputStream(filePath);
				detector = new UniversalDetector(null);

				int len;
				byte[] buf = new byte[4096];
				// UniversalDetector is fed 4096-byte chunks until the file ends or the detector
				// reports it is done.
				while ((len = inputStream.read(buf)) > 0 && !detector.isDone())
					detector.handleData(buf, 0, len);

				detector.dataEnd();
				String tmp_encoding = detector.getDetectedCharset();
				if (tmp_encoding != null && tmp_encoding.length() > 0)
					encoding = tmp_encoding;
				detector.reset();
			} catch (Exception ex) {
			} finally {
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (Exception e) {
					}
			}
		}
		return encoding;
	}
}
