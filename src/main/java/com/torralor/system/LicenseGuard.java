package com.torralor.system;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;

/**
 * Licence and trial gate. Without a licence every function may be used ParaDA.pt002 times
 * (counter ParaDA.getIntParaByIndex per function code), every named scan ParaDA.pt003 times
 * (counter MetaDao.getMpk0012 per scan name), and nothing after ParaDA.pt004 days from the first
 * use (ParaDA.getLastUpdateTime). Past a limit the trial notice is shown and the use refused.
 * The records each scan kind may save (ParaDA.pt001) are counted by the native inserts.
 */
public final class LicenseGuard {

    private static boolean isLicensed(Context context, SQLiteDatabase db) {
        return SoTool.getInstance().getAX023(context, db);
    }

    private static boolean isTrialExpired(SQLiteDatabase db) {
        long days = ParaDA.getLastUpdateTime(db);
        // 设备日期早于首次使用日期时同样视为试用结束
        return days > ParaDA.pt004 || days < 0;
    }

    /** Shows the trial notice while this device has no licence. */
    public static void warnIfUnlicensed(Activity activity) {
        if (!ParaDA.authFlag) {
            AlertUtils.showNoticeDialog(activity);
        }
    }

    /**
     * Counts one use of function smt. Returns true when licensed or still within the trial;
     * otherwise shows the trial-over notice and returns false.
     */
    public static boolean consumeUnit(Context context, SQLiteDatabase db, int smt) {
        if (isLicensed(context, db)) {
            return true;
        }
        int count = ParaDA.getIntParaByIndex(db, smt);
        // 计数无法保存时同样拒绝
        if (count >= ParaDA.pt002 || isTrialExpired(db)
                || ParaDA.getIndexedPara(db, smt, count + 1).length() > 0) {
            AlertUtils.showAltNoticeDialog(context);
            return false;
        }
        ParaDA.currentIndex = smt;
        return true;
    }

    /** The same as consumeUnit, for the named (custom) scan name. */
    public static boolean consumeNamed(Context context, SQLiteDatabase db, String name) {
        if (isLicensed(context, db)) {
            return true;
        }
        int count = MetaDao.getMpk0012(db, name);
        if (count >= ParaDA.pt003 || isTrialExpired(db)
                || MetaDao.setMpk001(db, name, count + 1).length() > 0) {
            AlertUtils.showAltNoticeDialog(context);
            return false;
        }
        ParaDA.loadedCount = count + 1;
        return true;
    }

    /**
     * Reloads the use counter of the named scan into ParaDA.loadedCount; true while it is within
     * the trial or licensed.
     */
    public static boolean loadState(Context context, SQLiteDatabase db, String name) {
        ParaDA.loadedCount = MetaDao.getMpk0012(db, name);
        return isLicensed(context, db) || ParaDA.loadedCount < ParaDA.pt003;
    }

    /** Makes smt the current function and starts the trial clock on its first use. */
    public static void refreshState(SQLiteDatabase db, int smt) {
        ParaDA.currentIndex = smt;
        ParaDA.lastTime = ParaDA.getLastUpdateTime(db);
    }

    /** True when this device is licensed. */
    public static boolean isDisabled() {
        return ParaDA.authFlag;
    }

    /** Trial records already saved in the current named scan (loaded with it). */
    public static int getQuota() {
        return ParaDA.loadedCount;
    }

    /** Trial records each named scan may save. */
    public static int getCapacity() {
        return ParaDA.pt003;
    }

    /** Checks an entered licence code against this device. */
    public static boolean verifyLicense(Context context, SQLiteDatabase db, String code) {
        return SoTool.getInstance().getAX011(context, db, code);
    }

    /**
     * Stores a licence code, only after it verified; returns "" on success, else the error text.
     */
    public static String getStatusMessage(Context context, SQLiteDatabase db, String code) {
        if (!verifyLicense(context, db, code)) {
            return LangTool.getString(R.string.msg_hqsq_003);
        }
        return SoTool.getInstance().getAX002(context, db, code);
    }
}
