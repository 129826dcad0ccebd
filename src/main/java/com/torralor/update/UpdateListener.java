/*
 * Callbacks for update results, called on the thread that constructed the UpdateChecker.
 */
package com.torralor.update;

public interface UpdateListener {

    void onVersionChecked(Boolean hasUpdate, CharSequence versionName);

    void onDownloadComplete(Boolean success);

    void onInstallReady();

    void onProgress(int downloadProgress);
}
