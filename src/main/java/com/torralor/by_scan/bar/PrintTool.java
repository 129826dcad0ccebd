/*
 * Runs one label print job synchronously on the calling thread. It shows a status popup and spins
 * a nested message loop until a timer-to-handler chain throws out of it, so the popup gets drawn.
 * Then it connects, writes a fixed command sequence and three GB2312-encoded lines for each copy,
 * and checks the printer status after each copy. Finally it disconnects.
 */
package com.torralor.by_scan.bar;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;
import com.torralor.utils.AlertUtils;

import java.io.UnsupportedEncodingException;

public final class PrintTool {
	/**
	 * Cleared at the start of each job and set by readPrinterStatus, where a later error bit
	 * overwrites an earlier one.
	 */
	public static String statusMessage = "";

	/**
	 * status must be built on this same thread, because its handlers use that thread's looper.
	 * With copies of 0 or less it only connects and disconnects.
	 */
	public static void printLabels(String line1, String line2, String line3, int copies, StatusPopup status, String printerAddr, Context context) {
		PrintTool.statusMessage = "";
		String msg = context.getString(R.string.msg_printbartool_004);

		TextView textView = ((TextView)status.view.findViewById(R.id.textViewInfo));
		textView.setText(msg);

		status.popupWindow.showAtLocation(status.anchorView, Gravity.CENTER, 0, 0);
		// Each call needs a new TimeoutTask, because java.util.Timer rejects a task that was
		// already scheduled.
		status.timeoutTask = new TimeoutTask(status);

		// After 10 ms the task messages timerHandler, which messages exitHandler, whose throw ends
		// Looper.loop below.
		status.timer.schedule(status.timeoutTask, 10);
		// Run the message loop so the popup is shown; BreakLoopHandler ends it by throwing
		try {
			Looper.getMainLooper();
			Looper.loop();
		}
		catch(RuntimeException ignored) {
		}

		try {
			// A status of 0 (no error bits, or no reply) drops the old link so a fresh one is
			// opened. A nonzero status keeps it, and connect reuses it when the address matches.
			if((BtSppPrinter.connected) && (PrintTool.readPrinterStatus() == 0)) {
				BtSppPrinter.disconnect();
			}

			// On connect failure the user gets an alert and a toast with lastError, and the method
			// returns before the final disconnect.
			if(!BtSppPrinter.connect(printerAddr)) {
				AlertUtils.playAlert(context);
				Toast.makeText(context, BtSppPrinter.lastError, 1).show();
				status.popupWindow.dismiss();
				return;
			}

			BtSppPrinter.isReady();
			int copy;
			for(copy = 0; copy < copies; ++copy) {
				BtSppPrinter.write(new byte[] { 27, 64 });
				BtSppPrinter.write(new byte[] { 27, 97, 0 });
				BtSppPrinter.write(new byte[] { 27, 33, 0 });
				BtSppPrinter.write(new byte[] { 29, 33, 0 });
				BtSppPrinter.write(new byte[] { 28, 38 });
				BtSppPrinter.write(new byte[] { 27, 69, 1 });
				// Null line1 or line2 throw NullPointerException, which is not caught here.
				BtSppPrinter.write(line1.getBytes("GB2312"));
				BtSppPrinter.write("\n".getBytes("GB2312"));
				BtSppPrinter.write(line2.getBytes("GB2312"));
				BtSppPrinter.write(new byte[] { 27, 69, 0 });
				BtSppPrinter.write("\n".getBytes("GB2312"));
				BtSppPrinter.write(new byte[] { 27, 100, 1 });
				BtSppPrinter.write(new byte[] { 27, 97, 1 });
				BtSppPrinter.write(new byte[] { 29, 33, 17 });
				BtSppPrinter.write(new byte[] { 27, 69, 1 });
				// Concatenating with "" turns a null line3 into the text "null" instead of
				// throwing.
				BtSppPrinter.write(((line3) + "").getBytes("GB2312"));
				BtSppPrinter.write("\n\n".getBytes("GB2312"));
				BtSppPrinter.write(new byte[] { 29, 33, 0 });

				// Any positive status sounds an alert and shows statusMessage, but printing still
				// goes on for the remaining copies.
				if(PrintTool.readPrinterStatus() > 0) {
					AlertUtils.playAlert(context);
					AlertUtils.showToast(context, PrintTool.statusMessage);
				}
			}

			status.popupWindow.dismiss();
		}
		catch(UnsupportedEncodingException e) {
			AlertUtils.playAlert(context);
			e.printStackTrace();
		}

		BtSppPrinter.isOpen();
		// Runs after a finished job and after an encoding failure alike.
		BtSppPrinter.disconnect();
	}

	// Reads one status byte from the printer; its bits select the error message
	private static int readPrinterStatus() {
		byte status = 0;

		// The query is sent with an explicit size of 10. A failed read returns 0, the same as a
		// reply with no error bits.
		BtSppPrinter.write(new byte[] { 29, 114, 1, 0, 0, 0, 0, 0, 0, 0 }, 10);
		byte[] buffer = new byte[1];

		if(!BtSppPrinter.read(buffer)) {
			return status;
		}

		// Bits 1, 2 and 4 are tested in that order, each overwriting statusMessage. A status of 5
		// (bits 1 and 4) leaves msg_printbartool_003.
		status = buffer[0];
		if((status & 1) != 0) {
			PrintTool.statusMessage = LangTool.getString(R.string.msg_printbartool_001);
		}

		if((status & 2) != 0) {
			PrintTool.statusMessage = LangTool.getString(R.string.msg_printbartool_002);
		}

		if((status & 4) != 0) {
			PrintTool.statusMessage = LangTool.getString(R.string.msg_printbartool_003);
		}

		return status;
	}
}
