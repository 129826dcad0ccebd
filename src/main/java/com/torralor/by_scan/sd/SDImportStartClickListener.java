/*
 * Starts an import of the selected files. It gathers the names of rows flagged "fileselected" and
 * shows a toast when none are chosen. It then asks for confirmation first when bestRowCheck is
 * checked, or calls startImport directly.
 */
package com.torralor.by_scan.sd;

import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SDImportStartClickListener implements View.OnClickListener {

	final SDImportActivity activity;

	SDImportStartClickListener(SDImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens when the separator check fails or the file list is empty.
		if (activity.checkSeparator() && activity.files.size() > 0) {
			List<String> files = new ArrayList<String>();
			for (Map<String, Object> item : activity.files) {
				// Every row must hold a Boolean under "fileselected"; a missing key unboxes null
				// and throws NullPointerException.
				if ((Boolean) item.get("fileselected")) {
					files.add((String) item.get("filename"));
				}
			}
			if (files.size() <= 0) {
				AlertUtils
						.showToastRes(activity.self, R.string.msg_sdimport_001);
				return;
			}
			final Object[] fileArr = files.toArray();
			if (activity.bestRowCheck.isChecked()) {
				AlertUtils.showSdImportDialog(activity.self,
						new SDImportConfirmClickListener(this, fileArr));
			} else {
				activity.startImport(fileArr);
			}
		}
	}

}
