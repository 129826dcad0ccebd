/*
 * Loads language resources in two stages and records progress in the mutable static LANG_UNKNOWN:
 * 0 means nothing is loaded, 1 means the SoTool values have been copied into ParaDA, and 2 means
 * the database cache is loaded as well. loadLangRes runs whichever stages are still missing, and
 * onReceive resets the state to 0 on a locale change and loads again. setApplication must be
 * called before getString and getStringArray2 return resources; until then they return "" and
 * null.
 */
package com.torralor.system;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.SpActivity;
import com.torralor.scan.DatabaseHelper;
import com.torralor.scan.MultiLangTblDA;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;

public class LangTool extends BroadcastReceiver {
    static Application application;

    /**
     * Although it is named like a constant, this field is the load state that loadLangRes advances
     * and onReceive resets.
     */
    public static int LANG_UNKNOWN = 0;    //没加载
    public static int LANG_ZH_CN = 1;
    public static int LANG_ZH = 2;
    public static int LANG_OTHER = 3;

    /**
     * zh_CN is tested before the broader zh because a zh_CN locale also contains zh; a locale
     * containing zh_TW gives LANG_ZH, and one with en gives LANG_OTHER.
     */
    public static int detectLanguage() {
        String Lang = ParaDA.detectLocale();

        if (Lang.contains("zh_CN")) {
            return LANG_ZH_CN;
        } else if (Lang.contains("zh")) {
            return LANG_ZH;
        }

        return LANG_OTHER;
    }

    //checkAndLoadLangRes
    public static int loadLangRes(Context context) {
        // Without a registered Application, an Activity other than SpActivity asks AppRestarter to
        // restart the app, and closes the app if the restart returns false.
        if (application == null && !(context instanceof SpActivity)) {
            if (context instanceof Activity) {
                if (AppRestarter.restartApp(context) == false) {
                    AppRestarter.closeApp(context);
                }
            }
        }

        // Both stages are already done, so nothing is reloaded.
        if (LANG_UNKNOWN == 2)
            return LANG_UNKNOWN;

        try {
            ParaDA.locale = ParaDA.detectLocale();

            //无数据库多语言
            if (LANG_UNKNOWN <= 0) {
                // This stage runs only at state 0, and success moves the state to 1.
                boolean b = loadNoDbLangRes(context);

                if (b == true) {
                    LANG_UNKNOWN = 1;
                }
            }


            //有数据库多语言
            if (LANG_UNKNOWN <= 1) {
                // This stage runs at state 0 or 1, so it still runs after a failed first stage,
                // and success sets state 2 in either case. A failed database load is retried on
                // the next call.
                boolean b2 = loadDbLangRes(context);

                if (b2 == true) {
                    LANG_UNKNOWN = 2;
                }
            }
        } catch (Exception e) {
            // An exception is shown as a toast, and the state reached so far is returned.
            if (context != null) {
                AlertUtils.showOkToast(context, "checkAndLoadLangRes exception:" + e.getMessage());
            }
        }

        return LANG_UNKNOWN;
    }

    public static String getString(int resId) {
        if (application == null) {
            return "";
        }

        return application.getString(resId);
    }

    public static void setApplication(Application application1) {
        application = application1;
    }

    /**
     * Opens a readable database, reloads the MultiLangTblDA cache from it and returns whether that
     * succeeded. The database and the helper are closed in separate try blocks so that a failing
     * close of one still lets the other close.
     */
    private static boolean loadDbLangRes(Context context) {
        boolean b = false;

        DatabaseHelper dh = null;
        SQLiteDatabase db = null;

        try {
            dh = new DatabaseHelper(context);
            db = dh.getReadableDatabase();

            b = MultiLangTblDA.reloadCache(db);
        } catch (Exception e) {
            if (context != null) {
                AlertUtils.showOkToast(context, "loadCurrentNodbLangRes exception:" + e.getMessage());
            }
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception e) {
            }

            try {
                if (dh != null)
                    dh.close();
            } catch (Exception e) {
            }
        }

        return b;
    }

    public static String[] getStringArray2(int resId) {
        if (application == null) {
            return null;
        }

        Resources resources = application.getResources();
        String[] list = resources.getStringArray(resId);

        return list;
    }

    private static boolean loadNoDbLangRes(Context context) {
        boolean b = false;

        try {
            // Each value comes from the SoTool singleton; values assigned before an exception stay
            // set, but b remains false.
            ParaDA.errTryCq = SoTool.getInstance().getErrTryCQ();
            ParaDA.textTryCs = SoTool.getInstance().getTextTryCS();
            ParaDA.textTryCq = SoTool.getInstance().getTextTryCQ();

            b = true;
        } catch (Exception e) {
            if (context != null) {
                AlertUtils.showOkToast(context, "loadCurrentNodbLangRes exception:" + e.getMessage());
            }
        }

        return b;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Only a locale change triggers a reload, and the state is reset to 0 first so that both
        // stages run again.
        String action = data.getAction();

        if (action.equals("android.intent.action.LOCALE_CHANGED")) {
            //语言切换了重新加载
            LANG_UNKNOWN = 0;

            loadLangRes(context);
        }
    }
}
