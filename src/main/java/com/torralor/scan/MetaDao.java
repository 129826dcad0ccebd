package com.torralor.scan;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;
import com.torralor.system.SoTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扫描模板操作库<br>
 */

public final class MetaDao {
	/**
	 * 模板类型：组合
	 */
	public static final int mtCg;
	/**
	 * 模板类型：实单
	 */
	public static final int mtSd;
	/**
	 * 模板类型：水印
	 */
	public static final int mtSm;
	/**
	 * 模板类型：流量显示
	 */
	public static final int mtLlxs;
	/**
	 * 模板类型：顺次
	 */
	public static final int mtSc;
	/**
	 * 模板类型：水印显示
	 */
	public static final int mtSmxs;
	/**
	 * 模板类型：水印流量
	 */
	public static final int mtSmll;
	/**
	 * 模板类型：条码设置
	 */
	public static final int mtBar;
	/**
	 * 模板类型：Xf
	 */
	public static final int mtXf;
	
	/**
	 * 组合设置：条码打印
	 */
	public static final String keyBarPrCg;
	/**
	 * 组合设置：条码存在
	 */
	public static final String keyBarExistsCg;
	/**
	 * 组合设置：条码不存在
	 */
	public static final String keyBarNotExistsCg;
	/**
	 * 组合设置：条码长度
	 */
	public static final String keyBarLenCg;
	/**
	 * 组合设置：条码长度2
	 */
	public static final String keyBarLen2Cg;
	/**
	 * 组合设置：条码区间 起始位置
	 */
	public static final String keyBarCutCg;
	/**
	 * 组合设置：条码区间 起始位置2
	 */
	public static final String keyBarCut2Cg;
	/**
	 * 组合设置：数量拟正
	 */
	public static final String keyQtyNiCg;
	/**
	 * 组合设置：数量累加
	 */
	public static final String keyQtyLjCg;
	/**
	 * 组合设置：数量扣减
	 */
	public static final String keyQtyFkCg;
	/**
	 * 组合设置：序号
	 */
	public static final String keyIndexSeqCg;
	/**
	 * 条码设置：字段1
	 */
	public static final String keyField1Bar;
	/**
	 * 条码设置：字段2
	 */
	public static final String keyField2Bar;
	/**
	 * 条码设置：打印机
	 */
	public static final String keyPrinterBar;
	/**
	 * 单位组合设置
	 */
	public static final String keySyCg;
	/**
	 * 业务图标组合设置
	 */
	public static final String keyYwIconCg;
	/**
	 * 数据上传分隔符组合设置
	 */
	public static final String keyUploadSeparatorCg;
	/**
	 * MPK001组合设置
	 */
	public static final String keyMpk001;
	
	static {
		// All type codes and keys are read from SoTool once, when the class is first loaded. An
		// exception here fails class initialization, and every later use of MetaDao fails as well.
		mtCg = SoTool.getInstance().getMetaMtCg();
		mtSd = SoTool.getInstance().getMetaMtSd();
		mtSm = SoTool.getInstance().getMetaMtSm();
		mtLlxs = SoTool.getInstance().getMetaMtLlxs();
		mtSc = SoTool.getInstance().getMetaMtSc();
		mtSmxs = SoTool.getInstance().getMetaMtSmxs();
		mtSmll = SoTool.getInstance().getMetaMtSmll();
		mtBar = SoTool.getInstance().getMetaMtBar();
		mtXf = SoTool.getInstance().getMetaMtXf();
		
		keyBarPrCg = SoTool.getInstance().getMetaKeyBarPrCg();
		keyBarExistsCg = SoTool.getInstance().getMetaKeyBarExistsCg();
		keyBarNotExistsCg = SoTool.getInstance().getMetaKeyBarNotExistsCg();
		keyBarLenCg = SoTool.getInstance().getMetaKeyBarLenCg();
		keyBarLen2Cg = SoTool.getInstance().getMetaKeyBarLen2Cg();
		keyBarCutCg = SoTool.getInstance().getMetaKeyBarCutCg();
		keyBarCut2Cg = SoTool.getInstance().getMetaKeyBarCut2Cg();
		keyQtyNiCg = SoTool.getInstance().getMetaKeyQtyNiCg();
		keyQtyLjCg = SoTool.getInstance().getMetaKeyQtyLjCg();
		keyQtyFkCg = SoTool.getInstance().getMetaKeyQtyFkCg();
		keyIndexSeqCg = SoTool.getInstance().getMetaKeyIndexSeqCg();
		keyField1Bar = SoTool.getInstance().getMetaKeyField1Bar();
		keyField2Bar = SoTool.getInstance().getMetaKeyField2Bar();
		keyPrinterBar = SoTool.getInstance().getMetaKeyPrinterBar();
		keySyCg = SoTool.getInstance().getMetaKeySyCg();
		keyYwIconCg = SoTool.getInstance().getMetaKeyYwIconCg();
		keyUploadSeparatorCg = SoTool.getInstance().getMetaKeyUploadSeparatorCg();
		keyMpk001 = SoTool.getInstance().getMpk001();
	}
	
	/**
	 * The columns of the meta table.
	 */
	static String[] columns = new String[]{DbConfig.metaCateFn
	,DbConfig.metaCheck1Fn
	,DbConfig.metaCheck2Fn
	,DbConfig.metaCheck3Fn
	,DbConfig.metaCheck4Fn
	,DbConfig.metaCheck5Fn
	,DbConfig.metaFnFn
	,DbConfig.metaMingFn
	,DbConfig.metaMtFn
	,DbConfig.metaSortFn
	,DbConfig.metaVerifyFactorFn
	,DbConfig.metaConstantFn};
	
	/**
	 * 获得Xf配置中metaCheck1为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return 按排序的字段名
	 */
	public static String[] getXfCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtXf,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 获得实单配置中metaCheck1为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return 按排序的字段名
	 */
	public static String[] getSdCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtSd,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 获取数量扣减组合设置
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return 数量扣减设置
	 */
	public static boolean isQtyFk(SQLiteDatabase db, String scanCtlg) {
		return getFlag(db, keyQtyFkCg, scanCtlg);
	}
	
	/**
	 * 获取数量累加组合设置
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return 数量累加设置
	 */
	public static boolean isQtyLj(SQLiteDatabase db, String scanCtlg) {
		return getFlag(db, keyQtyLjCg, scanCtlg);
	}
	
	/**
	 * 获取数量拟正组合设置
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return 数量拟正设置
	 */
	public static boolean isQtyNi(SQLiteDatabase db, String scanCtlg) {
		return getFlag(db, keyQtyNiCg, scanCtlg);
	}
	
	/**
	 * 获取单位组合设置
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return 单位设置
	 */
	public static String getSy(SQLiteDatabase db, String scanCtlg) {
		return getCgValue(db, keySyCg, scanCtlg);
	}
	
	/**
	 * 获得打印设置
	 * 
	 * @param db
	 *            the db
	 * @param scanCtlg
	 *            the scan ctlg
	 * @return the printer
	 */
	public static String getPrinter(SQLiteDatabase db, String scanCtlg) {
		return getBarValue(db, keyPrinterBar, scanCtlg);
	}
	
	/**
	 * 封装values.
	 * 
	 * @param mt
	 *            the mt
	 * @param category
	 *            the category
	 * @param fn
	 *            the fn
	 * @param ming
	 *            the ming
	 * @param sort
	 *            the sort
	 * @param chk1
	 *            the chk1
	 * @param chk2
	 *            the chk2
	 * @param chk3
	 *            the chk3
	 * @param chk4
	 *            the chk4
	 * @param verify_factor
	 *            the verify factor
	 * @return the content values
	 */
	private static ContentValues buildValues(int mt, String category,
			String fn, String ming, int sort, int chk1, int chk2, int chk3,
			int chk4, String verify_factor) {
		// metaCheck5 is always 0, and the constant column is left out, so it takes its column
		// default.
		ContentValues values = new ContentValues();
		values.put(DbConfig.metaMtFn, mt);
		values.put(DbConfig.metaCateFn, category);
		values.put(DbConfig.metaFnFn, fn);
		values.put(DbConfig.metaMingFn, ming);
		values.put(DbConfig.metaSortFn, sort);
		values.put(DbConfig.metaCheck1Fn, chk1);
		values.put(DbConfig.metaCheck2Fn, chk2);
		values.put(DbConfig.metaCheck3Fn, chk3);
		values.put(DbConfig.metaCheck4Fn, chk4);
		values.put(DbConfig.metaCheck5Fn, 0);
		values.put(DbConfig.metaVerifyFactorFn, verify_factor);
		return values;
	}
	
	/**
	 * 为实单列表条目添加备注字段(vfn_fn_comment/vfn_fn_comment_cpy)
	 * 
	 * @param ctx
	 *            the ctx
	 * @param db
	 *            数据库
	 * @param listMetaSD
	 *            the list meta sd
	 * @param scanCtlg
	 *            the scan ctlg
	 * @param ptn
	 *            只处理该位置的条目；越界时处理全部条目
	 * @param same_sd
	 *            true: 取条目自身的metaCheck1；false: 取水印配置的metaCheck1
	 * @return String empty为成功
	 */
	public static String appendSdRelationship(Context ctx, SQLiteDatabase db,
			List listMetaSD, String scanCtlg, int ptn, boolean same_sd) {
		// Writes vfn_fn_comment and vfn_fn_comment_cpy into the entry maps of listMetaSD. The cpy
		// key holds the last non-empty comment, so an entry that later gets no title can fall back
		// to it. Returns "" on success, otherwise a message. An exception inside the loop leaves
		// the entries handled before it already changed.
		String rtrStr = "MetaDA#appendSDRelationShip:args null or empty";
		if (ctx != null && db != null && db.isOpen() && listMetaSD != null) {
			Map<String, Map<String, Object>> mpMapSD = null;
			Map<String, Map<String, Object>> mpMapSM = null;
			try {
				String loadStr = "";
				int start = 0, end = listMetaSD.size();
				// Example: with 5 entries, ptn 2 handles only index 2, while ptn -1 or ptn 5
				// handles all five.
				boolean inRange = 0 <= ptn && ptn < end;
				if (inRange) {
					start = ptn;
					end = ptn + 1;
				}
				// With same_sd each entry's own metaCheck1 is used, so the watermark map is not
				// loaded.
				if (!same_sd) {
					mpMapSM = new HashMap<String, Map<String, Object>>();
					loadStr = loadSmMap(db, mpMapSM, scanCtlg);
				}
				// Entries are only processed when the watermark map loaded without error or was
				// not needed.
				if (loadStr == null || loadStr.length() <= 0) {
					String tmf_d = ctx.getString(R.string.txt_comment_sd);
					String tmf_s = ctx.getString(R.string.txt_comment_st);
					for (int m = start; start <= m && m < end; m++) {
						Map<String, Object> elem_m = (Map<String, Object>) listMetaSD.get(m);
						String fn_en1 = (String) elem_m.get(DbConfig.metaFnFn);
						// The bar field keeps its title even when its watermark flag is set.
						boolean yw_ctlg_cre = fn_en1
								.equalsIgnoreCase(DbConfig.scanBarFn);
						boolean smxs = false;
						if (same_sd) {
							// Entries must hold metaCheck1 as a Boolean, as getListMap builds
							// them. A missing flag throws while unboxing and ends the call with an
							// error message.
							smxs = (Boolean) elem_m
									.get(DbConfig.metaCheck1Fn);
						} else {
							// A field absent from the watermark configuration counts as not
							// flagged.
							Map<String, Object> cm_m = mpMapSM.get(fn_en1);
							if (cm_m != null) {
								smxs = (Boolean) cm_m
										.get(DbConfig.metaCheck1Fn);
							}
						}
						String prefix, title, comment;
						// The category field always gets the txt_comment_zdsc title with the
						// txt_comment_st prefix, and it never reuses an earlier comment.
						if (fn_en1.equalsIgnoreCase(DbConfig.scanCateFn)) {
							title = ctx.getString(R.string.txt_comment_zdsc);
							prefix = tmf_s;
							comment = "";
						} else if (smxs && !yw_ctlg_cre) {
							comment = "";
							prefix = "";
							title = "";
						} else {
							//保留先前的备注
							if (inRange && elem_m.containsKey("vfn_fn_comment_cpy")) {
								comment = "" + elem_m.get("vfn_fn_comment_cpy");
							} else {
								comment = "";
							}
							// The SD configuration is read at most once per call, and only if some
							// entry reaches this branch.
							if (mpMapSD == null) {
								mpMapSD = new HashMap<String, Map<String, Object>>();
								getMapMap(db, mpMapSD, scanCtlg);
							}
							// A name from the SD configuration takes precedence over the fixed
							// titles for the create-user field and the date field.
							if (mpMapSD != null
									&& mpMapSD.containsKey(fn_en1)) {
								title = "" + mpMapSD.get(fn_en1).get(DbConfig.metaMingFn);
								prefix = tmf_d;
							} else if (fn_en1
									.equalsIgnoreCase(DbConfig.scanCreateUserFn)) {
								title = ctx.getString(R.string.txt_comment_dqyh);
								prefix = tmf_s;
							} else if (fn_en1
									.equalsIgnoreCase(DbConfig.scanSdtFn)) {
								title = ctx.getString(R.string.txt_comment_dqrq);
								prefix = tmf_s;
							} else {
								title = "";
								prefix = tmf_s;
							}
						}
						// Example: prefix "A" and title "B" give "A->B", which is also saved as
						// the cpy value. With no title, an existing cpy value is kept.
						if (title.length() > 0) {
							comment = String.format("%s->%s", prefix, title);
							elem_m.put("vfn_fn_comment_cpy", comment);
						} else if (!elem_m.containsKey("vfn_fn_comment_cpy")) {
							elem_m.put("vfn_fn_comment_cpy", comment);
						}
						elem_m.put("vfn_fn_comment", comment);
					}
				}
				rtrStr = "";
			} catch (Exception e) {
				rtrStr = e.getMessage();
				if (rtrStr == null || rtrStr.length() <= 0)
					rtrStr = "MetaDA#appendSDRelationShip:unkonwn fail";
			} finally {
				if (mpMapSD != null)
					mpMapSD.clear();
				if (mpMapSM != null)
					mpMapSM.clear();
			}
		}
		return rtrStr;
	}
	
	/**
	 * 清空配置.
	 * 
	 * @param db
	 *            数据库
	 * @return String empty为成功
	 */
	public static String clearAll(SQLiteDatabase db) {
		// A null result from SoTool counts as success; only an exception produces an error
		// message.
		String rtrStr = "";
		try {
			rtrStr = SoTool.getInstance().getAX020(db, DbConfig.metaTn);
			if (rtrStr == null)
				rtrStr = "";
		} catch (Exception e) {
			rtrStr = e.getMessage();
			if (rtrStr == null || rtrStr.length() <= 0)
				rtrStr = "MetaDA#clearAll:exec sql fail";
		}
		return rtrStr;
	}
	
	/**
	 * 查找模板条目是否存在<br>
	 * 
	 * @param db
	 *            数据库
	 * @param mtKind
	 *            模板类型
	 * @param scanCate
	 *            类型
	 * @param fieldName
	 *            字段名
	 * @return String "1":存在/"0":不存在/其他:错误信息
	 */
	private static String exists(SQLiteDatabase db, int mtKind, String scanCate,
			String fieldName) {
		// Returns "1" when any row matches type, category and field, "0" when none does, or an
		// error message. A null db also yields a message, so callers must compare against "0" or
		// "1" rather than test for an empty string.
		String rtrStr = "MetaDA#exists null or empty";
		Cursor cursor = null;
		StringBuilder sql;
		if (db != null) {
			int count = 0;
			rtrStr = "";
			
			sql = new StringBuilder();
			sql.append(DbConfig.metaMtFn);
			sql.append("=? and ");
			sql.append(DbConfig.metaCateFn);
			sql.append("=? and ");
			sql.append(DbConfig.metaFnFn);
			sql.append("=?");
			String op1 = sql.toString();
			sql.delete(0, sql.length());
			try {
				cursor = db
						.query(DbConfig.metaTn,
								new String[]{DbConfig.metaMtFn}, op1,
								new String[]{String.valueOf(mtKind), scanCate,
								fieldName}, null, null, null);
				
				count = cursor.getCount();
				rtrStr = (count > 0) ? "1" : "0";
			} catch (Exception e) {
				rtrStr = e.getMessage();
				if (rtrStr == null || rtrStr.length() <= 0)
					rtrStr = "MetaDA#exists:exec sql fail";
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtrStr;
	}
	
	/**
	 * 将默认配置写入模板表
	 * 
	 * @param db
	 *            数据库
	 * @param ctx
	 *            the ctx
	 * @return String empty为成功
	 */
	public static String init(SQLiteDatabase db, Context ctx) {
		// Inserts both default lists without clearing the table and without a transaction. Each
		// row needs at least ten strings, with indexes 0 and 4 to 8 numeric. A parse error stops
		// the loop and returns the failure message, leaving earlier rows inserted.
		// SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so such
		// rows are skipped without stopping the loop.
		String rtrStr = "MetaDA#init:args null or empty";
		if (db != null && ctx != null) {
			String[][] metaDefaultList = SoTool.getInstance().getAX000(ctx, db);
			String[][] metaDefaultList2 = SoTool.getInstance().getAX0001(ctx,
					db);
			rtrStr = "MetaDA#init:exec sql fail";
			try {
				for (int i = 0; i < metaDefaultList.length; i++)
				{
					ContentValues values = buildValues(
							Integer.parseInt(metaDefaultList[i][0]),
							metaDefaultList[i][1], metaDefaultList[i][2],
							metaDefaultList[i][3],
							Integer.parseInt(metaDefaultList[i][4]),
							Integer.parseInt(metaDefaultList[i][5]),
							Integer.parseInt(metaDefaultList[i][6]),
							Integer.parseInt(metaDefaultList[i][7]),
							Integer.parseInt(metaDefaultList[i][8]),
							metaDefaultList[i][9]);
					
					db.insert(DbConfig.metaTn, null, values);
				}
				for (int i = 0; i < metaDefaultList2.length; i++) {
					ContentValues values = buildValues(
							Integer.parseInt(metaDefaultList2[i][0]),
							metaDefaultList2[i][1], metaDefaultList2[i][2],
							metaDefaultList2[i][3],
							Integer.parseInt(metaDefaultList2[i][4]),
							Integer.parseInt(metaDefaultList2[i][5]),
							Integer.parseInt(metaDefaultList2[i][6]),
							Integer.parseInt(metaDefaultList2[i][7]),
							Integer.parseInt(metaDefaultList2[i][8]),
							metaDefaultList2[i][9]);
					
					db.insert(DbConfig.metaTn, null, values);
				}
				rtrStr = "";
			} catch (Exception e) {
			}
		}
		return rtrStr;
	}
	
	/**
	 * 设置条码长度.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param value
	 *            the value
	 * @return String empty为成功
	 */
	public static String setBarLen(SQLiteDatabase db, String scanCtlg, int value) {
		// Stored as decimal text in VERIFY_FACTOR and read back by getBarLen.
		return modifyVerifyFactor(db, keyBarLenCg, scanCtlg,
				String.valueOf(value));
	}
	
	/**
	 * 读取水印配置中字段的常量值<br>
	 * 
	 * @param db
	 *            the db
	 * @param category
	 *            the category
	 * @param fn
	 *            the fn
	 * @return the field constant
	 */
	public static String getFieldConstant(SQLiteDatabase db, String category,
			String fn) {
		// Reads only the watermark type. Gives "" on empty arguments, no matching row or any
		// error, and null when the stored constant is NULL.
		Cursor cursor = null;
		StringBuilder sql;
		String rtr_str = "";
		if (db != null && db.isOpen() && category != null
				&& !category.isEmpty() && fn != null && !fn.isEmpty()) {
			sql = new StringBuilder();
			sql.append(DbConfig.metaCateFn);
			sql.append("=? and ");
			sql.append(DbConfig.metaFnFn);
			sql.append("=? and ");
			sql.append(DbConfig.metaMtFn);
			sql.append("=?");
			try {
				cursor = db.query(DbConfig.metaTn,
						new String[]{DbConfig.metaConstantFn},
						sql.toString(),
						new String[]{category, fn, String.valueOf(mtSm)}, null,
						null, null);
				
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					rtr_str = cursor.getString(0);
				}
				sql.delete(0, sql.length());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtr_str;
	}
	
	/**
	 * 修改水印配置中字段的常量值<br>
	 * 
	 * @param db
	 *            the db
	 * @param i_category
	 *            the i_category
	 * @param fn
	 *            the fn
	 * @param mt
	 *            the mt
	 * @param _constant
	 *            修改值
	 * @return String empty为成功
	 */
	public static String updateFieldConstant(SQLiteDatabase db,
			String i_category, String fn, int mt, String _constant) {
		String rtrStr;
		// Only the watermark type is accepted; any other mt is rejected with msg_metada_003 before
		// the table is touched.
		if (db == null
				|| !db.isOpen()
				|| i_category == null
				|| i_category.isEmpty()
				|| fn == null
				|| fn.isEmpty()
				|| mt != mtSm)
			rtrStr = "MetaDA#updateFieldConstant:" + LangTool.getString(R.string.msg_metada_003);//only:mt=SM
		else {
			Map<String, Object> key_m = new HashMap<String, Object>();
			key_m.put(DbConfig.metaCateFn, i_category);
			key_m.put(DbConfig.metaFnFn, fn);
			key_m.put(DbConfig.metaMtFn, mt);
			ContentValues values = new ContentValues();
			values.put(DbConfig.metaConstantFn, _constant);
			rtrStr = updateFieldVal(db, key_m, mt, values);
		}
		return rtrStr;
	}
	
	/**
	 * 更新组合设置的metaCheck1<br>
	 * 
	 * @param db
	 *            数据库
	 * @param field
	 *            组合设置KEY
	 * @param scanCtlg
	 *            类型
	 * @param isSet
	 *            the is set
	 * @return String empty为成功
	 */
	private static String updateCgFlag(SQLiteDatabase db, String field,
			String scanCtlg, Boolean isSet) {
		String rtr_str;
		Map<String, Object> key_m = new HashMap<String, Object>();
		key_m.put(DbConfig.metaMtFn, mtCg);
		key_m.put(DbConfig.metaCateFn, scanCtlg);
		key_m.put(DbConfig.metaFnFn, field);
		// key_m has no metaCheck1 entry, so modifyCheck never takes its unchanged shortcut and
		// always writes the row.
		rtr_str = modifyCheck(db, key_m, mtCg,
				DbConfig.metaCheck1Fn, isSet);
		return rtr_str;
	}
	
	/**
	 * 更新组合设置的VERIFY_FACTOR值<br>
	 * 
	 * @param db
	 *            数据库
	 * @param field
	 *            the field
	 * @param scanCtlg
	 *            类型
	 * @param factor
	 *            过滤因子
	 * @return String empty为成功
	 */
	public static String modifyVerifyFactor(SQLiteDatabase db, String field,
			String scanCtlg, String factor) {
		// Unlike the flag setters, this always writes, even when the value is unchanged, and
		// creates the combined-setting row if it is missing.
		String rtr_str;
		Map<String, Object> key_m = new HashMap<String, Object>();
		key_m.put(DbConfig.metaMtFn, mtCg);
		key_m.put(DbConfig.metaCateFn, scanCtlg);
		key_m.put(DbConfig.metaFnFn, field);
		int mt = mtCg;
		rtr_str = "MetaDA#modifyVerifyFactor:args null or empty";
		if (db != null && db.isOpen()) {
			rtr_str = "";
			ContentValues values = new ContentValues();
			values.put(DbConfig.metaVerifyFactorFn, factor);
			rtr_str = updateFieldVal(db, key_m, mt, values);
			if (rtr_str.length() <= 0) {
				key_m.put(DbConfig.metaVerifyFactorFn, factor);
			}
		}
		return rtr_str;
	}
	
	/**
	 * 修改名称<br>
	 * 
	 * @param db
	 *            数据库
	 * @param i_category
	 *            类型
	 * @param fn
	 *            字段
	 * @param mt
	 *            模板类型
	 * @param ming
	 *            修改值
	 * @return empty 为成功
	 */
	public static String updateMing(SQLiteDatabase db, String i_category,
			String fn, String mt, String ming) {
		String rtrStr = "";
		if (db == null || !db.isOpen() || i_category == null
				|| i_category.length() <= 0 || fn == null || fn.length() <= 0
				|| mt == null || mt.length() < 0 || ming == null
				|| ming.length() <= 0) {
			rtrStr = "MetaDA#updateMing:args null or empty";
		} else {
			// The name is saved through KeyMap by category and field, so getListMap shows it for
			// that field under every template type. mt is checked for null only and is not passed
			// on.
			rtrStr = MultiLangTblDA.updateKeyContent(db, i_category, fn, ming);
		}
		return rtrStr;
	}
	
	/**
	 * 修改条码设置:字段1<br>
	 * 
	 * @param db
	 *            数据库
	 * @param i_category
	 *            the i_category
	 * @param barInfo1
	 *            验证因子
	 * @param barInfo2
	 *            名称
	 * @param barInfo3
	 *            metaCheck1
	 * @return String empty为成功
	 */
	public static String updateField1(SQLiteDatabase db, String i_category,
			String barInfo1, String barInfo2, boolean barInfo3) {
		String rtr_str;
		Map<String, Object> key_m = new HashMap<String, Object>();
		key_m.put(DbConfig.metaMtFn, mtBar);
		key_m.put(DbConfig.metaCateFn, i_category);
		key_m.put(DbConfig.metaFnFn, keyField1Bar);
		rtr_str = updateBarset(db, key_m, barInfo1, barInfo2,
				Boolean.valueOf(barInfo3));
		return rtr_str;
	}
	
	/**
	 * 设置组合设置:条码存在.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param isSet
	 *            the is set
	 * @return String empty为成功
	 */
	public static String setBarExists(SQLiteDatabase db, String scanCtlg,
			boolean isSet) {
		return updateCgFlag(db, keyBarExistsCg, scanCtlg,
				Boolean.valueOf(isSet));
	}
	
	/**
	 * 读取配置到buffer.
	 * 
	 * @param db
	 *            the db
	 * @param buffer
	 *            the buffer
	 * @return String empty为成功
	 */
	public static String getBuffer(SQLiteDatabase db, StringBuffer buffer) {
		// Uses the same columns array as insert, so both see the columns in the same order. A null
		// result counts as success.
		String rtrStr = "";
		try {
			rtrStr = SoTool.getInstance().getAX001(db, buffer,
					DbConfig.metaTn, columns);
			if (rtrStr == null)
				rtrStr = "";
		} catch (Exception e) {
			rtrStr = e.getMessage();
			if (rtrStr == null || rtrStr.length() <= 0)
				rtrStr = "MetaDA#getBuffer:exec sql fail";
		}
		return rtrStr;
	}
	
	/**
	 * 写入配置
	 * 
	 * @param db
	 *            the db
	 * @param buffer
	 *            the buffer
	 * @param type
	 *            the type
	 * @param meta_m
	 *            the meta_m
	 * @return the string
	 */
	public static String insert(SQLiteDatabase db, StringBuffer buffer,
			int type, Map meta_m) {
		// A null result from SoTool counts as success; only an exception produces an error
		// message.
		String rtrStr = "";
		try {
			rtrStr = SoTool.getInstance().getAX021(db, buffer, type, meta_m,
					DbConfig.metaTn, columns);
			if (rtrStr == null)
				rtrStr = "";
		} catch (Exception e) {
			rtrStr = e.getMessage();
			if (rtrStr == null || rtrStr.length() <= 0)
				rtrStr = "MetaDA#insert:exec sql fail";
		}
		return rtrStr;
	}
	
	/**
	 * 将列表中的条目上移/下移一位，并更新排序
	 * 
	 * @param db
	 *            数据库
	 * @param metaList
	 *            配置列表
	 * @param position
	 *            条目位置
	 * @param adjustDrection
	 *            0:上移 1:下移
	 * @return String empty为成功
	 */
	public static String adjustSort(SQLiteDatabase db, List metaList,
			int position, int adjustDrection) {
		// Swaps the entry at position with its neighbour, in the table and in metaList, and
		// renumbers the pair as list index plus one. Both row updates share one transaction. If
		// either update does not touch exactly one row, nothing is committed and msg_metada_001 is
		// returned. Returns "" on success, otherwise a message; an exception comes back as its own
		// message.
		String rtrStr;
		int start, end, br = 0, seq, certain;
		Map<String, Object> elem;
		ContentValues values;
		StringBuilder sql;
		
		rtrStr = "MetaDA#adjustSort:args null or empty";
		if (db != null && db.isOpen() && metaList != null) {
			// Position must lie in 0..size-1. A single-entry list cannot move, the first entry
			// cannot move up, and the last cannot move down.
			if (!(0 <= position && position < metaList.size())) {
				rtrStr = "MetaDA#adjustSort:position out of scope";
			} else if (!(1 < metaList.size())
					|| (adjustDrection == 1 && !(position + 1 < metaList.size()))//down
					|| (adjustDrection == 0 && !(position - 1 >= 0)))//up
			{
				rtrStr = "MetaDA#adjustSort:step out of scope";
			} else {
				sql = new StringBuilder();
				sql.append(DbConfig.metaMtFn);
				sql.append("=? and ");
				sql.append(DbConfig.metaCateFn);
				sql.append("=? and ");
				sql.append(DbConfig.metaFnFn);
				sql.append("=?");
				String op1 = sql.toString();
				sql.delete(0, sql.length());
				
				if (adjustDrection == 0)//up
				{
					// Example: moving index 3 up gives start 2. The loop runs once and writes sort
					// 4 to index 2, then index 3 gets sort 3. The old sort values are not read, so
					// the pair always ends up numbered by index.
					start = position - 1;
					start = start < 0 ? 0 : start;
					
					seq = position - 1;
					db.beginTransaction();
					try {
						while (seq >= start) {
							elem = (Map<String, Object>) metaList.get(seq);
							elem.put(DbConfig.metaSortFn, seq + 2);
							values = new ContentValues();
							values.put(DbConfig.metaSortFn, seq + 2);
							br = db.update(DbConfig.metaTn, values, op1,
									new String[]{
											String.valueOf(elem
													.get(DbConfig.metaMtFn)),
											String.valueOf(elem
													.get(DbConfig.metaCateFn)),
											String.valueOf(elem
													.get(DbConfig.metaFnFn))});
							// A key that matches zero rows or several rows stops the move here
							// instead of committing a half-renumbered pair.
							if (br != 1)
								break;
							seq--;
						}
						if (br == 1) {
							certain = start;
							elem = (Map<String, Object>) metaList.get(position);
							elem.put(DbConfig.metaSortFn, start + 1);
							values = new ContentValues();
							values.put(DbConfig.metaSortFn, start + 1);
							br = db.update(DbConfig.metaTn, values, op1,
									new String[]{
											String.valueOf(elem
													.get(DbConfig.metaMtFn)),
											String.valueOf(elem
													.get(DbConfig.metaCateFn)),
											String.valueOf(elem
													.get(DbConfig.metaFnFn))});
							if (br != 1) {
								rtrStr = LangTool.getString(R.string.msg_metada_001);
							} else {
								// The two maps swap contents through putAll, so the list keeps the
								// same map objects. This relies on both maps holding the same
								// keys; a key present in only one of them stays where it was.
								Map<String, Object> temp = new HashMap<String, Object>();
								temp.putAll((Map<String, Object>) metaList.get(position));
								seq = position;
								while (seq > certain) {
									((Map<String, Object>) metaList.get(seq))
											.putAll((Map<String, Object>) metaList
													.get(seq - 1));
									seq--;
								}
								((Map<String, Object>) metaList.get(start))
										.putAll(temp);
								db.setTransactionSuccessful();
								rtrStr = "";
							}
						} else {
							rtrStr = LangTool.getString(R.string.msg_metada_001);
						}
					} catch (Exception e) {
						rtrStr = e.getMessage();
					}
					// Reached on every path once the transaction has begun, because exceptions are
					// caught above. A move without setTransactionSuccessful is rolled back.
					db.endTransaction();
				} else if (adjustDrection == 1)//down
				{
					// After the checks above, position + 1 is always below the size, so end is
					// position + 1.
					end = position + 1;
					end = end > metaList.size() ? metaList.size() : end;
					
					seq = position + 1;
					db.beginTransaction();
					try {
						while (seq <= end) {
							elem = (Map<String, Object>) metaList.get(seq);
							// Example: moving index 2 down writes sort 3 to index 3, then sort 4
							// to index 2, and then the two maps swap contents.
							elem.put(DbConfig.metaSortFn, seq);
							values = new ContentValues();
							values.put(DbConfig.metaSortFn, seq);
							br = db.update(DbConfig.metaTn, values, op1,
									new String[]{
											String.valueOf(elem
													.get(DbConfig.metaMtFn)),
											String.valueOf(elem
													.get(DbConfig.metaCateFn)),
											String.valueOf(elem
													.get(DbConfig.metaFnFn))});
							if (br != 1)
								break;
							seq++;
						}
						if (br == 1) {
							certain = end;
							elem = (Map<String, Object>) metaList.get(position);
							elem.put(DbConfig.metaSortFn, end + 1);
							values = new ContentValues();
							values.put(DbConfig.metaSortFn, end + 1);
							br = db.update(DbConfig.metaTn, values, op1,
									new String[]{
											String.valueOf(elem
													.get(DbConfig.metaMtFn)),
											String.valueOf(elem
													.get(DbConfig.metaCateFn)),
											String.valueOf(elem
													.get(DbConfig.metaFnFn))});
							if (br != 1) {
								rtrStr = LangTool.getString(R.string.msg_metada_001);
							} else {
								Map<String, Object> temp = new HashMap<String, Object>();
								temp.putAll((Map<String, Object>) metaList.get(position));
								seq = position;
								while (seq < certain) {
									((Map<String, Object>) metaList.get(seq)).putAll((Map<String, Object>) metaList.get(seq + 1));
									seq++;
								}
								((Map<String, Object>) metaList.get(end)).putAll(temp);
								db.setTransactionSuccessful();
								rtrStr = "";
							}
						} else {
							rtrStr = LangTool.getString(R.string.msg_metada_001);
						}
					} catch (Exception e) {
						rtrStr = e.getMessage();
					}
					db.endTransaction();
				} else {
					rtrStr = "MetaDA#adjustSort:illegal adjustDrection";
				}
			}
		}
		return rtrStr;
	}
	
	/**
	 * 按模板类型读取配置列表
	 * 
	 * @param db
	 *            数据库
	 * @param _mapList
	 *            检索结果集
	 * @param _mt
	 *            模板类型
	 * @param scanCate
	 *            类型
	 * @return String empty为成功
	 */
	private static String getListMap(SQLiteDatabase db, List _mapList,
			int _mt, String scanCate) {
		// Appends one map per row of type _mt and category scanCate, in ascending sort order;
		// entries already in _mapList stay. Type and category are stored as strings, check columns
		// as Boolean, sort as int. Returns "" when no row matches. After an exception, the rows
		// read so far remain in the list.
		String rtrStr = "MetaDA#getListMap:args null or empty";
		StringBuilder sql;
		Cursor cs = null;
		int count = 0;
		String orderBy;
		if (db != null && db.isOpen() && _mapList != null) {
			rtrStr = "";
			try {
				String[] col = {DbConfig.metaMtFn,
						DbConfig.metaCateFn,
						DbConfig.metaFnFn,
						DbConfig.metaMingFn,
						DbConfig.metaCheck1Fn,
						DbConfig.metaCheck2Fn,
						DbConfig.metaCheck3Fn,
						DbConfig.metaCheck4Fn,
						DbConfig.metaSortFn,  DbConfig.metaVerifyFactorFn};
				//搜索条件
				sql = new StringBuilder();
				sql.append(DbConfig.metaCateFn);
				sql.append("=? AND ");
				sql.append(DbConfig.metaMtFn);
				sql.append("=? ");
				String op1 = sql.toString();
				sql.delete(0, sql.length());
				//排序
				sql.append(DbConfig.metaSortFn);
				sql.append(" ASC ");
				orderBy = sql.toString();
				cs = db.query(DbConfig.metaTn,
						col,
						op1,
						new String[]{scanCate, String.valueOf(_mt)}, null,
						null,
						orderBy
						);
				count = cs.getCount();
				if (count > 0) {
					// 名称优先取自定义名称
					Map _myselfMaping = MultiLangTblDA.queryContents(db, scanCate, false);
					cs.moveToFirst();
					do {
						Map _meta_m = new HashMap();
						String fn = cs.getString(2);
						_meta_m.put(DbConfig.metaMtFn, cs.getString(0));
						_meta_m.put(DbConfig.metaCateFn, cs.getString(1));
						_meta_m.put(DbConfig.metaFnFn, fn);
						_meta_m.put(DbConfig.metaMingFn, _myselfMaping.containsKey(fn) ? (String) _myselfMaping
								.get(fn) : cs.getString(3));
						// Only a stored 1 counts as true; 0, other numbers and NULL give false.
						_meta_m.put(DbConfig.metaCheck1Fn, cs.getInt(4) == 1);
						_meta_m.put(DbConfig.metaCheck2Fn, cs.getInt(5) == 1);
						_meta_m.put(DbConfig.metaCheck3Fn, cs.getInt(6) == 1);
						_meta_m.put(DbConfig.metaCheck4Fn, cs.getInt(7) == 1);
						_meta_m.put(DbConfig.metaSortFn, cs.getInt(8));
						_meta_m.put(DbConfig.metaVerifyFactorFn, cs.getString(9));
						_mapList.add(_meta_m);
					} while (cs.moveToNext());
				}
			} catch (Exception e) {
				rtrStr = e.getMessage();
				if (rtrStr == null || rtrStr.length() <= 0)
					rtrStr = "MetaDA#getListMap:exec sql fail";
			} finally {
				DbInitializer.closeCursor(cs);
			}
		}
		return rtrStr;
	}
	
	/**
	 * 读取流量显示配置列表，并取消类型字段的显示设置
	 * 
	 * @param db
	 *            数据库
	 * @param _mappingList
	 *            result
	 * @param scanCtlg
	 *            类型
	 * @return String empty为成功
	 * @see #getListMap(SQLiteDatabase, List, int, String)
	 */
	public static String loadLlxsList(SQLiteDatabase db, List _mappingList,
			String scanCtlg) {
		String rtrStr;
		rtrStr = getListMap(db, _mappingList, mtLlxs, scanCtlg);
		Map<String, Object> meta_llxs;
		String field;
		// Walks the whole list, including entries present before this call, even when reading
		// failed.
		Iterator irt = _mappingList.iterator();
		while (irt.hasNext()) {
			meta_llxs = (Map<String, Object>) irt.next();
			field = (String) meta_llxs.get(DbConfig.metaFnFn);
			// The category field is forced off in both flow display flags, in the table and in the
			// map. The map value is set to false even when the write failed.
			if (field.equals(DbConfig.scanCateFn)) {
				if ((Boolean) meta_llxs.get(DbConfig.metaCheck1Fn)) {
					setLlxsFlag(db, meta_llxs, Boolean.valueOf(false));//不可见
					meta_llxs.put(DbConfig.metaCheck1Fn, false);
				}
				if ((Boolean) meta_llxs.get(DbConfig.metaCheck2Fn)) {
					setLlxsSdFlag(db, meta_llxs, Boolean.valueOf(false));//不可见
					meta_llxs.put(DbConfig.metaCheck2Fn, false);
				}
			}
		}
		return rtrStr;
	}
	
	/**
	 * 修改字段值；条目不存在时先插入<br>
	 * @param db the db
	 * @param keyMap the key map
	 * @param mt the mt
	 * @param values the values
	 * @return <i>""</i> <i>LangTool.getString(R.string.txt_modifyfailed)</i>
	 */
	private static String updateFieldVal(SQLiteDatabase db, Map keyMap, int mt,
			ContentValues values) {
		// Writes values to the row keyed by type, category and field. If no such row exists, a
		// bare key row is inserted first. Returns "" on success, txt_modifyfailed when no row
		// changed, or a message when keys are missing or the type does not match.
		String rtrStr = "MetaDA#updateFieldVal:args null or empty";
		StringBuilder sql;

		if (db != null && db.isOpen() && keyMap != null && values != null) {
			if (!keyMap.containsKey(DbConfig.metaMtFn)
					|| !keyMap.containsKey(DbConfig.metaFnFn)
					|| !keyMap.containsKey(DbConfig.metaCateFn)) {
				rtrStr = "MetaDA#modifyMing:Lack importent key";
			} else if (Integer.parseInt(String.valueOf(keyMap
					.get(DbConfig.metaMtFn))) != mt) {
				rtrStr = "MetaDA#updateFieldVal:MT illega";
			} else {
				// The key values are stored as text; getAsInteger below parses the type back into
				// a number for exists.
				ContentValues _keyMap = new ContentValues();
				_keyMap.put(DbConfig.metaMtFn,
						String.valueOf(keyMap.get(DbConfig.metaMtFn)));
				_keyMap.put(DbConfig.metaCateFn,
						String.valueOf(keyMap.get(DbConfig.metaCateFn)));
				_keyMap.put(DbConfig.metaFnFn,
						String.valueOf(keyMap.get(DbConfig.metaFnFn)));
				//条目不存在时先插入
				if (db != null && _keyMap.containsKey(DbConfig.metaMtFn)
						&& _keyMap.containsKey(DbConfig.metaFnFn)
						&& _keyMap.containsKey(DbConfig.metaCateFn)) {
					String exists = exists(
							db,
							_keyMap.getAsInteger(DbConfig.metaMtFn),
							_keyMap.getAsString(DbConfig.metaCateFn),
							_keyMap.getAsString(DbConfig.metaFnFn));
					// Only a definite "0" causes an insert. If the lookup returned an error
					// message, nothing is inserted and the update below may change no row. The
					// inserted row sets only the three key columns; the others take their column
					// default or NULL.
					if (exists.equals("0"))// !exists
					{
						db.insert(DbConfig.metaTn, null, _keyMap);
					}
				}
				//UPDATE
				sql = new StringBuilder();
				sql.append(DbConfig.metaMtFn);
				sql.append("=? and ");
				sql.append(DbConfig.metaCateFn);
				sql.append("=? and ");
				sql.append(DbConfig.metaFnFn);
				sql.append("=?");
				String op1 = sql.toString();

				int count = db.update(
						DbConfig.metaTn,
						values,
						op1,
						new String[]{
								String.valueOf(keyMap
										.get(DbConfig.metaMtFn)),
								String.valueOf(keyMap
										.get(DbConfig.metaCateFn)),
								String.valueOf(keyMap
										.get(DbConfig.metaFnFn))});
				// Success means at least one row changed. If the key matches duplicate rows, all
				// of them are updated.
				rtrStr = count > 0 ? ""
						: LangTool.getString(R.string.txt_modifyfailed);
				sql.delete(0, sql.length());
			}
		}
		return rtrStr;
	}
	
	/**
	 * 修改指定条目的某个标志列；值未变时不更新
	 * 
	 * @param db
	 *            the db
	 * @param keyMap
	 *            条目
	 * @param mt
	 *            the mt
	 * @param column
	 *            the column
	 * @param flag
	 *            the flag
	 * @return String empty为成功
	 */
	private static String modifyCheck(SQLiteDatabase db, Map keyMap, int mt,
			String column, Boolean flag) {
		// Sets one 0/1 flag column of a row and copies the new value into keyMap when the write
		// succeeds. keyMap must carry the type, category and field keys that updateFieldVal
		// checks, and its type must equal mt. A null flag throws while unboxing.
		String rtrStr = "MetaDA#modifyCheck:args null or empty";
		if (db != null && db.isOpen() && keyMap != null) {
			// This compares Boolean references. It works because autoboxing and Boolean.valueOf
			// always return the shared TRUE and FALSE objects; a Boolean made with its constructor
			// never compares equal and is always written. A map without this column yields null,
			// which never equals the flag, so the row is written.
			if ((Boolean) keyMap.get(column) == (Boolean) flag)
				rtrStr = "";
			else {
				rtrStr = "";
				ContentValues values = new ContentValues();
				values.put(column, (Boolean) flag ? 1 : 0);
				rtrStr = updateFieldVal(db, keyMap, mt, values);
				if (rtrStr.length() <= 0) {
					keyMap.put(column, (Boolean) flag);
				}
			}
		}
		return rtrStr;
	}
	
	/**
	 * 水印配置(metaCheck2)
	 * 
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            the meta map
	 * @param set
	 *            the set
	 * @return String empty为成功
	 */
	public static String setSmBdFlag(SQLiteDatabase db, Map metaMap,
			Boolean set) {
		return modifyCheck(db, metaMap, mtSm, DbConfig.metaCheck2Fn, set);
	}
	
	/**
	 * 读取实单配置，按META_FN建立映射
	 * 
	 * @param db
	 *            数据库
	 * @param mappingMapMap
	 *            返回<<META_FN,metaMap>>
	 * @param scanCtlg
	 *            类型
	 * @return String empty为成功
	 */
	private static String getMapMap(SQLiteDatabase db, Map mappingMapMap,
			String scanCtlg) {
		// Builds a field-to-entry map of the SD configuration for appendSdRelationship.
		String rtrStr, sy;
		List<Map> meta_ss = null;
		Map _meta_m;
		
		// The SD entries are read under the category stored in the unit combined setting, not
		// under scanCtlg. With no unit row this category is empty and matches only entries stored
		// with an empty category.
		sy = getSy(db, scanCtlg);
		rtrStr = "MetaDA#getMapMap:args null or empty";
		if (db != null && db.isOpen() && mappingMapMap != null) {
			meta_ss = new ArrayList<Map>();
			//以单位组合设置的值作为类型读取
			rtrStr = loadSdList(db, meta_ss, sy);
			if (rtrStr == null
					|| rtrStr.length() <= 0) {
				// Rows arrive in ascending sort order, so when two rows share a field name, the
				// one with the higher sort value wins.
				for (Iterator<Map> it = meta_ss.iterator(); it.hasNext(); ) {
					_meta_m = it.next();
					mappingMapMap.put((String) _meta_m.get(DbConfig.metaFnFn),
							_meta_m);
				}
			}
			meta_ss.clear();
		}
		return rtrStr;
	}
	
	/**
	 * 更新条码设置<br>
	 */
	private static String updateBarset(SQLiteDatabase db, Map key_m,
			String factor, String ming, Boolean isSet) {
		// Writes factor, name and metaCheck1 of a bar-setting row in a single update, creating the
		// row if needed. On success the same values are copied into key_m.
		String rtrStr = "MetaDA#updateBarset:args null or empty";
		
		if (db != null && db.isOpen() && key_m != null) {
			rtrStr = "";
			ContentValues values = new ContentValues();
			values.put(DbConfig.metaVerifyFactorFn, factor);
			values.put(DbConfig.metaMingFn, ming);
			values.put(DbConfig.metaCheck1Fn, (Boolean) isSet ? 1 : 0);
			rtrStr = updateFieldVal(db, key_m, mtBar, values);
			if (rtrStr.length() <= 0) {
				key_m.put(DbConfig.metaVerifyFactorFn, factor);
				key_m.put(DbConfig.metaMingFn, ming);
				key_m.put(DbConfig.metaCheck1Fn, (Boolean) isSet);
			}
		}
		return rtrStr;
	}
	
	/**
	 * 组合设置:条码存在<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return 存在
	 */
	public static boolean isBarExists(SQLiteDatabase db, String scanCtlg) {
		return getFlag(db, keyBarExistsCg, scanCtlg);
	}
	
	/**
	 * 按排序读取标志列为1的条目 [字段名, 名称]<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            the scan ctlg
	 * @param mt
	 *            the mt
	 * @param cs
	 *            标志列
	 * @return 无结果时为空数组
	 */
	@SuppressLint("NewApi")
	private static String[][] getSortedPairs(SQLiteDatabase db,
			String scanCtlg, int mt, String cs) {
		// Returns [field, name] pairs for rows whose flag column cs is 1, in ascending sort order.
		// A KeyMap custom name takes precedence over the stored name. The array is empty on bad
		// arguments, on no rows, or on any error.
		Cursor cursor = null;
		String[][] rtr = new String[0][];
		StringBuilder sql;
		if (db != null && db.isOpen() && scanCtlg != null
				&& !scanCtlg.isEmpty() && cs != null && !cs.isEmpty()) {
			sql = new StringBuilder();
			sql.append(DbConfig.metaCateFn);
			sql.append("=? and ");
			sql.append(DbConfig.metaMtFn);
			sql.append("=? and ");
			// cs goes into the SQL text as is, so it must be one of the meta column names used in
			// this class.
			sql.append(cs);
			sql.append("=1");
			try {
				cursor = db.query(DbConfig.metaTn,
						new String[]{DbConfig.metaFnFn,
								DbConfig.metaMingFn},
						sql.toString(),
						new String[]{scanCtlg, String.valueOf(mt)},
						null,
						null,
						new StringBuilder(DbConfig.metaSortFn).append(" asc ")
								.toString());
				if (cursor.getCount() > 0) {
					Map mappingMap = MultiLangTblDA.queryContents(db, scanCtlg, false);
					cursor.moveToFirst();
					rtr = new String[cursor.getCount()][2];
					for (int i = 0; i < rtr.length; i++) {
						rtr[i][0] = cursor.getString(0);
						rtr[i][1] = mappingMap.containsKey(rtr[i][0]) ? (String) mappingMap
								.get(rtr[i][0]) : cursor.getString(1);
						cursor.moveToNext();
					}
				}
				sql.delete(0, sql.length());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtr;
	}
	
	/**
	 * 追加写入默认配置<br>
	 * 
	 * @param db
	 *            the db
	 * @param ctx
	 *            the ctx
	 * @return the string
	 */
	public static String initFallback(SQLiteDatabase db, Context ctx) {
		// Inserts only the second default list, under the same row rules as init.
		String rtrStr = "MetaDA#init:args null or empty";
		if (db != null && ctx != null) {
			String[][] metaDefaultList = SoTool.getInstance().getAX0001(ctx,
					db);
			rtrStr = "MetaDA#init1:exec sql fail";
			try {
				for (int i = 0; i < metaDefaultList.length; i++)
				{
					ContentValues values = buildValues(
							Integer.parseInt(metaDefaultList[i][0]),
							metaDefaultList[i][1], metaDefaultList[i][2],
							metaDefaultList[i][3],
							Integer.parseInt(metaDefaultList[i][4]),
							Integer.parseInt(metaDefaultList[i][5]),
							Integer.parseInt(metaDefaultList[i][6]),
							Integer.parseInt(metaDefaultList[i][7]),
							Integer.parseInt(metaDefaultList[i][8]),
							metaDefaultList[i][9]);
					
					db.insert(DbConfig.metaTn, null, values);
				}
				rtrStr = "";
			} catch (Exception e) {
			}
		}
		return rtrStr;
	}
	
	/**
	 * 设置条码长度2.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param value
	 *            the value
	 * @return String empty为成功
	 */
	public static String setBarLen2(SQLiteDatabase db, String scanCtlg,
			int value) {
		return modifyVerifyFactor(db, keyBarLen2Cg, scanCtlg,
				String.valueOf(value));
	}
	
	/**
	 * 读取组合设置的VERIFY_FACTOR值<br>
	 * 
	 * @param db
	 *            数据库
	 * @param metaFN
	 *            组合设置KEY
	 * @param category
	 *            类型
	 * @return 无结果时为空串
	 */
	public static String getCgValue(SQLiteDatabase db, String metaFN,
			String category) {
		// Returns the VERIFY_FACTOR of the combined-setting row for category and key. Gives ""
		// when the row is missing or on error, and null when the column is NULL. If several rows
		// match, the first one returned is used.
		String op1;
		Cursor cursor = null;
		String rtr_str = "";
		
		StringBuilder sql;
		if (db != null && db.isOpen()) {
			sql = new StringBuilder();
			sql.append(DbConfig.metaMtFn + "=? and ");
			sql.append(DbConfig.metaCateFn + "=? and ");
			sql.append(DbConfig.metaFnFn + "=?");
			op1 = sql.toString();
			sql.delete(0, sql.length());
			try {
				cursor = db.query(DbConfig.metaTn,
						new String[]{DbConfig.metaVerifyFactorFn},
						op1,
						new String[]{String.valueOf(mtCg), category, metaFN},
						null,
						null,
						null);
				if (cursor.getCount() > 0)// exists
				{
					cursor.moveToFirst();
					rtr_str = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtr_str;
	}
	
	/**
	 * 修改条码设置:字段2
	 * 
	 * @param db
	 *            数据库
	 * @param category
	 *            the category
	 * @param barInfo1
	 *            验证因子
	 * @param ming
	 *            名称
	 * @param barInfo3
	 *            metaCheck1
	 * @return String empty为成功
	 */
	public static String updateField2(SQLiteDatabase db, String category,
			String barInfo1, String ming, boolean barInfo3) {
		String rtr_str;
		Map<String, Object> key_m = new HashMap<String, Object>();
		
		key_m.put(DbConfig.metaMtFn, mtBar);
		key_m.put(DbConfig.metaCateFn, category);
		key_m.put(DbConfig.metaFnFn, keyField2Bar);
		rtr_str = updateBarset(db, key_m, barInfo1, ming,
				Boolean.valueOf(barInfo3));
		return rtr_str;
	}
	
	/**
	 * 设置组合设置:条码不存在.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param category
	 *            类型
	 * @param isSet
	 *            the is set
	 * @return String empty为成功
	 */
	public static String setBarNotExists(SQLiteDatabase db, String category,
			boolean isSet) {
		return updateCgFlag(db, keyBarNotExistsCg, category,
				Boolean.valueOf(isSet));
	}
	
	/**
	 * 读取顺次配置列表.
	 * 
	 * @param db
	 *            数据库
	 * @param _mappingList
	 *            result
	 * @param scanCtlg
	 *            类型
	 * @return String empty为成功
	 * @see #getListMap(SQLiteDatabase, List, int, String)
	 */
	public static String loadScList(SQLiteDatabase db, List _mappingList,
			String scanCtlg) {
		return getListMap(db, _mappingList, mtSc, scanCtlg);
	}
	
	/**
	 * 水印配置(metaCheck3)<br>
	 *
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            条目
	 * @param set
	 *            the set
	 * @return String
	 */
	public static String setSmBeFlag(SQLiteDatabase db, Map metaMap,
			Boolean set) {
		return modifyCheck(db, metaMap, mtSm, DbConfig.metaCheck3Fn, set);
	}
	
	/**
	 * 读取水印配置，按META_FN建立映射
	 * 
	 * @param db
	 *            数据库
	 * @param mappingMapMap
	 *            返回<<META_FN,metaMap>>
	 * @param scanCtlg
	 *            类型
	 * @return String empty为成功
	 */
	private static String loadSmMap(SQLiteDatabase db, Map mappingMapMap,
			String scanCtlg) {
		// Field-to-entry map of the watermark configuration. Loading it through loadSmFlags also
		// corrects flags in the table.
		String rtrStr;
		List<Map> meta_ss = null;
		Map _meta_m;
		
		rtrStr = "MetaDA#getSMMapMap:args null or empty";
		if (db != null && db.isOpen() && mappingMapMap != null) {
			meta_ss = new ArrayList<Map>();
			rtrStr = loadSmFlags(db, meta_ss, scanCtlg);
			if (rtrStr == null
					|| rtrStr.length() <= 0) {
				for (Iterator<Map> it = meta_ss.iterator(); it.hasNext(); ) {
					_meta_m = it.next();
					mappingMapMap.put((String) _meta_m.get(DbConfig.metaFnFn),
							_meta_m);
				}
			}
			meta_ss.clear();
		}
		return rtrStr;
	}
	
	/**
	 * 组合设置:条码不存在<br>
	 * 
	 * @param db
	 *            数据库
	 * @param category
	 *            类型
	 * @return 不存在
	 */
	public static boolean isBarNotExists(SQLiteDatabase db, String category) {
		return getFlag(db, keyBarNotExistsCg, category);
	}
	
	/**
	 * 按排序读取标志列为1的字段名<br>
	 * 
	 * @param db
	 *            数据库
	 * @param category
	 *            the category
	 * @param mt
	 *            the mt
	 * @param cs
	 *            标志列
	 * @return 无结果时为空数组
	 */
	@SuppressLint("NewApi")
	private static String[] getSortedCodes(SQLiteDatabase db, String category,
			int mt, String cs) {
		// Field names of rows whose flag column cs is 1, in ascending sort order. The array is
		// empty on bad arguments, on no rows, or on any error.
		Cursor cursor = null;
		String rtrs[] = new String[0];
		StringBuilder sql;
		if (db != null && db.isOpen() && category != null
				&& !category.isEmpty() && cs != null && !cs.isEmpty()) {
			try {
				sql = new StringBuilder();
				sql.append(DbConfig.metaCateFn);
				sql.append("=? and ");
				sql.append(DbConfig.metaMtFn);
				sql.append("=? and ");
				// cs goes into the SQL text as is, so it must be a meta column name.
				sql.append(cs);
				sql.append("=1");
				cursor = db.query(DbConfig.metaTn,
						new String[]{DbConfig.metaFnFn},
						sql.toString(),
						new String[]{category, String.valueOf(mt)},
						null, null,
						new StringBuilder(DbConfig.metaSortFn).append(" asc ")
								.toString());
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					rtrs = new String[cursor.getCount()];
					for (int i = 0; i < cursor.getCount(); i++) {
						rtrs[i] = cursor.getString(0);
						cursor.moveToNext();
					}
				}
				sql.delete(0, sql.length());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtrs;
	}
	
	/**
	 * 读取条码长度.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return the bar len
	 */
	public static int getBarLen(SQLiteDatabase db, String scanCtlg) {
		// A missing row, a NULL, empty or non-numeric value, and any negative number all give 0.
		// For example, "12" gives 12 and "-3" gives 0.
		int rtr, fact;
		String v;
		fact = 0;
		v = getCgValue(db, keyBarLenCg, scanCtlg);
		try {
			fact = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			// 非数字时按0处理
		}
		rtr = fact >= 0 ? fact : 0;
		return rtr;
	}
	
	/**
	 * 设置条码区间 起始位置.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param value
	 *            the value
	 * @return String empty为成功
	 */
	public static String setBarCut(SQLiteDatabase db, String scanCtlg, int value) {
		return modifyVerifyFactor(db, keyBarCutCg, scanCtlg,
				String.valueOf(value));
	}
	
	/**
	 * 设置打印设置.
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            the scan ctlg
	 * @param printer
	 *            the printer
	 * @return the string
	 */
	public static String setPrinter(SQLiteDatabase db, String scanCtlg,
			String printer) {
		String rtr_str;
		Map<String, Object> key_m = new HashMap<String, Object>();
		
		key_m.put(DbConfig.metaMtFn, mtBar);
		key_m.put(DbConfig.metaCateFn, scanCtlg);
		key_m.put(DbConfig.metaFnFn, keyPrinterBar);
		// The printer is kept in VERIFY_FACTOR, with the default printer text as name and
		// metaCheck1 cleared; getPrinter reads the same column.
		rtr_str = updateBarset(db, key_m, printer,
				LangTool.getString(R.string.defualt_printer), Boolean.valueOf(false));
		return rtr_str;
	}
	
	/**
	 * 更新组合设置:条码打印
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            the scan ctlg
	 * @param isSet
	 *            the is set
	 * @return the string
	 */
	public static String setBarPr(SQLiteDatabase db, String scanCtlg,
			boolean isSet) {
		return updateCgFlag(db, keyBarPrCg, scanCtlg, Boolean.valueOf(isSet));
	}
	
	/**
	 * 读取实单配置列表.
	 * 
	 * @param db
	 *            数据库
	 * @param _mappingList
	 *            result
	 * @param scanCtlg
	 *            类型
	 * @return String empty为成功
	 * @see #getListMap(SQLiteDatabase, List, int, String)
	 */
	public static String loadSdList(SQLiteDatabase db, List _mappingList,
			String scanCtlg) {
		return getListMap(db, _mappingList, mtSd, scanCtlg);
	}
	
	/**
	 * 流量显示配置(metaCheck1)
	 * 
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            条目
	 * @param set
	 *            the set
	 * @return the string
	 */
	public static String setLlxsFlag(SQLiteDatabase db, Map metaMap,
			Boolean set) {
		return modifyCheck(db, metaMap, mtLlxs, DbConfig.metaCheck1Fn, set);
	}
	
	/**
	 * 读取条码长度2.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return the bar len2
	 */
	public static int getBarLen2(SQLiteDatabase db, String scanCtlg) {
		// Same rules as getBarLen: unreadable or negative values give 0.
		int rtr, fact;
		String v;
		fact = 0;
		v = getCgValue(db, keyBarLen2Cg, scanCtlg);
		try {
			fact = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			// 非数字时按0处理
		}
		rtr = fact >= 0 ? fact : 0;
		return rtr;
	}
	
	/**
	 * 设置条码区间 起始位置2.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param value
	 *            the value
	 * @return String empty为成功
	 */
	public static String setBarCut2(SQLiteDatabase db, String scanCtlg,
			int value) {
		return modifyVerifyFactor(db, keyBarCut2Cg, scanCtlg,
				String.valueOf(value));
	}
	
	/**
	 * 修改单位组合设置.
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param factor
	 *            the factor
	 * @return String empty为成功
	 */
	public static String setSy(SQLiteDatabase db, String scanCtlg, String factor) {
		return modifyVerifyFactor(db, keySyCg, scanCtlg, factor);
	}
	
	/**
	 * 组合设置：数量扣减.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param isSet
	 *            the is set
	 * @return String empty为成功
	 */
	public static String setQtyFk(SQLiteDatabase db, String scanCtlg,
			boolean isSet) {
		return updateCgFlag(db, keyQtyFkCg, scanCtlg, Boolean.valueOf(isSet));
	}
	
	/**
	 * 读取水印配置列表，并校正类型、条码、数量字段的标志<br>
	 * 
	 * @param db
	 *            数据库
	 * @param sm_m
	 *            returning set
	 * @param scanCtlg
	 *            类型
	 * @return String empty为成功
	 */
	public static String loadSmFlags(SQLiteDatabase db, List sm_m,
			String scanCtlg) {
		String rtrStr;
		Map group_m;
		String field;
		
		rtrStr = getListMap(db, sm_m, mtSm, scanCtlg);
		// Forces fixed flags and writes any difference back. The category field gets metaCheck1
		// false, metaCheck2 true and metaCheck3 false. The bar and quantity fields get metaCheck1
		// and metaCheck2 true and metaCheck3 false. The map values are set whether or not the
		// write succeeded.
		Iterator irt = sm_m.iterator();
		while (irt.hasNext()) {
			group_m = (Map) irt.next();
			field = (String) group_m.get(DbConfig.metaFnFn);
			if (field.equals(DbConfig.scanCateFn)) {
				if ((Boolean) group_m.get(DbConfig.metaCheck1Fn)) {
					setSmCgFlag(db, group_m, Boolean.valueOf(false));
					group_m.put(DbConfig.metaCheck1Fn, false);
				}
				if (!(Boolean) group_m.get(DbConfig.metaCheck2Fn)) {
					setSmBdFlag(db, group_m, Boolean.valueOf(true));
					group_m.put(DbConfig.metaCheck2Fn, true);
				}
				if ((Boolean) group_m.get(DbConfig.metaCheck3Fn)) {
					setSmBeFlag(db, group_m, Boolean.valueOf(false));
					group_m.put(DbConfig.metaCheck3Fn, false);
				}
			} else if (field.equals(DbConfig.scanBarFn)
					|| field.equals(DbConfig.scanQtyFn)) {
				if (!(Boolean) group_m.get(DbConfig.metaCheck1Fn)) {
					setSmCgFlag(db, group_m, Boolean.valueOf(true));
					group_m.put(DbConfig.metaCheck1Fn, true);
				}
				if (!(Boolean) group_m.get(DbConfig.metaCheck2Fn)) {
					setSmBdFlag(db, group_m, Boolean.valueOf(true));
					group_m.put(DbConfig.metaCheck2Fn, true);
				}
				if ((Boolean) group_m.get(DbConfig.metaCheck3Fn)) {
					setSmBeFlag(db, group_m, Boolean.valueOf(false));
					group_m.put(DbConfig.metaCheck3Fn, false);
				}
			}
		}
		return rtrStr;
	}
	
	/**
	 * 流量显示配置(metaCheck2)
	 * 
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            条目
	 * @param set
	 *            the set
	 * @return the string
	 */
	public static String setLlxsSdFlag(SQLiteDatabase db, Map metaMap,
			Boolean set) {
		return modifyCheck(db, metaMap, mtLlxs, DbConfig.metaCheck2Fn, set);
	}
	
	/**
	 * 读取条码区间 起始位置.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return the bar cut
	 */
	public static int getBarCut(SQLiteDatabase db, String scanCtlg) {
		// Same rules as getBarLen: unreadable or negative values give 0.
		int rtr, fact;
		String v;
		fact = 0;
		v = getCgValue(db, keyBarCutCg, scanCtlg);
		try {
			fact = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			// 非数字时按0处理
		}
		rtr = fact >= 0 ? fact : 0;
		return rtr;
	}
	
	/**
	 * 设置业务图标组合设置
	 * 
	 * @param db
	 *            the db
	 * @param scanCtlg
	 *            类型
	 * @param value
	 *            the value
	 * @return String empty为成功
	 */
	public static String setYwIcon(SQLiteDatabase db, String scanCtlg, int value) {
		return modifyVerifyFactor(db, keyYwIconCg, scanCtlg,
				String.valueOf(value));
	}
	
	/**
	 * 组合设置：数量累加.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @param isSet
	 *            the is set
	 * @return String empty为成功
	 */
	public static String setQtyLj(SQLiteDatabase db, String scanCtlg,
			boolean isSet) {
		return updateCgFlag(db, keyQtyLjCg, scanCtlg, Boolean.valueOf(isSet));
	}
	
	/**
	 * 读取水印显示配置列表，并取消类型、条码、数量字段的显示设置
	 * 
	 * @param db
	 *            数据库
	 * @param _mappingList
	 *            result
	 * @param scanCtlg
	 *            类型
	 * @return String empty为成功
	 * @see #getListMap(SQLiteDatabase, List, int, String)
	 */
	public static String loadSmxsList(SQLiteDatabase db, List _mappingList,
			String scanCtlg) {
		String rtrStr;
		rtrStr = getListMap(db, _mappingList, mtSmxs, scanCtlg);
		Map<String, Object> meta_smxs;
		String field;
		// The category, bar and quantity fields are always switched off in the watermark display
		// list, in the table and in the map.
		Iterator irt = _mappingList.iterator();
		while (irt.hasNext()) {
			meta_smxs = (Map<String, Object>) irt.next();
			field = (String) meta_smxs.get(DbConfig.metaFnFn);
			if ((field.equals(DbConfig.scanCateFn)
					|| field.equals(DbConfig.scanBarFn)
					|| field.equals(DbConfig.scanQtyFn))
					&& (Boolean) meta_smxs.get(DbConfig.metaCheck1Fn)) {
				setSmxsFlag(db, meta_smxs, Boolean.valueOf(false));
				meta_smxs.put(DbConfig.metaCheck1Fn, false);
			}
		}
		return rtrStr;
	}
	
	/**
	 * 水印配置(metaCheck1)<br>
	 * 
	 * @param db
	 *            the db
	 * @param metaMap
	 *            条目
	 * @param set
	 *            the set
	 * @return String
	 */
	public static String setSmCgFlag(SQLiteDatabase db, Map metaMap, Boolean set) {
		return modifyCheck(db, metaMap, mtSm, DbConfig.metaCheck1Fn, set);
	}
	
	/**
	 * 读取组合设置的metaCheck1<br>
	 * 
	 * @param db
	 *            数据库
	 * @param constant
	 *            组合设置KEY
	 * @param category
	 *            the i_category
	 * @return boolean metaCheck1为1
	 */
	private static boolean getFlag(SQLiteDatabase db, String constant,
			String category) {
		// True only when the combined-setting row exists and its metaCheck1 is exactly 1. A
		// missing row, NULL, or any error gives false.
		Cursor cursor = null;
		StringBuilder sql;
		boolean rtr = false;
		if (db != null && db.isOpen()) {
			sql = new StringBuilder();
			sql.append(DbConfig.metaMtFn);
			sql.append("=? and ");
			sql.append(DbConfig.metaCateFn);
			sql.append("=? and ");
			sql.append(DbConfig.metaFnFn);
			sql.append("=?");
			String op1 = sql.toString();
			sql.delete(0, sql.length());
			try {
				cursor = db
						.query(DbConfig.metaTn,
								new String[]{DbConfig.metaCheck1Fn},
								op1,
								new String[]{String.valueOf(mtCg), category,
								constant}, null, null, null);
				if (cursor.getCount() > 0)// exists
				{
					cursor.moveToFirst();
					rtr = cursor.getInt(0) == 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtr;
	}
	
	/**
	 * 读取条码区间 起始位置2.<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return the bar cut2
	 */
	public static int getBarCut2(SQLiteDatabase db, String scanCtlg) {
		// Same rules as getBarLen: unreadable or negative values give 0.
		int rtr, fact;
		String v;
		fact = 0;
		v = getCgValue(db, keyBarCut2Cg, scanCtlg);
		try {
			fact = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			// 非数字时按0处理
		}
		rtr = fact >= 0 ? fact : 0;
		return rtr;
	}
	
	/**
	 * 设置MPK001组合设置<br>
	 * 
	 * @param db
	 *            the db
	 * @param category
	 *            类型
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String setMpk001(SQLiteDatabase db, String category, int value) {
		return modifyVerifyFactor(db, keyMpk001, category,
				String.valueOf(value));
	}
	
	/**
	 * 读取条码设置的VERIFY_FACTOR值<br>
	 * 
	 * @param db
	 *            数据库
	 * @param metaFN
	 *            条码设置KEY
	 * @param category
	 *            类型
	 * @return String factor
	 */
	private static String getBarValue(SQLiteDatabase db, String metaFN,
			String category) {
		// Same as getCgValue, but for the bar-setting type.
		String rtr, op1;
		StringBuilder sql;
		rtr = "";
		Cursor cursor = null;
		if (db != null && db.isOpen()) {
			sql = new StringBuilder();
			sql.append(DbConfig.metaMtFn + "=? and ");
			sql.append(DbConfig.metaCateFn + "=? and ");
			sql.append(DbConfig.metaFnFn + "=?");
			op1 = sql.toString();
			sql.delete(0, sql.length());
			try {
				cursor = db.query(DbConfig.metaTn,
						new String[]{DbConfig.metaVerifyFactorFn},
						op1,
						new String[]{String.valueOf(mtBar), category, metaFN},
						null,
						null,
						null);
				if (cursor.getCount() > 0)// exists
				{
					cursor.moveToFirst();
					rtr = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtr;
	}
	
	/**
	 * 数量拟正设置<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            the scan ctlg
	 * @param isSet
	 *            the is set
	 * @return the string
	 */
	public static String setQtyNi(SQLiteDatabase db, String scanCtlg,
			boolean isSet) {
		return updateCgFlag(db, keyQtyNiCg, scanCtlg, Boolean.valueOf(isSet));
	}
	
	/**
	 * 读取Xf配置列表.
	 * 
	 * @param db
	 *            数据库
	 * @param metaList
	 *            returned
	 * @param cate
	 *            类型
	 * @return String empty为成功
	 * @see #getListMap(SQLiteDatabase, List, int, String)
	 */
	public static String loadXfList(SQLiteDatabase db, List metaList, String cate) {
		return getListMap(db, metaList, mtXf, cate);
	}
	
	/**
	 * 顺次配置(metaCheck1)
	 * 
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            条目
	 * @param isSet
	 *            the is set
	 * @return String reason
	 */
	public static String setScCgFlag(SQLiteDatabase db, Map metaMap,
			Boolean isSet) {
		return modifyCheck(db, metaMap, mtSc, DbConfig.metaCheck1Fn, isSet);
	}
	
	/**
	 * 读取序号设置
	 * 
	 * @param db
	 *            the db
	 * @param category
	 *            the scan ctlg
	 * @return the index seq
	 */
	public static int getIndexSeq(SQLiteDatabase db, String category) {
		// Unreadable values give 0, but unlike getBarLen a negative number is returned unchanged.
		int rtr = 0;
		String v = getCgValue(db, keyIndexSeqCg, category);
		try {
			rtr = Integer.parseInt(v);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return rtr;
	}
	
	/**
	 * 读取条码设置列表，名称按验证因子取自定义名称<br>
	 * 
	 * @param db
	 *            数据库
	 * @param barNames
	 *            result
	 * @param category
	 *            the scan ctlg
	 * @return String empty为成功
	 */
	public static String loadBarNames(SQLiteDatabase db, List barNames,
			String category) {
		String rtr_str = getListMap(db, barNames, mtBar, category);
		// Custom names here are looked up by each entry's VERIFY_FACTOR value, not by field name.
		// They override the field-keyed name that getListMap already applied.
		Map barNaming = MultiLangTblDA.queryContents(db, category, false);
		Iterator irt = barNames.iterator();
		Map group_m;
		while (irt.hasNext()) {
			group_m = (Map) irt.next();
			String value = (String) group_m.get(DbConfig.metaVerifyFactorFn);
			if (barNaming.containsKey(value)) {
				group_m.put(DbConfig.metaMingFn,
						barNaming.get(value));
			}
		}
		return rtr_str;
	}
	
	/**
	 * 水印显示配置(metaCheck1)<br>
	 * 
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            条目
	 * @param set
	 *            the set
	 * @return String
	 */
	public static String setSmxsFlag(SQLiteDatabase db, Map metaMap, Boolean set) {
		return modifyCheck(db, metaMap, mtSmxs, DbConfig.metaCheck1Fn,
				set);
	}
	
	/**
	 * 读取业务图标组合设置<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return ywIcon
	 */
	public static int getYwIcon(SQLiteDatabase db, String scanCtlg) {
		String factor;
		// Unreadable values give 0; negative numbers are returned unchanged.
		int ywIcon = 0;
		factor = getCgValue(db, keyYwIconCg, scanCtlg);
		try {
			ywIcon = Integer.parseInt(factor);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return ywIcon;
	}
	
	/**
	 * 同时设置水印配置(metaCheck1, metaCheck2)与Xf配置(metaCheck1)<br>
	 * 
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            条目
	 * @param useSM
	 *            the use sm
	 * @return String
	 */
	public static String setSmAndXf(SQLiteDatabase db, Map metaMap, Boolean useSM) {
		// Applies useSM to metaCheck1 and metaCheck2 of the watermark row and to metaCheck1 of the
		// Xf row, all for the same category and field. metaMap must carry the Xf type, or the Xf
		// write is rejected. Only the Xf result is returned; the outcome of the two watermark
		// writes is not reported.
		Map<String, Object> smMap;
		String rtrStr = "";
		smMap = new HashMap<String, Object>();
		// The watermark writes use a copy with the type replaced, so metaMap keeps its Xf type.
		// The copy does not keep metaMap's flags, so both watermark flags are always written.
		smMap.putAll(metaMap);
		smMap.remove(DbConfig.metaCheck1Fn);
		smMap.remove(DbConfig.metaCheck2Fn);
		smMap.put(DbConfig.metaMtFn, mtSm);
		setSmCgFlag(db, smMap, useSM);
		setSmBdFlag(db, smMap, useSM);
		rtrStr = modifyCheck(db, metaMap, mtXf, DbConfig.metaCheck1Fn,
				useSM);
		return rtrStr;
	}
	
	/**
	 * 读取MPK001组合设置<br>
	 * 
	 * @param db
	 *            数据库
	 * @param ctlg
	 *            类型
	 * @return int MPK001
	 */
	public static int getMpk0012(SQLiteDatabase db, String ctlg) {
		String factor;
		// A missing or empty value gives 0 without a stack trace, and other non-numeric values
		// also give 0. Negative numbers pass through.
		int po = 0;
		factor = getCgValue(db, keyMpk001, ctlg);
		try {
			if (factor != null && factor.length() > 0) {
				po = Integer.parseInt(factor);
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return po;
	}
	
	/**
	 * 实单配置(metaCheck1)
	 * 
	 * @param db
	 *            数据库
	 * @param metaMap
	 *            条目
	 * @param set
	 *            the set
	 * @return String
	 */
	public static String setSdCgFlag(SQLiteDatabase db, Map metaMap, Boolean set) {
		return modifyCheck(db, metaMap, mtSd, DbConfig.metaCheck1Fn, set);
	}
	
	/**
	 * 组合设置：条码打印<br>
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return the boolean
	 */
	public static boolean isBarPr(SQLiteDatabase db, String scanCtlg) {
		return getFlag(db, keyBarPrCg, scanCtlg);
	}
	
	/**
	 * 流量显示配置中metaCheck1为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[][]
	 */
	public static String[][] getLlxsCgRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtLlxs,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 流量显示配置中metaCheck2为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[][]
	 */
	public static String[][] getLlxsSdRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtLlxs,
				DbConfig.metaCheck2Fn);
	}
	
	/**
	 * 水印配置中metaCheck1为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[][]
	 */
	public static String[][] getSmCgRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtSm,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 读取水印配置中字段的常量值列表(按换行分割)
	 * 
	 * @param db
	 *            数据库
	 * @param category
	 *            类型
	 * @return Map barFieldMap
	 */
	public static Map getBarFieldMap(SQLiteDatabase db, String category) {
		// Maps each watermark field that has a non-empty constant to the lines of that constant.
		// The map is empty when nothing matches or any error occurs.
		Cursor cursor = null;
		StringBuilder sql;
		Map<String, List<String>> barFieldMap = new HashMap<String, List<String>>();
		if (db != null && db.isOpen() && category != null
				&& !category.isEmpty()) {
			try {
				sql = new StringBuilder();
				sql.append(DbConfig.metaCateFn);
				sql.append("=? and ");
				sql.append(DbConfig.metaMtFn);
				sql.append("=? and (");
				sql.append(DbConfig.metaConstantFn);
				sql.append(" is not null and ");
				sql.append(DbConfig.metaConstantFn);
				sql.append(" <> '')");
				cursor = db.query(DbConfig.metaTn,
						new String[]{DbConfig.metaFnFn,
								DbConfig.metaConstantFn}, sql.toString(),
						new String[]{category, String.valueOf(mtSm)}, null,
						null, null);
				if (cursor.getCount() > 0) {
					String parse;
					String[] segs;
					cursor.moveToFirst();
					List<String> segList;
					do {
						segList = new ArrayList<String>();
						parse = cursor.getString(1);
						// String.split drops trailing empty pieces: "a\n\nb" gives [a, "", b],
						// while "a\n" gives [a]. With "\r\n" line ends, each piece keeps a
						// trailing "\r".
						segs = parse.split("\n");
						for (String seg : segs) {
							segList.add(seg);
						}
						// A field found on several rows keeps the constant of the last row read.
						barFieldMap.put(cursor.getString(0), segList);
					} while (cursor.moveToNext());
				}
				sql.delete(0, sql.length());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return barFieldMap;
	}
	
	/**
	 * 顺次配置中metaCheck1为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[][]
	 */
	public static String[][] getScCgRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtSc,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 水印显示配置中metaCheck1为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[][]
	 */
	public static String[][] getSmxsCgRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtSmxs,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * Xf配置中metaCheck1为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            the scan ctlg
	 * @return the xf cg rows
	 */
	public static String[][] getXfCgRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtXf,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 实单配置中metaCheck1为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            the scan ctlg
	 * @return the sd cg rows
	 */
	public static String[][] getSdCgRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtSd,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 水印与水印显示配置中metaCheck1为1的字段(去重，不含数量字段)
	 * 
	 * @param db
	 *            the db
	 * @param category
	 *            the scan ctlg
	 * @return the distinct sm codes
	 */
	public static String[] getDistinctSmCodes(SQLiteDatabase db,
			String category) {
		// Field names flagged in metaCheck1 in either the watermark or the watermark display
		// configuration, each listed once, excluding the quantity field. No ORDER BY is given, so
		// the order is whatever SQLite returns.
		String rtr[] = new String[0];
		Cursor cursor = null;
		StringBuilder sql;
		if (db != null && db.isOpen() && category != null
				&& !category.isEmpty()) {
			try {
				sql = new StringBuilder();
				sql.append(DbConfig.metaCateFn);
				sql.append("=? and (");
				sql.append(DbConfig.metaMtFn);
				sql.append("=? or ");
				sql.append(DbConfig.metaMtFn);
				sql.append("=? ) and ");
				sql.append(DbConfig.metaCheck1Fn);
				sql.append("=1 and ");
				sql.append(DbConfig.metaFnFn);
				// The quantity field name is written into the SQL as a quoted literal, so it must
				// not contain a single quote.
				sql.append(" <> '");
				sql.append(DbConfig.scanQtyFn);
				sql.append("'");
				// The "distinct " prefix turns the query into SELECT DISTINCT, so a field flagged
				// in both types appears once.
				cursor = db.query(DbConfig.metaTn, new String[]{"distinct "
						+ DbConfig.metaFnFn}, sql.toString(),
						new String[]{category, String.valueOf(mtSm),
						String.valueOf(mtSmxs)}, null,
						null,
						null
				);
				if (cursor.getCount() > 0)//exists
				{
					cursor.moveToFirst();
					rtr = new String[cursor.getCount()];
					for (int i = 0; i < cursor.getCount(); i++) {
						rtr[i] = cursor.getString(0);
						cursor.moveToNext();
					}
				}
				sql.delete(0, sql.length());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return rtr;
	}
	
	/**
	 * 水印配置中metaCheck2为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[]
	 */
	public static String[] getSmSdCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtSm,
				DbConfig.metaCheck2Fn);
	}
	
	/**
	 * 水印配置中metaCheck2为1的条目
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[][]
	 */
	public static String[][] getSmSdRows(SQLiteDatabase db, String scanCtlg) {
		return getSortedPairs(db, scanCtlg, mtSm,
				DbConfig.metaCheck2Fn);
	}
	
	/**
	 * 水印配置中metaCheck3为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[]
	 */
	public static String[] getSmBeCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtSm,
				DbConfig.metaCheck3Fn);
	}
	
	/**
	 * 流量显示配置中metaCheck1为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[]
	 */
	public static String[] getLlxsCgCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtLlxs,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 流量显示配置中metaCheck2为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[]
	 */
	public static String[] getLlxsSdCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtLlxs,
				DbConfig.metaCheck2Fn);
	}
	
	/**
	 * 水印配置中metaCheck1为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[]
	 */
	public static String[] getSmCgCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtSm,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 顺次配置中metaCheck1为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[]
	 */
	public static String[] getScCgCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtSc,
				DbConfig.metaCheck1Fn);
	}
	
	/**
	 * 水印显示配置中metaCheck1为1的字段
	 * 
	 * @param db
	 *            数据库
	 * @param scanCtlg
	 *            类型
	 * @return String[]
	 */
	public static String[] getSmxsCgCodes(SQLiteDatabase db, String scanCtlg) {
		return getSortedCodes(db, scanCtlg, mtSmxs,
				DbConfig.metaCheck1Fn);
	}
	
}
