/*
 * Runs an export from SDManageActivity on a worker thread. It fills a request body from the
 * activity's database with IndexDataAccess.buildDefineBuffer, puts the global file value and a
 * separator in front, sends the request through an ExportSession and parses the reply. On success
 * it posts task2 to the activity's handler and advances the progress dialog. The finally block
 * closes the default session, dismisses progress and posts the result to the UI thread. Each step
 * passes its error as a string, and an empty string means success, so each later step runs only
 * while the string is still empty.
 */
package com.torralor.by_scan.sd;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.update.ExportSession;
import com.torralor.update.RequestAction;
import com.torralor.update.RequestBuilder;
import com.torralor.update.RequestCode;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

final class ExportRunnable implements Runnable{
    final SDManageActivity activity;
    ExportRunnable(SDManageActivity manage){
        activity =manage;
    }

    @Override
    public final void run() {
        // Holds the current error text. The UI step at the end picks its toast or dialog from
        // whether this is empty.
        String msg="";
        ExportSession session=null;
        Map args=null;
        try {
            session= SyncHelper.createDefaultClient();
            args=new HashMap();
            // The export starts at offset 0. The map also carries the global file value and the sd
            // name for buildDefineBuffer.
            args.put(DbConfig.globalOffsetKey, 0);
            args.put(DbConfig.globalFileKey, activity.globalFile);
            args.put(DbConfig.indexKey, activity.sdName);
            RequestBuilder builder=RequestBuilder.create();
            builder.action=RequestAction.EXPORT;
            builder.code=RequestCode.EXPORT;
            // Fills builder.body and returns an error text, which is empty when the body was
            // built.
            msg= IndexDataAccess.buildDefineBuffer(activity.database, builder.body, args);
            if(msg.length()<=0) {
                String request=""+args.get(DbConfig.globalFileKey);
                // Both inserts go at index 0, so the final body reads: global file value, then
                // SEPARATOR, then the original body.
                builder.body.insert(0, RequestBuilder.SEPARATOR).insert(0, request);
                ExportSession client=session;
                // Falls back to SyncHelper.createClient(null, 0) when createDefaultClient returned
                // null.
                if (null==client) {
                    client = SyncHelper.createClient(null, 0);
                }
                request = builder.toString();
                builder.clear();
                String responseContent=client.send(request);
                // A non-empty getError() after send means the reply is not parsed and its text
                // becomes the message shown.
                msg=client.getError();
                if (msg.length() <= 0) {
                    builder=RequestBuilder.parse(responseContent);
                    msg=builder.error;
                    if(msg.length()<=0) {
                        request=builder.body.toString();
                        // On success, the parsed reply body replaces the global file entry in
                        // args.
                        args.put(DbConfig.globalFileKey, request);
                    }
                    builder.clear();
                }
            }
            if(msg.length()<=0) {
                activity.handler.post(activity.task2);
                activity.progressDialog.incrementProgressBy(1);//设置ProgressDialog 的进度条进度
                Thread.sleep(50);
                if(activity.cancelled){
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // The exception text becomes the message. A null or empty text falls back to
            // msg_sdmanage_003, so the user always sees something on failure.
            msg=e.getMessage();
            if(null==msg||msg.length()<=0){msg= activity.getString(R.string.msg_sdmanage_003);}
        }finally {
            if(session!=null){session.close();}
            activity.dismissProgress();
            if (null != args) args.clear();
            // The toast or dialog is shown on the UI thread, so this worker thread can end.
            final String outMsg=msg;
            // On the UI thread, an empty message shows the msg_czyqxok toast if the export was
            // cancelled, or the msg_sdmanage_004 dialog if it completed. Any other message is
            // shown as a toast.
            activity.handler.post(new Runnable(){
                @Override
                public void run(){
            String msg=outMsg;
            if (msg.length() <= 0) {
                if(activity.cancelled){
                    AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                }else{
                    AlertUtils.showDialog(activity.self, R.string.txt_xtts, R.string.msg_sdmanage_004);
                }
            } else {
                AlertUtils.showToast(activity.self, msg);
            }
                }
            });
        }
    }
}
