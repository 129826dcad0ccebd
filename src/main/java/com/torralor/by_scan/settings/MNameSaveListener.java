/*
 * Saves the edits made on MNameActivity when its save view is clicked. The name text goes through
 * MetaDao.updateMing only when it is not empty. In mtSm mode the constant text then goes through
 * MetaDao.updateFieldConstant. Each call returns a message string, and a non-empty one is toasted,
 * RESULT_CANCELED is set and the method returns early. When every step passes, it toasts success,
 * sets RESULT_OK with the name and finishes the activity.
 */
package com.torralor.by_scan.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.utils.AlertUtils;

final class MNameSaveListener implements View.OnClickListener {
    final MNameActivity activity;
    
    MNameSaveListener(final MNameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SuppressLint({"NewApi"})
    public final void onClick(final View view) {
        final String name = this.activity.xmcInput.getText().toString();
        final String constant = this.activity.constantInput.getText().toString();
        final Intent data = new Intent();
        // An empty name skips updateMing, so no name is written, but the constant step below still
        // runs.
        if (!name.isEmpty()) {
            final String updateMing = MetaDao.updateMing(this.activity.database, this.activity.mnameExtra, this.activity.mnameSource, this.activity.mnameValue, name);
            // A non-empty return string counts as an error message, and an empty one as success.
            if (updateMing.length() > 0) {
                AlertUtils.showToast(this.activity, updateMing);
                // The screen stays open so the input can be corrected.
                this.activity.setResult(Activity.RESULT_CANCELED, data);
                return;
            }
        }
        // This runs after any name write above, which is not undone here if the constant write
        // fails.
        if (this.activity.mnameMode == MetaDao.mtSm) {
            final String updateFieldConstant = MetaDao.updateFieldConstant(this.activity.database, this.activity.mnameExtra, this.activity.mnameSource, this.activity.mnameMode, constant);
            if (updateFieldConstant.length() > 0) {
                AlertUtils.showToast(this.activity, updateFieldConstant);
                this.activity.setResult(Activity.RESULT_CANCELED, data);
                return;
            }
        }
        AlertUtils.showLongToastRes(this.activity, R.string.txt_modifysuccess);
        // The caller gets the name, which may be empty, under DbConfig.ywfmKey.
        data.putExtra(DbConfig.ywfmKey, name);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
