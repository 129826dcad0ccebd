/*
 * Downloads the APK named after the remote version into the checker's local directory on a worker
 * thread, reporting through the checker's handler: message 2 after every read, 4 at end of stream,
 * and 3 with the exception text on any failure. The loop polls the owner's cancelled flag between
 * chunks, so cancelDownload takes effect only after the current read returns.
 */
package com.torralor.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadThread extends Thread {
    final UpdateChecker owner;

    ApkDownloadThread(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            URL url = new URL(UpdateChecker.remoteDir + "_v" + owner.remoteVersionName + ".apk");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(10000);
            connection.connect();
            int fileLength = connection.getContentLength();
            InputStream input = connection.getInputStream();
            File apkFile = new File(owner.localDir, UpdateChecker.apkFileName);
            if (apkFile.exists()) {
                apkFile.delete();
            }

            int bytesRead = 0;
            int totalRead = 0;
            byte[] buffer = new byte[512];
            FileOutputStream output = new FileOutputStream(apkFile);
            do {
                bytesRead = input.read(buffer);
                // read returns -1 at end of stream; clamping to zero keeps that from lowering the
                // running total.
                totalRead += Math.max(bytesRead, 0);
                // Progress is a whole percentage of the reported length, e.g. 2560 of 10240 bytes
                // gives 25; it is posted before the end check so the final value arrives ahead of
                // message 4.
                owner.downloadProgress = (int) (((float) totalRead / fileLength) * 100F);
                owner.handler.sendMessage(owner.handler.obtainMessage(2));
                if (bytesRead <= 0) {
                    owner.handler.sendEmptyMessage(4);
                    break;
                }

                output.write(buffer, 0, bytesRead);
            } while (!owner.cancelled);

            if (owner.cancelled) {
                owner.handler.sendEmptyMessage(5);
            }

            output.close();
            input.close();
        } catch (MalformedURLException exception) {
            owner.handler.sendMessage(owner.handler.obtainMessage(3, exception.getMessage()));
        } catch (IOException exception) {
            owner.handler.sendMessage(owner.handler.obtainMessage(3, exception.getMessage()));
        } catch (Exception exception) {
            owner.handler.sendMessage(owner.handler.obtainMessage(3, exception.getMessage()));
        }
    }
}
