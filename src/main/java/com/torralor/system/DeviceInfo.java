package com.torralor.system;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen and system details for the system information screen.
 */
public final class DeviceInfo {

    /** For example "720x1280@320dpi". */
    public static String getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi + "dpi";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
