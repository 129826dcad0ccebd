/*
 * Checks a remote version file, downloads a newer APK and hands it to the system installer;
 * VersionFetchThread and ApkDownloadThread write results into this object's package-private fields
 * and post codes to its handler, which relays them to the UpdateListener. Because the handler is
 * created with the object, construction must happen on a thread with a Looper, and callbacks
 * arrive on that thread. startDownload relies on remoteVersionName set by checkUpdate, and
 * installApk on the file the download wrote.
 */
package com.torralor.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.torralor.system.SoTool;

import java.io.File;
import java.util.Arrays;

public final class UpdateChecker {

    public static final String appName = SoTool.getInstance().getAX007();
    public static final String remoteAppUrl = SoTool.getInstance().getSU002() + "/" + appName;
    public static final String remoteDir = remoteAppUrl + "/" + appName;
    public static final String versionFileUrl = remoteDir + "_version.txt";
    public static final String apkFileName = appName + ".apk";

    protected String localVersionName;
    String remoteVersionName;
    int localVersionCode;
    int remoteVersionCode;
    String remoteMessage;
    int downloadProgress;
    Boolean hasUpdate;
    Boolean cancelled;
    String localDir;
    Handler handler = new UpdateHandler(this);
    UpdateListener listener;
    private Activity activity;

    public UpdateChecker(Activity activity, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        cancelled = false;

        // APKs go to a folder named after the lowercased app name on external storage when it is
        // mounted, otherwise to the activity's cache directory.
        File cacheDir = Environment.getExternalStorageState().equals("mounted")
                ? new File(Environment.getExternalStorageDirectory(), SoTool.getInstance().getAX007().toLowerCase())
                : activity.getCacheDir();

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        localDir = cacheDir.getAbsolutePath();

        try {
            PackageInfo pkgInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            localVersionName = pkgInfo.versionName;
            localVersionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            // If the package cannot be found, version 1.0.0 with code 1 is assumed, so any remote
            // code above 1 counts as newer.
            localVersionName = "1.0.0";
            localVersionCode = 1;
        }
    }

    public final void checkUpdate() {
        hasUpdate = false;
        new VersionFetchThread(this).start();
    }

    public final void installApk() {
        File apkFile = new File(localDir, apkFileName);
        // A file that fails the check is deleted and nothing is launched; the caller gets no
        // signal of this.
        if (!matchesInstalledSignature(apkFile)) {
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Accepts the archive only when it declares this app's package name and carries a non-empty
     * signature array equal, element by element, to the installed app's.
     */
    private boolean matchesInstalledSignature(File apkFile) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !activity.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    public final void startDownload() {
        new ApkDownloadThread(this).start();
    }

    public final void cancelDownload() {
        cancelled = true;
    }
}
