/*
 * Reads and writes rows of the scan table in an Android SQLite database through static helpers
 * that each take the database handle and mostly check that it is open before use. Query methods
 * copy each column as a string into a map keyed by column name, then fillDerivedFields adds
 * display values built from the multi-language cache (replaceKeys) and
 * IndexDataAccess.translateName. Writers and most readers report failure by returning a message
 * string, with "" meaning success, while the counting methods return -2 for a missing or closed
 * database and -1 for a failed query. Filters and defaults come from shared static settings in
 * ParaDA, chiefly defaultPrefix, and getBuffer pages an export through an offset kept in a
 * caller-owned state map.
 */
package com.torralor.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.update.RequestBuilder;
import com.torralor.system.SoTool;
import com.torralor.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and no instance methods, so all shared state lives in ParaDA, DbConfig and the
 * multi-language cache it reads.
 */
public final class ScanDA {

    /**
     * Adds the text from the code and the name from the index column. Maps that are null, empty, or hold neither
     * code column are left as they are. The code value is cast to String, so a non-String value
     * throws.
     */
    private static void fillDerivedFields(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        // Either code column is enough to proceed; when only one is present the other derived
        // field is still written, and replaceKeys turns the missing code into an empty string.
        if (!map.containsKey(DbConfig.scanCateFn) && !map.containsKey(DbConfig.scanICateFn)) {
            return;
        }
        map.put(DbConfig.scanDisCateFn, replaceKeys((String) map.get(DbConfig.scanCateFn)));
        map.put(DbConfig.scanDisICateFn, IndexDataAccess.translateName((String) map.get(DbConfig.scanICateFn)));
    }

    /**
     * Returns "" for null or empty input, the cached translation when the multi-language cache has
     * the name as a key, and the name itself otherwise; the cached value is cast to String.
     */
    public static String lookupKey(String keyName) {
        if (keyName == null || keyName.length() <= 0) {
            return "";
        }
        if (MultiLangTblDA.getContentCache().containsKey(keyName)) {
            return (String) MultiLangTblDA.getContentCache().get(keyName);
        }
        return keyName;
    }

    /**
     * Fills result with the newest row whose code column equals ParaDA.defaultPrefix and whose
     * scanBarFn column equals userId, returning true only when such a row was found. Rows are
     * ordered by id descending and limited with "0,1", so only the highest id is read. Existing
     * entries in result are overwritten column by column but otherwise kept. Any exception,
     * including a failed query, yields false.
     */
    public static boolean loadLatest(SQLiteDatabase sqldb, String userId, Map<String, Object> result) {
        if (sqldb == null || !sqldb.isOpen() || result == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.scanCateFn).append("=? and ").append(DbConfig.scanBarFn).append("=?");
            cursor = sqldb.query(DbConfig.scanTn, null, where.toString(), new String[] { ParaDA.defaultPrefix, userId }, null, null, "id desc", "0,1");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    result.put(cursor.getColumnName(i), cursor.getString(i));
                }
                fillDerivedFields(result);
                return true;
            }
            where.delete(0, where.length());
        } catch (Exception e) {
            return false;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Like loadLatest, but the scanBarFn value comes from params and every column listed in
     * ParaDA.xfCodes adds one more filter. args holds two fixed slots followed by one slot per
     * xfCodes entry, so entry i of xfCodes binds to args[i + 2]. A null params or a missing
     * scanBarFn entry throws inside the try and returns false.
     */
    public static boolean loadLatestByFields(SQLiteDatabase sqldb, Map<String, Object> params, Map<String, Object> result) {
        if (sqldb == null || !sqldb.isOpen() || result == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String[] args = new String[ParaDA.xfCodes.length + 2];
            args[0] = ParaDA.defaultPrefix;
            args[1] = params.get(DbConfig.scanBarFn).toString();
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.scanCateFn).append("=? and ").append(DbConfig.scanBarFn).append("=? ");
            int i = 0;
            while (i < ParaDA.xfCodes.length) {
                // Worked: with two xf codes where the first has value "7" and the second is
                // absent, the clause ends "and c1=? and (c2=? or c2 is null)" with args [prefix,
                // bar, "7", ""].
                if (params.get(ParaDA.xfCodes[i]) != null && !params.get(ParaDA.xfCodes[i]).toString().isEmpty()) {
                    where.append(" and ").append(ParaDA.xfCodes[i]).append("=? ");
                    args[i + 2] = params.get(ParaDA.xfCodes[i]).toString();
                } else {
                    // 空值时同时匹配空串和 null
                    where.append(" and (").append(ParaDA.xfCodes[i]).append("=? or ").append(ParaDA.xfCodes[i]).append(" is null) ");
                    args[i + 2] = "";
                }
                i++;
            }
            cursor = sqldb.query(DbConfig.scanTn, null, where.toString(), args, null, null, "id desc", "0,1");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int j = 0; j < cursor.getColumnCount(); j++) {
                    result.put(cursor.getColumnName(j), cursor.getString(j));
                }
                fillDerivedFields(result);
                return true;
            }
            where.delete(0, where.length());
        } catch (Exception e) {
            return false;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Appends to result one map per row whose code column equals code and whose columns named in
     * fields equal the matching params values; returns true only when at least one row was added.
     * Each entry of fields must be a key in params, otherwise the method returns false before
     * querying. A key present with a null value binds the text "null" through String.valueOf. The
     * query sets no order, so rows arrive in whatever order SQLite returns. Exceptions are printed
     * and give false.
     */
    public static boolean listByFields(SQLiteDatabase sqldb, Map<String, Object> params, String[] fields,
                                       List<Map<String, Object>> result, String code) {
        if (sqldb == null || !sqldb.isOpen() || result == null || params == null
                || fields == null || fields.length <= 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            // args[0] carries code and args[i + 1] the value for fields[i], which is why the array
            // has fields.length + 1 slots.
            String[] args = new String[fields.length + 1];
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.scanCateFn).append("=? ");
            args[0] = code;
            int i = 0;
            while (i < fields.length) {
                if (!params.containsKey(fields[i])) {
                    return false;
                }
                where.append(" and ").append(fields[i]).append("=? ");
                args[i + 1] = String.valueOf(params.get(fields[i]));
                i++;
            }
            cursor = sqldb.query(DbConfig.scanTn, null, where.toString(), args, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Map<String, Object> row = new HashMap<>();
                    for (int j = 0; j < cursor.getColumnCount(); j++) {
                        row.put(cursor.getColumnName(j), cursor.getString(j));
                    }
                    fillDerivedFields(row);
                    result.add(row);
                } while (cursor.moveToNext());
                return true;
            } else {
                where.delete(0, where.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbInitializer.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Runs DbConfig.scanGetPxsSql with defaultPrefix bound and returns the integer in the first
     * column of its first row, or 0 when it returns no row; -2 means the database is null or
     * closed and -1 that the query threw.
     */
    public static int countSl(SQLiteDatabase sqldb) {
        int count = 0;
        if (sqldb == null || !sqldb.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(DbConfig.scanGetPxsSql, new String[] { ParaDA.defaultPrefix });
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
    }

    /**
     * Runs DbConfig.scanUpdateQtySql binding slValue first and scanId second, so the statement's
     * placeholders must be in that order. Returns "" on success, the fixed argument message when
     * the database is unusable, and otherwise the exception message or a fallback when that
     * message is empty.
     */
    public static String updateSl(SQLiteDatabase sqldb, int scanId, int slValue) {
        String error = "ScanDAupdateSL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.execSQL(DbConfig.scanUpdateQtySql, new Object[] { slValue, scanId });
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#updateSL:exec sql fail";
            }
            return error;
        }
    }

    /**
     * Same result codes as countSl, but binds the caller's key to DbConfig.scanGetCountSql instead
     * of defaultPrefix; failures are not printed.
     */
    public static int countByKey(SQLiteDatabase sqldb, String key) {
        int count = 0;
        if (sqldb == null || !sqldb.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(DbConfig.scanGetCountSql, new String[] { key });
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            return -1;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
    }

    /**
     * Same result codes as countSl, reading the first column of DbConfig.scanGetSumSql bound to
     * defaultPrefix.
     */
    public static int count(SQLiteDatabase sqldb) {
        int count = 0;
        if (sqldb == null || !sqldb.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(DbConfig.scanGetSumSql, new String[] { ParaDA.defaultPrefix });
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
    }

    /**
     * Mirrors updateSl with DbConfig.scanLjQtySql, binding gsslValue before scanId.
     */
    public static String updateGssl(SQLiteDatabase sqldb, int scanId, int gsslValue) {
        String error = "ScanDAupdateGSSL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.execSQL(DbConfig.scanLjQtySql, new Object[] { gsslValue, scanId });
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#ljSL:exec sql fail";
            }
            return error;
        }
    }

    /**
     * Deletes by scanId with DbConfig.scanDeleteSql, then runs DbConfig.cateUpdateUsedSubSql with
     * userId and cateSmd as text. The two statements are not wrapped in a transaction here, so if
     * the second throws, the delete has already been applied and the returned message describes
     * only the second statement.
     */
    public static String deleteGsjl(SQLiteDatabase sqldb, int scanId, String userId) {
        String error = "ScanDAdeleteGSJL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.execSQL(DbConfig.scanDeleteSql, new Object[] { scanId });
            sqldb.execSQL(DbConfig.cateUpdateUsedSubSql, new Object[] { userId, String.valueOf(DbConfig.cateSmd) });
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#deleteGSJL:exec sql fail";
            }
            return error;
        }
    }

    /**
     * Runs DbConfig.scanClearSql and DbConfig.cateUpdateUnusedSql inside one transaction, both
     * with defaultPrefix as their first argument.
     */
    public static String clearGsjl(SQLiteDatabase sqldb) {
        String error = "ScanDAclearGSJL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.beginTransaction();
            sqldb.execSQL(DbConfig.scanClearSql, new Object[] { ParaDA.defaultPrefix });
            sqldb.execSQL(DbConfig.cateUpdateUnusedSql, new Object[] { ParaDA.defaultPrefix, String.valueOf(DbConfig.cateSmd) });
            // Only this call marks the transaction for commit; if either statement throws,
            // endTransaction in the finally block rolls both back and the method returns the error
            // text.
            sqldb.setTransactionSuccessful();
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#clearGSJL:exec sql fail";
            }
            return error;
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * Appends one summary map per row of DbConfig.scanGetSbListSql to target, returning "" on
     * success, including when no rows come back. Each row is read by position: a name, three
     * integers and a time string, so the query's column order must keep that layout. Every map
     * gets kind cateSmd and is passed to CategoryDao.fillMultiLanguage before being added.
     */
    public static String getSbMapList(SQLiteDatabase db, List<Map<String, Object>> target) {
        Cursor cursor = null;
        String error = "ScanScanDAgetSBMapList:args null or empty";
        // When ParaDA.autoClearFlag is set, CategoryDao.clearTable runs before the target check,
        // so it happens even when target is null and the method then returns the argument message.
        if (ParaDA.autoClearFlag && db != null && db.isOpen()) {
            CategoryDao.clearTable(db);
        }
        if (db == null || !db.isOpen() || target == null) {
            return error;
        }
        try {
            cursor = db.rawQuery(DbConfig.scanGetSbListSql, null);
            // Cleared before reading so that an empty result reports success; the catch replaces
            // it with the exception text.
            error = "";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (true) {
                    String userName = cursor.getString(0);
                    int orderCount = cursor.getInt(1);
                    int qtySum = cursor.getInt(2);
                    int productCount = cursor.getInt(3);
                    String lastScanTime = cursor.getString(4);
                    // Worked: a stored value "d 12:30:45" becomes " 12:30", keeping the leading
                    // space. A non-empty value without a space before its last colon makes
                    // substring throw, which ends the loop and returns the exception text with the
                    // rows added so far left in target.
                    if (lastScanTime == null) {
                        lastScanTime = "";
                    }
                    // 截取空格与最后一个冒号之间的时间部分
                    String displayTime = lastScanTime.length() > 0
                            ? lastScanTime.substring(lastScanTime.indexOf(' '), lastScanTime.lastIndexOf(':'))
                            : lastScanTime;
                    Map<String, Object> row = new HashMap<>();
                    row.put(DbConfig.cateMingFn, userName);
                    row.put(DbConfig.zjlsKey, orderCount);
                    row.put(DbConfig.zsmsKey, qtySum);
                    String productLabel = "";
                    // A product count of 3 gives the label "(3)"; counts of 0 or 1 leave it empty.
                    if (productCount > 1) {
                        productLabel = "(" + productCount + ")";
                    }
                    row.put(DbConfig.cateUsedFn, productLabel);
                    row.put(DbConfig.lsdKey, displayTime);
                    row.put(DbConfig.cateKindFn, DbConfig.cateSmd);
                    CategoryDao.fillMultiLanguage(row);
                    target.add(row);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "IndexDA.getSBMapList:exec sql fail";
            }
        } finally {
            DbInitializer.closeCursor(cursor);
        }
        return error;
    }

    /**
     * Same row layout and rules as getSbMapList, but runs DbConfig.scanGeSbLstByYwSql with one
     * argument built from key, DbConfig.smdDhSeparator and a trailing "%". A null key returns the
     * argument message, though the flag-driven clearTable has already run by then.
     */
    public static String getSbMapListByKey(SQLiteDatabase db, List<Map<String, Object>> target, String key) {
        Cursor cursor = null;
        String error = "ScanScanDAgetSBMapList:args null or empty";
        if (ParaDA.autoClearFlag && db != null && db.isOpen()) {
            CategoryDao.clearTable(db);
        }
        if (db == null || !db.isOpen() || target == null || key == null) {
            return error;
        }
        try {
            cursor = db.rawQuery(DbConfig.scanGeSbLstByYwSql, new String[] { key + DbConfig.smdDhSeparator + "%" });
            error = "";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (true) {
                    String userName = cursor.getString(0);
                    int orderCount = cursor.getInt(1);
                    int qtySum = cursor.getInt(2);
                    int productCount = cursor.getInt(3);
                    String lastScanTime = cursor.getString(4);
                    if (lastScanTime == null) {
                        lastScanTime = "";
                    }
                    String displayTime = lastScanTime.length() > 0
                            ? lastScanTime.substring(lastScanTime.indexOf(' '), lastScanTime.lastIndexOf(':'))
                            : lastScanTime;
                    Map<String, Object> row = new HashMap<>();
                    row.put(DbConfig.cateMingFn, userName);
                    row.put(DbConfig.zjlsKey, orderCount);
                    row.put(DbConfig.zsmsKey, qtySum);
                    String productLabel = "";
                    if (productCount > 1) {
                        productLabel = "(" + productCount + ")";
                    }
                    row.put(DbConfig.cateUsedFn, productLabel);
                    row.put(DbConfig.lsdKey, displayTime);
                    row.put(DbConfig.cateKindFn, DbConfig.cateSmd);
                    CategoryDao.fillMultiLanguage(row);
                    target.add(row);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA.getSBMapList:exec sql fail";
            }
        } finally {
            DbInitializer.closeCursor(cursor);
        }
        return error;
    }

    /**
     * Appends every row whose scanBarFn column equals userName, ordered by the code column, with
     * derived fields filled. Returns "" only when rows were found; an empty result returns the
     * initial argument message, and an exception returns its message unchanged, which may be null.
     */
    public static String getListMap(SQLiteDatabase db, String userName, List<Map<String, Object>> target) {
        Cursor cursor = null;
        String error = "ScanDA.getListMap:args null or empty";
        if (db == null || !db.isOpen() || target == null) {
            return error;
        }
        try {
            String[] args = new String[1];
            args[0] = ParaDA.defaultPrefix;
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.scanBarFn).append(" = ?");
            args = new String[] { userName };
            cursor = db.query(DbConfig.scanTn, null, where.toString(), args, null, null, DbConfig.scanCateFn);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Map<String, Object> row = new HashMap<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                    fillDerivedFields(row);
                    target.add(row);
                } while (cursor.moveToNext());
                where.delete(0, where.length());
                return "";
            }
            where.delete(0, where.length());
        } catch (Exception e) {
            error = e.getMessage();
        } finally {
            DbInitializer.closeCursor(cursor);
        }
        return error;
    }

    /**
     * Clears target and refills it with the id, quantity and scanBarFn columns plus the caller's
     * fields for rows whose code column equals defaultPrefix. When both filterColumn and
     * filterValue are non-empty, a like test with "%" on both sides of filterValue is added.
     * summary receives the quantity total under zsmsKey and the row count under zjlsKey, and
     * userMap records the 1-based position in target of the first row for each scanBarFn value.
     */
    public static String searchListMap(SQLiteDatabase db,
                                       List<Map<String, Object>> target,
                                       Map<String, Integer> userMap,
                                       Map<String, Object> summary,
                                       String[] fields,
                                       String filterColumn,
                                       String filterValue) {
        Cursor cursor = null;
        String error = "ScanDA.getListMap:args null or empty";
        if (db == null || !db.isOpen() || target == null || summary == null || fields == null) {
            return error;
        }
        try {
            // The three fixed columns take indexes 0 to 2 and the caller's fields start at index
            // 3.
            String[] columns = new String[fields.length + 3];
            columns[0] = DbConfig.scanIdFn;
            columns[1] = DbConfig.scanQtyFn;
            columns[2] = DbConfig.scanBarFn;
            for (int i = 0; i < fields.length; i++) {
                columns[i + 3] = fields[i];
            }
            String[] queryArgs = new String[] { ParaDA.defaultPrefix };
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.scanCateFn).append("=?");
            if (filterValue != null && !filterValue.isEmpty() && filterColumn != null && !filterColumn.isEmpty()) {
                where.append(" and ").append(filterColumn).append(" like ?");
                queryArgs = new String[] { ParaDA.defaultPrefix, "%" + filterValue + "%" };
            }
            cursor = db.query(DbConfig.scanTn, columns, where.toString(), queryArgs, null, null, null);
            target.clear();
            int total = 0;
            int itemCount = 0;
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                do {
                    Map<String, Object> row = new HashMap<>();
                    for (String col : columns) {
                        row.put(col, cursor.getString(cursor.getColumnIndex(col)));
                    }
                    // The quantity is passed on as text, so a null cell arrives as "null";
                    // parseIntOr is given 0 as its fallback. The sum is taken before
                    // fillDerivedFields changes the map.
                    total += NumberUtil.parseIntOr(String.valueOf(row.get(DbConfig.scanQtyFn)), 0);
                    fillDerivedFields(row);
                    target.add(row);
                    itemCount++;
                    String user = String.valueOf(row.get(DbConfig.scanBarFn));
                    // Worked: rows whose scanBarFn values are a, a, b in that order give a→1 and
                    // b→3, since itemCount is incremented before the lookup and later rows never
                    // overwrite an existing entry.
                    if (!userMap.containsKey(user)) {
                        userMap.put(user, itemCount);
                    }
                } while (cursor.moveToNext());
            }
            summary.put(DbConfig.zsmsKey, total);
            // zjlsKey takes the cursor row count, which equals the number of maps added to target
            // in this call.
            summary.put(DbConfig.zjlsKey, rowCount);
            where.delete(0, where.length());
            return "";
        } catch (Exception e) {
            String errMsg = e.getMessage();
            return (errMsg == null || errMsg.length() <= 0) ? "ScanDA#getListMap:exec sql fail" : errMsg;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
    }

    /**
     * Writes one page of rows whose code column equals smdString into buffer as separated text,
     * and when rows is non-null mirrors each line as a list of cells. The page starts at the
     * offset stored in state under globalOffsetKey (0 when absent) and holds at most
     * DbConfig.defUploadSize rows; the columns and their order come from MetaDao.getSmSdCodes for
     * the part of smdString before the separator. Callers repeat the call with the same state
     * until lastPageKey holds true.
     */
    public static String getBuffer(SQLiteDatabase db, StringBuffer buffer, Map<String, Object> state,
                                   String smdString, List<List<String>> rows) {
        String error = "ScanDA.getBuffer:args null or empty";
        if (db == null || buffer == null || state == null) {
            return error;
        }
        Cursor cursor = null;
        int offset = 0;
        try {
            // The stored offset is cast to Integer, so state must hold an Integer there; otherwise
            // the cast throws and the exception text is returned.
            Object start = state.get(DbConfig.globalOffsetKey);
            if (start != null) {
                offset = (Integer) start;
            }
            if (smdString == null || smdString.equals("")) {
                return "ScanDA.getBuffer:smdString null or empty";
            }
            String[] columns = MetaDao.getSmSdCodes(db, CategoryDao.beforeSeparator(smdString));
            cursor = db.query(DbConfig.scanTn, columns,
                    new StringBuilder(String.valueOf(DbConfig.scanCateFn)).append("=?").toString(), new String[] { smdString },
                    null, null, null,
                    new StringBuilder(String.valueOf(offset)).append(",").append(DbConfig.defUploadSize).toString());
            // 找出需要转换显示值的列
            int translateIndex = -1;
            int resolveIndex = -1;
            for (int i = 0; i < columns.length; i++) {
                // If the code column appeared more than once, the last index wins; both indexes
                // stay -1 when the columns are absent, which selects the plain loop below.
                translateIndex = columns[i].equals(DbConfig.scanCateFn) ? i : translateIndex;
                if (columns[i].equals(DbConfig.scanICateFn)) {
                    resolveIndex = i;
                }
            }
            List<String> row = null;
            // 第一页先写入表头
            if (offset == 0 && ParaDA.outputHeaderFlag) {
                // The header is written only when the offset is 0 and ParaDA.outputHeaderFlag is
                // set; it takes the second element of each titles row, and an empty titles array
                // throws at titles[0].
                String[][] titles = MetaDao.getSmSdRows(db, CategoryDao.beforeSeparator(smdString));
                if (rows != null) {
                    row = new ArrayList<>();
                }
                buffer.append(titles[0][1]);
                if (row != null) {
                    row.add(titles[0][1]);
                }
                for (int i = 1; i < titles.length; i++) {
                    buffer.append(RequestBuilder.fieldSeparator);
                    buffer.append(titles[i][1]);
                    if (row != null) {
                        row.add(titles[i][1]);
                    }
                }
                buffer.append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak);
                if (rows != null) {
                    rows.add(row);
                }
            }
            int count = cursor.getCount();
            if (count > 0 && columns.length > 0) {
                cursor.moveToFirst();
                // This branch handles the case where no column needs translating; the other branch
                // checks every cell index. Both produce the same layout: cells joined by
                // RequestBuilder.fieldSeparator, then rowEnd and lineBreak.
                if (translateIndex < 0 && resolveIndex < 0) {
                    do {
                        if (rows != null) {
                            row = new ArrayList<>();
                        }
                        String first = cursor.getString(0);
                        // A null cell is appended by StringBuffer as the text "null" but added to
                        // the row list as null.
                        buffer.append(first);
                        if (row != null) {
                            row.add(first);
                        }
                        for (int i = 1; i < columns.length; i++) {
                            String cell = cursor.getString(i);
                            buffer.append(RequestBuilder.fieldSeparator);
                            buffer.append(cell);
                            if (row != null) {
                                row.add(cell);
                            }
                        }
                        buffer.append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak);
                        if (rows != null) {
                            rows.add(row);
                        }
                        offset++;
                    } while (cursor.moveToNext());
                } else {
                    do {
                        if (rows != null) {
                            row = new ArrayList<>();
                        }
                        String first;
                        // Column 0 is written before the loop because it has no leading separator,
                        // so it repeats the same translate-or-resolve choice that the later cells
                        // get.
                        if (translateIndex == 0) {
                            first = replaceKeys(cursor.getString(0));
                        } else if (resolveIndex == 0) {
                            first = IndexDataAccess.translateName(cursor.getString(0));
                        } else {
                            first = cursor.getString(0);
                        }
                        buffer.append(first);
                        if (row != null) {
                            row.add(first);
                        }
                        for (int i = 1; i < columns.length; i++) {
                            buffer.append(RequestBuilder.fieldSeparator);
                            String cell;
                            if (i == translateIndex) {
                                cell = replaceKeys(cursor.getString(i));
                            } else if (i == resolveIndex) {
                                cell = IndexDataAccess.translateName(cursor.getString(i));
                            } else {
                                cell = cursor.getString(i);
                            }
                            buffer.append(cell);
                            if (row != null) {
                                row.add(cell);
                            }
                        }
                        buffer.append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak);
                        if (rows != null) {
                            rows.add(row);
                        }
                        offset++;
                    } while (cursor.moveToNext());
                }
            }
            // Worked: with a page size of 50 and an offset of 0, a full page stores offset 50 and
            // lastPage false; a following page of 20 rows stores 70 and true. If the rows end
            // exactly on a page boundary, one extra call returns 0 rows before lastPage becomes
            // true.
            state.put(DbConfig.yjlsKey, count);
            state.put(DbConfig.globalOffsetKey, offset);
            state.put(DbConfig.lastPageKey, count < DbConfig.defUploadSize);
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#getBuffer:exec sql fail";
            }
            return error;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
    }

    /**
     * Looks up the row whose scanIdFn equals index and copies its columns, with derived fields,
     * into result. Returns "" both when the row was found and when none matched, leaving result
     * untouched in the latter case, so callers must inspect result to tell the two apart.
     */
    public static String getById(SQLiteDatabase sqldb, int index, Map<String, Object> result) {
        Cursor cursor = null;
        String error = "ScanDA#get:args null or empty";
        if (sqldb == null || !sqldb.isOpen() || result == null) {
            return error;
        }
        try {
            cursor = sqldb.query(DbConfig.scanTn, null, new StringBuilder(String.valueOf(DbConfig.scanIdFn)).append("=?").toString(), new String[] { String.valueOf(index) }, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    result.put(cursor.getColumnName(i), cursor.getString(i));
                }
                fillDerivedFields(result);
            }
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#get:exec sql fail";
            }
            return error;
        } finally {
            DbInitializer.closeCursor(cursor);
        }
    }

    /**
     * Hands the read to SoTool.getAX012 together with ParaDA.outputName, defaultPrefix, index and
     * the caller's fields and result. A null return from it counts as success, and derived fields
     * are filled only when the returned message is empty.
     */
    public static String getLastMap(Context context, SQLiteDatabase sqldb, Map<String, Object> result, String[] fields, int index) {
        String error = "ScanDA#getLastMap:args null or empty";
        if (context == null || sqldb == null || !sqldb.isOpen() || result == null || fields == null) {
            return error;
        }
        try {
            error = SoTool.getInstance().getAX012(context, sqldb, result, fields, ParaDA.outputName, ParaDA.defaultPrefix, index);
            if (error == null) {
                error = "";
            }
            if (error.length() <= 0) {
                fillDerivedFields(result);
            }
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#getLastMap:exec sql fail";
            }
        }
        return error;
    }

    /**
     * Hands the read to SoTool.getAX014 with start 0, count and condition; a null return counts as
     * success.
     */
    public static String getLastMaps(Context context, SQLiteDatabase sqldb, List<Map<String, Object>> result,
                                     String[] fields, int count, String condition) {
        String error = "ScanDA#getLastMaps:args null or empty";
        if (context == null || sqldb == null || !sqldb.isOpen() || result == null || fields == null) {
            return error;
        }
        try {
            error = SoTool.getInstance().getAX014(context, sqldb, result, fields, ParaDA.outputName, ParaDA.defaultPrefix, 0, count, condition);
            if (error == null) {
                error = "";
            }
            // Worked: with 5 maps in result and count 2 the loop visits indexes 3 and 4; when
            // result has no more maps than count, every map is filled, and a count of 0 or less
            // fills none.
            if (error.length() <= 0) {
                // 只补充最后 count 条记录的派生字段
                for (int i = result.size() > count ? result.size() - count : 0; i < result.size(); i++) {
                    fillDerivedFields(result.get(i));
                }
                return error;
            }
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#getLastMaps:exec sql fail";
            }
        }
        return error;
    }

    /**
     * Builds column values from the entries of data whose keys are in ParaDA.smSdCodes, then
     * inside a transaction passes data, those values and the arguments [data's code value,
     * cateSmd] to SoTool.getAX005. Each copied value is stored as text via String.valueOf, so a
     * null value becomes "null". An empty or null message from getAX005 commits and returns "".
     */
    public static String save(Context context, SQLiteDatabase sqldb, Map<String, Object> data) {
        String error = "ScanDA#save:args null or empty";
        if (context == null || sqldb == null || !sqldb.isOpen() || data == null) {
            return error;
        }
        try {
            sqldb.beginTransaction();
            ContentValues values = new ContentValues();
            for (int i = 0; i < ParaDA.smSdCodes.length; i++) {
                if (data.containsKey(ParaDA.smSdCodes[i])) {
                    values.put(ParaDA.smSdCodes[i], String.valueOf(data.get(ParaDA.smSdCodes[i])));
                }
            }
            // A missing or empty timestamp gets the current time from DateUtils, and a missing or
            // empty creator gets ParaDA.userName; non-empty values taken from data are kept.
            if (!values.containsKey(DbConfig.scanSdtFn) || String.valueOf(values.get(DbConfig.scanSdtFn)).isEmpty()) {
                values.put(DbConfig.scanSdtFn, DateUtils.currentDateTime());
            }
            if (!values.containsKey(DbConfig.scanCreateUserFn) || String.valueOf(values.get(DbConfig.scanCreateUserFn)).isEmpty()) {
                values.put(DbConfig.scanCreateUserFn, ParaDA.userName);
            }
            error = SoTool.getInstance().getAX005(
                    context,
                    sqldb,
                    data,
                    values,
                    new Object[] { data.get(DbConfig.scanCateFn), DbConfig.cateSmd },
                    ParaDA.outputName);
            if (error == null || error.length() <= 0) {
                sqldb.setTransactionSuccessful();
                return "";
            }
            // Throwing the returned message sends it through the catch, so the transaction is
            // never marked successful and the finally block rolls it back before the message is
            // returned.
            throw new Exception(error);
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#save:exec sql fail";
            }
            return error;
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * Copies the smSdCodes entries of data as text and updates the row whose id equals data's
     * scanIdFn value. scanSdtFn is always set to the current time, replacing any timestamp taken
     * from data. A missing id binds the text "null", and "" is returned even when no row changed,
     * since the count from update is not checked.
     */
    public static String update(SQLiteDatabase sqldb, Map<String, Object> data) {
        String error = "ScanDA#update:args null or empty";
        if (sqldb == null || !sqldb.isOpen() || data == null) {
            return error;
        }
        try {
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.scanIdFn).append("=?");
            String whereClause = where.toString();
            where.delete(0, where.length());
            ContentValues values = new ContentValues();
            for (int i = 0; i < ParaDA.smSdCodes.length; i++) {
                if (data.containsKey(ParaDA.smSdCodes[i])) {
                    values.put(ParaDA.smSdCodes[i], String.valueOf(data.get(ParaDA.smSdCodes[i])));
                }
            }
            values.put(DbConfig.scanSdtFn, DateUtils.currentDateTime());
            sqldb.update(DbConfig.scanTn, values, whereClause, new String[] { String.valueOf(data.get(DbConfig.scanIdFn)) });
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#update:exec sql fail";
            }
            return error;
        }
    }

    /**
     * Takes the part of text before the separator, as returned by CategoryDao.beforeSeparator, as
     * the key and, when the multi-language cache holds it, replaces every occurrence of that key
     * in the whole text with the cached value. Worked: if the key part is K and the cache maps K
     * to T, the text K followed by the separator and K becomes T, separator, T, since
     * String.replace is not limited to the prefix. Null or empty text gives "".
     */
    public static String replaceKeys(String text) {
        if (text == null || text.length() <= 0) {
            return "";
        }
        String key = CategoryDao.beforeSeparator(text);
        if (MultiLangTblDA.getContentCache().containsKey(key)) {
            text = text.replace(key, (String) MultiLangTblDA.getContentCache().get(key));
        }
        return text;
    }
}
