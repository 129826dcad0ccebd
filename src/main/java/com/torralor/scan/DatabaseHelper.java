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
    static String databaseName = "by_scan";
    Context context;

    public DatabaseHelper(Context context) {
        // Version 4 drives onUpgrade; raising it needs a matching upgrade block there.
        super(context, databaseName, null, 4);

        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Any exception below skips setTransactionSuccessful, so endTransaction rolls back every
        // table and row created here.
        db.beginTransaction();
        try {
            //先标记初始化过程
            ParaDA.initFlag = true;
            //创建表
            db.execSQL(DbConfig.SCHEMA_V1_SQL_1);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_2);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_3);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_4);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_5);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_6);
            // Fresh installs also run the version 2 and 3 statements so they end at the same
            // schema that the upgrade steps produce.
            db.execSQL(DbConfig.SCHEMA_V2_SQL_2);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_7);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_8);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_9);
            db.execSQL(DbConfig.SCHEMA_V2_SQL_3);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_10);
            db.execSQL(DbConfig.SCHEMA_V1_SQL_11);
            db.execSQL(DbConfig.SCHEMA_V2_SQL_1);
            db.execSQL(DbConfig.SCHEMA_V3_SQL_1);
            db.execSQL(DbConfig.SCHEMA_V3_SQL_2);
            db.execSQL(DbConfig.SCHEMA_V3_SQL_3);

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
        // Blocks are cumulative and run in order, so a version 1 database passes all three; each
        // has its own try so one failing block does not stop the later ones.
        if (oldVersion ==1 && newVersion >=2 ){
            try{
                //Fallback相关初始化
                MetaDao.initFallback(db,context);
                db.execSQL(DbConfig.SCHEMA_V2_SQL_1);
                db.execSQL(DbConfig.SCHEMA_V2_SQL_2);
                db.execSQL(DbConfig.SCHEMA_V2_SQL_3);
            }catch(Exception e){}
        }
        if (oldVersion <=2 && newVersion >=3 ) {
            try {
                db.execSQL(DbConfig.SCHEMA_V3_SQL_1);
                db.execSQL(DbConfig.SCHEMA_V3_SQL_2);
                db.execSQL(DbConfig.SCHEMA_V3_SQL_3);
                MultiLangTblDA.initTable(db, context);
                //更新相关参数到默认值
                ParaDA.resetData(db);
            } catch (Exception e) {
            }
        }
        // Runs for any old version from 1 to 3.
        if (oldVersion < 4 && newVersion >= 3) {
            try {
                MultiLangTblDA.checkAndCorrectForUpgrade(db,false);
            } catch (Exception e) {}
        }
    }
}
