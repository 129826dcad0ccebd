package com.torralor.by_scan.settings;

import android.app.Activity;
import android.os.Looper;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.NumberUtil;
import com.torralor.update.ExportSession;
import com.torralor.update.LicenseUtil;
import com.torralor.update.RequestBuilder;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

/**
 * Tests the connection to the server and port typed on the page, closes progressDialog3, and shows
 * the result as a toast posted to the UI thread.
 */
final class ConnectionTestTask implements Runnable {
    final SzTxszActivity activity;

    ConnectionTestTask(SzTxszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExportSession session = null;
        String msg = "";

        try {
            String server = activity.serverEdit.getText().toString().trim();
            // The port text goes through NumberUtil.parseIntOr, with DbConfig.defTxszPort as the
            // fallback value.
            int port = NumberUtil.parseIntOr(activity.portEdit.getText().toString().trim(), DbConfig.defTxszPort);

            activity.runOnUiThread(() -> activity.progressDialog3.setMessage(String.format(activity.getString(R.string.msg_sztxsz_002), server, port)));

            session = SyncHelper.createClient(server, port);
            RequestBuilder req = RequestBuilder.create();
            // 未取得连接时使用默认连接，但关闭与授权检查只针对原连接
            ExportSession client = session;
            if (client == null) {
                client = SyncHelper.createClient(null, 0);
            }
            String r = client.send(req.toString());
            msg = client.getError();

            // An empty getError leads to parsing the reply, and its text becomes the message; an
            // empty text there counts as success.
            if (msg.length() <= 0) {
                RequestBuilder request = RequestBuilder.parse(r);
                msg = request.error;
            }

        } catch (Exception localException) {
            // An exception with no message becomes msg_sztxsz_003, so the finally block still
            // reports a failure.
            msg = localException.getMessage();
            if (msg == null || msg.length() <= 0)
                msg = activity.getString(R.string.msg_sztxsz_003);
        } finally {
            activity.progressDialog3.dismiss();
            if (session != null)
                session.close();
            // Looper.prepare throws if this thread already has a Looper, so this task needs a
            // thread of its own.
            Looper.prepare();

            if (msg.length() <= 0) {
                activity.runOnUiThread(() -> AlertUtils.showLongToastRes(activity.self, R.string.msg_csljok));
                // quit makes Looper.loop return at once, so setResult and finish run and the thread ends.
                Looper.myLooper().quit();
                Looper.loop();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // 需要授权时显示授权提示信息
                String errorMsg;
                // Only a session created from the typed address is asked about licensing.
                if (session != null && session.needsLicense())
                    errorMsg = LicenseUtil.getLicenseMessage(activity.self);
                else
                    errorMsg = msg;
                activity.runOnUiThread(() -> AlertUtils.showToast(activity.self, errorMsg));
                Looper.myLooper().quit();
                Looper.loop();
            }
        }
    }
}
