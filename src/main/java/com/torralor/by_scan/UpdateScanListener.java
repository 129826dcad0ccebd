/*
 * Receives update events for UpdateScanActivity and drives its dialogs. If the version check finds
 * an update, a choice dialog is offered, and its confirm handler creates the progress dialog and
 * starts the download. onProgress feeds percent values into that dialog. On completion the dialog
 * is closed, and then either the APK is installed or a retry dialog is shown.
 */
package com.torralor.by_scan;

import com.torralor.update.ConfirmDialogs;
import com.torralor.update.UpdateListener;
import com.torralor.utils.AlertUtils;

final class UpdateScanListener implements UpdateListener {
    final UpdateScanActivity owner;

    UpdateScanListener(UpdateScanActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onInstallReady() {
        // Any exception from the check or from dismiss is caught and ignored.
        try {
            if (owner.progress != null && owner.progress.isShowing()) {
                owner.progress.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onProgress(int percent) {
        // Progress values are dropped while no dialog exists or after it has been closed.
        if (owner.progress != null && owner.progress.isShowing()) {
            owner.progress.setProgress(percent);
        }
    }

    @Override
    public final void onDownloadComplete(Boolean success) {
        if (owner.progress != null && owner.progress.isShowing()) {
            owner.progress.dismiss();
        }
        // success is unboxed here, so a null value throws.
        if (success) {
            owner.updater.installApk();
        } else {
            ConfirmDialogs.showConfirmDialog(owner.self, R.string.msg_basetab_002, R.string.msg_basetab_001,
                    new UpdateRetryClickListener(this),
                    new NoopClickListener(this));
        }
    }

    @Override
    public final void onVersionChecked(Boolean hasUpdate, CharSequence latestVersion) {
        if (hasUpdate) {
            AlertUtils.showChoiceDialog(owner.self, R.string.msg_basetab_003,
                    String.format(owner.getString(R.string.msg_basetab_004), latestVersion),
                    new IgnoreClickListener(this),
                    new ProgressDialogListener(this, latestVersion),
                    new NoopCancelListener(this));
        } else {
            // When there is no update, no dialog is shown and showNoUpdateMessage runs instead.
            owner.showNoUpdateMessage();
        }
    }
}
