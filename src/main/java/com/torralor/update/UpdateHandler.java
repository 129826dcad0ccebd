/*
 * Runs on the checker's handler thread and turns the workers' message codes into UpdateListener
 * calls, reading values the workers stored on the owner: 1 reports the version check, 2 progress,
 * 3 a failed download, 4 a finished one, 5 onInstallReady; other codes are ignored.
 */
package com.torralor.update;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    final UpdateChecker owner;

    UpdateHandler(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.listener.onVersionChecked(owner.hasUpdate, owner.remoteVersionName);
                break;
            case 2:
                owner.listener.onProgress(owner.downloadProgress);
                break;
            case 3:
                owner.listener.onDownloadComplete(Boolean.valueOf(false));
                break;
            case 4:
                owner.listener.onDownloadComplete(Boolean.valueOf(true));
                break;
            case 5:
                owner.listener.onInstallReady();
                break;
            default:
                break;
        }
    }
}
