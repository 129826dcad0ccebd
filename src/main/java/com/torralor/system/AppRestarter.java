package com.torralor.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app from its launcher activity, or ends it.
 */
public final class AppRestarter {

    /**
     * Starts the launcher activity in a new task that replaces the current one and finishes the
     * calling activity. Returns false when the restart could not be started.
     */
    public static boolean restartApp(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Finishes the activity and ends the process, each step on its own. */
    public static void closeApp(Context context) {
        try {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
        }
        try {
            System.exit(0);
        } catch (Exception e) {
        }
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }
}
