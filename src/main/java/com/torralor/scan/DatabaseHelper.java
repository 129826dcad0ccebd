/*
 * Opens and versions the SQLite database "by_scan" at version 4. onCreate sets ParaDA.initFlag,
 * creates every table and index, then seeds parameters, metadata, samples and the multi-language
 * table. onUpgrade applies cumulative steps chosen by the old version.
 */
package com.torralor.scan;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 辅助类
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passing version 4 makes SQLiteOpenHelper call onCreate for a new file and onUpgrade for an
     * older one.
     */
    static String databaseName = "by_scan";
    Context context;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 4);

        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // This transaction nests inside the one SQLiteOpenHelper opens around onCreate. Exceptions
        // below are swallowed, which skips setTransactionSuccessful. Ending the nested transaction
        // unmarked causes the enclosing one to roll back as well.
        db.beginTransaction();
        try {
            //先标记初始化过程
            ParaDA.initFlag = true;
            //创建表
            db.execSQL(DbConfig.paraCreateSql);
            db.execSQL(DbConfig.cateCreateSql);
            db.execSQL(DbConfig.metaCreateSql);
            db.execSQL(DbConfig.indexCreateSql);
            db.execSQL(DbConfig.indexCreateIndexSql);
            db.execSQL(DbConfig.scanCreateSql);
            db.execSQL(DbConfig.scanAddICateSql);
            db.execSQL(DbConfig.scanCreateIndexSql1);
            db.execSQL(DbConfig.scanCreateIndexSql2);
            db.execSQL(DbConfig.dbScanCreateSql);
            db.execSQL(DbConfig.dbScanAddICateSql);
            db.execSQL(DbConfig.dbScanCreateIndexSql1);
            db.execSQL(DbConfig.dbScanCreateIndexSql2);
            db.execSQL(DbConfig.smCreateSql);
            db.execSQL(DbConfig.multiLangTblCreateSql);
            db.execSQL(DbConfig.multiLangTblCreateIndexSql1);
            db.execSQL(DbConfig.multiLangTblCreateIndexSql2);

            //初始化参数
            ParaDA.initParas(db);
            DbInitializer.initDatabaseData(db);
            //初始化内置对照表
            MetaDao.init(db, context);
            IndexDataAccess.insertSamples(db);
            //初始化多语言表
            MultiLangTblDA.initTable(db, context);
            ParaDA.resetData(db);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
        } catch (Exception e) {
        }
        db.endTransaction();
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Blocks are cumulative and run in order, so a version 1 database passes all three; the
        // version 2 and 4 blocks have their own try so a failure there does not stop the later
        // ones, while a failure in the version 3 block aborts the upgrade.
        if (oldVersion ==1 && newVersion >=2 ){
            try{
                //Fallback相关初始化
                MetaDao.initFallback(db,context);
                db.execSQL(DbConfig.smCreateSql);
                db.execSQL(DbConfig.scanAddICateSql);
                db.execSQL(DbConfig.dbScanAddICateSql);
            }catch(Exception e){}
        }
        if (oldVersion <=2 && newVersion >=3 ) {
            try {
                db.execSQL(DbConfig.multiLangTblCreateSql);
                db.execSQL(DbConfig.multiLangTblCreateIndexSql1);
                db.execSQL(DbConfig.multiLangTblCreateIndexSql2);
                MultiLangTblDA.initTable(db, context);
                //更新相关参数到默认值
                ParaDA.resetData(db);
            } catch (Exception e) {
                // Wrapping and rethrowing lets the exception leave onUpgrade, so opening the
                // database fails instead of continuing.
                throw new RuntimeException(e);
            }
        }
        // For an old version 3 this is the only block that runs; versions 1 and 2 reach it after
        // the earlier blocks. Errors from checkAndCorrectForUpgrade are ignored.
        if (oldVersion < 4 && newVersion >= 3) {
            try {
                MultiLangTblDA.checkAndCorrectForUpgrade(db,false);
            } catch (Exception e) {}
        }
    }
}
