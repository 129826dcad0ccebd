/*
 * Reads and writes rows of the scan table named by DbConfig.dbScanTn. Most queries bind
 * ParaDA.defaultPrefix as the category. Writes and lookups report failure through a returned
 * message that is empty on success, while loaders return a boolean and counters return negative
 * codes; exceptions are caught inside and turned into those results. Every row loaded into a map
 * passes through fillDerivedFields, which adds display columns derived from the two category
 * columns. applyScanRecords, countMismatchedRows and getSummaryRow also touch the table
 * DbConfig.scanTn and compare quantities grouped by caller-given key columns.
 */
package com.torralor.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.system.SoTool;
import com.torralor.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class keeps no state of its own; each call works on the database
 * handle the caller passes in.
 */
public final class DBScanDA {

	/**
	 * Builds the row values from map, fills in a default time and create user, and passes them to
	 * SoTool's getAX010 inside a transaction. A non-empty string from that call is thrown, so the
	 * transaction rolls back and that string is returned; success returns "".
	 */
	public static String saveRecord(Context context, SQLiteDatabase db, Map<String, String> map) {
		String msg = "DBScanDA#saveJL:args null or empty";

		if (context == null || db == null || !db.isOpen() || map == null) {
			return msg;
		}

		try {
			db.beginTransaction();

			ContentValues cv = new ContentValues();

			// Only keys listed in ParaDA.smSdCodes are copied, so other map entries never reach
			// the row; values go through String.valueOf, so a null value is stored as the text
			// "null".
			for (int y = 0; y < ParaDA.smSdCodes.length; y++) {
				if (map.containsKey(ParaDA.smSdCodes[y])) {
					cv.put(ParaDA.smSdCodes[y], String.valueOf(map.get(ParaDA.smSdCodes[y])));
				}
			}

			// A missing or empty time column gets the current date-time from DateUtils, while a
			// value supplied by the caller is kept; the create user column follows the same rule
			// with ParaDA.userName.
			if (!cv.containsKey(DbConfig.dbScanSdtFn)
					|| String.valueOf(cv.get(DbConfig.dbScanSdtFn)).isEmpty()) {
				cv.put(DbConfig.dbScanSdtFn, DateUtils.currentDateTime());
			}

			if (!cv.containsKey(DbConfig.dbScanCreateUserFn)
					|| String.valueOf(cv.get(DbConfig.dbScanCreateUserFn)).isEmpty()) {
				cv.put(DbConfig.dbScanCreateUserFn, ParaDA.userName);
			}

			// This method issues no insert itself; the prepared values are handed on together with
			// the raw map and the output name.
			String mm = SoTool.getInstance().getAX010(context, db, map, cv, ParaDA.outputName);
			if (mm != null && mm.length() > 0) {
				throw new Exception(mm);
			}

			// Success is marked only after the check above, so any thrown exception leaves the
			// transaction unmarked and endTransaction in finally rolls it back.
			db.setTransactionSuccessful();
			msg = "";
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#saveGSJL:exec sql fail";
			}
		} finally {
			db.endTransaction();
		}

		return msg;
	}


	/**
	 * Copies the newest row with the default category and the given bar value into map, every
	 * column as a string, then adds the derived fields. Returns true only when a row was found;
	 * errors are printed and give false.
	 */
	public static boolean loadLatestByKey(SQLiteDatabase db, String bar, Map<String, Object> map) {
		boolean flag = false;
		if (db == null || !db.isOpen() || map == null) {
			return flag;
		}

		Cursor cursor = null;
		try {
			StringBuilder sbSql = new StringBuilder();
			sbSql.append(DbConfig.dbScanCateFn).append("=? and ").append(DbConfig.dbScanBarFn)
					.append("=?");

			// Ordering by id descending with limit "0,1" returns a single row, the one with the
			// largest id.
			cursor =
					db.query(DbConfig.dbScanTn, null, sbSql.toString(),
							new String[] { ParaDA.defaultPrefix, bar }, null, null,
							"id desc", "0,1");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int xh = 0; xh < cursor.getColumnCount(); xh++) {
					String key = cursor.getColumnName(xh);
					String value = cursor.getString(xh);
					map.put(key, value);
				}
				fillDerivedFields(map);
				flag = true;
			}
			sbSql.delete(0, sbSql.length());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbInitializer.closeCursor(cursor);
		}

		return flag;
	}

	/**
	 * Works like loadLatestByKey but also matches every column in ParaDA.xfCodes against
	 * searchMap, and writes the found row into exists.
	 */
	public static boolean loadLatestByFields(SQLiteDatabase db, Map<String, Object> searchMap,
			Map<String, Object> exists) {
		boolean flag = false;
		if (db == null || !db.isOpen() || exists == null) {
			return flag;
		}

		Cursor cursor = null;
		try {
			// Holds the category, the bar, then one value per xfCodes entry, so index i + 2 lines
			// up with the i-th extra placeholder.
			String[] argsArray = new String[ParaDA.xfCodes.length + 2];

			argsArray[0] = ParaDA.defaultPrefix;
			argsArray[1] = searchMap.get(DbConfig.dbScanBarFn).toString();

			StringBuilder sbTjSql = new StringBuilder();

			sbTjSql.append(DbConfig.dbScanCateFn).append("=? and ").append(DbConfig.dbScanBarFn)
					.append("=? ");
			for (int i = 0; i < ParaDA.xfCodes.length; i++) {
				Object tmp = searchMap.get(ParaDA.xfCodes[i]);
				if (tmp != null && !tmp.toString().isEmpty()) {
					sbTjSql.append(" and ").append(ParaDA.xfCodes[i]).append("=? ");
					argsArray[i + 2] = String.valueOf(searchMap.get(ParaDA.xfCodes[i]));
				} else {
					// An absent or empty search value matches either an empty string or NULL. With
					// two xfCodes columns and only the first given, the clause is "cate=? and
					// bar=? and c1=? and (c2=? or c2 is null)" with arguments prefix, bar, v1 and
					// "".
					sbTjSql.append(" and (").append(ParaDA.xfCodes[i]).append("=? or ")
							.append(ParaDA.xfCodes[i]).append(" is null) ");
					argsArray[i + 2] = "";
				}
			}

			cursor =
					db.query(DbConfig.dbScanTn, null, sbTjSql.toString(), argsArray, null, null,
							"id desc", "0,1");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int xh = 0; xh < cursor.getColumnCount(); xh++) {
					String key = cursor.getColumnName(xh);
					String value = cursor.getString(xh);
					exists.put(key, value);
				}
				fillDerivedFields(exists);
				flag = true;
			}
			sbTjSql.delete(0, sbTjSql.length());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbInitializer.closeCursor(cursor);
		}

		return flag;
	}

	/**
	 * Adds the two display columns only when both category columns are present, using
	 * ScanDA.replaceKeys and IndexDataAccess.translateName. An empty or null map is left
	 * unchanged. The raw Map type lets it accept both String and Object valued maps, but the
	 * source values are cast to String.
	 */
	private static void fillDerivedFields(Map map) {
		if (map == null || map.isEmpty()) {
			return;
		}
		if (map.containsKey(DbConfig.dbScanCateFn)
				&& map.containsKey(DbConfig.dbScanICateFn)) {
			map.put(DbConfig.dbScanDisCateFn,
					ScanDA.replaceKeys((String) map.get(DbConfig.dbScanCateFn)));
			map.put(DbConfig.dbScanDisICateFn,
					IndexDataAccess.translateName((String) map.get(DbConfig.dbScanICateFn)));
		}
	}

	/**
	 * Appends each row of category cate whose key columns equal the values in keyMap, as a map
	 * with derived fields added. Returns true if at least one row was added.
	 */
	private static boolean loadListByKeys(SQLiteDatabase db, Map<String, String> keyMap,
			String[] keys, List<Map<String, String>> list, String cate) {
		boolean flag = false;
		if (db == null || !db.isOpen() || list == null || keyMap == null || keys == null
				|| keys.length <= 0) {
			return flag;
		}

		Cursor cursor = null;
		try {
			String[] argsArray = new String[keys.length + 1];
			StringBuilder sbSql = new StringBuilder();
			sbSql.append(DbConfig.dbScanCateFn).append("=? ");
			argsArray[0] = cate;

			for (int i = 0; i < keys.length; i++) {
				if (keyMap.containsKey(keys[i])) {
					sbSql.append(" and ").append(keys[i]).append("=? ");
					argsArray[i + 1] = String.valueOf(keyMap.get(keys[i]));
				} else {
					// A key missing from keyMap stops the method before querying, so a partial key
					// never widens the match.
					return flag;
				}
			}

			cursor = db.query(DbConfig.dbScanTn, null, sbSql.toString(), argsArray, null, null, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Map<String, String> map = new HashMap<String, String>();
					for (int xh = 0; xh < cursor.getColumnCount(); xh++) {
						String key = cursor.getColumnName(xh);
						String value = cursor.getString(xh);
						map.put(key, value);
					}
					fillDerivedFields(map);
					list.add(map);
				} while (cursor.moveToNext());
				flag = true;
			}
			sbSql.delete(0, sbSql.length());
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			DbInitializer.closeCursor(cursor);
		}

		return flag;
	}

	/**
	 * Counts key groups whose summed qty in DbConfig.scanTn differs from the summed qty in this
	 * table, both for the default category. Returns -1 when keys is null or empty, the database is
	 * closed, or the query fails.
	 */
	public static int countMismatchedRows(SQLiteDatabase db, String[] keys) {
		int ilist = -1;
		if (db != null && db.isOpen()) {
			String sumSql = "";
			StringBuilder sbSql;
			if (keys != null && keys.length > 0) {
				sbSql = new StringBuilder();
				sbSql.append(keys[0]);
				for (int i = 1; i < keys.length; i++) {
					sbSql.append(",").append(keys[i]);
				}
				String tabCol = sbSql.toString();
				sbSql.delete(0, sbSql.length());
				// The inner union puts each side's sum in its own column, the outer group adds
				// them per key, and HAVING keeps groups where they differ. A key with 5 scanned
				// and 3 here is counted, one with 4 and 4 is not, and a key on only one side is
				// counted unless its sum is 0.
				sbSql.append(" select ").append(tabCol)
						.append(",sum(qty) as qty,sum(qtydb) as qtydb from( select ")
						.append(tabCol).append(",sum(qty) as qty,0 as qtydb from ")
						.append(DbConfig.scanTn).append(" where cate=? group by  ").append(tabCol)
						.append(" union select ").append(tabCol)
						.append(",0 as qty,sum(qty) as qtydb from ").append(DbConfig.dbScanTn)
						.append(" where cate=? group by  ").append(tabCol)
						.append("  )t1 group by ").append(tabCol)
						.append(" having sum(t1.qty)<>sum(t1.qtydb) ");
				sumSql = sbSql.toString();
				sbSql.delete(0, sbSql.length());
			}

			if (sumSql.length() <= 0) {
				return ilist;
			}

			Cursor cursor = null;
			try {
				// One category argument for each half of the union.
				cursor =
						db.rawQuery(sumSql, new String[] { ParaDA.defaultPrefix, ParaDA.defaultPrefix });
				ilist = cursor.getCount();
			} catch (Exception e) {
				ilist = -1;
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return ilist;
	}

	/**
	 * Delegates to SoTool's getAX013 with the keys, output name, default category and cylx. A null
	 * or empty result counts as success, and only then are derived fields added to map; an
	 * exception returns its message or a fixed text.
	 */
	public static String getLastMap(Context context, SQLiteDatabase db, Map<String, String> map,
			String[] keys, int cylx) {
		String msg = "";

		if (context == null || db == null || !db.isOpen() || map == null || keys == null) {
			return "DBScanDA#getLastMap:args null or empty";
		}

		try {
			msg =
					SoTool.getInstance().getAX013(context, db, map, keys, ParaDA.outputName, ParaDA.defaultPrefix,
							cylx);

			if (msg == null) {
				msg = "";
			}

			if (msg.length() <= 0) {
				fillDerivedFields(map);
			}
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "ScanDA#getLastMap:exec sql fail";
			}
		}

		return msg;
	}


	/**
	 * Delegates to SoTool's getAX015 with a start of 0, cylx and the where text, then adds derived
	 * fields on success.
	 */
	public static String getLastMaps(Context context, SQLiteDatabase db,
			List<Map<String, String>> list, String[] keys, int cylx, String where) {
		String msg = "";

		if (context == null || db == null || !db.isOpen() || list == null || keys == null) {
			return "DBScanDA#getLastMaps:args null or empty";
		}

		try {
			msg =
					SoTool.getInstance().getAX015(context, db, list, keys, ParaDA.outputName, ParaDA.defaultPrefix,
							0, cylx, where);

			if (msg == null) {
				msg = "";
			}

			if (msg.length() <= 0) {
				// Only the last cylx entries get derived fields: with 10 entries and cylx 3,
				// indexes 7 to 9 are filled; a list of cylx entries or fewer is filled entirely.
				int startIndex = 0;
				if (list.size() > cylx) {
					startIndex = list.size() - cylx;
				}
				for (int i = startIndex; i < list.size(); i++) {
					fillDerivedFields(list.get(i));
				}
			}
		} catch (Exception e1) {
			msg = e1.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#getLastMaps:exec sql fail";
			}
		}

		return msg;
	}

	// 按默认类别执行计数查询；查询出错返回-1，数据库不可用返回-2
	public static int queryDoCount(SQLiteDatabase db) {
		int ilist = -2;
		if (db != null && db.isOpen()) {
			ilist = 0;
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(DbConfig.dbScanGetCountSql, new String[] { ParaDA.defaultPrefix });
				// An empty result leaves 0; otherwise the first column of the first row is
				// returned.
				if (cursor.moveToFirst()) {
					ilist = cursor.getInt(0);
				}
			} catch (Exception e) {
				ilist = -1;
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return ilist;
	}

	/**
	 * Same result codes as queryDoCount (-2 closed, -1 failed, 0 without a row) but runs
	 * DbConfig.dbScanGetSumSql.
	 */
	public static int queryAltCount(SQLiteDatabase db) {
		int ilist = -2;
		if (db != null && db.isOpen()) {
			ilist = 0;
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(DbConfig.dbScanGetSumSql, new String[] { ParaDA.defaultPrefix });
				if (cursor.moveToFirst()) {
					ilist = cursor.getInt(0);
				}
			} catch (Exception e) {
				ilist = -1;
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return ilist;
	}

	/**
	 * Same result codes as queryDoCount but runs DbConfig.dbScanGetPxsSql.
	 */
	public static int queryThirdCount(SQLiteDatabase db) {
		int ilist = -2;
		if (db != null && db.isOpen()) {
			ilist = 0;
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(DbConfig.dbScanGetPxsSql, new String[] { ParaDA.defaultPrefix });
				if (cursor.moveToFirst()) {
					ilist = cursor.getInt(0);
				}
			} catch (Exception e) {
				ilist = -1;
				e.printStackTrace();
			} finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return ilist;
	}

	/**
	 * 读取DbScan表的记录到list，记录每个条码第一次出现的序号，并累计总数量和记录数
	 */
	public static String queryListMaps(SQLiteDatabase db,
			List<Map<String, String>> list, Map<String, Integer> xwz, Map<String, Integer> sumMap,
			String[] keys, String where, String cate) {
		String msg = "DBScanDA.getListMap:args null or empty";

		if (db == null || !db.isOpen() || list == null || sumMap == null || keys == null) {
			return msg;
		}

		Cursor cursor = null;
		try {
			// Reads id, qty and bar followed by the caller's keys, so each row map holds exactly
			// these columns plus the derived ones.
			String[] colNames = new String[keys.length + 3];
			colNames[0] = DbConfig.dbScanIdFn;
			colNames[1] = DbConfig.dbScanQtyFn;
			colNames[2] = DbConfig.dbScanBarFn;
			for (int i = 0; i < keys.length; i++) {
				colNames[i + 3] = keys[i];
			}

			String[] argsArray = { ParaDA.defaultPrefix };
			StringBuilder sbSql = new StringBuilder();
			sbSql.append(DbConfig.dbScanCateFn).append("=?");
			// The LIKE filter on the column named by where is added only when both cate and where
			// are non-empty. Here cate is search text wrapped in % for a substring match; the
			// category argument is still ParaDA.defaultPrefix.
			if (cate != null && !cate.isEmpty()) {
				if (where != null && !where.isEmpty()) {
					sbSql.append(" and ").append(where).append(" like ?");
					argsArray = new String[] { ParaDA.defaultPrefix, "%" + cate + "%" };
				}
			}

			cursor =
					db.query(DbConfig.dbScanTn, colNames, sbSql.toString(), argsArray, null, null, null);

			// list is cleared before filling, but xwz is not, so positions from earlier calls stay
			// for bars already in it.
			list.clear();
			int sumQty = 0;
			int index = 0;
			int rws = cursor.getCount();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Map<String, String> hm = new HashMap<String, String>();
					for (int xh = 0; xh < colNames.length; xh++) {
						String key = colNames[xh];
						String value = cursor.getString(cursor.getColumnIndex(key));
						hm.put(key, value);
					}
					// A qty that does not parse counts as 0.
					sumQty += NumberUtil.parseIntOr(String.valueOf(hm.get(DbConfig.dbScanQtyFn)), 0);
					list.add(hm);
					// Positions are 1-based and only the first one per bar is kept: rows with bars
					// A, B, A give A=1 and B=2.
					index++;
					String bar = String.valueOf(hm.get(DbConfig.dbScanBarFn));
					if (!xwz.containsKey(bar)) {
						xwz.put(bar, index);
					}
					fillDerivedFields(hm);
				} while (cursor.moveToNext());
			}
			// Written even when no row matched, giving a total of 0 and a count of 0.
			sumMap.put(DbConfig.zsmsKey, sumQty);
			sumMap.put(DbConfig.zjlsKey, rws);
			sbSql.delete(0, sbSql.length());
			msg = "";
		} catch (Exception e1) {
			msg = e1.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#getListMap:exec sql fail";
			}
		} finally {
			DbInitializer.closeCursor(cursor);
		}

		return msg;
	}

	/**
	 * 根据ID获取对应的数据，并且将数据放入map当中
	 */
	public static String getById(SQLiteDatabase db, int id, Map<String, String> map) {
		String msg = "DBScanDA#get:args null or empty";

		if (db == null || !db.isOpen() || map == null) {
			return msg;
		}

		Cursor cursor = null;

		try {
			cursor =
					db.query(DbConfig.dbScanTn, null, DbConfig.dbScanIdFn + "=?",
							new String[] { String.valueOf(id) }, null, null, null);
			// A missing id still returns "" with map unchanged, so callers must inspect map to
			// tell found from not found.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int xh = 0; xh < cursor.getColumnCount(); xh++) {
					String key = cursor.getColumnName(xh);
					String value = cursor.getString(xh);
					map.put(key, value);
				}
				fillDerivedFields(map);
			}
			msg = "";
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#get:exec sql fail";
			}
		} finally {
			DbInitializer.closeCursor(cursor);
		}

		return msg;
	}

	/**
	 * 按照map里面的ID，用namesAv对应字段的值进行update操作
	 */
	public static String updateRecord(SQLiteDatabase db, Map<String, String> map) {
		String msg = "DBScanDA#update:args null or empty";

		if (db == null || !db.isOpen() || map == null) {
			return msg;
		}

		try {
			StringBuilder sbSql = new StringBuilder();
			sbSql.append(DbConfig.dbScanIdFn).append("=?");
			String where = sbSql.toString();
			sbSql.delete(0, sbSql.length());

			ContentValues cv = new ContentValues();

			// Same column filter as saveRecord; columns absent from map keep their stored values.
			for (int xh = 0; xh < ParaDA.smSdCodes.length; xh++) {
				if (map.containsKey(ParaDA.smSdCodes[xh])) {
					cv.put(ParaDA.smSdCodes[xh], String.valueOf(map.get(ParaDA.smSdCodes[xh])));
				}
			}

			// The time column is always overwritten here, whereas saveRecord keeps a supplied
			// time.
			cv.put(DbConfig.dbScanSdtFn, DateUtils.currentDateTime());

			// The row is chosen by the map's id value; the number of rows updated is not checked,
			// so no match still returns "".
			db.update(DbConfig.dbScanTn, cv, where,
					new String[] { String.valueOf(map.get(DbConfig.dbScanIdFn)) });

			msg = "";
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#update:exec sql fail";
			}
		}

		return msg;
	}

	/**
	 * 按ID删除记录
	 */
	public static String deleteById(SQLiteDatabase db, int id) {
		String msg = "DBScanDA#delete:args null or empty";

		if (db == null || !db.isOpen()) {
			return msg;
		}

		try {
			db.execSQL(DbConfig.dbScanDeleteSql, new Object[] { id });
			msg = "";
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#delete:exec sql fail";
			}
		}

		return msg;
	}

	/**
	 * 在一个事务中先处理扫描表再处理DbScan表：匹配到多条记录则全部删除后重新保存，
	 * 匹配到一条则更新数量，没有匹配则新增
	 */
	public static String applyScanRecords(Context context, SQLiteDatabase db, int qty, Map map,
			String[] keys) {
		String msg = "DBScanDA#cysh:args null or empty";

		try {
			db.beginTransaction();

			map.put(DbConfig.scanQtyFn, qty);

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			ScanDA.listByFields(db, map, keys, (List) list, ParaDA.defaultPrefix);
			// Several matches are collapsed: each matching row is deleted and a single new row is
			// saved from map.
			if (list.size() > 1) {
				for (Map<String, String> mapTmp : list) {
					int id = NumberUtil.parseIntOr(String.valueOf(mapTmp.get(DbConfig.scanIdFn)), 0);
					ScanDA.deleteGsjl(db, id, ParaDA.defaultPrefix);
				}
				ScanDA.save(context, db, map);
			} else if (list.size() == 1) {
				Map<String, String> mapTmp = list.get(0);
				int id = NumberUtil.parseIntOr(String.valueOf(mapTmp.get(DbConfig.scanIdFn)), 0);
				ScanDA.updateSl(db, id, qty);
			} else {
				ScanDA.save(context, db, map);
			}

			// A fresh list keeps the scan-table matches apart from this table's matches.
			list = new ArrayList<Map<String, String>>();
			loadListByKeys(db, map, keys, list, ParaDA.defaultPrefix);

			if (list.size() > 1) {
				for (Map<String, String> mapTmp : list) {
					int id = NumberUtil.parseIntOr(String.valueOf(mapTmp.get(DbConfig.scanIdFn)), 0);
					// checkMsg turns a non-empty message into an exception, which skips
					// setTransactionSuccessful so the changes to both tables roll back together.
					checkMsg(deleteById(db, id));
				}
				// saveRecord opens a nested transaction; on Android a nested transaction that ends
				// unmarked causes the outer one to roll back as well.
				checkMsg(saveRecord(context, db, map));
			} else if (list.size() == 1) {
				Map<String, String> mapTmp = list.get(0);
				int id = NumberUtil.parseIntOr(String.valueOf(mapTmp.get(DbConfig.scanIdFn)), 0);
				checkMsg(updateSl(db, id, qty));
			} else {
				checkMsg(saveRecord(context, db, map));
			}
			db.setTransactionSuccessful();
			msg = "";
		} catch (Exception ex) {
			msg = ex.getMessage();
		} finally {
			db.endTransaction();
		}

		return msg;
	}

	/**
	 * 与DbScan表对比，按偏移量取出一条数量不一致的汇总记录放入xwz
	 */
	public static String getSummaryRow(SQLiteDatabase db, Map<String, String> xwz, String[] fields, int offset) {
		String msg = "DBScanDA.getCyjlOne:args null or empty";

		if (db == null || !db.isOpen() || xwz == null) {
			return msg;
		}

		String sumSql = "";
		StringBuilder sbSql;

		if (fields != null && fields.length > 0) {
			sbSql = new StringBuilder();
			sbSql.append(fields[0]);
			for (int i = 1; i < fields.length; i++) {
				sbSql.append(",").append(fields[i]);
			}

			String tabCol = sbSql.toString();
			sbSql.delete(0, sbSql.length());

			sbSql.append(" select ").append(tabCol)
					.append(",sum(qty) as qty,sum(qtydb) as qtydb from( select ").append(tabCol)
					.append(",sum(qty) as qty,0 as qtydb from ").append(DbConfig.scanTn)
					.append(" where cate=? group by  ").append(tabCol).append(" union select ")
					.append(tabCol).append(",0 as qty,sum(qty) as qtydb from ")
					.append(DbConfig.dbScanTn).append(" where cate=? group by  ").append(tabCol)
					.append("  )t1 group by ").append(tabCol)
					.append(" having sum(t1.qty)<>sum(t1.qtydb)  limit ?,? ");
			sumSql = sbSql.toString();
			sbSql.delete(0, sbSql.length());
		}

		if (sumSql.length() <= 0) {
			return msg;
		}

		Cursor cursor = null;
		try {
			cursor =
					db.rawQuery(sumSql, new String[] { ParaDA.defaultPrefix, ParaDA.defaultPrefix,
							String.valueOf(offset), "1" });

			if (cursor.getCount() >= 0) {
				cursor.moveToFirst();
				// Each key column plus qty and qtydb is stored as a string in xwz before derived
				// fields are added.
				for (String columnName : fields) {
					String value = cursor.getString(cursor.getColumnIndex(columnName));
					xwz.put(columnName, value);
				}
				xwz.put("qty", cursor.getString(cursor.getColumnIndex("qty")));
				xwz.put("qtydb", cursor.getString(cursor.getColumnIndex("qtydb")));
				fillDerivedFields(xwz);
				msg = "";
			} else {
				msg = "DBScanDA.getCyjlOne:args null or empty";
			}
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA.getCyjlOne:exec sql fail";
			}
		} finally {
			DbInitializer.closeCursor(cursor);
		}

		return msg;
	}

	/**
	 * Turns a returned message into an exception so a chain of calls can share one catch and
	 * rollback; null or empty means success.
	 */
	private static void checkMsg(String m) throws Exception {
		if (m != null && m.length() > 0) {
			throw new Exception(m);
		}
	}

	private static String updateSl(SQLiteDatabase db, int id, int sl) {
		String msg = "DBScanDA#updateSL:args null or empty";

		if (db == null || !db.isOpen()) {
			return msg;
		}

		try {
			// Arguments are bound as quantity then id, which must match the placeholder order in
			// DbConfig.dbScanUpdateQtySql.
			db.execSQL(DbConfig.dbScanUpdateQtySql, new Object[] {sl,id});
			msg = "";
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#updateSL:exec sql fail";
			}
		}
		return msg;
	}

	/**
	 * 累计数量
	 */
	public static String updateLjSl(SQLiteDatabase db, int id, int newQty) {
		String msg = "DBScanDA#ljSL:args null or empty";

		if (db == null || !db.isOpen()) {
			return msg;
		}

		try {
			// Arguments are bound as newQty then id, matching the placeholder order in
			// DbConfig.dbScanLjQtySql.
			db.execSQL(DbConfig.dbScanLjQtySql, new Object[] { newQty, id });
			msg = "";
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#ljSL:exec sql fail";
			}
		}
		return msg;
	}

	public static String clearAll(SQLiteDatabase db) {
		String msg = "DBScanDA#clear:args null or empty";

		if (db == null || !db.isOpen()) {
			return msg;
		}

		try {
			db.beginTransaction();
			// Both statements share one transaction, so clearing the default-category rows and the
			// category update commit or roll back together.
			db.execSQL(DbConfig.dbScanClearSql, new Object[] { ParaDA.defaultPrefix });

			// Bound with the default category and DbConfig.cateSmd converted to a string.
			db.execSQL(DbConfig.cateUpdateUsedAddSql,
					new Object[] { ParaDA.defaultPrefix, String.valueOf(DbConfig.cateSmd) });

			db.setTransactionSuccessful();
			msg = "";
		} catch (Exception e) {
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0) {
				msg = "DBScanDA#clear:exec sql fail";
			}
		} finally {
			db.endTransaction();
		}
		return msg;
	}

	public static String clearAndVerify(SQLiteDatabase db) {
		String msg = "DBScanDA#dbwc:args null or empty";

		if (db == null) {
			return msg;
		}

		try {
			// clearAll opens its own transaction inside this one, and its work only commits when
			// this outer transaction is marked successful.
			db.beginTransaction();
			msg = clearAll(db);
			if (msg.length() <= 0) {
				// Runs only after a clear that returned ""; unless both calls return "", the outer
				// transaction ends unmarked and the clear is rolled back.
				msg = CategoryDao.addUsedDefault(db, ParaDA.defaultPrefix);
				if (msg.length() <= 0) {
					db.setTransactionSuccessful();
				}
			}
		} catch (Exception e) {
			// An exception is printed rather than returned, so msg keeps the value it held when
			// the exception was thrown.
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return msg;
	}
}
