/*
 * Keeps the app's settings in static fields and stores each one as a key/value row in a SQLite
 * parameter table. getPara reads a row, checking the MultiLangTblDA cache before querying and
 * falling back to a default. setPara updates the row if the key exists and inserts it otherwise,
 * returning an empty string on success or an error message. Each typed setter calls setPara and
 * copies the new value into its field only on success. initParas seeds the table from the field
 * defaults, loadParams reads the values back into the fields, and loadAll fills the code and row
 * arrays from MetaDao.
 */
package com.torralor.scan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.system.SoTool;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.DateUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class ParaDA {
	public static String[] paramColumns = { DbConfig.paraKeyFn, DbConfig.paraValueFn };
	/**
	 * Key names come from SoTool once, when the class is initialized, and serve as row keys in the
	 * parameter table.
	 */
	public static final String paraKeyPw = SoTool.getInstance().getParaKeyPw();
	public static final String paraKeyNoPw = SoTool.getInstance()
			.getParaKeyNPw();
	public static final String paraKeyServer = SoTool.getInstance()
			.getParaKeyServer();
	public static final String paraKeyPort = SoTool.getInstance()
			.getParaKeyPort();
	public static final String paraKeyCharset = SoTool.getInstance()
			.getParaKeyCharset();
	public static final String paraKeyUser = SoTool.getInstance()
			.getParaKeyUser();
	public static final String paraKeyCameraScan = SoTool.getInstance()
			.getParaKeyCameraScan();
	public static final String paraKeyAutoClear = SoTool.getInstance()
			.getParaKeyAutoClearEmptyBill();
	public static final String paraKeyOutputXls = SoTool.getInstance()
			.getParaKeyOutputXLS();
	public static final String paraKeyOutputCsv = SoTool.getInstance()
			.getParaKeyOutputCSV();
	public static final String paraKeyOutputTxt = SoTool.getInstance()
			.getParaKeyOutputTXT();
	public static final String paraKeyOutputHeader = SoTool.getInstance()
			.getParaKeyOutputHeader();
	public static final String paraKeyTpk000 = SoTool.getInstance()
			.getTpk000();
	public static final String paraKeyTpk001 = SoTool.getInstance()
			.getTpk001();
	public static final int smJdsmVal = SoTool.getInstance().getSmJdsmVal();
	public static final int smCcsmVal = SoTool.getInstance().getSmCcsmVal();
	public static final int smSsccVal = SoTool.getInstance().getSmSsccVal();
	public static final int smWxsmVal = SoTool.getInstance().getSmWxsmVal();
	public static final int smDybqVal = SoTool.getInstance().getSmDybqVal();
	public static int currentIndex = -1;
	/**
	 * Set by loadAll from MetaDao.
	 */
	public static int loadedCount = 0;
	public static final int pt001 = SoTool.getInstance().getPt001();
	public static final String mpk001 = SoTool.getInstance().getMpk001();
	public static final String tpk002 = SoTool.getInstance().getTpk002();
	public static final int pt002 = SoTool.getInstance().getPt002();
	public static long lastTime = 0;
	public static final int pt003 = SoTool.getInstance().getPt003();
	public static final int pt004 = SoTool.getInstance().getPt004();
	public static String errTryCq = SoTool.getInstance().getErrTryCQ();
	public static String textTryCs = SoTool.getInstance().getTextTryCS();
	public static String textTryCq = SoTool.getInstance().getTextTryCQ();
	/**
	 * Length limit that buildPackedParams passes to AlertUtils.truncate.
	 */
	public static int maxLength = 450;
	/**
	 * Prefix of the counter keys written by nextKey, and the filter buildPackedParams uses to
	 * select those rows.
	 */
	public static final String tj000 = SoTool.getInstance().getTj000();
	/**
	 * Starts from the DbConfig defaults; loadAll overwrites these flags for the selected value.
	 */
	public static boolean barPrFlag = DbConfig.defYwpzJzcfsm;
	public static boolean barExistsFlag = DbConfig.defYwpzBxzsyzcz;
	public static boolean barNotExistsFlag = DbConfig.defYwpzBnzsyzcz;
	/**
	 * Stays 0 until loadAll reads the lengths and cut values from MetaDao.
	 */
	public static int barLen = 0;
	public static int barLen2 = 0;
	public static int barCut = 0;
	public static int barCut2 = 0;
	public static boolean qtyNiFlag = DbConfig.defYwpzSrsl;
	public static boolean qtyLjFlag = DbConfig.defYwpzSllj;
	public static boolean qtyFkFlag = DbConfig.defYwpzJlfk;
	public static String defaultPrefix = "";
	public static String outputTitle = DbConfig.csMrsy;
	public static String outputName = DbConfig.csMryw;

	// 全局参数
	public static String userName = "";
	public static int pageSize = 20;
	public static int iconRes = R.drawable.a0bln_icon1;
	public static int versionNo = 1;
	/**
	 * Defaults that initParas writes when the table is first seeded; loadParams later replaces
	 * them with the stored values.
	 */
	public static String serverName = DbConfig.defTxseServer;
	public static int portNumber = DbConfig.defTxszPort;
	public static String charsetName = DbConfig.defTxszCharset;
	public static String pwValue = DbConfig.tyszPwDef;
	public static boolean noPwFlag = DbConfig.tyszXymmyz;
	public static boolean autoClearFlag = true;
	public static boolean cameraScanFlag = true;
	public static boolean outputXlsFlag = false;
	public static boolean outputCsvFlag = true;
	public static boolean outputTxtFlag = false;
	public static boolean outputHeaderFlag = true;
	/**
	 * Arrays start empty rather than null, so code can iterate over them before loadAll has run.
	 */
	public static String[][] smSdRows = new String[0][];
	public static String[][] smxsCgRows = new String[0][];
	public static String[][] scCgRows = new String[0][];
	public static String[][] llxsCgRows = new String[0][];
	public static String[][] smBeRows = new String[0][];
	public static String[][] smCgRows = new String[0][];
	public static String[][] llxsSdRows = new String[0][];
	public static String[][] sdCgRows = new String[0][];
	public static String[][] xfCgRows = new String[0][];
	public static String[] smSdCodes = new String[0];
	public static String[] scCgCodes = new String[0];
	public static String[] smCgCodes = new String[0];
	public static String[] smBeCodes = new String[0];
	public static String[] llxsSdCodes = new String[0];
	public static String[] smxsCgCodes = new String[0];
	public static String[] llxsCgCodes = new String[0];
	public static String[] sdCodes = new String[0];
	public static String[] xfCodes = new String[0];
	/**
	 * Filled at the end of loadAll from the intersection of smCgCodes and sdCodes.
	 */
	public static String[] commonCodes = new String[0];
	public static boolean authFlag = false;
	public static boolean initFlag = false;
	/**
	 * detectLocale also assigns this field itself, so the result is the same either way.
	 */
	public static String locale = detectLocale();

	/**
	 * Reads an integer stored under "<paraKeyTpk000>/<index>/<paraKeyTpk001>"; for example, index
	 * 3 reads "<tpk000>/3/<tpk001>" and yields 0 when the row is missing or not numeric.
	 */
	public static int getIntParaByIndex(SQLiteDatabase db, int index) {
		StringBuffer keyBuf = new StringBuffer();
		keyBuf.append(paraKeyTpk000).append("/")
				.append(index).append("/")
				.append(paraKeyTpk001);
		String key = keyBuf.toString();
		int value = getIntPara(db, key, 0);
		return value;
	}

	/**
	 * getPara is called with a null default, so a missing or empty row comes back empty and
	 * NumberUtil.parseIntOr replaces it with defaultValue.
	 */
	private static int getIntPara(SQLiteDatabase db, String key,
			int defaultValue) {
		int result = defaultValue;
		String value = getPara(db, key, null);
		result = NumberUtil.parseIntOr(value, defaultValue);
		return result;
	}

	/**
	 * Maps the default locale to one of three values: a string containing both "zh" and "CN" gives
	 * "zh_CN", any other string containing "zh" (such as "zh_HK") gives "zh_TW", and everything
	 * else gives "en".
	 */
	public static String detectLocale() {
		locale = Locale.getDefault().toString();
		if (locale == null) {
			locale = "en";
		}
		if (locale.contains("zh")) {
			if (locale.contains("CN")) {
				locale = "zh_CN";
			} else
				locale = "zh_TW";
		} else
			locale = "en";
		return locale;
	}

	/**
	 * Writes value under the same indexed key that getIntParaByIndex reads, and returns setPara's
	 * result ("" on success).
	 */
	public static String getIndexedPara(SQLiteDatabase db, int index, int value) {
		StringBuffer keyBuf = new StringBuffer();
		keyBuf.append(paraKeyTpk000).append("/")
				.append(index).append("/")
				.append(paraKeyTpk001);
		String key = keyBuf.toString();
		String valueStr = "" + value;
		return setPara(db, key, valueStr);
	}

	/**
	 * Returns "" unless db is open and the trimmed key is non-blank; for example, "  srv " is
	 * looked up as "srv". Query exceptions are printed and swallowed, so the default is used.
	 */
	public static String getPara(SQLiteDatabase db, String key,
			String defaultValue) {
		String result = "";
		if ((db != null) && (db.isOpen()) && (key != null)) {
			String k = key.trim();
			if (k.length() > 0) {
				// On a cache hit the database is skipped entirely, and the cached value is cast to
				// String.
				if (!MultiLangTblDA.getCateCache().containsKey(k)) {
					Cursor cursor = null;
					try {
						cursor = db.rawQuery(DbConfig.paraGetSql, new String[] { k });
						if (cursor.moveToFirst()) {
							result = cursor.getString(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Closing in finally releases the cursor even when rawQuery or getString
						// throws.
						DbInitializer.closeCursor(cursor);
					}
				} else {
					result = (String) MultiLangTblDA.getCateCache().get(k);
				}
			}
		}
		// An empty stored value is treated as missing, so a parameter saved as "" reads back as
		// the default when a non-null default is given.
		if (((result == null) || (result.length() <= 0))
				&& (defaultValue != null))
			result = defaultValue;
		return result;
	}

	/**
	 * Delegates to SoTool.getAX001 with the parameter table and its two columns. A null result
	 * becomes "". An exception returns its message, or fixed text when the message is empty.
	 */
	public static String queryBuffer(SQLiteDatabase db, StringBuffer buf) {
		String result = "";
		try {
			result = SoTool.getInstance().getAX001(db, buf, DbConfig.paraTn,
					paramColumns);
			if (result == null)
				result = "";
		} catch (Exception e) {
			result = e.getMessage();
			if ((result == null) || (result.length() <= 0))
				result = "ParaDA#getBuffer:exec sql fail";
		}
		return result;
	}

	/**
	 * Same contract as queryBuffer, but passes the row index and map to SoTool.getAX021.
	 */
	public static String insertBuffer(SQLiteDatabase db, StringBuffer buf,
			int rowIndex, Map cm) {
		String result = "";
		try {
			result = SoTool.getInstance().getAX021(db, buf, rowIndex, cm,
					DbConfig.paraTn, paramColumns);
			if (result == null)
				result = "";
		} catch (Exception e) {
			result = e.getMessage();
			if ((result == null) || (result.length() <= 0))
				result = "ParaDA#insert:exec sql fail";
		}
		return result;
	}

	/**
	 * Stores "true" or "false"; noPwFlag changes only when setPara reports success with an empty
	 * string.
	 */
	public static String saveNoPwFlag(SQLiteDatabase db, boolean flag) {
		String result = "";
		result = setPara(db, paraKeyNoPw, String.valueOf(flag));
		if (result.length() <= 0)
			noPwFlag = flag;
		return result;
	}

	/**
	 * Joins the three type names with format as the separator. Disabled types become empty strings
	 * but their separators remain: with only csv on and format "," the result is ",csv,".
	 */
	public static String formatOutputTypes(String format) {
		return String.format("%s%s%s%s%s", new Object[] {
				outputXlsFlag ? "xls" : "", format,
				outputCsvFlag ? "csv" : "", format,
				outputTxtFlag ? "txt" : "" });
	}

	/**
	 * Reads each stored parameter into its field. Each boolean flag uses its current field value
	 * as the default, so a missing row leaves the field unchanged. Boolean.parseBoolean turns any
	 * text other than "true" (ignoring case) into false.
	 */
	public static void loadParams(Context context, SQLiteDatabase db) {
		serverName = getPara(db, paraKeyServer, DbConfig.defTxseServer).trim();
		portNumber = getIntPara(db, paraKeyPort, DbConfig.defTxszPort);
		// The password field is replaced only when a non-empty value comes back.
		String pw = getPara(db, paraKeyPw, pwValue);
		if ((pw != null) && (pw.length() > 0))
			pwValue = pw;
		userName = getPara(db, paraKeyUser, "").trim();
		String noPw = getPara(db, paraKeyNoPw, String.valueOf(noPwFlag));
		if ((noPw != null) && (noPw.length() > 0))
			noPwFlag = Boolean.parseBoolean(noPw);
		String autoClear = getPara(db, paraKeyAutoClear, String
				.valueOf(autoClearFlag));
		if ((autoClear != null) && (autoClear.length() > 0))
			autoClearFlag = Boolean.parseBoolean(autoClear);
		loadCameraScan(db);
		String xls = getPara(db, paraKeyOutputXls, String
				.valueOf(outputXlsFlag));
		if ((xls != null) && (xls.length() > 0))
			outputXlsFlag = Boolean.parseBoolean(xls);
		String csv = getPara(db, paraKeyOutputCsv, String
				.valueOf(outputCsvFlag));
		if ((csv != null) && (csv.length() > 0))
			outputCsvFlag = Boolean.parseBoolean(csv);
		String txt = getPara(db, paraKeyOutputTxt, String
				.valueOf(outputTxtFlag));
		if ((txt != null) && (txt.length() > 0))
			outputTxtFlag = Boolean.parseBoolean(txt);
		String header = getPara(db, paraKeyOutputHeader,
				String.valueOf(outputHeaderFlag));
		if ((header != null) && (header.length() > 0))
			outputHeaderFlag = Boolean.parseBoolean(header);
		charsetName = getPara(db, paraKeyCharset, DbConfig.defTxszCharset).trim();
		// authFlag is resolved last, after every other parameter has been read.
		authFlag = SoTool.getInstance().getAX023(context, db);
	}

	/**
	 * Fills the static code arrays, row arrays, bar and quantity flags, title, count and icon for
	 * the given value, in that order.
	 */
	public static void loadAll(SQLiteDatabase mDb, String rColVal_T) {
		smSdCodes = MetaDao.getSmSdCodes(mDb, rColVal_T);
		smBeCodes = MetaDao.getSmBeCodes(mDb, rColVal_T);
		scCgCodes = MetaDao.getScCgCodes(mDb, rColVal_T);
		smCgCodes = MetaDao.getSmCgCodes(mDb, rColVal_T);
		smxsCgCodes = MetaDao.getSmxsCgCodes(mDb, rColVal_T);
		llxsCgCodes = MetaDao.getLlxsCgCodes(mDb, rColVal_T);
		llxsSdCodes = MetaDao.getLlxsSdCodes(mDb, rColVal_T);

		smCgRows = MetaDao.getSmCgRows(mDb, rColVal_T);
		smxsCgRows = MetaDao.getSmxsCgRows(mDb, rColVal_T);
		llxsCgRows = MetaDao.getLlxsCgRows(mDb, rColVal_T);
		llxsSdRows = MetaDao.getLlxsSdRows(mDb, rColVal_T);
		xfCgRows = MetaDao.getXfCgRows(mDb, rColVal_T);
		xfCodes = MetaDao.getXfCodes(mDb, rColVal_T);

		barExistsFlag = MetaDao.isBarExists(mDb, rColVal_T);
		barNotExistsFlag = MetaDao.isBarNotExists(mDb, rColVal_T);
		barLen = MetaDao.getBarLen(mDb, rColVal_T);
		barLen2 = MetaDao.getBarLen2(mDb, rColVal_T);
		barCut = MetaDao.getBarCut(mDb, rColVal_T);
		barCut2 = MetaDao.getBarCut2(mDb, rColVal_T);
		barPrFlag = MetaDao.isBarPr(mDb, rColVal_T);

		qtyFkFlag = MetaDao.isQtyFk(mDb, rColVal_T);
		qtyLjFlag = MetaDao.isQtyLj(mDb, rColVal_T);
		qtyNiFlag = MetaDao.isQtyNi(mDb, rColVal_T);

		outputTitle = MetaDao.getSy(mDb, rColVal_T);
		loadedCount = MetaDao.getMpk0012(mDb, rColVal_T);
		iconRes = MetaDao.getYwIcon(mDb, rColVal_T);

		// Must run after outputTitle is set, because the title is used as the lookup value for
		// sdCodes and sdCgRows; commonCodes then needs both smCgCodes and sdCodes, so it is
		// computed last.
		loadTabs(mDb, outputTitle);
		commonCodes = AlertUtils.intersect(smCgCodes, sdCodes);
	}

	/**
	 * True when SoTool.getAX009 yields a value that AlertUtils.isEmpty treats as empty.
	 */
	public static boolean isValidLicense(SQLiteDatabase db) {
		return AlertUtils.isEmpty(SoTool.getInstance().getAX009(db));
	}

	/**
	 * Delegates to SoTool.getAX020 for the parameter table, with the same empty-string and
	 * error-message convention as queryBuffer.
	 */
	public static String clearAll(SQLiteDatabase db) {
		String result = "";
		try {
			result = SoTool.getInstance().getAX020(db, DbConfig.paraTn);
			if (result == null)
				result = "";
		} catch (Exception e) {
			result = e.getMessage();
			if ((result == null) || (result.length() <= 0))
				result = "ParaDA#clearAll:exec sql fail";
		}
		return result;
	}

	public static String setPort(SQLiteDatabase db, int port) {
		String result = setPara(db, paraKeyPort, String.valueOf(port));
		if (result == "")
			portNumber = port;
		return result;
	}

	/**
	 * Returns the fixed "args null or empty" text when db is null or closed, or when the key is
	 * null or blank. Otherwise it returns "" on success or the exception message on failure.
	 */
	public static String setPara(SQLiteDatabase db, String key, String value) {
		String result = "PARS#set:args null or empty";
		if ((db != null) && (db.isOpen()) && (key != null)) {
			String k = key.trim();
			if (k.length() > 0) {
				Cursor cursor = null;
				try {
					cursor = db.rawQuery(DbConfig.paraGetSql, new String[] { k });
					String sql;
					String[] args;
					// An existing row is updated and a new key is inserted, so repeated calls
					// never create duplicate keys.
					if (cursor.moveToFirst()) {
						sql = DbConfig.paraSetSql;
						args = new String[2];
						// The update statement takes the value first and the key second; a null
						// value is stored as "" and other values are trimmed.
						args[0] = (value == null ? "" : value.trim());
						args[1] = k;
					} else {
						sql = DbConfig.paraInsertSql;
						args = new String[2];
						// The insert statement takes the key first, the reverse of the update
						// order.
						args[0] = k;
						args[1] = (value == null ? "" : value.trim());
					}
					db.execSQL(sql, args);
					result = "";
				} catch (Exception sql) {
					result = sql.getMessage();
					if ((result == null) || (result.length() <= 0))
						result = "PARS#set:exec sql fail";
				} finally {
					DbInitializer.closeCursor(cursor);
				}
			}
		}
		return result;
	}

	public static String setCameraScan(SQLiteDatabase db, boolean flag) {
		String result = setPara(db, paraKeyCameraScan, String.valueOf(flag));
		if (result.length() <= 0)
			cameraScanFlag = flag;
		return result;
	}

	/**
	 * Seeds the table only when no row exists for the server key, which serves as the marker that
	 * seeding was done. It returns "" both after seeding and when the table was already seeded,
	 * and the fixed text when db is null.
	 */
	public static String initParas(SQLiteDatabase db) {
		String result = "PARS#init:args null or empty";

		if (db != null) {
			try {
				int count = DbInitializer.queryCount(db, DbConfig.paraGetSql,
						new String[] { paraKeyServer });

				if (count <= 0) {
					db.execSQL(DbConfig.paraInsertSql,
							new String[] { paraKeyServer, serverName });
					db.execSQL(DbConfig.paraInsertSql,
							new String[] { paraKeyPort,
									String.valueOf(portNumber) });
					db.execSQL(DbConfig.paraInsertSql,
							new String[] { paraKeyPw, pwValue });
					db.execSQL(DbConfig.paraInsertSql, new String[] { paraKeyNoPw,
							String.valueOf(noPwFlag) });
					db.execSQL(DbConfig.paraInsertSql, new String[] { paraKeyCharset,
							String.valueOf(charsetName) });
					db.execSQL(DbConfig.paraInsertSql, new String[] { paraKeyAutoClear,
							String.valueOf(autoClearFlag) });
					db.execSQL(DbConfig.paraInsertSql, new String[] { paraKeyCameraScan,
							String.valueOf(cameraScanFlag) });
					db.execSQL(DbConfig.paraInsertSql,

					new String[] { paraKeyOutputXls,
							String.valueOf(outputXlsFlag) });
					db.execSQL(DbConfig.paraInsertSql,

					new String[] { paraKeyOutputCsv,
							String.valueOf(outputCsvFlag) });
					db.execSQL(DbConfig.paraInsertSql,

					new String[] { paraKeyOutputTxt,
							String.valueOf(outputTxtFlag) });
					db.execSQL(DbConfig.paraInsertSql, new String[] { paraKeyOutputHeader,
							String.valueOf(outputHeaderFlag) });
					// The WxScanConfig defaults are written in the same pass; the format and its
					// remark are each built by concatenating the bar and enter item strings.
					WxScanConfig.saveAutoSend(db, true);
					WxScanConfig.saveBarExists(db, false);
					WxScanConfig.savePr(db, false);
					WxScanConfig.saveFormat(db, WxScanConfig.itemBarKey + WxScanConfig.itemEnterKey);
					WxScanConfig.saveFormatRemark(db, WxScanConfig.itemBarRemark + WxScanConfig.itemEnterRemark);
				}
				result = "";
			} catch (Exception e) {
				result = e.getMessage();
				if ((result == null) || (result.length() <= 0))
					result = "PARS#init:exec sql fail";
			}
		}
		return result;
	}

	/**
	 * Increments the counter stored under "<tj000>/T<tabNo>".
	 */
	public static String nextTableName(SQLiteDatabase db, int tabNo) {
		return nextKey(db, "T", String.valueOf(tabNo));
	}

	/**
	 * The parameter shadows the field, so the field must be qualified with the class name.
	 */
	public static String setServer(SQLiteDatabase db, String serverName) {
		String result = setPara(db, paraKeyServer, serverName);
		if (result == "")
			ParaDA.serverName = serverName;
		return result;
	}

	/**
	 * Builds the key as tj000 + "/" + prefix + no; for example, "T" and "4" give "<tj000>/T4". If
	 * that row holds 41, 42 is written. The result is setPara's status, not the new number. At
	 * 999999 or above nothing is written and "" is returned.
	 */
	private static String nextKey(SQLiteDatabase db, String prefix, String no) {
		String key = tj000.concat("/").concat(prefix.concat(no));
		int count = getIntPara(db, key, 0);
		String result = "";
		if (count < 999999) {
			result = setPara(db, key, String.valueOf(++count));
		}
		return result;
	}

	public static String setAutoClear(SQLiteDatabase db, boolean flag) {
		String result = setPara(db, paraKeyAutoClear, String.valueOf(flag));
		if (result.length() <= 0)
			autoClearFlag = flag;
		return result;
	}

	/**
	 * Exact, case-sensitive match against errTryCq; a null argument gives false.
	 */
	public static boolean isErrTryCq(String val) {
		boolean result = false;
		if ((val != null) && (errTryCq != null))
			result = errTryCq.equals(val);
		return result;
	}

	/**
	 * Rewrites the item remarks through WxScanConfig and reports failure as a message, reusing the
	 * init error texts.
	 */
	public static String resetData(SQLiteDatabase db) {
		String result = "PARS#init:args null or empty";
		if (db != null) {
			try {
				WxScanConfig.saveItemRemarks(db);
				result = "";
			} catch (Exception e) {
				result = e.getMessage();
				if ((result == null) || (result.length() <= 0))
					result = "PARS#init:exec sql fail";
			}
		}
		return result;
	}

	public static String setUser(SQLiteDatabase db, String value) {
		String result = setPara(db, paraKeyUser, value);
		if (result == "")
			userName = value;
		return result;
	}

	public static String setOutputXls(SQLiteDatabase db, boolean flag) {
		String result = setPara(db, paraKeyOutputXls, String.valueOf(flag));
		if (result.length() <= 0)
			outputXlsFlag = flag;
		return result;
	}

	/**
	 * Uses the current flag as the default, so a missing row keeps it, and returns the resulting
	 * value; loadParams relies on this.
	 */
	public static boolean loadCameraScan(SQLiteDatabase db) {
		String c = getPara(db, paraKeyCameraScan, String
				.valueOf(cameraScanFlag));
		if ((c != null) && (c.length() > 0))
			cameraScanFlag = Boolean.parseBoolean(c);
		return cameraScanFlag;
	}

	public static String setPw(SQLiteDatabase db, String pwVal) {
		String result = setPara(db, paraKeyPw, pwVal);
		if (result.length() <= 0)
			pwValue = pwVal;
		return result;
	}

	public static String setOutputCsv(SQLiteDatabase db, boolean flag) {
		String result = setPara(db, paraKeyOutputCsv, String.valueOf(flag));

		if (result.length() <= 0)
			outputCsvFlag = flag;
		return result;
	}

	/**
	 * Increments the counter stored under "<tj000>/S<no>".
	 */
	public static String nextSequenceKey(SQLiteDatabase db, String no) {
		return nextKey(db, "S", no);
	}

	/**
	 * If the stored value has at least 10 characters, it is parsed as "yyyy-MM-dd HH:mm:ss" and
	 * the number of days from then until now is returned. Otherwise the current date-time is
	 * stored and 0 is returned.
	 */
	public static long getLastUpdateTime(SQLiteDatabase db) {
		long result = 0;
		String value = getPara(db, tpk002, "");
		String lastTimeStr = "";
		if ((value != null) && (value.length() >= 10)) {
			result = DateUtils.daysBetween(DateUtils.parseDate(
					"yyyy-MM-dd HH:mm:ss", value), new Date());
		} else {
			if (lastTimeStr.length() < 10)
				lastTimeStr = DateUtils.currentDateTime();
			// Recording the current time here makes later calls measure the days from this first
			// call.
			setPara(db, tpk002, lastTimeStr);
		}
		return result;
	}

	public static String setOutputTxt(SQLiteDatabase db, boolean flag) {
		String result = setPara(db, paraKeyOutputTxt, String.valueOf(flag));
		if (result.length() <= 0)
			outputTxtFlag = flag;
		return result;
	}

	public static String setOutputHeader(SQLiteDatabase db, boolean flag) {
		String result = setPara(db, paraKeyOutputHeader, String.valueOf(flag));
		if (result.length() <= 0)
			outputHeaderFlag = flag;
		return result;
	}

	/**
	 * Replaces the last extension with each enabled type, using " ." between types after the
	 * first. For example, "bill.dat" with xls and csv on gives "bill.xls .csv". Names without a
	 * dot, or whose only dot is at index 0, are returned unchanged.
	 */
	public static String addOutputSuffix(String fileName) {
		String result = fileName;
		if (fileName != null) {
			int index = fileName.lastIndexOf(".");
			if (index > 0) {
				String prefix = fileName.substring(0, index);
				result = prefix;
				if (outputXlsFlag) {
					result = new StringBuilder(String.valueOf(result)).append(
							".xls").toString();
				}
				if (outputCsvFlag) {
					result = new StringBuilder(String.valueOf(result))
							.append(outputXlsFlag ? " ." : ".").append("csv")
							.toString();
				}
				if (outputTxtFlag)
					result = new StringBuilder(String.valueOf(result)).append(
							(outputXlsFlag) || (outputCsvFlag) ? " ." : ".")
							.append("txt").toString();
			}
		}
		return result;
	}

	/**
	 * Loads sdCodes and sdCgRows for the given value; loadAll passes the title it has just read.
	 */
	public static void loadTabs(SQLiteDatabase db, String tabNo) {
		sdCodes = MetaDao.getSdCodes(db, tabNo);
		sdCgRows = MetaDao.getSdCgRows(db, tabNo);
	}

	/**
	 * Collects every row whose key starts with tj000 + "/", strips that prefix and joins the rest
	 * as "key=value" pairs. For example, rows T1=5 and S2=7 give "T1=5,S2=7", in the order the
	 * query returns them. Returns null when db is closed, no row matches or an exception occurs.
	 */
	public static String buildPackedParams(SQLiteDatabase db) {
		String result = null;
		if ((db != null) && (db.isOpen())) {
			Cursor cursor = null;
			try {
				String flag = tj000.concat("/");
				cursor = db.query(DbConfig.paraTn, new String[] { DbConfig.paraKeyFn,
						DbConfig.paraValueFn }, DbConfig.paraKeyFn + " LIKE ? ",
						new String[] { flag + "%" }, null, null, null, null);

				int start = flag.length();
				StringBuffer sb = new StringBuffer();
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						String key = cursor.getString(0);
						int len = key.length();
						// A key equal to the bare prefix has nothing left after stripping and is
						// skipped.
						if ((key != null) && (len > start)) {
							String keyVal = key.substring(start, len);
							String val = cursor.getString(1);
							sb.append(keyVal).append('=').append(val)
									.append(',');
						}
					} while (cursor.moveToNext());
				}
				if (sb.length() > 0) {
					// Removes the trailing comma before truncating the result to maxLength.
					sb.delete(sb.length() - 1, sb.length());
					String sbStr = sb.toString();
					result = AlertUtils.truncate(sbStr, maxLength);
					sb.delete(0, sb.length());
				}
			} catch (Exception e) {
				// on failure the result stays null
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return result;
	}
}
