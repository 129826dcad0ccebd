/*
 * Keeps a SQLite table of multilingual rows (substance, key, language type, content) and two
 * static maps of key to content for the current locale. Rows come in through initTable,
 * insertCateEntries, checkAndCorrectForUpgrade and insertBuffer, and go out through queryBuffer
 * and queryContents. reloadCache fills contentCache with the cate-table rows and cateCache with
 * the para-table rows, and updateKeyContent patches them after an edit. Results are returned as
 * strings where "" means success, and most exceptions are swallowed into those strings.
 * updateKeyContent writes into the caches without creating them, so reloadCache or one of the
 * getters has to run before it.
 */
package com.torralor.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;
import com.torralor.system.SoTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理多语言表的DA类;<br />
 * 实现了对multiLangTbl的增删改查等操作<br />
 * 还提供缓存和一些常规功能
 * 
 */
public final class MultiLangTblDA {

    /**
     * 多语言表的字段字符串数组
     */
    static String[] columns;

    /**
     * 分类内容缓存集;key=key值 value=内容
     */
    static Map contentCache;

    /**
     * 参数内容缓存集;key=key值 value=内容
     */
    static Map cateCache;

    static {
        // Column order is substance, key, language type, content; it matches buildValues and is
        // the order handed to the SoTool buffer calls.
        columns = new String[] { DbConfig.multiLangTblSubstanceFn,
                DbConfig.multiLangTblKeyFn,
                DbConfig.multiLangTblLanguageTypeFn,
                DbConfig.multiLangTblContentFn };
    }

    /**
     * Puts the four values into the column with the same position in columns, so every row
     * inserted here has all four fields set.
     */
    private static ContentValues buildValues(String substance, String key,
            String languageType, String content) {
        ContentValues values = new ContentValues();
        values.put(DbConfig.multiLangTblSubstanceFn, substance);
        values.put(DbConfig.multiLangTblKeyFn, key);
        values.put(DbConfig.multiLangTblLanguageTypeFn, languageType);
        values.put(DbConfig.multiLangTblContentFn, content);
        return values;
    }

    /**
     * 插入分类名或参数名的多语言记录
     * 
     * @param db
     *            要插入的表所在库
     * @param type
     *            分类名或参数名
     * @param cate
     *            相关分类名
     * @param stype
     *            子分类名
     * @param item
     *            项名
     * @param ming
     *            显示值
     * @return 错误信息;空串表示成功
     */
    private static String insertCateEntries(SQLiteDatabase db, int type,
            String cate, String stype, String item, String ming) {
        // This message is returned unchanged when db is null; it is replaced step by step below,
        // so whatever the latest assignment holds at the moment of failure is the result.
        String msg = "initInsertOneCate:args null or empty";

        if (db != null) {
            String[][] versions;
            // Any type other than cateSy, cateYw included, takes the getAX026 branch; the same
            // choice is repeated below when picking the meta type.
            if (type == DbConfig.cateSy) { // 分类名
                versions = SoTool.getInstance().getAX025(cate, stype, item, ming);
            } else { // 参数名
                versions = SoTool.getInstance().getAX026(cate, stype, item, ming);
            }

            // From here on, any exception, for example from a null versions array or a row with
            // fewer than four elements, leaves this message as the result.
            msg = "MultiLangTblDA#initInsertOneCate:exec sql fail"; //$NON-NLS-1$
            try {
                int i;

                for (i = 0; i < versions.length; i++) {
                    String[] line = versions[i];
                    String insCate = line[0];
                    String insType = line[1];

                    // Rows in other languages are all inserted. A zh_CN row is kept only when its
                    // substance is multilangSubstanceCate and its key equals cate; the Chinese
                    // entries for cate's fields come from the meta-table copy below instead.
                    if (line[2].equalsIgnoreCase("zh_CN")) {
                        // 中文只插入与当前分类匹配的条目
                        if (!(insCate
                                .equalsIgnoreCase(DbConfig.multilangSubstanceCate) && insType
                                .equalsIgnoreCase(cate))) {
                            continue;
                        }
                    }
                    // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                    // throwing, and that value is not checked, so one rejected row does not stop
                    // the loop or change the result.
                    db.insert(DbConfig.multiLangTblTn, null,
                            buildValues(line[0], line[1], line[2], line[3]));
                }

                // 从meta表复制该分类的中文条目
                String mubiaosql = "INSERT INTO "
                        + DbConfig.multiLangTblTn + "("
                        + DbConfig.multiLangTblSubstanceFn + ","
                        + DbConfig.multiLangTblKeyFn + ","
                        + DbConfig.multiLangTblLanguageTypeFn + ","
                        + DbConfig.multiLangTblContentFn + ") "
                        + " SELECT DISTINCT " + DbConfig.metaCateFn + ","
                        + DbConfig.metaFnFn + ",?," + DbConfig.metaMingFn
                        + " FROM " + DbConfig.metaTn + " WHERE "
                        + DbConfig.metaMtFn + "=? AND "
                        + DbConfig.metaCateFn + "=?";
                // Selects which meta rows to copy: mtSd when the category kind is cateSy,
                // otherwise mtSm.
                int mubiao = type == DbConfig.cateSy ? MetaDao.mtSd
                        : MetaDao.mtSm;

                // Binds, in order, the literal language type for the copied rows, the meta type
                // and the category. DISTINCT collapses repeated (cate, field, ming) triples, so
                // duplicates in the meta table give one row here.
                db.execSQL(mubiaosql, new String[] { "zh_CN", mubiao + "", cate });

                // Reached only after the loop and the copy both finish without throwing; rows
                // inserted before a failure stay in the table unless the caller's transaction
                // rolls them back.
                msg = ""; // 成功
            } catch (Exception e) {
            }
        }
        return msg;
    }

    /**
     * 初始化多语言表
     * 
     * @param db
     *            库
     * @param context
     *            上下文
     * @return 错误信息;空串表示成功
     */
    public static String initTable(SQLiteDatabase db, Context context) {
        String errorMsg = "MultiLangTblDA#init:args null or empty"; //$NON-NLS-1$
        if (db != null && context != null) {
            // Each row from getAX024 is used as substance, key, language type and content, with no
            // language filtering, unlike insertCateEntries.
            String[][] versions = SoTool.getInstance().getAX024(context, db);
            int i;
            errorMsg = "MultiLangTblDA#init:exec sql fail"; //$NON-NLS-1$
            try {
                // No transaction is opened here, so an exception partway through leaves the rows
                // already inserted and returns the failure message.
                for (i = 0; i < versions.length; i++) {
                    String[] line = versions[i];
                    db.insert(DbConfig.multiLangTblTn, null,
                            buildValues(line[0], line[1], line[2], line[3]));
                }
                errorMsg = ""; //$NON-NLS-1$ //执行成功
            } catch (Exception e) {

            }
        }
        return errorMsg;
    }

    /**
     * 删除key值指定的所有语言信息
     * 
     * @param db
     *            数据库
     * @param type
     *            分类名
     * @param key
     *            键
     * @return 错误说明;""成功
     */
    public static String deleteKey(SQLiteDatabase db, String type, String key) {
        String msg = "MultiLangTblDA#deleteKey:same para is null or empty"; //$NON-NLS-1$
        // An empty type or key is rejected along with null, so a blank key can never remove every
        // row under a substance.
        if (db != null && db.isOpen() && type != null && type.length() > 0
                && key != null && key.length() > 0) {
            try {
                StringBuilder whereSQL = new StringBuilder();
                whereSQL.append(DbConfig.multiLangTblSubstanceFn).append(
                        "=? and ").append(DbConfig.multiLangTblKeyFn).append(
                        " = ? ");
                String where = whereSQL.toString();
                whereSQL.delete(0, whereSQL.length());
                // Deletes every language version of the (type, key) pair; len counts the rows
                // removed across all languages.
                int len = db.delete(DbConfig.multiLangTblTn, where,
                        new String[] { type, key });
                // When nothing matched, the extra cascade below is skipped as well.
                if (len <= 0) {
                    msg = "MultiLangTblDA#deleteKey:no modify"; // 未执行成功 //$NON-NLS-1$
                } else {
                    msg = ""; // 执行成功 //$NON-NLS-1$

                    // For a category key, all rows whose substance equals the key itself are
                    // removed too. For example, deleting key "Books" under cateTn also removes
                    // rows with substance "Books".
                    if (type.equals(DbConfig.cateTn)) {
                        // 再删除该类型下的全部多语言记录
                        whereSQL.append(DbConfig.multiLangTblSubstanceFn)
                                .append("=? ");
                        where = whereSQL.toString();
                        // whereSQL is emptied after each use so the same builder can produce the
                        // next clause.
                        whereSQL.delete(0, whereSQL.length());
                        db.delete(DbConfig.multiLangTblTn, where,
                                new String[] { key });
                    }
                }
            } catch (Exception e) {
            }
        }
        return msg;
    }

    /**
     * 根据key值更新一条当前语言记录<br />
     * 更新时则key将不改变<br />
     * 
     * @param db
     *            库
     * @param type
     *            要更新的字段对应的分类
     * @param key
     *            要更新的字段key值
     * @param newContent
     *            要更新至的内容
     * @return 错误信息;空串表示成功
     */
    public static String updateKeyContent(SQLiteDatabase db, String type,
            String key, String newContent) {
        // An empty newContent passes this check but skips the block below, so it returns this same
        // message and changes nothing.
        String errorMsg = "MultiLangTblDA#updateKeyContent:same para is null or empty"; //$NON-NLS-1$
        if (db != null && db.isOpen() && type != null && type.length() > 0
                && key != null && key.length() > 0 && newContent != null) {
            int newLen = newContent.length();
            try {
                if (newLen > 0) {
                    // 当前语言下已有分类使用该内容时不更新
                    if (type.equals(DbConfig.cateTn)
                            && hasCustomValue(db, newContent)) {
                        errorMsg = LangTool
                                .getString(R.string.msg_cateda_002);
                    } else {
                        StringBuilder whereSQL = new StringBuilder();
                        whereSQL.append(DbConfig.multiLangTblSubstanceFn)
                                .append("=? and ").append(
                                        DbConfig.multiLangTblLanguageTypeFn)
                                .append("=? and ").append(
                                        DbConfig.multiLangTblKeyFn).append(
                                        " = ? ");
                        String where = whereSQL.toString();
                        whereSQL.delete(0, whereSQL.length());

                        ContentValues values = new ContentValues();
                        values.put(DbConfig.multiLangTblContentFn,
                                newContent);

                        // Only the row for the current locale is changed; other language versions
                        // of the key keep their content.
                        String lang = ParaDA.detectLocale();
                        int len = db.update(DbConfig.multiLangTblTn, values,
                                where, new String[] { type, lang, key });
                        // No matching row usually means the key has no row in this language. The
                        // repair pass adds missing category rows in its own transaction, but this
                        // call still returns the no-modify message, so the caller has to retry to
                        // apply the new content.
                        if (len <= 0) {
                            errorMsg = "MultiLangTblDA#updateKeyContent:no modify"; //$NON-NLS-1$
                            try {
                                checkAndCorrectForUpgrade(db, true);
                            } catch (Exception e3) {
                            } // 没有可更新的记录时尝试补全缺失的多语言记录
                        } else {
                            errorMsg = ""; // 执行成功
                            // 在此更新了cache~缓存
                            if (type.equals(DbConfig.cateTn)) {
                                // contentCache mirrors cateTn content and cateCache mirrors paraTn
                                // content; any other type updates the table without touching
                                // either map.
                                contentCache.put(key, newContent);
                            } else if (type.equals(DbConfig.paraTn)) {
                                cateCache.put(key, newContent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return errorMsg;
    }

    /**
     * 获得多语言buffer对象
     * 
     * @param db
     *            库
     * @param buffer
     *            用于存放的buffer
     * @return 错误信息;<br/>""表示成功
     */
    public static String queryBuffer(SQLiteDatabase db, StringBuffer buffer) {
        String errorMsg;
        try {
            // A null return from getAX001 counts as success and becomes "".
            errorMsg = SoTool.getInstance().getAX001(db, buffer,
                    DbConfig.multiLangTblTn, columns);
            if (errorMsg == null) {
                errorMsg = "";// 执行成功
            }
        } catch (Exception e) {
            // An exception with no message falls back to the fixed string, so the result is never
            // null here.
            errorMsg = e.getMessage();
            if (errorMsg == null || errorMsg.length() <= 0) {
                errorMsg = "MultiLangTblDA#getBuffer:exec sql fail"; //$NON-NLS-1$
            }
        }
        return errorMsg;
    }

    /**
     * 添加多语言对象们
     * 
     * @param db
     *            数据库
     * @param buffer
     *            包含多语言对象的buffer
     * @param num
     *            数目
     * @param replaceMap
     *            传给底层插入的映射
     * @return 错误信息;""表示无错误
     */
    public static String insertBuffer(SQLiteDatabase db, StringBuffer buffer,
            int num, Map replaceMap) {
        String errorMsg;
        try {
            // num and replaceMap are passed straight to getAX021 along with the table name and
            // column order; as in queryBuffer, null means success.
            errorMsg = SoTool.getInstance().getAX021(db, buffer, num,replaceMap,
                    DbConfig.multiLangTblTn, columns);
            if (errorMsg == null) {
                errorMsg = "";
            }
        } catch (Exception e) {
            errorMsg = e.getMessage();
            if (errorMsg == null || errorMsg.length() <= 0) {
                errorMsg = "MultiLangTblDA#insert:exec sql fail"; //$NON-NLS-1$
            }
        }
        return errorMsg;
    }

    /**
     * 检查并纠正多语言数据<br/>
     * 为没有多语言记录的分类(种类为cateSy或cateYw)补插记录
     * @param db 库
     * @param useDbTransaction  在内部是否用事务更改<br/>
     *          当外部使用会用其他事务(用了外面的transaction)来管理库时应传false
     * @return 错误信息;""表示无错误
     */
    public static String checkAndCorrectForUpgrade(SQLiteDatabase db,boolean useDbTransaction) {
        // Returned only when db is null or closed; an open database with nothing to repair returns
        // "".
        String msg = "MultiLangTblDA#checkAndCorrectsForUpgrade:args null or empty"; //$NON-NLS-1$
        if (db != null && db.isOpen()) {
            Cursor cursor = null;
            boolean usedTransaction=false;
            try {
                StringBuilder builder = new StringBuilder();
                // Selects category rows of kind cateSy or cateYw for which no multilingual row
                // exists with substance multilangSubstanceCate and key equal to the category's
                // ming.
                builder.append(" (").append(DbConfig.cateKindFn).append(
                        "=? OR ").append(DbConfig.cateKindFn).append("=?) AND ");
                builder.append(" NOT EXISTS (SELECT 1 FROM ");
                builder.append(DbConfig.multiLangTblTn).append(" WHERE ");
                builder.append(DbConfig.multiLangTblTn).append(".");
                builder.append(DbConfig.multiLangTblSubstanceFn)
                        .append("=? AND ");
                builder.append(DbConfig.multiLangTblTn).append(".");
                builder.append(DbConfig.multiLangTblKeyFn).append("=");
                builder.append(DbConfig.cateTn).append(".").append(
                        DbConfig.cateMingFn).append(") ");
                cursor = db.query(
                        DbConfig.cateTn,
                        new String[] { DbConfig.cateMingFn, DbConfig.cateKindFn },
                        builder.toString(),
                        new String[] {
                                String.valueOf(DbConfig.cateSy),
                                String.valueOf(DbConfig.cateYw),
                                DbConfig.multilangSubstanceCate }, null, null, null);
                int n = cursor.getCount();
                // With no rows to repair, no transaction is opened and the method returns "".
                if (n > 0) {
                    cursor.moveToFirst();
                    int num = 1; // 序号
                    do {
                        String name = cursor.getString(0);
                        int kind = cursor.getInt(1);
                        if (kind == DbConfig.cateSy
                                || kind == DbConfig.cateYw) {
                            // The transaction is opened at most once, lazily at the first repair,
                            // and never when the caller passes false or already has one open;
                            // usedTransaction records that this method owns it.
                            if (useDbTransaction && !usedTransaction&& !db.inTransaction()) {
                                usedTransaction=true;
                                db.beginTransaction();
                            }
                            // 序号作为后缀加到默认名字上
                            insertCateEntries(db, kind, name, name, name,
                                    DbConfig.multilangDefaultCateYwName + num);
                            // Only cateSy rows advance the suffix. For rows A (cateSy), B
                            // (cateYw), C (cateSy), A gets suffix 1 and moves num to 2, B gets 2
                            // and leaves it at 2, and C gets 2.
                            num += kind == DbConfig.cateSy ? 1 : 0;
                        }
                    } while (cursor.moveToNext());
                    
                    // Marked successful only after every row was processed; an exception skips
                    // this, so the endTransaction in the finally block rolls back all repairs
                    // together.
                    if(usedTransaction){
                        db.setTransactionSuccessful();
                    }
                }

                msg = "";
            } catch (Exception e) {
                msg = e.getMessage();
                if (msg == null || msg.length() <= 0) {
                    msg = "DA#checkAndCorrectsForUpgrade:sql fail";
                }
            } finally {
                // Ends only a transaction this method began, leaving a caller's transaction open.
                if(usedTransaction){
                    db.endTransaction();
                }
                DbInitializer.closeCursor(cursor);
            }
        }
        return msg;
    }

    /**
     * 返回存有分类内容的缓存集 <br />
     * 为空时新建并返回
     * 
     * @return 缓存集
     */
    public static Map getContentCache() {
        // contentCache holds the cate-table contents for the current locale, keyed by key; it is
        // created empty on first access.
        if (contentCache == null) {
            contentCache = new HashMap();
        }
        return contentCache;
    }

    /**
     * 查询某分类在当前语言下的所有内容数据;用于初始化多语言缓存集
     * 
     * @param db
     *            库
     * @param type
     *            哪个分类;CATE或PARA
     * @param immediate
     *            为true时查询失败返回null;否则返回空集
     * @return 内容(KEY与CONTENT对应)
     */
    public static Map queryContents(SQLiteDatabase db, String type,
            boolean immediate) {
        Map map;
        // immediate only decides what a failure returns: null when true, an empty map when false.
        // A null or closed db also returns that value.
        if (immediate) {
            map = null;
        } else {
            map = new HashMap();
        }
        Map result = map;
        if (db != null && db.isOpen()) {
            Cursor cursor = null;
            try {
                StringBuilder whereSQL = new StringBuilder();
                whereSQL.append(DbConfig.multiLangTblSubstanceFn).append(
                        "=? and ").append(
                        DbConfig.multiLangTblLanguageTypeFn).append("=? ");
                String where = whereSQL.toString();
                whereSQL.delete(0, whereSQL.length());

                // Only rows whose language type equals the locale string from ParaDA.detectLocale
                // are loaded.
                String lang = ParaDA.detectLocale();

                cursor = db
                        .query(
                                DbConfig.multiLangTblTn,
                                new String[] {
                                        DbConfig.multiLangTblKeyFn,
                                        DbConfig.multiLangTblContentFn },
                                where, new String[] { type, lang }, null,
                                null, null);

                // A fresh map is built so that an exception while reading falls back to the
                // failure value rather than a half-filled map.
                result = new HashMap();
                int len = cursor.getCount();
                if (len > 0) {
                    cursor.moveToFirst();
                    do {
                        // When a key has several rows in one language, the last row read wins.
                        result.put(cursor.getString(0), cursor.getString(1));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                result = map;
            } finally {
                DbInitializer.closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * 重新加载分类内容缓存集和参数内容缓存集
     * 
     * @param db
     *            库
     * @return 全部加载成功返回true
     */
    public static boolean reloadCache(SQLiteDatabase db) {
        boolean allSuccess = false;
        // The old map is cleared in place, so any code still holding it from getContentCache sees
        // it empty even when the reload then fails.
        if (contentCache != null) {
            contentCache.clear();
        }
        Map tempMap = queryContents(db, DbConfig.cateTn, true);
        // The para cache is reloaded only after the cate load succeeds; if the cate query fails,
        // cateCache keeps its old contents.
        if (tempMap != null) {
            contentCache = tempMap;
            // 缓存CATE内容
            if (cateCache != null) {
                cateCache.clear();
            }
            // If this query fails, cateCache has already been cleared and stays empty, and the
            // method returns false.
            tempMap = queryContents(db, DbConfig.paraTn, true);
            if (tempMap != null) {
                cateCache = tempMap;
                // 缓存PARA内容
                allSuccess = true;
            }
        }
        return allSuccess;
    }

    /**
     * 检查当前语言下是否已有分类使用指定内容
     * 
     * @param db
     *            多语言表所在库
     * @param n_content
     *            内容
     * @return 已存在返回true;否则false
     */
    private static boolean hasCustomValue(SQLiteDatabase db, String n_content) {
        boolean contain = false;
        // Null or empty content counts as not present.
        if (db != null && db.isOpen() && n_content != null
                && n_content.length() > 0) {
            Cursor cursor = null;
            try {
                StringBuilder whereSQL = new StringBuilder();
                whereSQL.append(DbConfig.multiLangTblSubstanceFn).append(
                        "=? and ").append(
                        DbConfig.multiLangTblLanguageTypeFn).append("=? and ").append(
                        DbConfig.multiLangTblContentFn).append(" = ? ");
                String where = whereSQL.toString();
                whereSQL.delete(0, whereSQL.length());

                String lang = ParaDA.detectLocale();

                // Looks only at cateTn rows in the current locale whose content equals n_content;
                // any key counts, including the one being edited.
                cursor = db
                        .query(
                                DbConfig.multiLangTblTn,
                                new String[] {
                                        DbConfig.multiLangTblKeyFn,
                                        DbConfig.multiLangTblContentFn },
                                where, new String[] {DbConfig.cateTn, lang,n_content}, null,
                                null, null);

                // A query error is swallowed and reports false, so on failure the caller carries
                // on as if the content were free.
                int len = cursor.getCount();
                if(len>0){
                    contain=true;
                }
            } catch (Exception e) {
            } finally {
                DbInitializer.closeCursor(cursor);
            }
        }
        return contain;
    }
    
    /**
     * 清空多语言表
     * @param db 库
     * @return 错误信息;""表示无错误
     */
    public static String clearAll(SQLiteDatabase db) {
        String errorMsg;
        try {
            // Clearing is delegated to getAX020 with this table's name; as elsewhere, null means
            // success and an exception message becomes the error.
            errorMsg = SoTool.getInstance().getAX020(db, DbConfig.multiLangTblTn);
            if(errorMsg==null){
                errorMsg="";
            }
        } catch (Exception e) {
            errorMsg = e.getMessage();
            if (errorMsg == null || errorMsg.length() <= 0) {
                errorMsg = "MultiLangTblDA#clearAll:exec sql fail"; //$NON-NLS-1$
            }
        }
        return errorMsg;
    }

    /**
     * 返回存有参数内容的缓存集 <br />
     * 为空时新建并返回
     * 
     * @return 缓存集
     */
    public static Map getCateCache() {
        // cateCache holds the para-table contents for the current locale, keyed by key; it is
        // created empty on first access.
        if (cateCache == null) {
            cateCache = new HashMap();
        }
        return cateCache;
    }
}
