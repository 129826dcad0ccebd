/*
 * Checks scanned input before it is stored. validateBarcode checks quantity text. checkBarcode and
 * checkBarcodeDbsm take a barcode through emptiness, length range, optional cutting, a duplicate
 * lookup and an index query. The two repeat checks look up an existing record by field values.
 * Each check returns an empty string on success or the first error message, and rules come from
 * static ParaDA settings. Results go back through caller maps: mmapBackup gets the exists flag
 * under tmcfKey and the found id under scanIdKey, and mmap gets the cut barcode and the matched
 * index row.
 */
package com.torralor.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;
import com.torralor.utils.EncodingDetector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 扫码条码校验和规则判断
*/
public final class BarcodeChecker {

	/**
	 * 数量校验
	 * 
	 * @param context 上下文
	 * @param barCode 数量
	 * @return 错误描述
	 */
	public static String validateBarcode(Context context, String barCode) {
		// An empty message means valid; each later check runs only while it is still empty, so the
		// first failure is the one returned.
		String msgHint = "";
		if (barCode == null) {
			msgHint = context.getResources().getText(
					R.string.msg_slbnwk).toString();
		}
		if (msgHint.length() == 0) {
			if (barCode.length() == 0) {
				msgHint = context.getResources().getText(
						R.string.msg_slbnwk).toString();
			}
		}
		if (msgHint.length() == 0) {
			barCode = barCode.trim();
			// The limit applies to the trimmed text: if DbConfig.lenGsQty were 4, " 12 " passes as
			// "12" but "12345" fails.
			if (barCode.length() > DbConfig.lenGsQty) {
				msgHint = context.getResources().getText(
						R.string.msg_slbndylw).toString();
			}
		}
		if (msgHint.length() == 0) {
			// Text that is not an int, such as "12a" or the overflowing "99999999999", falls back
			// to DbConfig.nullInt, which isSpecialCode then reports as invalid.
			int qty = NumberUtil.parseIntOr(barCode, DbConfig.nullInt);
			if (NumberUtil.isSpecialCode(qty)) {
				msgHint = context.getResources().getText(
						R.string.msg_slwx).toString();
			}else if (qty > DbConfig.maxQtyCj) {
				msgHint = context.getResources().getText(
						R.string.msg_slbndyzds).toString();
			}
		}
		return msgHint;
	}
	
	/**
	 * 按条码数值查询 index; 并放入mmap
	 * 
	 * @param db
	 * @param bar
	 * @param cut
	 * @param mmap
	 * @param mmapBackup
	 * @param listMap
	 * @return
	 */
	public static String checkBarcode(SQLiteDatabase db, String bar, boolean cut, Map<String, Object> mmap, Map<String, Object> mmapBackup, List<Map<String, Object>> listMap, Map<String, Object> mmapCheck) {
		// Order is argument check, emptiness, length range, optional cut, duplicate lookup (only
		// without unique keys), then index query; message-setting steps are skipped once a message
		// exists, but the cut and the duplicate lookup run regardless.
		String msgError = "";
		if (mmap == null || mmapBackup == null || listMap == null)
			msgError = "SPEC#checkBar:args null or empty";

		// 条码非法判断
		if (msgError.length() == 0) {
			if (bar == null) {
				msgError = LangTool.getString(R.string.msg_spec_001);
			}
		}
		if (msgError.length() == 0) {
			if (bar.length() == 0) {
				msgError = LangTool.getString(R.string.msg_spec_001);
			}
		}
		
		// 条码去空格
		bar = bar.trim();
		
		// 条码长度范围判断
		if (msgError.length() == 0) {
			// Length is checked before cutting, so the range applies to the full scanned barcode.
			msgError = checkBarcodeLengthRange(bar);
		}

		// 是否截取
		if (cut) {
			// The cut value replaces the barcode under DbConfig.scanBarFn in mmap and is what the
			// duplicate lookup and the index query use.
			bar = cutBarcode(bar);
			mmap.put(DbConfig.scanBarFn, bar);
		}

		// 未配置其他唯一键时，仅按条码判断是否重复
		if (!(ParaDA.xfCodes != null && ParaDA.xfCodes.length > 0)) {
			Map<String, Object> mmapExists = new HashMap<String, Object>();
			// When bar equals mmapCheck's barcode the record is treated as new without querying;
			// otherwise ScanDA.loadLatest decides and fills mmapExists.
			boolean existsFlag = isDuplicate(mmap, bar, mmapCheck, DbConfig.scanBarFn)
					? false
					: ScanDA.loadLatest(db, bar, mmapExists);
			// tmcfKey is written on every pass through this branch, but scanIdKey only when a
			// record exists, so otherwise an earlier scanIdKey entry is left as it was.
			mmapBackup.put(DbConfig.tmcfKey, existsFlag);
			if (existsFlag) {
				// The id goes through String.valueOf and Integer.parseInt, so a missing id becomes
				// "null" and throws NumberFormatException.
				mmapBackup.put(DbConfig.scanIdKey, Integer.parseInt(String.valueOf(mmapExists.get(DbConfig.scanIdFn))));
			}

			// 不允许重复扫码时
			if (msgError.length() == 0) {
				// Only when ParaDA.barPrFlag is set does an existing barcode become an error;
				// otherwise it only shows up in mmapBackup.
				if (ParaDA.barPrFlag && existsFlag) {
					msgError = String.format(LangTool.getString(R.string.msg_spec_004), bar);
				}
			}
		}
		
		// 查询范围
		if (msgError.length() == 0) {
			// Cleared first so listMap.get(0) below reads this query's first row, not a leftover
			// one.
			listMap.clear();
			msgError = IndexDataAccess.queryMapsByColumns(db, listMap, ParaDA.outputTitle, ParaDA.sdCodes, bar);
			// 查询结果检查
			if (msgError.length() > 0) {
				// A non-empty query message is kept only when ParaDA.barExistsFlag is set;
				// otherwise it is dropped, the barcode passes and nothing is merged into mmap.
				msgError = ParaDA.barExistsFlag ? msgError : "";
			}else {
				// With an empty query message, ParaDA.barNotExistsFlag turns the result into
				// msg_spec_005; otherwise the first row's columns are merged into mmap, replacing
				// same-named keys.
				if (ParaDA.barNotExistsFlag) {
					msgError = LangTool.getString(R.string.msg_spec_005);
				}else {
					mmap.putAll(listMap.get(0));
				}
			}
		}
		return msgError;
	}

	/**
	 * 判断当前条码在数据库中是否重复
	 * @param db
	 * @param mmap
	 * @return 错误描述
	 */
	public static String checkBarcodeRepeatDbsm(SQLiteDatabase db, Map<String, Object> mmap, Map<String, Object> mmapBackup) {
		String msgError = "";
		if (mmap == null || mmapBackup == null) {
			msgError = "SPEC#checkBarRepeatDbsm:args null or empty";
		}

		// 查询是否已存在
		Map<String, Object> mmapExists = new HashMap<String, Object>();
		// With null bar and null mmapCheck, isDuplicate always returns false here, so
		// DBScanDA.loadLatestByFields always runs on the values in mmap.
		boolean existsFlag = isDuplicate(mmap, null, null, DbConfig.dbScanBarFn)
				? false
				: DBScanDA.loadLatestByFields(db, mmap, mmapExists);
		mmapBackup.put(DbConfig.tmcfKey, existsFlag);
		if (existsFlag) {
			// The found id is read from mmapExists under DbConfig.dbScanIdFn.
			mmapBackup.put(DbConfig.scanIdKey, Integer.parseInt(String.valueOf(mmapExists.get(DbConfig.dbScanIdFn))));
		}

		// 不允许重复扫码时
		if (msgError.length() == 0) {
			if (ParaDA.barPrFlag && existsFlag) {
				StringBuilder stringBuilder = new StringBuilder();
				// The message lists the barcode and each non-null unique key value, joined by "-",
				// for example "A123-7-B". This reads ParaDA.xfCodes, so it must be non-null
				// here.
				stringBuilder.append(LangTool.getString(R.string.msg_spec_006))
						.append(mmap.get(DbConfig.scanBarFn));
				for (int i = 0; i < ParaDA.xfCodes.length; i ++) {
					if (mmap.get(ParaDA.xfCodes[i]) != null) {
						stringBuilder.append("-").append(mmap.get(ParaDA.xfCodes[i]));
					}
				}
				stringBuilder.append(LangTool.getString(R.string.msg_spec_007));

				msgError = stringBuilder.toString();
				stringBuilder.delete(0, stringBuilder.length());

				return msgError;
			}
		}
		return msgError;
	}
	
	/**
	 * 判断当前条码在数据库中是否重复
	 * @param db
	 * @param mmap
	 * @return 错误描述
	 */
	public static String checkBarcodeRepeat(SQLiteDatabase db, Map<String, Object> mmap, Map<String, Object> mmapBackup, Map<String, Object> mmapCheck) {
		// Same steps as checkBarcodeRepeatDbsm but against ScanDA, and mmapCheck is passed on, so
		// a record whose barcode and unique key values equal mmapCheck's counts as not existing.
		String msgError = "";
		if (mmap == null || mmapBackup == null) {
			msgError = "SPEC#checkBarRepeat:args null or empty";
		}

		// 查询是否已存在
		Map<String, Object> mmapExists = new HashMap<String, Object>();
		boolean existsFlag = isDuplicate(mmap, null, mmapCheck, DbConfig.scanBarFn)
				? false
				: ScanDA.loadLatestByFields(db, mmap, mmapExists);
		mmapBackup.put(DbConfig.tmcfKey, existsFlag);
		if (existsFlag) {
			mmapBackup.put(DbConfig.scanIdKey, Integer.parseInt(String.valueOf(mmapExists.get(DbConfig.scanIdFn))));
		}

		// 不允许重复扫码时
		if (msgError.length() == 0) {
			if (ParaDA.barPrFlag && existsFlag) {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(LangTool.getString(R.string.msg_spec_006))
						.append(mmap.get(DbConfig.scanBarFn));
				// Null unique key values are skipped, so only set values follow the barcode.
				for (int i = 0; i < ParaDA.xfCodes.length; i ++) {
					if (mmap.get(ParaDA.xfCodes[i]) != null) {
						stringBuilder.append("-").append(mmap.get(ParaDA.xfCodes[i]));
					}
				}
				stringBuilder.append(LangTool.getString(R.string.msg_spec_007));

				msgError = stringBuilder.toString();
				stringBuilder.delete(0, stringBuilder.length());

				return msgError;
			}
		}
		return msgError;
	}
	
	/**
	 * 截取条码
	 * 
	 * @param bar
	 * @return
	 */
	public static String cutBarcode(String bar) {
		// barCut is a 1-based start and barCut2 a 1-based inclusive end; zero or less leaves that
		// side open. For "ABCDEFGH", barCut 3 and barCut2 6 give substring(2, 6) = "CDEF"; barCut2
		// 20 exceeds the length and gives "CDEFGH"; barCut 10 gives start 9 past end 8, so "".
		bar = bar == null ? "" : bar.trim();
		int len = bar.length();
		if (len > 0 && (ParaDA.barCut > 0 || ParaDA.barCut2 > 0)) {
			int startIndex = ParaDA.barCut > 1 ? ParaDA.barCut - 1 : 0;
			int endIndex = (ParaDA.barCut2 > 0 && ParaDA.barCut2 <= len) ? ParaDA.barCut2 : len;
			bar = startIndex <= endIndex ? bar.substring(startIndex, endIndex) : "";
		}
		return bar;
	}
	
	/**
	 * 条码长度范围是否合法
	 * 
	 * @param bar
	 */
	private static String checkBarcodeLengthRange(String bar) {
		// A non-positive minimum becomes 1 and a maximum below the minimum is raised to it. barLen
		// 8 with barLen2 0 gives 8..8, reported by msg_spec_002; 5 and 10 reject an 11-character
		// barcode with msg_spec_008. Both non-positive means no check.
		bar = bar == null ? "" : bar.trim();
		if (ParaDA.barLen > 0 || ParaDA.barLen2 > 0) {
			int len = bar.length();
			int min = ParaDA.barLen <= 0 ? 1 : ParaDA.barLen;
			int max = ParaDA.barLen2 < min ? min : ParaDA.barLen2;
			if (len < min || len > max) {
				return min == max
						? String.format(LangTool.getString(R.string.msg_spec_002), min)
						: String.format(LangTool.getString(R.string.msg_spec_008), min, max);
			}
		}
		return "";
	}

	/**
	 * 判断条码(及唯一键值)是否与 mmapCheck 中的相同
	 * @return
	 */
	private static boolean isDuplicate(Map<String, Object> mmap, String bar, Map<String, Object> mmapCheck, String key) {
		// Without mmapCheck nothing is a duplicate. A non-empty bar is compared with mmapCheck's
		// value under key; otherwise barcode plus non-null unique key values joined by "-" is
		// built for both maps, so {bar A1, k 7} against {bar A1, k 7} compares "A1-7" with "A1-7".
		if (mmapCheck != null) {
			String strBarCodeCompareVal = EncodingDetector.getString(mmapCheck, key, "");
			if (bar != null && bar.length() > 0) {
				return strBarCodeCompareVal.equals(bar);
			} else {
				if (mmap != null && mmapCheck != null) {
					String strBarCodeVal = EncodingDetector.getString(mmap, key, "");
					// 拼接唯一键信息值
						StringBuilder stringBuilderMain = new StringBuilder();
						StringBuilder stringBuilderCompair = new StringBuilder();
						// ParaDA.xfCodes is read here, so it must be non-null whenever this branch
						// runs.
						for (int i = 0; i < ParaDA.xfCodes.length; i ++) {
							if (mmap.get(ParaDA.xfCodes[i]) != null) {
								stringBuilderMain.append("-").append(mmap.get(ParaDA.xfCodes[i]));
							}
							if (mmapCheck.get(ParaDA.xfCodes[i]) != null) {
								stringBuilderCompair.append("-").append(mmapCheck.get(ParaDA.xfCodes[i]));
							}
						}

						String strValueMain = strBarCodeVal + stringBuilderMain.toString();
						String strValueCompair = strBarCodeCompareVal + stringBuilderCompair.toString();

						stringBuilderMain.delete(0, stringBuilderMain.length());
						stringBuilderCompair.delete(0, stringBuilderCompair.length());

						return strValueMain.equals(strValueCompair);
				}
			}
		}
		return false;
	}

	/**
	 * 按条码数值查询 index, 并放入mmap
	 *
	 * @param db
	 * @param bar
	 * @param mmap
	 * @param mmapBackup
	 * @param listMap
	 * @return
	 */
	public static String checkBarcodeDbsm(SQLiteDatabase db, String bar, boolean cut, Map<String, Object> mmap, Map<String, Object> mmapBackup, List<Map<String, Object>> listMap, Map<String, Object> mmapCheck) {
		// Mirrors checkBarcode for DBScanDA: the cut barcode goes under DbConfig.dbScanBarFn, the
		// duplicate lookup uses DBScanDA.loadLatestByKey, and the id is read under
		// DbConfig.dbScanIdFn.
		String msgError = "";
		if (mmap == null || mmapBackup == null || listMap == null)
			msgError = "SPEC#checkBarDbsm:args null or empty";

		// 条码非法判断
		if (msgError.length() == 0) {
			if (bar == null) {
				msgError = LangTool.getString(R.string.msg_spec_001);
			}
		}
		if (msgError.length() == 0) {
			if (bar.length() == 0) {
				msgError = LangTool.getString(R.string.msg_spec_001);
			}
		}

		// 条码去空格
		bar = bar.trim();

		// 条码长度范围判断
		if (msgError.length() == 0) {
			msgError = checkBarcodeLengthRange(bar);
		}

		// 是否截取
		if (cut) {
			bar = cutBarcode(bar);
			mmap.put(DbConfig.dbScanBarFn, bar);
		}

		// 未配置其他唯一键时，仅按条码判断是否重复
		if (!(ParaDA.xfCodes != null && ParaDA.xfCodes.length > 0)) {
			Map<String, Object> mmapExists = new HashMap<String, Object>();
			boolean existsFlag = isDuplicate(mmap, bar, mmapCheck, DbConfig.dbScanBarFn)
					? false
					: DBScanDA.loadLatestByKey(db, bar, mmapExists);
			mmapBackup.put(DbConfig.tmcfKey, existsFlag);
			if (existsFlag) {
				mmapBackup.put(DbConfig.scanIdKey, Integer.parseInt(String.valueOf(mmapExists.get(DbConfig.dbScanIdFn))));
			}
			mmapBackup.put(DbConfig.tmcfKey, existsFlag);
			if (existsFlag) {
				mmapBackup.put(DbConfig.scanIdKey, Integer.parseInt(String.valueOf(mmapExists.get(DbConfig.dbScanIdFn))));
			}

			// 不允许重复扫码时
			if (msgError.length() == 0) {
				if (ParaDA.barPrFlag && existsFlag) {
					msgError = String.format(LangTool.getString(R.string.msg_spec_004), bar);
				}
			}
		}

		// 查询范围
		if (msgError.length() == 0) {
			listMap.clear();
			msgError = IndexDataAccess.queryMapsByColumns(db, listMap, ParaDA.outputTitle, ParaDA.sdCodes, bar);
			// 查询结果检查
			if (msgError.length() > 0) {
				msgError = ParaDA.barExistsFlag ? msgError : "";
			}else {
				if (ParaDA.barNotExistsFlag) {
					msgError = LangTool.getString(R.string.msg_spec_005);
				}else {
					mmap.putAll(listMap.get(0));
				}
			}
		}
		return msgError;
	}
}
