/*
 * Runs CategoryDao.updateMing for the given name on a worker thread and reports through the
 * activity's handler: message 3 carries a non-empty error text, and message 2 signals success.
 */
package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.scan.CategoryDao;

final class PzQueryTask implements Runnable {
    private final String query;
    final PzQueryClickListener queryClick;

    PzQueryTask(PzQueryClickListener queryClick, String query) {
        this.queryClick = queryClick;
        this.query = query;
    }

    @Override
    public void run() {
        String errMsg = CategoryDao.updateMing(
                queryClick.activity.database,
                queryClick.activity.cache,
                query);
        // Only a non-empty error text counts as a failure; any zero-length result sends the
        // success message.
        if (errMsg.length() > 0) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = errMsg;
            queryClick.activity.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 2;
            queryClick.activity.handler.sendMessage(msg);
        }
    }
}
