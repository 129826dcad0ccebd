/*
 * Seeds the category table with the default cateSy and cateYw entries listed in DbConfig,
 * returning an empty string on success or an error message. initDatabase opens its own writable
 * database through DatabaseHelper, works in one transaction and closes it. initDatabaseData uses a
 * caller's open database with no transaction and leaves it open. Both decide what to insert from
 * queryCount, which counts returned rows and frees the cursor via closeCursor.
 */
package com.torralor.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库初始化
 */
@SuppressLint("DefaultLocale")
public final class DbInitializer {

	/**
	 * 数据库初始化程序
	 */
	public static String initDatabase(Context context) {
		String res = "DA#init:args null or empty";
		if (context != null) {
			DatabaseHelper dbHelper = null;
			SQLiteDatabase sqlData = null;
			try {
				dbHelper = new DatabaseHelper(context);
				sqlData = dbHelper.getWritableDatabase();
				sqlData.beginTransaction();

				//初始化类别：cateSy
				int count = queryCount(sqlData, DbConfig.cateSelectAllSql,
						new String[] { String.valueOf(DbConfig.cateSy) });
				// A failed query gives -1, which is also below the length; so an error or a
				// partial set, say 2 rows when csSyCatas has 3, drops all cateSy rows and the
				// whole index table before every default is reinserted.
				if (count < DbConfig.csSyCatas.length) {
					sqlData.execSQL(DbConfig.cateClearAllSql,
							new String[] { String.valueOf(DbConfig.cateSy) });
					sqlData.execSQL(DbConfig.indexClearAllSql);

					// Each default row needs at least two entries: item[0] and item[1] become the
					// first and third bind arguments of cateInsertSql, with the kind in between.
					for (String[] item : DbConfig.csSyCatas) {
						sqlData.execSQL(DbConfig.cateInsertSql, new String[] {
								item[0], String.valueOf(DbConfig.cateSy),
								item[1] });
					}
				}

				//初始化类别：cateYw
				count = queryCount(sqlData, DbConfig.cateSelectAllSql,
						new String[] { String.valueOf(DbConfig.cateYw) });
				// Unlike cateSy, cateYw defaults are restored only when the query finds no row or
				// fails, and restoring also empties the scan table.
				if (count <= 0) {
					sqlData.execSQL(DbConfig.cateClearAllSql,
							new String[] { String.valueOf(DbConfig.cateYw) });
					sqlData.execSQL(DbConfig.scanClearAllSql);

					for (String[] item : DbConfig.csYwCatas) {
						sqlData.execSQL(DbConfig.cateInsertSql, new String[] {
								item[0], String.valueOf(DbConfig.cateYw),
								item[1] });
					}
				}
				// Skipped on any exception, so endTransaction in finally rolls every change back.
				sqlData.setTransactionSuccessful();
				res = "";

			} catch (Exception e) {
				res = e.getMessage();
				if (res == null || res.length() <= 0) {
					res = "DA#insertGCForTest:exec sql fail";
				}
			} finally {
				if (sqlData != null) {
					try {
						sqlData.endTransaction();
						sqlData.close();
						dbHelper.close();
					} catch (Exception e) {
					}
				}
			}
		}

		return res;
	}


	/**
	 * 数据库初始化程序
	 */
	public static String initDatabaseData(SQLiteDatabase sqlData) {
		String res = "DA#init:args null or empty";
		if (sqlData != null) {
			try {
				// 补全类别：cateSy
				int count = queryCount(
						sqlData,
						DbConfig.cateGetSql,
						new String[] { DbConfig.csMrsy,
								String.valueOf(DbConfig.cateSy) });
				// Defaults are added without clearing first, when no row matches csMrsy.
				if (count <= 0) {
					for (String[] item : DbConfig.csSyCatas) {
						sqlData.execSQL(DbConfig.cateInsertSql, new String[] {
								item[0], String.valueOf(DbConfig.cateSy),
								item[1] });
					}
				}

				count = queryCount(sqlData, DbConfig.cateGetSql,
						new String[] { DbConfig.csMryw,
								String.valueOf(DbConfig.cateYw) });
				if (count <= 0) {
					for (String[] item : DbConfig.csYwCatas) {
						sqlData.execSQL(DbConfig.cateInsertSql, new String[] {
								item[0], String.valueOf(DbConfig.cateYw),
								item[1] });
					}
				}

				res = "";

			} catch (Exception e) {
				res = e.getMessage();
				if (res == null || res.length() <= 0) {
					res = "DA#init:exec sql fail";
				}
			}
		}

		return res;
	}

	/***
	 * 取查询结果行数：参数无效返回-2，查询出错返回-1
	 */
	public static int queryCount(SQLiteDatabase sqlData, String sql,
			String[] csParas) {
		int cntRes = -2;
		Cursor cursor = null;
		if (sqlData != null && sql != null && sql.length() > 0) {
			try {
				cursor = sqlData.rawQuery(sql, csParas);
				// The number of rows the cursor holds, not a value read from a row; callers
				// compare it with category array lengths or with zero.
				cntRes = cursor.getCount();
			} catch (Exception ex) {
				cntRes = -1;
			} finally {
				closeCursor(cursor);
			}
		}

		return cntRes;
	}
	
	/**
	 * 关闭查询游标资源
	 * 
	 * @param cur
	 */
	public static void closeCursor(Cursor cur) {
		try {
			if (cur != null && (!cur.isClosed()))
				cur.close();
		} catch (Exception ex) {
		}
	}
	

}
