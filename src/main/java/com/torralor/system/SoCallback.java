/*
 * Static helpers that wrap JSON parsing, list and map handling, database values, file reading and
 * writing, storage paths, the alert sound and language detection behind loosely typed Object and
 * String parameters. Most helpers return "", null or false instead of throwing when an argument
 * has the wrong type or a call fails. The class extends Activity, but every method here is static.
 */
package com.torralor.system;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.json.JsonMap;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.FileHelper;
import com.torralor.utils.StoragePaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoCallback extends Activity {

    /**
     * Any failure to play the alert is ignored.
     */
    public static void alertSound(Context context) {
        try {
            AlertUtils.playAlert(context);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the JsonMap typed as Object, or null if parsing throws, so callers must test for
     * null.
     */
    public static Object getJson(String s1) {
        JsonMap json = null;

        try {
            json = new JsonMap(s1);
        } catch (Exception e) {
        }

        return json;
    }

    /**
     * Returns "" for anything other than a JsonMap and for a null or empty name. Otherwise the
     * name is lower-cased for the lookup, and a missing, null or empty value also gives "".
     */
    public static String getJsonVal(Object json, String varName) {
        if (json == null || (json instanceof JsonMap) == false) {
            return "";
        }

        if (varName == null || varName.length() <= 0) {
            return "";
        }

        return ((JsonMap) json).getString(varName, "");
    }

    public static String setStringVal(SQLiteDatabase db, String calNo, String col, String val) {
        return MetaDao.modifyVerifyFactor(db, calNo, col, val);
    }

    public static String getStringVal(SQLiteDatabase db, String calNo, String col) {
        return MetaDao.getCgValue(db, calNo, col);
    }

    public static int getLanguageType() {
        return LangTool.detectLanguage();
    }

    /**
     * Returns null unless db is an SQLiteDatabase.
     */
    public static String getTj(Object db) {
        if (db == null || (db instanceof SQLiteDatabase) == false) {
            return null;
        }

        return ParaDA.buildPackedParams((SQLiteDatabase) db);
    }

    /**
     * Casts both arguments; a wrong type, or a list that refuses the add, leaves the result false
     * instead of throwing.
     */
    public static boolean listMapAdd(Object list, Object map) {
        if (list == null || map == null) {
            return false;
        }

        boolean b = false;

        try {
            b = ((List) list).add((Map) map);
        } catch (Exception ex) {

        }

        return b;
    }

    public static Object newHashMap() {
        return new HashMap();
    }

    //读文件
    public static String readFileA(String varName, String enc) {
        return FileHelper.readFile(varName, enc);
    }

    //写文件
    public static String writeFileA(String varName, String varVal, String enc) {
        return FileHelper.writeFile(varName, varVal, enc);
    }

    /**
     * A null or empty result from StoragePaths.ensureDir is turned into null.
     */
    public static String getPath(String part) {
        String path = StoragePaths.ensureDir(part);

        if (path == null || path.length() <= 0) {
            return null;
        }

        return path;
    }
}
