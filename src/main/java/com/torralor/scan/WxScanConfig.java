/*
 * Caches WX scan settings in static fields, with parameter keys taken from SoTool when the class
 * loads. loadSettings fills the fields from ParaDA. The save methods only write parameters and
 * leave the fields alone, so saved values appear after the next loadSettings; saveItemRemarks
 * writes the current remark field values.
 */
package com.torralor.scan;

import android.database.sqlite.SQLiteDatabase;

import com.torralor.system.SoTool;

/**
* WX 扫描配置管理
*/
public final class WxScanConfig {

	public static final String indexKey = SoTool.getInstance().getWXSMParasKeyIndex();
	public static final String barExistsKey = SoTool.getInstance().getWXSMParasKeyBarExists();
	public static final String prKey = SoTool.getInstance().getWXSMParasKeyPR();
	public static final String autoSendKey = SoTool.getInstance().getWXSMParasKeyAutoSend();

	public static final String formatKey = SoTool.getInstance().getWXSMParasKeyFormat();
	public static final String formatRemarkKey = SoTool.getInstance().getWXSMParasKeyFormatRemark();

	public static final String itemBarKey = SoTool.getInstance().getWXSMParasItemBar();
	public static String itemBarRemark = SoTool.getInstance().getWXSMParasItemBarRemark();
	public static String itemTabRemark = SoTool.getInstance().getWXSMParasItemTabRemark();
	public static final String itemTabKey = SoTool.getInstance().getWXSMParasItemTab();
	public static String itemEnterRemark = SoTool.getInstance().getWXSMParasItemEnterRemark();
	public static final String itemEnterKey = SoTool.getInstance().getWXSMParasItemEnter();

	public static String indexValue = "";
	public static boolean barExists = false;
	public static boolean prEnabled = false;
	public static boolean autoSendEnabled = true;

	public static String formatTemplate = "";
	public static String formatOutput = "";

	public static String saveIndex(SQLiteDatabase db, String value) {
		return ParaDA.setPara(db, indexKey, value);
	}

	public static String saveBarExists(SQLiteDatabase db, boolean exists) {
		return ParaDA.setPara(db, barExistsKey, String.valueOf(exists));
	}

	public static void loadSettings(SQLiteDatabase db) {
		// Remarks load first because formatOutput below is built from them; each defaults to its
		// current value, so a missing parameter keeps the SoTool text.
		itemBarRemark = ParaDA.getPara(db, itemBarKey, itemBarRemark);
		itemEnterRemark = ParaDA.getPara(db, itemEnterKey, itemEnterRemark);
		itemTabRemark = ParaDA.getPara(db, itemTabKey, itemTabRemark);

		indexValue = ParaDA.getPara(db, indexKey, "");
		barExists = Boolean.parseBoolean(
				ParaDA.getPara(db, barExistsKey, "false"));

		// formatOutput replaces every occurrence of each item key with its remark, in the order
		// bar, enter, tab, while formatTemplate keeps the stored text as is; a missing format
		// gives empty strings for both.
		formatOutput = ParaDA.getPara(db, formatKey, "")
				.replace(itemBarKey, itemBarRemark)
				.replace(itemEnterKey, itemEnterRemark)
				.replace(itemTabKey, itemTabRemark);
		formatTemplate = ParaDA.getPara(db, formatKey, "");

		// autoSendEnabled starts true, and loading passes "true" to getPara as its default.
		autoSendEnabled = Boolean.parseBoolean(
				ParaDA.getPara(db, autoSendKey, "true"));
		prEnabled = Boolean.parseBoolean(
				ParaDA.getPara(db, prKey, "false"));
	}

	/**
	 * The results of the three setPara calls are not checked; the method always returns an empty
	 * string.
	 */
	public static String saveItemRemarks(SQLiteDatabase db) {
		ParaDA.setPara(db, itemBarKey, itemBarRemark);
		ParaDA.setPara(db, itemEnterKey, itemEnterRemark);
		ParaDA.setPara(db, itemTabKey, itemTabRemark);
		return "";
	}

	public static String saveFormat(SQLiteDatabase db, String format) {
		return ParaDA.setPara(db, formatKey, format);
	}

	public static String savePr(SQLiteDatabase db, boolean enabled) {
		return ParaDA.setPara(db, prKey, String.valueOf(enabled));
	}

	public static String saveFormatRemark(SQLiteDatabase db, String remark) {
		return ParaDA.setPara(db, formatRemarkKey, remark);
	}

	public static String saveAutoSend(SQLiteDatabase db, boolean enabled) {
		return ParaDA.setPara(db, autoSendKey, String.valueOf(enabled));
	}
}
