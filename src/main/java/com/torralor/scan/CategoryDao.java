/*
 * Static data-access helpers for the category table. Most methods return an error string that is
 * empty on success and write their results into a Map or List the caller passes in. Rows are
 * identified by kind plus name (ming). The kinds cateSy, cateYw and cateSmd decide which wrapper a
 * caller uses, and in fillMultiLanguage they decide where the display name comes from. createSmd
 * is the most involved path, and it runs inside one transaction. It builds a prefix from a
 * business name and today's date, asks loadMaxSmdByMing for the highest existing code with that
 * prefix, increments the serial, and checks the result with exists before inserting. Cursors are
 * always closed through DbInitializer.closeCursor in finally blocks.
 */
package com.torralor.scan;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;
import com.torralor.system.SoTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类相关DAO
 */
public final class CategoryDao {

    /**
     * 表字段
     */
    static String[] columnNames = {DbConfig.cateEnableFn, DbConfig.cateKindFn,
            DbConfig.cateMingFn, DbConfig.cateUsedFn};

    /**
     * @param db
     * @return 错误信息
     */
    public static String clearAll(SQLiteDatabase db) {
        String result = "";

        try {
            // SoTool does the work. A null result is turned into "" below so callers can simply
            // test for emptiness. An exception is not rethrown: its message is returned, or the
            // fixed text when the message is empty.
            result = SoTool.getInstance().getAX020(db, DbConfig.cateTn);

            if (null == result) {
                result = "";
            }
        } catch (Exception e) {
            result = e.getMessage();

            if (null == result || 0 >= result.length()) {
                result = "CateDA#clearAll:exec sql fail";
            }
        }

        return result;
    }

    /**
     * 查找键对应的分类名是否存在
     * 返回0不存在,1存在
     *
     * @param db
     * @param kind
     * @param smd
     * @return
     */
    private static String exists(SQLiteDatabase db, int kind, String smd) {
        // Returns "1" when at least one row matches both kind and name, and "0" when none does.
        // Returns this error text when db is null or the query throws. Callers compare against "0"
        // and "1" explicitly, so the error text triggers neither branch.
        String result = "CateDA#exists null or empty";

        if (null != db) {
            Cursor cursor = null;

            StringBuilder sql = new StringBuilder();
            sql.append(DbConfig.cateKindFn).append("=?").append(" and ");
            sql.append(DbConfig.cateMingFn).append("=? ");
            String where = sql.toString();
            sql.delete(0, sql.length());

            try {
                // Only the row count matters, so a single column is fetched; kind is bound as its
                // decimal string.
                cursor = db.query(DbConfig.cateTn, new String[]{DbConfig.cateKindFn},
                        where,
                        new String[]{String.valueOf(kind),smd}, null,
                        null, null);
                //如果存在记录,返回1
                result = 0 < cursor.getCount() ? "1" : "0";
            } catch (Exception e) {
                result = "CateDA#exists null or empty";
            } finally {
                DbInitializer.closeCursor(cursor);
            }
        }

        return result;
    }

    /**
     * 日常用保存方法
     *
     * @param db
     * @param smd
     * @return 返回错误信息
     */
    public static String addUsed(SQLiteDatabase db, String smd) {
        // Increments the usage mark of the cateSy-kind row named smd through updateUsedAdd.
        return CategoryDao.updateUsedAdd(db, DbConfig.cateSy, smd);
    }

    /**
     * @param db
     * @param yw
     * @param smdMap 插入map中一个标识码
     * @return 错误信息
     */
    @SuppressLint("NewApi")
    public static String createSmd(SQLiteDatabase db, String yw, Map smdMap) {
        String result = "DA#creatSMDByYW:args null or empty";

        // These early returns come before the outer try, so its finally block with endTransaction
        // is not reached for bad arguments.
        if (null == db || null == yw || yw.isEmpty() || null == smdMap) {
            return result;
        }

        try {
            Map newSMDMap;
            String smdResult;

            try {
                //新建事务
                db.beginTransaction();
                newSMDMap = new HashMap();
                smdResult = "CateDA#getNewSMDMapByYWMing:args null or empty";

                if (null != db && db.isOpen()) {
                    //标识码前缀: 业务名+分隔符+日期
                    String prefix = new StringBuilder(String.valueOf(yw)).append(DbConfig.smdDhSeparator)
                            .append(new SimpleDateFormat("yyMMdd").format(new Date())).toString();
                    //获取最大标识码
                    smdResult = CategoryDao.loadMaxSmdByMing(db, newSMDMap, prefix);

                    // On success loadMaxSmdByMing always puts a name into newSMDMap. It is either
                    // the highest existing code starting with the prefix, or the prefix followed
                    // by "00" when none exists. So the default "01" is normally overwritten, and
                    // the first code for a prefix ends in 01. Example: with prefix P and an
                    // existing P07, the suffix "07" parses to 7 and the new serial is "08".
                    if (smdResult.length() <= 0) {
                        String serial = "01";
                        boolean valid = true;

                        if (newSMDMap.containsKey(DbConfig.cateMingFn)) {
                            String maxSmd = String.valueOf(newSMDMap.get(DbConfig.cateMingFn));

                            // The stored code must start with the prefix because its remaining
                            // suffix is parsed as an integer. Otherwise valid is cleared, the smd
                            // exception text is returned, and no row is inserted.
                            if (maxSmd.startsWith(prefix)) {
                                //流水号加1
                                serial = String.format("%1$02d",
                                        Integer.valueOf(Integer.parseInt(maxSmd.replace(prefix, "")) + 1));
                            } else {
                                valid = false;
                                smdResult = "CateDA#getNewSMDMapByYWMing:smd  exception";
                            }
                        }

                        if (valid) {
                            newSMDMap.put(DbConfig.cateMingFn, new StringBuilder(String.valueOf(prefix))
                                    .append(serial).toString());
                            smdResult = "";
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while building the code, including parseInt failing on a
                // non-numeric suffix, returns the generic args message. The finally block still
                // ends the transaction without marking it successful.
                e.printStackTrace();
                return result;
            }

            // Stops before inserting when the code could not be built; smdResult then holds the
            // reason.
            if (smdResult.length() > 0) {
                return smdResult;
            }

            try {
                // The new row is a cateSmd-kind code, stored as unused (0) and enabled (1).
                String smd = (String) newSMDMap.get(DbConfig.cateMingFn);
                int kind = DbConfig.cateSmd;
                ContentValues cv = new ContentValues();
                cv.put(DbConfig.cateKindFn, Integer.valueOf(kind));
                cv.put(DbConfig.cateMingFn, smd);
                cv.put(DbConfig.cateUsedFn, Integer.valueOf(0));
                cv.put(DbConfig.cateEnableFn, Integer.valueOf(1));

                //不存在时插入新标识码
                if (null != db && cv.containsKey(DbConfig.cateKindFn) && cv.containsKey(DbConfig.cateMingFn)) {
                    // Inserts only when exists reports "0". A "1" or an error string leaves the
                    // table unchanged, but smdMap is still filled below.
                    String existResult = CategoryDao.exists(db, cv.getAsInteger(DbConfig.cateKindFn).intValue(),
                            cv.getAsString(DbConfig.cateMingFn));

                    if (existResult.equals("0")) {
                        db.insert(DbConfig.cateTn, null, cv);
                    } else if (existResult.equals("1")) {
                        //已存在,不重复插入
                    }
                }

                // Adds the display name to newSMDMap. Its kind is cateSmd, so fillMultiLanguage
                // takes the name from ScanDA.replaceKeys.
                CategoryDao.fillMultiLanguage(newSMDMap);

                // Only these four keys are copied to the caller's map, and used is always set to
                // 0.
                smdMap.put(DbConfig.cateUsedFn, 0);
                smdMap.put(DbConfig.cateMingFn, newSMDMap.get(DbConfig.cateMingFn));
                smdMap.put(DbConfig.cateDisMingFn, newSMDMap.get(DbConfig.cateDisMingFn));
                smdMap.put(DbConfig.cateKindFn, newSMDMap.get(DbConfig.cateKindFn));

                //事务标记成功
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An exception here skips setTransactionSuccessful, so endTransaction in the
                // finally block rolls the insert back.
                e.printStackTrace();
            }

            return smdResult;
        } finally {
            //放置finally块中,防止出错后,db连接一直不能释放,另外,不能放到catch中
            db.endTransaction();
        }
    }

    /**
     * @param db
     * @param bufMap 返回BufferMap
     * @return 错误信息
     */
    public static String getBuffer(SQLiteDatabase db, StringBuffer bufMap) {
        String result = "";

        try {
            // SoTool fills bufMap from the category table using columnNames. Errors are handled as
            // in clearAll.
            result = SoTool.getInstance().getAX001(db, bufMap,
                    DbConfig.cateTn, columnNames);

            if (null == result) {
                result = "";
            }
        } catch (Exception e) {
            result = e.getMessage();

            if (null == result || 0 >= result.length()) {
                result = "CateDA#getBuffer:exec sql fail";
            }
        }

        return result;
    }

    /**
     * 插入一条记录
     *
     * @param db
     * @param sb
     * @param cv
     * @return
     */
    public static String insertBuffer(SQLiteDatabase db, StringBuffer sb, Map cv) {
        String result = "";

        try {
            // Same error handling as getBuffer: null becomes "", and an exception becomes its
            // message or the fixed text below.
            result = SoTool.getInstance().getAX021(db, sb, 0, cv,
                    DbConfig.cateTn, columnNames);

            if (null == result) {
                result = "";
            }
        } catch (Exception e) {
            result = e.getMessage();

            if (null == result || 0 >= result.length()) {
                result = "CateDA#insert:exec sql fail";
            }
        }

        return result;
    }

    /**
     * @param db
     * @param list 返回分类列表
     * @return 返回错误信息
     */
    public static String listEnabled(SQLiteDatabase db, List list) {
        // Lists the enabled rows of kind cateSy.
        return CategoryDao.listEnabledByKind(db, list, DbConfig.cateSy);
    }

    /**
     * @param db
     * @param list
     * @param kind
     * @return 错误信息
     */
    private static String listEnabledByKind(SQLiteDatabase db, List list,
                                            int kind) {

        // Adds one new HashMap per enabled row of the given kind. Each map holds ming and kind as
        // strings, used as an int, and the display name from fillMultiLanguage. Rows are appended,
        // so existing list entries stay, and zero matching rows still returns "".
        String result = "CateDA#getListMapByKind:args null or empty";

        if ((null == db || false == db.isOpen()) || null == list) {
            return result;
        }

        String multiErr = "";
        Cursor cursor = null;

        try {
            //查询已启用的分类
            cursor = db.query(DbConfig.cateTn, new String[]{DbConfig.cateMingFn,
                            DbConfig.cateKindFn, DbConfig.cateUsedFn},
                    String.format("%s%s%s%s%s", DbConfig.cateKindFn, "=?", " and ",
                            DbConfig.cateEnableFn, "=?"),
                    new String[]{String.valueOf(kind),
                            String.valueOf(1)}, null, null, null);
            //trans onto map
            if (0 < cursor.getCount()) {
                Map cMap;

                cursor.moveToFirst();
                do {
                    cMap = new HashMap<>();
                    cMap.put(DbConfig.cateMingFn, cursor.getString(0));
                    cMap.put(DbConfig.cateKindFn, cursor.getString(1));
                    cMap.put(DbConfig.cateUsedFn, cursor.getInt(2));
                    // fillMultiLanguage catches its own exceptions, so a translation failure does
                    // not stop the loop. Only the last row's error text is kept, and it is
                    // reported only if a later exception has an empty message.
                    multiErr = CategoryDao.fillMultiLanguage(cMap);
                    list.add(cMap);
                } while (cursor.moveToNext());
            }

            result = "";
        } catch (Exception e) {
            result = e.getMessage();

            if (null == result || 0 >= result.length()) {
                if (null != multiErr && 0 < multiErr.length()) {
                    result = multiErr;
                } else {
                    result = "CateDA#getEnabledListMapByKind sql fail";
                }
            }
        } finally {
            DbInitializer.closeCursor(cursor);
        }

        return result;
    }

    /**
     * @param db
     * @param retMap
     * @param kind
     * @return 错误信息
     */
    private static String loadMapByMing(SQLiteDatabase db, Map retMap, int kind,
                                      String ming) {
        // Copies kind, ming and used from the row matching kind and ming into retMap, then adds
        // its display name. If several rows match, each overwrites the same keys, so the last one
        // wins. No match leaves retMap untouched and still returns "".
        String result = "CateDA#getMapByMing:args null or empty";

        if ((null == db || false == db.isOpen()) || null == retMap) {
            return result;
        }

        Cursor cursor = null;

        try {
            StringBuilder sql = new StringBuilder();

            sql.append(DbConfig.cateKindFn).append("=?").append(" and ");
            sql.append(DbConfig.cateMingFn).append("=?");

            cursor = db.query(DbConfig.cateTn, new String[]{DbConfig.cateMingFn,
                            DbConfig.cateKindFn, DbConfig.cateUsedFn},
                    sql.toString(),
                    new String[]{String.valueOf(kind), ming}, null,
                    null, null);
            //trans onto map
            if (0 < cursor.getCount()) {
                cursor.moveToFirst();
                do {
                    retMap.put(DbConfig.cateMingFn, cursor.getString(0));
                    retMap.put(DbConfig.cateKindFn, cursor.getString(1));
                    retMap.put(DbConfig.cateUsedFn, cursor.getInt(2));
                    CategoryDao.fillMultiLanguage(retMap);
                } while (cursor.moveToNext());
            }

            sql.delete(0, sql.length());
            result = "";
        } catch (Exception e) {
            result = e.getMessage();

            if (null == result || 0 >= result.length()) {
                result = "CateDA#getMapByMing sql fail";
            }
        } finally {
            DbInitializer.closeCursor(cursor);
        }

        return result;
    }

    /**
     * 更新多语言名称
     *
     * @param db
     * @param map
     * @param ming
     * @return
     */
    public static String updateMing(SQLiteDatabase db, Map map, String ming) {
        // Renames a category by updating its entry in the multi-language table, keyed by table
        // name and ming. The category row itself is not changed.
        if ((null == db || !db.isOpen()) || null == map) {
            return "CateDA#updateMing:args null or empty";
        }

        // Both key fields are required. The used check below is skipped when that key is absent.
        // Its value is parsed with parseInt, so a non-numeric value throws NumberFormatException
        // out of this method.
        if (!map.containsKey(DbConfig.cateKindFn) || !map.containsKey(DbConfig.cateMingFn)) {
            return "CateDA#updateMing:Lack importent key";
        }
        //标记不允许修改时返回提示
        if (map.containsKey(DbConfig.cateUsedFn)
                && Integer.parseInt(String.valueOf(map.get(DbConfig.cateUsedFn))) != DbConfig.cateUnused) {
            return LangTool.getString(R.string.msg_cateda_001);
        }
        //更新多语言表
        return MultiLangTblDA.updateKeyContent(db, DbConfig.cateTn,
                String.valueOf(map.get(DbConfig.cateMingFn)), ming);
    }

    /**
     * 更新启用状态
     *
     * @param db
     * @param map
     * @param enable
     * @return
     */
    public static String updateEnable(SQLiteDatabase db, Map map, boolean enable) {
        // Sets the enable flag of the row matching the map's kind and ming inside a transaction.
        // On success it stores enable back into map as a Boolean.
        if ((null == db || !db.isOpen()) || null == map) {
            return "CateDA#updateEnable:args null or empty";
        }

        if (map.containsKey(DbConfig.cateKindFn) && map.containsKey(DbConfig.cateMingFn)) {
            String smd = String.valueOf(map.get(DbConfig.cateMingFn));

            try {
                //开启事务
                db.beginTransaction();
                StringBuilder sql = new StringBuilder();
                sql.append(DbConfig.cateKindFn).append("=?").append(" and ");
                sql.append(DbConfig.cateMingFn).append("=? ");
                ContentValues cv = new ContentValues();
                cv.put(DbConfig.cateEnableFn, enable ? 1 : 0);
                //更新启用状态
                int uNum = db.update(DbConfig.cateTn, cv, sql.toString(),
                        new String[]{String.valueOf(map.get(DbConfig.cateKindFn)),
                                smd});

                // When no row matched, this return passes through finally, which ends the
                // transaction unmarked. Nothing was changed, so the caller only sees the localized
                // message.
                if (uNum <= 0) {
                    return LangTool.getString(R.string.msg_cateda_004);
                }

                //标记事务成功
                db.setTransactionSuccessful();
                map.put(DbConfig.cateEnableFn, enable);

                sql.delete(0, sql.length());
                return "";
            } catch (NumberFormatException e) {
                // Only NumberFormatException is caught, and control then falls through to the
                // final return with the args message. Other exceptions propagate after finally
                // ends the transaction.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } else {

            return "CateDA#updateEnable:Lack importent key";
        }

        return "CateDA#updateEnable:args null or empty";
    }

    /**
     * @param ming
     * @return 返回分隔符之后字符串
     */
    @SuppressLint("NewApi")
    public static String afterSeparator(String ming) {
        // Returns the text after the first separator index, skipping exactly one character there.
        // If the separator is absent, indexOf gives -1 and the whole string is returned. If it is
        // the last character, "" is returned. Example: for "ab", a one-character separator and
        // then "12", the index is 2 and the result is "12".
        String retVal = "";

        if (null != ming && !ming.isEmpty()) {
            int sepIndex = ming.indexOf(DbConfig.smdDhSeparator);

            if (sepIndex < ming.length() - 1) {
                retVal = ming.substring(sepIndex + 1);
            }
        }

        return retVal;
    }

    /**
     * 填充多语言项目名称
     *
     * @param map
     * @return 错误信息
     */
    public static String fillMultiLanguage(Map map) {
        // Sets cateDisMingFn from ming according to kind: cateYw uses ScanDA.lookupKey, cateSy
        // uses IndexDataAccess.translateName, and cateSmd uses ScanDA.replaceKeys. Any other kind
        // leaves the map as it is. Kind is parsed from String.valueOf, so String and Integer
        // values both work. Exceptions are caught and returned as text.
        String result = "";

        if (null == map || map.isEmpty() || !map.containsKey(DbConfig.cateKindFn)) {
            return result;
        }

        try {
            int kind = Integer.parseInt(String.valueOf(map
                    .get(DbConfig.cateKindFn)));

            if (kind == DbConfig.cateYw) {
                //获取多语言名称
                map.put(DbConfig.cateDisMingFn,
                        ScanDA.lookupKey((String) map.get(DbConfig.cateMingFn)));
            }
            else if (kind == DbConfig.cateSy) {
                //获取多语言名称
                map.put(DbConfig.cateDisMingFn, IndexDataAccess.translateName((String) map.get(DbConfig.cateMingFn)));
            }
            else if (kind == DbConfig.cateSmd) {
                //获取多语言名称
                map.put(DbConfig.cateDisMingFn, ScanDA.replaceKeys((String) map
                        .get(DbConfig.cateMingFn)));
            }

            result = "";
        } catch (Exception e) {
            result = e.getMessage();

            if (null != result && 0 < result.length()) {
                result = "multiLanguage exception:" + result;
            } else {
                result = "CateDA#multiLanguage exception";
            }
        }

        return result;
    }

    /**
     * @param db
     * @return
     */
    public static String clearTable(SQLiteDatabase db) {
        // Runs DbConfig.cateClearEmptyBillSql directly and always returns "". Any SQL exception
        // propagates to the caller.
        db.execSQL(DbConfig.cateClearEmptyBillSql);
        return "";
    }

    /**
     * 更新使用标记
     *
     * @param db
     * @param kind
     * @param smd
     * @return 错误信息
     */
    private static String updateUsedAdd(SQLiteDatabase db, int kind, String smd) {
        // Runs DbConfig.cateUpdateUsedAddSql with smd bound first and kind second, so the
        // placeholders in that statement must follow this order. A null or closed db returns the
        // message without executing anything.
        if (null == db || !db.isOpen()) {
            return "DA#updateUsedAdd:args null or empty";
        }

        db.execSQL(DbConfig.cateUpdateUsedAddSql, new String[]{smd, String.valueOf(kind)});

        return "";
    }

    /**
     * 默认标记使用方法
     *
     * @param db
     * @param smd
     * @return 错误信息
     */
    public static String addUsedDefault(SQLiteDatabase db, String smd) {
        // Increments the usage mark of the cateSmd-kind code named smd through updateUsedAdd.
        return CategoryDao.updateUsedAdd(db, DbConfig.cateSmd, smd);
    }

    /**
     * @param db
     * @param list
     * @return 返回错误信息
     */
    public static String listAllEnabled(SQLiteDatabase db, List list) {
        // Lists the enabled rows of kind cateYw.
        return CategoryDao.listEnabledByKind(db, list, DbConfig.cateYw);
    }

    /**
     * @param db
     * @param list
     * @param kind
     * @return 错误信息
     */
    private static String listAllByKind(SQLiteDatabase db, List list, int kind) {
        // Works like listEnabledByKind but without the enable filter, so every row of the kind is
        // listed. The enable column is added as a Boolean, where nonzero means true. Display-name
        // errors are ignored.
        String result = "CateDA#getAllListMapByKind:args null or empty";

        if ((null == db || false == db.isOpen()) || null == list) {
            return result;
        }

        Cursor cursor = null;

        try {
            //查询该类别的全部分类
            cursor = db.query(DbConfig.cateTn, new String[]{DbConfig.cateMingFn,
                            DbConfig.cateKindFn, DbConfig.cateUsedFn, DbConfig.cateEnableFn},
                    String.format("%s%s", DbConfig.cateKindFn, "=?"),
                    new String[]{String.valueOf(kind)}, null, null, null);
            //trans onto map
            if (0 < cursor.getCount()) {
                Map cMap;

                cursor.moveToFirst();
                do {
                    cMap = new HashMap<>();
                    cMap.put(DbConfig.cateMingFn, cursor.getString(0));
                    cMap.put(DbConfig.cateKindFn, cursor.getString(1));
                    cMap.put(DbConfig.cateUsedFn, cursor.getInt(2));
                    cMap.put(DbConfig.cateEnableFn, 0 != cursor
                            .getInt(3));
                    //填充多语言
                    CategoryDao.fillMultiLanguage(cMap);
                    list.add(cMap);
                } while (cursor.moveToNext());
            }

            result = "";
        } catch (Exception e) {
            result = e.getMessage();

            if (null == result || 0 >= result.length()) {
                result = "CateDA#getAllListMapByKind sql fail";
            }
        } finally {
            DbInitializer.closeCursor(cursor);
        }

        return result;
    }

    /**
     * 按名称读取日常用分类到map
     *
     * @param db   数据库实例
     * @param map  返回的分类属性map
     * @param memo 分类名称
     * @return 错误信息
     */
    public static String updateMingDefault(SQLiteDatabase db, Map map, String memo) {
        // Only reads: loads the cateSy row whose name is memo into map through loadMapByMing.
        return CategoryDao.loadMapByMing(db, map, DbConfig.cateSy, memo);
    }

    /**
     * @param ming
     * @return 返回分隔符之前字符串
     */
    @SuppressLint("NewApi")
    public static String beforeSeparator(String ming) {
        String retVal = "";

        if (null == ming || ming.isEmpty()) {
            return retVal;
        }

        int sepIndex = ming.indexOf(DbConfig.smdDhSeparator);

        if (sepIndex < ming.length() - 1 && 0 < sepIndex) {
            retVal = ming.substring(0, sepIndex);
        }

        return retVal;
    }

    /**
     * 删除分类方法
     *
     * @param db
     * @param smd
     * @return 错误信息
     */
    public static String delete(SQLiteDatabase db, String smd) {
        // The kind is fixed to cateSmd, so only rows of that kind are deleted. The multi-language
        // key is removed as well only when kind equals cateSy or cateYw.
        int kind = DbConfig.cateSmd;
        if (null == db || !db.isOpen()) {
            return "DA#delete:args null or empty";
        }

        StringBuilder sql = new StringBuilder();
        sql.append(DbConfig.cateKindFn).append("=?").append(" and ");
        sql.append(DbConfig.cateMingFn).append("=? ");
        String where = sql.toString();
        sql.delete(0, sql.length());
        int dNum = db.delete(DbConfig.cateTn, where, new String[]{
                String.valueOf(kind), smd});

        // dNum counts the deleted rows; zero gives the localized delete-failed text.
        if (dNum > 0) {
            if (kind == DbConfig.cateSy
                    || kind == DbConfig.cateYw) {
                MultiLangTblDA.deleteKey(db, DbConfig.cateTn, smd);
            }

            return "";
        } else {

            return LangTool.getString(R.string.txt_delfailed);
        }
    }

    /**
     * @param db
     * @param list
     * @return
     */
    public static String listEnabledOther(SQLiteDatabase db, List list) {
        // Lists every cateSy row, enabled or not, each with its enable flag.
        return CategoryDao.listAllByKind(db, list, DbConfig.cateSy);
    }

    /**
     * 按名称读取其他类分类到map
     *
     * @param db
     * @param map
     * @param ming
     * @return
     */
    public static String updateMingOther(SQLiteDatabase db, Map map, String ming) {
        // Loads the cateYw row named ming into map; nothing is updated.
        return CategoryDao.loadMapByMing(db, map, DbConfig.cateYw, ming);
    }

    /**
     * @param db
     * @param list
     * @return
     */
    public static String listAllOther(SQLiteDatabase db, List list) {
        // Lists every cateYw row, enabled or not, each with its enable flag.
        return CategoryDao.listAllByKind(db, list, DbConfig.cateYw);
    }

    /**
     * 按名称读取日常用分类到map
     *
     * @param db   数据库实例
     * @param map  返回的分类属性map
     * @param memo 分类名称
     */
    public static String updateMingAlt(SQLiteDatabase db, Map map, String memo) {
        // Makes the same call as updateMingDefault: loads the cateSy row named memo into map.
        return CategoryDao.loadMapByMing(db, map, DbConfig.cateSy, memo);
    }

    /**
     * @param db
     * @param retMap
     * @return 错误信息
     */
    private static String loadMaxSmdByMing(SQLiteDatabase db, Map retMap, String ming) {
        // Finds the greatest cateSmd name that starts with ming, using LIKE with a trailing %.
        // Results are ordered by name descending with limit "0,1", meaning offset 0 and one row.
        // If none exists, retMap gets ming plus "00", kind cateSmd and used 0, which createSmd
        // turns into serial 01. Kind is stored here as an Integer, and the display name is added
        // last.
        String result = "CateDA#getMaxSMDMapByYWMing:args null or empty";

        if ((null == db || false == db.isOpen()) || null == retMap) {
            return result;
        }

        Cursor cursor = null;

        try {
            StringBuilder sql = new StringBuilder();

            sql.append(DbConfig.cateKindFn).append("=?").append(" and ");
            sql.append(DbConfig.cateMingFn).append(" like ").append("? ");
            cursor = db.query(DbConfig.cateTn, new String[]{DbConfig.cateMingFn,
                            DbConfig.cateKindFn, DbConfig.cateUsedFn},
                    sql.toString(),
                    new String[]{String.valueOf(DbConfig.cateSmd), String.format("%s%s", ming, "%")}, null,
                    null, String.format("%s%s", DbConfig.cateMingFn, " desc "), "0,1");

            //trans onto map
            if (0 < cursor.getCount()) {
                cursor.moveToFirst();

                do {
                    retMap.put(DbConfig.cateMingFn, cursor.getString(0));
                    retMap.put(DbConfig.cateKindFn, cursor.getInt(1));
                    retMap.put(DbConfig.cateUsedFn, cursor.getInt(2));
                } while (cursor.moveToNext());
            } else {
                //如果没有找到合适的标记码,创建流水号00
                retMap.put(DbConfig.cateMingFn, String.format("%s%s", ming, "00"));
                retMap.put(DbConfig.cateKindFn, DbConfig.cateSmd);
                retMap.put(DbConfig.cateUsedFn, 0);
            }

            CategoryDao.fillMultiLanguage(retMap);

            sql.delete(0, sql.length());

            result = "";
        } catch (Exception e) {
            result = e.getMessage();

            if (null == result || 0 >= result.length()) {
                result = "CateDA#getMaxSMDMapByYWMing sql fail";
            }
        } finally {
            DbInitializer.closeCursor(cursor);
        }

        return result;
    }
}
