/*
 * Caches two flags for forcing quantity entry, one per scan mode, keyed by names from SoTool.
 * loadForceQty reads both from ParaDA with a default of false, replacing the initial true values.
 * Each save method writes its parameter and updates the cached flag only when setPara returns null
 * or empty, so a failed write leaves the cache unchanged.
 */
package com.torralor.scan;

import android.database.sqlite.SQLiteDatabase;

import com.torralor.system.SoTool;

/**
* 强制输入数量配置管理
*/
public final class ForceQtyConfig {

	/** 集单扫描-强制输入数量 启用键 */
	public static final String jdsmForceQtyKey = SoTool.getInstance().getJDSMParasKeyForceQty();
	/** 仓储扫描-强制输入数量 启用键 */
	public static final String ccsmForceQtyKey = SoTool.getInstance().getCCSMParasKeyForceQty();
	
	/** 集单扫描-强制输入数量=true */
	public static boolean jdsmForceQtyEnabled = true;

	/** 仓储扫描-强制输入数量=true */
	public static boolean ccsmForceQtyEnabled = true;

	/**
	 * 持久化配置项-集单扫描-强制输入数量
	 *
	 * @param db
	 * @param enabled
	 * @return
	 */
	public static String saveJdsmForceQty(SQLiteDatabase db, boolean enabled) {
		String errMsg = ParaDA.setPara(db, jdsmForceQtyKey, String.valueOf(enabled));
		if (errMsg == null || errMsg.length() <= 0) {
			jdsmForceQtyEnabled = enabled;
		}
		return errMsg;
	}

	/**
	 * 加载配置: 强制输入数量
	 *
	 * @param db
	 */
	public static void loadForceQty(SQLiteDatabase db) {
		// Boolean.parseBoolean gives false for anything other than "true", ignoring case.
		jdsmForceQtyEnabled = Boolean.parseBoolean(
				ParaDA.getPara(db, jdsmForceQtyKey, "false"));
		ccsmForceQtyEnabled = Boolean.parseBoolean(
				ParaDA.getPara(db, ccsmForceQtyKey, "false"));
	}

	public static String saveCcsmForceQty(SQLiteDatabase db, boolean enabled) {
		String errMsg = ParaDA.setPara(db, ccsmForceQtyKey, String.valueOf(enabled));
		if (errMsg == null || errMsg.length() <= 0) {
			ccsmForceQtyEnabled = enabled;
		}
		return errMsg;
	}
}
