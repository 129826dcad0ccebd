/*
 * Fetches the remote version JSON, stores its versionCode and versionName on the checker and marks
 * an update only when the remote code exceeds the local one. Malformed fields reset the remote
 * values, fetch or JSON errors are ignored, and message 1 is sent in every case, so the listener
 * always hears back, with hasUpdate false unless set here.
 */
package com.torralor.update;

import org.json.JSONObject;

final class VersionFetchThread extends Thread {
    final UpdateChecker owner;

    VersionFetchThread(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String response = HttpTool.fetch(UpdateChecker.versionFileUrl, "utf-8");
            JSONObject json = new JSONObject(response);
            if (json.length() > 0) {
                try {
                    owner.remoteMessage = "";
                    owner.remoteVersionCode = Integer.parseInt(json.getString("versionCode"));
                    owner.remoteVersionName = json.getString("versionName");
                    if (owner.remoteVersionCode > owner.localVersionCode) {
                        owner.hasUpdate = true;
                    }
                } catch (Exception exception) {
                    owner.remoteVersionCode = -1;
                    owner.remoteVersionName = "";
                    owner.remoteMessage = "";
                }
            }
        } catch (Exception exception) {
        }

        owner.handler.sendEmptyMessage(1);
    }
}
