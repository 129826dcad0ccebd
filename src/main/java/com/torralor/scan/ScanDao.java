/*
 * Reads and writes scan records in table DbConfig.smTn, each tagged with a scan type smt. Status,
 * save and last-record reads go through SoTool; the rest query or delete directly. Methods return
 * an empty string on success or a message, turning exceptions into their text or a fixed fallback.
 * The two append methods page rows into a text buffer and keep paging state in the caller's mmap
 * under globalOffsetKey, yjlsKey and lastPageKey, so the same mmap is passed back until
 * lastPageKey is true.
 */
package com.torralor.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;
import com.torralor.system.SoTool;
import com.torralor.update.RequestBuilder;
import com.torralor.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 扫码数据库操作
*/
public final class ScanDao {

	/**
	 * 创建 Record
	 *
	 * @param smt
	 * @param bar
	 * @param qty
	 * @return
	 */
	public static ContentValues createRecord(final int smt, final String bar, final int qty) {
		ContentValues cv = new ContentValues();
		cv.put(DbConfig.smSmtFn, smt);
		cv.put(DbConfig.smBarFn, bar);
		cv.put(DbConfig.smQtyFn, qty);
		// The timestamp is taken when the values are built, not when they are saved.
		cv.put(DbConfig.smSdtFn, DateUtils.currentDateTime());
		return cv;
	}

	/**
	 * 获取记录状态
	 *
	 * @param context
	 * @param db
	 * @return
	 */
	public static String queryStatus(Context context, SQLiteDatabase db, int smt, String bar) {
		String errMsg = "";
		try {
			errMsg = SoTool.getInstance().getAX016(context, db, smt, bar);
			// A null reply from SoTool counts as success.
			errMsg = errMsg == null ? "" : errMsg;
		}catch (Exception e) {
			errMsg = e.getMessage();
			errMsg = (errMsg != null && errMsg.length() > 0) ? errMsg : "SMDA.exists:exec sql fail";
		}
		return errMsg;
	}

	/**
	 * 保存 Record
	 *
	 * @param context
	 * @param db
	 * @param cv
	 * @return
	 */
	public static String saveRecord(Context context, SQLiteDatabase db, ContentValues cv) {
		String errMsg = "";
		try {
			errMsg = SoTool.getInstance().getAX017(context, db, cv);
			errMsg = errMsg == null ? "" : errMsg;
		}catch (Exception e) {
			errMsg = e.getMessage();
			errMsg = (errMsg != null && errMsg.length() > 0) ? errMsg : "SMDA.exists:exec sql fail";
		}
		return errMsg;
	}

	/**
	 * 获取最后记录资料
	 *
	 * @param context
	 * @param db
	 * @param mmap
	 * @param smt
	 * @return
	 */
	public static String getLastMap(Context context, SQLiteDatabase db, Map<String, Object> mmap, int smt) {
		// This starting message is returned unchanged when db is null or closed or mmap is null.
		String hint = "SMDA#getLastMap:exec null or empty";
		if (db != null && db.isOpen() && mmap != null) {
			try {
				hint = SoTool.getInstance().getAX006(context, db, mmap, smt);
				hint = hint == null ? "" : hint;
			}catch (Exception e) {
				hint = e.getMessage();
				hint = (hint != null && hint.length() > 0) ? hint : "SMDA#getLastMap:exec sql fail";
			}
		}
		return hint;
	}

	/**
	 * 按 smt 清除记录
	 *
	 * @param db
	 * @param smt
	 * @return
	 */
	public static String clearRecords(SQLiteDatabase db, int smt) {
		String errMsg = "DA#clear:args null or empty";
		if (db != null && db.isOpen()) {
			String where = DbConfig.smSmtFn + "=?";
			// The deleted row count is ignored, so deleting nothing still returns an empty string.
			db.delete(DbConfig.smTn, where, new String[] { String.valueOf(smt) });
			errMsg = "";
		}
		return errMsg;
	}

	/**
	 * 按 smt 查询记录并放入缓冲区
	 *
	 * @param db
	 * @param strBuffer
	 * @param mmap
	 * @param smt
	 * @return
	 */
	public static String appendRecords(SQLiteDatabase db, StringBuffer strBuffer, Map<String, Object> mmap, int smt, List<List<String>> list) {
		String errMsg;
		errMsg = "SMDA.getBuffer:args null or empty";
		if (db != null && strBuffer != null && mmap != null) {
			Cursor cursor = null;
			try {
				// 查询索引
				int offset = 0;
				Object objJPosition = mmap.get(DbConfig.globalOffsetKey);
				if (objJPosition != null) {
					// The offset must be stored as an Integer; any other type throws
					// ClassCastException, which the catch turns into the returned message.
					offset = (Integer)objJPosition;
				}
				// 仅集单&仓储扫描需要加载到缓冲区
				if (!(smt == ParaDA.smJdsmVal || smt == ParaDA.smCcsmVal)) {
					// This return is inside try, so finally still runs, with the cursor still
					// null.
					errMsg = "SMDA.getBuffer:smt illegal";
					return errMsg;
				}
				// The limit string "offset,size" becomes SQLite's LIMIT offset,count: offset 100
				// with a page size of 50 returns rows 101 to 150. No order is given, so paging
				// relies on SQLite returning rows in the same order on each call.
				cursor = db.query(DbConfig.smTn
						, new String[]{DbConfig.smBarFn, DbConfig.smQtyFn, DbConfig.smSdtFn}
						, DbConfig.smSmtFn + "=?"
						, new String[]{String.valueOf(smt)}
						, null, null, null
						, String.valueOf(offset) + "," + String.valueOf(DbConfig.defUploadSize));

				// The header row is added only on the first page and only when
				// ParaDA.outputHeaderFlag is set; a non-null list receives the same rows as
				// strBuffer.
				if (offset == 0 && ParaDA.outputHeaderFlag) {
					strBuffer.append(LangTool.getString(R.string.sm_bar)).append(RequestBuilder.fieldSeparator)
							.append(LangTool.getString(R.string.sm_qty)).append(RequestBuilder.fieldSeparator)
							.append(LangTool.getString(R.string.sm_sdt)).append(RequestBuilder.rowEnd)
							.append(RequestBuilder.lineBreak);
					if (list != null) {
						List<String> row = new ArrayList<String>();
						row.add(LangTool.getString(R.string.sm_bar));
						row.add(LangTool.getString(R.string.sm_qty));
						row.add(LangTool.getString(R.string.sm_sdt));
						list.add(row);
					}
				}

				int count = cursor.getCount();
				if (count > 0) {
					cursor.moveToFirst();
					do {
						strBuffer.append(cursor.getString(0)); strBuffer.append(RequestBuilder.fieldSeparator);
						strBuffer.append(cursor.getString(1)); strBuffer.append(RequestBuilder.fieldSeparator);
						strBuffer.append(cursor.getString(2)); strBuffer.append(RequestBuilder.rowEnd)
								.append(RequestBuilder.lineBreak);
						if (list != null) {
							List<String> row = new ArrayList<String>();
							row.add(cursor.getString(0));
							row.add(cursor.getString(1));
							row.add(cursor.getString(2));
							list.add(row);
						}
						// Counting each row makes the stored offset the start of the next page.
						offset++;
					}while(cursor.moveToNext());
				}
				// 放入当页条数
				mmap.put(DbConfig.yjlsKey, count);
				// 放入索引信息
				mmap.put(DbConfig.globalOffsetKey, offset);
				// 放入是否最后一页
				mmap.put(DbConfig.lastPageKey, count < DbConfig.defUploadSize);
				errMsg = "";
			}catch (Exception e) {
				errMsg = e.getMessage();
				errMsg = (errMsg != null && errMsg.length() > 0) ? errMsg : "SMDA.getBuffer:exec sql fail";
			}finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return errMsg;
	}

	/**
	 * 按 smt 查询记录
	 *
	 * @param db
	 * @param listMap
	 * @param smt
	 * @return
	 */
	public static String queryRecordMaps(SQLiteDatabase db, List<Map<String, Object>> listMap, int smt) {
		// Rows are appended to listMap without clearing it; the starting message stays when db is
		// closed or listMap is null.
		String hint = "SMDA#getListMapBySMT:args null or empty";
		Cursor cursor = null;
		if (db != null) {
			try {
				if (db.isOpen() && listMap != null) {
					cursor = db.query(DbConfig.smTn
							, new String[]{DbConfig.smIdFn, DbConfig.smSmtFn, DbConfig.smBarFn, DbConfig.smQtyFn, DbConfig.smSdtFn}
							, DbConfig.smSmtFn + "=?"
							, new String[]{String.valueOf(smt)}
							, null, null, null);
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						do {
							Map<String, Object> mmap = new HashMap<String, Object>();
							// Id, smt and qty are read as int, bar and time as strings.
							mmap.put(DbConfig.smIdFn, cursor.getInt(0));
							mmap.put(DbConfig.smSmtFn, cursor.getInt(1));
							mmap.put(DbConfig.smBarFn, cursor.getString(2));
							mmap.put(DbConfig.smQtyFn, cursor.getInt(3));
							mmap.put(DbConfig.smSdtFn, cursor.getString(4));
							listMap.add(mmap);
						}while (cursor.moveToNext());
					}
					hint = "";
				}
			}catch (Exception e) {
				hint = e.getMessage();
				hint = (hint != null && hint.length() > 0) ? hint : "SMDA#getListMap:exec sql fail";
			}finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return hint;
	}

	/**
	 * 删除指定记录
	 *
	 * @param db
	 * @param _id
	 * @return
	 */
	public static String deleteRecord(SQLiteDatabase db, int _id) {
		String hint = "SMDA#delete:args null or empty";
		if (db != null && db.isOpen()) {
			StringBuilder stringBuilder = new StringBuilder();
			String where = stringBuilder.append(DbConfig.smIdFn).append("=?").toString();
			stringBuilder.delete(0, stringBuilder.length());
			// Success only when at least one row with that id was removed; otherwise the localized
			// txt_delfailed text.
			hint = db.delete(DbConfig.smTn, where, new String[] {String.valueOf(_id)}) > 0
					? ""
					: LangTool.getString(R.string.txt_delfailed);
		}
		return hint;
	}

	/**
	 * 按 smt 查询 WX 扫描记录并放入缓冲区
	 *
	 * @param db
	 * @param strBuffer
	 * @param mmap
	 * @param smt
	 * @return
	 */
	public static String appendWxRecords(SQLiteDatabase db, StringBuffer strBuffer, Map<String, Object> mmap, int smt, List<List<String>> list) {
		// Same paging as appendRecords, but only for ParaDA.smWxsmVal and with two columns per
		// row, bar and time.
		String errMsg;
		errMsg = "SMDA.getWXBuffer:args null or empty";
		if (db != null && strBuffer != null && mmap != null) {
			Cursor cursor = null;
			try {
				// 查询索引
				int offset = 0;
				Object objOffset = mmap.get(DbConfig.globalOffsetKey);
				if (objOffset != null) {
					offset = (Integer)objOffset;
				}
				// 仅 WX 扫描需要加载到缓冲区
				if (!(smt == ParaDA.smWxsmVal)) {
					errMsg = "SMDA.getBuffer:smt illegal";
					return errMsg;
				}
				cursor = db.query(DbConfig.smTn
						, new String[]{DbConfig.smBarFn, DbConfig.smSdtFn}
						, DbConfig.smSmtFn + "=?"
						, new String[]{String.valueOf(smt)}
						, null, null, null
						, String.valueOf(offset) + "," + String.valueOf(DbConfig.defUploadSize));

				if (offset == 0 && ParaDA.outputHeaderFlag) {
					strBuffer.append(LangTool.getString(R.string.sm_bar)).append(RequestBuilder.fieldSeparator)
							.append(LangTool.getString(R.string.sm_sdt)).append(RequestBuilder.rowEnd)
							.append(RequestBuilder.lineBreak);
					if (list != null) {
						List<String> row = new ArrayList<String>();
						row.add(LangTool.getString(R.string.sm_bar));
						row.add(LangTool.getString(R.string.sm_sdt));
						list.add(row);
					}
				}

				int count = cursor.getCount();
				if (count > 0) {
					cursor.moveToFirst();
					do {
						strBuffer.append(cursor.getString(0)); strBuffer.append(RequestBuilder.fieldSeparator);
						strBuffer.append(cursor.getString(1)); strBuffer.append(RequestBuilder.rowEnd)
								.append(RequestBuilder.lineBreak);
						if (list != null) {
							List<String> row = new ArrayList<String>();
							row.add(cursor.getString(0));
							row.add(cursor.getString(1));
							list.add(row);
						}
						offset++;
					}while(cursor.moveToNext());
				}
				// 放入当页条数
				mmap.put(DbConfig.yjlsKey, count);
				// 放入索引信息
				mmap.put(DbConfig.globalOffsetKey, offset);
				// 放入是否最后一页
				mmap.put(DbConfig.lastPageKey, count < DbConfig.defUploadSize);
				errMsg = "";
			}catch (Exception e) {
				errMsg = e.getMessage();
				errMsg = (errMsg != null && errMsg.length() > 0) ? errMsg : "SMDA.getWXBuffer:exec sql fail";
			}finally {
				DbInitializer.closeCursor(cursor);
			}
		}
		return errMsg;
	}	
}
