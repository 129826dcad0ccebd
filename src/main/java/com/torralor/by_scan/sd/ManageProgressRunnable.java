/*
 * Refreshes the progress dialog text and is posted to the UI thread. The text is msg_sdmanage_008
 * followed by done and total counts and the elapsed time, for example "3/10    " then the time. It
 * copies totalCount into sdRecordCount and its view, and switches to msg_sdmanage_009 once
 * doneCount reaches totalCount.
 */
package com.torralor.by_scan.sd;

import com.torralor.by_scan.R;

final class  ManageProgressRunnable implements Runnable{
    final SDManageActivity activity;
    ManageProgressRunnable(SDManageActivity manage){
        activity =manage;
    }

    @Override
    public final void run() {
        String msg= activity.elapsedTime();
        msg=activity.getString(R.string.msg_sdmanage_008)
                .concat(activity.doneCount+"/")
                .concat(activity.totalCount+"    ").concat(msg);
        activity.sdRecordCount = activity.totalCount;//计数器达到计算出来的数量
        activity.recordCountView.setText(String.valueOf(activity.sdRecordCount));
        if(activity.doneCount >= activity.totalCount){
            msg= activity.getString(R.string.msg_sdmanage_009);
        }
        activity.progressDialog.setMessage(msg);
    }
}
