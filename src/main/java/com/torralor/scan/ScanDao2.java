package com.torralor.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.common.Delimiters;
import com.torralor.system.SoTool;
import com.torralor.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanDao2 {

    /**
     * Adds the text and name derived from COL_CODE. Maps that are null, empty, or hold neither
     * code column are left as they are. The code value is cast to String, so a non-String value
     * throws.
     */
    private static void fillDerivedFields(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        if (!map.containsKey(DbConfig.COL_CODE) && !map.containsKey(DbConfig.COL_CODE_ALT)) {
            return;
        }
        map.put(DbConfig.COL_CODE_TEXT, replaceKeys((String) map.get(DbConfig.COL_CODE)));
        map.put(DbConfig.COL_CODE_NAME, NameLookup.resolveName((String) map.get(DbConfig.COL_CODE)));
    }

    /**
     * Null or empty input gives "". A name missing from the content cache is returned as it is.
     */
    public static String lookupKey(String keyName) {
        if (keyName == null || keyName.length() <= 0) {
            return "";
        }
        if (KeyMap.getContentCache().containsKey(keyName)) {
            return (String) KeyMap.getContentCache().get(keyName);
        }
        return keyName;
    }

    /**
     * Copies the newest row (highest id) for the current code and this user into result. Existing
     * keys are overwritten and other keys kept. False means a closed database, no row, or any
     * exception.
     */
    public static boolean loadLatest(SQLiteDatabase sqldb, String userId, Map<String, Object> result) {
        if (sqldb == null || !sqldb.isOpen() || result == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.COL_CODE).append("=? and ").append(DbConfig.COL_USER).append("=?");
            // The limit "0,1" means offset 0 and one row. Together with "id desc" it keeps only
            // the latest row.
            cursor = sqldb.query(DbConfig.TABLE_SCAN, null, where.toString(), new String[] { ParaDA.CURRENT_CODE, userId }, null, null, "id desc", "0,1");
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
     * params must contain COL_USER; otherwise the exception path returns false. The first two
     * placeholders are the code and the user. Each match column then adds exactly one more
     * placeholder, so args is sized MATCH_COLUMNS.length + 2.
     */
    public static boolean loadLatestByFields(SQLiteDatabase sqldb, Map<String, Object> params, Map<String, Object> result) {
        if (sqldb == null || !sqldb.isOpen() || result == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String[] args = new String[ParaDA.MATCH_COLUMNS.length + 2];
            args[0] = ParaDA.CURRENT_CODE;
            args[1] = params.get(DbConfig.COL_USER).toString();
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.COL_CODE).append("=? and ").append(DbConfig.COL_USER).append("=? ");
            int i = 0;
            while (i < ParaDA.MATCH_COLUMNS.length) {
                if (params.get(ParaDA.MATCH_COLUMNS[i]) != null && !params.get(ParaDA.MATCH_COLUMNS[i]).toString().isEmpty()) {
                    where.append(" and ").append(ParaDA.MATCH_COLUMNS[i]).append("=? ");
                    args[i + 2] = params.get(ParaDA.MATCH_COLUMNS[i]).toString();
                } else {
                    // 空值时同时匹配空串和 null
                    where.append(" and (").append(ParaDA.MATCH_COLUMNS[i]).append("=? or ").append(ParaDA.MATCH_COLUMNS[i]).append(" is null) ");
                    // The empty-value branch still binds one "" argument, which keeps the
                    // placeholder count equal to args.length.
                    args[i + 2] = "";
                }
                i++;
            }
            cursor = sqldb.query(DbConfig.TABLE_SCAN, null, where.toString(), args, null, null, "id desc", "0,1");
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
     * Every name in fields must be a key in params, otherwise false is returned before any query
     * runs. A key mapped to null binds the text "null". Matching rows are appended to result,
     * which is not cleared first. False is returned when nothing matches.
     */
    public static boolean listByFields(SQLiteDatabase sqldb, Map<String, Object> params, String[] fields,
                                       List<Map<String, Object>> result, String code) {
        if (sqldb == null || !sqldb.isOpen() || result == null || params == null
                || fields == null || fields.length <= 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            String[] args = new String[fields.length + 1];
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.COL_CODE).append("=? ");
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
            cursor = sqldb.query(DbConfig.TABLE_SCAN, null, where.toString(), args, null, null, null);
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
     * -2 means no open database, -1 means the query failed, and 0 is returned when the query gives
     * no row.
     */
    public static int countSl(SQLiteDatabase sqldb) {
        int count = 0;
        if (sqldb == null || !sqldb.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(DbConfig.SQL_COUNT_SL, new String[] { ParaDA.CURRENT_CODE });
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
     * Values are bound positionally: the new value first, then the row id. Returns "" on success,
     * otherwise the exception message or a fixed fallback.
     */
    public static String updateSl(SQLiteDatabase sqldb, int scanId, int slValue) {
        String error = "ScanDAupdateSL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.execSQL(DbConfig.SQL_UPDATE_SL, new Object[] { slValue, scanId });
            return "";
        } catch (Exception e) {
            error = e.getMessage();
            if (error == null || error.length() <= 0) {
                error = "ScanDA#updateSL:exec sql fail";
            }
            return error;
        }
    }

    public static int countByKey(SQLiteDatabase sqldb, String key) {
        int count = 0;
        if (sqldb == null || !sqldb.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(DbConfig.SQL_COUNT_BY_KEY, new String[] { key });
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

    public static int count(SQLiteDatabase sqldb) {
        int count = 0;
        if (sqldb == null || !sqldb.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(DbConfig.SQL_COUNT, new String[] { ParaDA.CURRENT_CODE });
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
     * Same binding order and return rule as updateSl.
     */
    public static String updateGssl(SQLiteDatabase sqldb, int scanId, int gsslValue) {
        String error = "ScanDAupdateGSSL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.execSQL(DbConfig.SQL_UPDATE_GSSL, new Object[] { gsslValue, scanId });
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
     * The two deletes run without a transaction. If the second one fails, the first stays applied
     * and its message is returned.
     */
    public static String deleteGsjl(SQLiteDatabase sqldb, int scanId, String userId) {
        String error = "ScanDAdeleteGSJL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.execSQL(DbConfig.SQL_DELETE_GSJL, new Object[] { scanId });
            sqldb.execSQL(DbConfig.SQL_DELETE_RELATED, new Object[] { userId });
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
     * Both clears share one transaction. endTransaction in finally rolls back unless
     * setTransactionSuccessful was reached.
     */
    public static String clearGsjl(SQLiteDatabase sqldb) {
        String error = "ScanDAclearGSJL:args null or empty";
        if (sqldb == null || !sqldb.isOpen()) {
            return error;
        }
        try {
            sqldb.beginTransaction();
            sqldb.execSQL(DbConfig.SQL_CLEAR_GSJL, new Object[] { ParaDA.CURRENT_CODE });
            sqldb.execSQL(DbConfig.SQL_CLEAR_RELATED, new Object[] { ParaDA.CURRENT_CODE });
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
     * The positional cursor columns are user name, order count, quantity sum, product count and
     * last scan time. The table is cleared first only when CLEAR_BEFORE_LIST is set.
     */
    public static String getSbMapList(SQLiteDatabase db, List<Map<String, Object>> target) {
        Cursor cursor = null;
        String error = "ScanScanDAgetSBMapList:args null or empty";
        if (ParaDA.CLEAR_BEFORE_LIST) {
            CategoryDao.clearTable(db);
        }
        if (db == null || !db.isOpen() || target == null) {
            return error;
        }
        try {
            cursor = db.rawQuery(DbConfig.SQL_SB_LIST, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (true) {
                    String userName = cursor.getString(0);
                    int orderCount = cursor.getInt(1);
                    int qtySum = cursor.getInt(2);
                    int productCount = cursor.getInt(3);
                    String lastScanTime = cursor.getString(4);
                    // A null time becomes "" so the display time stays empty.
                    if (lastScanTime == null) {
                        lastScanTime = "";
                    }
                    // 截取空格与最后一个冒号之间的时间部分
                    String displayTime = lastScanTime.length() > 0
                            ? lastScanTime.substring(lastScanTime.indexOf(' '), lastScanTime.lastIndexOf(':'))
                            : lastScanTime;
                    Map<String, Object> row = new HashMap<>();
                    row.put(DbConfig.KEY_NAME, userName);
                    row.put(DbConfig.KEY_COUNT, orderCount);
                    row.put(DbConfig.KEY_TOTAL, qtySum);
                    String productLabel = "";
                    // A single product shows no label, while 3 shows "(3)".
                    if (productCount > 1) {
                        productLabel = "(" + productCount + ")";
                    }
                    row.put(DbConfig.KEY_MULTIPLE, productLabel);
                    row.put(DbConfig.KEY_TIME, displayTime);
                    row.put(DbConfig.KEY_TYPE, DbConfig.TYPE_SCAN);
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

    public static String getSbMapListByKey(SQLiteDatabase db, List<Map<String, Object>> target, String key) {
        Cursor cursor = null;
        String error = "ScanScanDAgetSBMapList:args null or empty";
        if (ParaDA.CLEAR_BEFORE_LIST) {
            CategoryDao.clearTable(db);
        }
        if (db == null || !db.isOpen() || target == null || key == null) {
            return error;
        }
        try {
            // Matches values that start with key followed by LIKE_SEPARATOR. Key "A" gives the
            // pattern "A" + separator + "%".
            cursor = db.rawQuery(DbConfig.SQL_SB_LIST_LIKE, new String[] { key + DbConfig.LIKE_SEPARATOR + "%" });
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
                    row.put(DbConfig.KEY_NAME, userName);
                    row.put(DbConfig.KEY_COUNT, orderCount);
                    row.put(DbConfig.KEY_TOTAL, qtySum);
                    String productLabel = "";
                    if (productCount > 1) {
                        productLabel = "(" + productCount + ")";
                    }
                    row.put(DbConfig.KEY_MULTIPLE, productLabel);
                    row.put(DbConfig.KEY_TIME, displayTime);
                    row.put(DbConfig.KEY_TYPE, DbConfig.TYPE_SCAN);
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
     * Reads all rows of this user ordered by COL_CODE. Returns "" only when at least one row
     * matched; with no rows the argument message is returned.
     */
    public static String getListMap(SQLiteDatabase db, String userName, List<Map<String, Object>> target) {
        Cursor cursor = null;
        String error = "ScanDA.getListMap:args null or empty";
        if (db == null || !db.isOpen() || target == null) {
            return error;
        }
        try {
            String[] args = new String[1];
            args[0] = ParaDA.CURRENT_CODE;
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.COL_USER).append(" = ?");
            args = new String[] { userName };
            cursor = db.query(DbConfig.TABLE_SCAN, null, where.toString(), args, null, null, DbConfig.COL_CODE);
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
     * Replaces target with every row for the current code. Each row holds id, quantity and user
     * first, then the requested fields. userMap is not null-checked; a null map with any row ends
     * in the exception path.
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
            String[] columns = new String[fields.length + 3];
            columns[0] = DbConfig.COL_ID;
            columns[1] = DbConfig.COL_QUANTITY;
            columns[2] = DbConfig.COL_USER;
            for (int i = 0; i < fields.length; i++) {
                columns[i + 3] = fields[i];
            }
            String[] queryArgs = new String[] { ParaDA.CURRENT_CODE };
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.COL_CODE).append("=?");
            // The filter is applied only when both column and value are non-empty. The value is
            // wrapped as "%value%", so it matches anywhere in the column.
            if (filterValue != null && !filterValue.isEmpty() && filterColumn != null && !filterColumn.isEmpty()) {
                where.append(" and ").append(filterColumn).append(" like ?");
                queryArgs = new String[] { ParaDA.CURRENT_CODE, "%" + filterValue + "%" };
            }
            cursor = db.query(DbConfig.TABLE_SCAN, columns, where.toString(), queryArgs, null, null, null);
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
                    // A quantity that does not parse adds 0 to the total instead of failing the
                    // search.
                    total += NumberUtil.parseIntOr(String.valueOf(row.get(DbConfig.COL_QUANTITY)), 0);
                    fillDerivedFields(row);
                    target.add(row);
                    itemCount++;
                    String user = String.valueOf(row.get(DbConfig.COL_USER));
                    // Keeps the 1-based position of each user's first row. For rows by users U, U,
                    // V this gives U to 1 and V to 3. Entries already in userMap are not
                    // overwritten.
                    if (!userMap.containsKey(user)) {
                        userMap.put(user, itemCount);
                    }
                } while (cursor.moveToNext());
            }
            summary.put(DbConfig.KEY_TOTAL, total);
            summary.put(DbConfig.KEY_COUNT, rowCount);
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
     * Writes one page of rows for smdString into buffer, and into rows when rows is non-null. The
     * paging position is kept in state: KEY_OFFSET is read here, must be an Integer, and defaults
     * to 0. The text before the separator selects the columns, while the full smdString filters
     * the rows.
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
            Object start = state.get(DbConfig.KEY_OFFSET);
            if (start != null) {
                offset = (Integer) start;
            }
            if (smdString == null || smdString.equals("")) {
                return "ScanDA.getBuffer:smdString null or empty";
            }
            String[] columns = FieldConfigDao.getColumns(db, CategoryDao.beforeSeparator(smdString));
            cursor = db.query(DbConfig.TABLE_SCAN, columns,
                    new StringBuilder(String.valueOf(DbConfig.COL_CODE)).append("=?").toString(), new String[] { smdString },
                    null, null, null,
                    new StringBuilder(String.valueOf(offset)).append(",").append(DbConfig.PAGE_SIZE).toString());
            // 找出需要转换显示值的列
            int translateIndex = -1;
            int resolveIndex = -1;
            for (int i = 0; i < columns.length; i++) {
                translateIndex = columns[i].equals(DbConfig.COL_TRANSLATED) ? i : translateIndex;
                if (columns[i].equals(DbConfig.COL_RESOLVED)) {
                    resolveIndex = i;
                }
            }
            List<String> row = null;
            // 第一页先写入表头
            if (offset == 0 && ParaDA.SHOW_HEADER) {
                String[][] titles = FieldConfigDao.getColumnTitles(db, CategoryDao.beforeSeparator(smdString));
                if (rows != null) {
                    row = new ArrayList<>();
                }
                buffer.append(titles[0][1]);
                if (row != null) {
                    row.add(titles[0][1]);
                }
                for (int i = 1; i < titles.length; i++) {
                    buffer.append(Delimiters.FIELD);
                    buffer.append(titles[i][1]);
                    if (row != null) {
                        row.add(titles[i][1]);
                    }
                }
                buffer.append(Delimiters.RECORD_END).append(Delimiters.LINE_END);
                if (rows != null) {
                    rows.add(row);
                }
            }
            int count = cursor.getCount();
            if (count > 0 && columns.length > 0) {
                cursor.moveToFirst();
                // The plain loop runs when neither column needs converting. Otherwise each cell is
                // checked, and the translate index wins over the resolve index.
                if (translateIndex < 0 && resolveIndex < 0) {
                    do {
                        if (rows != null) {
                            row = new ArrayList<>();
                        }
                        String first = cursor.getString(0);
                        buffer.append(first);
                        if (row != null) {
                            row.add(first);
                        }
                        for (int i = 1; i < columns.length; i++) {
                            String cell = cursor.getString(i);
                            buffer.append(Delimiters.FIELD);
                            buffer.append(cell);
                            if (row != null) {
                                row.add(cell);
                            }
                        }
                        buffer.append(Delimiters.RECORD_END).append(Delimiters.LINE_END);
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
                        if (translateIndex == 0) {
                            first = replaceKeys(cursor.getString(0));
                        } else if (resolveIndex == 0) {
                            first = NameLookup.resolveName(cursor.getString(0));
                        } else {
                            first = cursor.getString(0);
                        }
                        buffer.append(first);
                        if (row != null) {
                            row.add(first);
                        }
                        for (int i = 1; i < columns.length; i++) {
                            buffer.append(Delimiters.FIELD);
                            String cell;
                            if (i == translateIndex) {
                                cell = replaceKeys(cursor.getString(i));
                            } else if (i == resolveIndex) {
                                cell = NameLookup.resolveName(cursor.getString(i));
                            } else {
                                cell = cursor.getString(i);
                            }
                            buffer.append(cell);
                            if (row != null) {
                                row.add(cell);
                            }
                        }
                        buffer.append(Delimiters.RECORD_END).append(Delimiters.LINE_END);
                        if (rows != null) {
                            rows.add(row);
                        }
                        offset++;
                    } while (cursor.moveToNext());
                }
            }
            // The offset moves on by the number of rows written. A page is treated as the last one
            // only when it is short. If PAGE_SIZE were 50, a full page of 50 rows is not marked
            // last even when nothing follows, so the caller asks once more and gets 0.
            state.put(DbConfig.KEY_PAGE_COUNT, count);
            state.put(DbConfig.KEY_OFFSET, offset);
            state.put(DbConfig.KEY_LAST_PAGE, count < DbConfig.PAGE_SIZE);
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
     * Looks a row up by id. When no row exists "" is still returned and result is unchanged, so
     * callers must check result itself.
     */
    public static String get2(SQLiteDatabase sqldb, int index, Map<String, Object> result) {
        Cursor cursor = null;
        String error = "ScanDA#get:args null or empty";
        if (sqldb == null || !sqldb.isOpen() || result == null) {
            return error;
        }
        try {
            cursor = sqldb.query(DbConfig.TABLE_SCAN, null, new StringBuilder(String.valueOf(DbConfig.COL_ID)).append("=?").toString(), new String[] { String.valueOf(index) }, null, null, null);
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
     * A null message from getAX012 counts as success. Derived fields are added only on success.
     */
    public static String getLastMap(Context context, SQLiteDatabase sqldb, Map<String, Object> result, String[] fields, int index) {
        String error = "ScanDA#getLastMap:args null or empty";
        if (context == null || sqldb == null || !sqldb.isOpen() || result == null || fields == null) {
            return error;
        }
        try {
            error = SoTool.getInstance().getAX012(context, sqldb, result, fields, ParaDA.SCAN_TAG, ParaDA.CURRENT_CODE, index);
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
     * Runs the getAX014 call for the current code and tag starting at 0, then adds derived fields
     * to at most the last count entries. The list may already hold earlier entries, so only the
     * tail is touched. With 7 entries and count 3, indices 4 to 6 are filled. A count of zero or
     * less fills none. A null message counts as success.
     */
    public static String getLastMaps(Context context, SQLiteDatabase sqldb, List<Map<String, Object>> result,
                                     String[] fields, int count, String condition) {
        String error = "ScanDA#getLastMaps:args null or empty";
        if (context == null || sqldb == null || !sqldb.isOpen() || result == null || fields == null) {
            return error;
        }
        try {
            error = SoTool.getInstance().getAX014(context, sqldb, result, fields, ParaDA.SCAN_TAG, ParaDA.CURRENT_CODE, 0, count, condition);
            if (error == null) {
                error = "";
            }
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
     * Inserts through getAX005 inside one transaction, passing the row's code and TYPE_SCAN. Only
     * keys listed in SAVE_COLUMNS are copied, each as text. A null value becomes the text "null",
     * which is not empty and so is not replaced by a default.
     */
    public static String save(Context context, SQLiteDatabase sqldb, Map<String, Object> data) {
        String error = "ScanDA#save:args null or empty";
        if (context == null || sqldb == null || !sqldb.isOpen() || data == null) {
            return error;
        }
        try {
            sqldb.beginTransaction();
            ContentValues values = new ContentValues();
            for (int i = 0; i < ParaDA.SAVE_COLUMNS.length; i++) {
                if (data.containsKey(ParaDA.SAVE_COLUMNS[i])) {
                    values.put(ParaDA.SAVE_COLUMNS[i], String.valueOf(data.get(ParaDA.SAVE_COLUMNS[i])));
                }
            }
            // Time and state get defaults only when they are missing or empty; values from the
            // caller are kept.
            if (!values.containsKey(DbConfig.COL_TIME) || String.valueOf(values.get(DbConfig.COL_TIME)).isEmpty()) {
                values.put(DbConfig.COL_TIME, DateUtils.currentDateTime());
            }
            if (!values.containsKey(DbConfig.COL_STATE) || String.valueOf(values.get(DbConfig.COL_STATE)).isEmpty()) {
                values.put(DbConfig.COL_STATE, ParaDA.DEFAULT_STATE);
            }
            error = SoTool.getInstance().getAX005(
                    context,
                    sqldb,
                    data,
                    values,
                    new Object[] { data.get(DbConfig.COL_CODE), DbConfig.TYPE_SCAN },
                    ParaDA.SCAN_TAG);
            if (error == null || error.length() <= 0) {
                sqldb.setTransactionSuccessful();
                return "";
            }
            // A non-empty message is rethrown so setTransactionSuccessful is skipped and
            // endTransaction rolls back.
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
     * Unlike save, the time column is always overwritten with the current time. There is no
     * transaction. The number of rows affected is ignored, so "" comes back even when no row has
     * the given id.
     */
    public static String update(SQLiteDatabase sqldb, Map<String, Object> data) {
        String error = "ScanDA#update:args null or empty";
        if (sqldb == null || !sqldb.isOpen() || data == null) {
            return error;
        }
        try {
            StringBuilder where = new StringBuilder();
            where.append(DbConfig.COL_ID).append("=?");
            String whereClause = where.toString();
            where.delete(0, where.length());
            ContentValues values = new ContentValues();
            for (int i = 0; i < ParaDA.SAVE_COLUMNS.length; i++) {
                if (data.containsKey(ParaDA.SAVE_COLUMNS[i])) {
                    values.put(ParaDA.SAVE_COLUMNS[i], String.valueOf(data.get(ParaDA.SAVE_COLUMNS[i])));
                }
            }
            values.put(DbConfig.COL_TIME, DateUtils.currentDateTime());
            // A missing id binds as the text "null".
            sqldb.update(DbConfig.TABLE_SCAN, values, whereClause, new String[] { String.valueOf(data.get(DbConfig.COL_ID)) });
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
     * Swaps the prefix before the separator for its cached content. String.replace changes every
     * occurrence of that prefix in the text, not only the leading one. Null or empty input gives
     * "".
     */
    public static String replaceKeys(String text) {
        if (text == null || text.length() <= 0) {
            return "";
        }
        String key = CategoryDao.beforeSeparator(text);
        if (KeyMap.getContentCache().containsKey(key)) {
            text = text.replace(key, (String) KeyMap.getContentCache().get(key));
        }
        return text;
    }
}
