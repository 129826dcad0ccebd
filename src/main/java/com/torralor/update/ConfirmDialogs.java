package com.torralor.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torralor.by_scan.R;

/**
 * Yes/no dialogs of the update flow.
 */
public final class ConfirmDialogs {

    /**
     * Shows title and message from resources; yes runs on the "yes" button, no on the "no" button.
     * The dialog can't be cancelled with back, so one of the two always runs.
     */
    public static void showConfirmDialog(Context context, int titleRes, int msgRes,
                                         DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setMessage(msgRes);
        builder.setPositiveButton(R.string.txt_yes, yes);
        builder.setNegativeButton(R.string.txt_no, no);
        builder.setCancelable(false);
        builder.show();
    }
}
