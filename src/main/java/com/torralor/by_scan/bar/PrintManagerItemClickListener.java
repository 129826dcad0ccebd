/*
 * Makes the tapped device row the chosen printer: stores its BDAddress, moves the blue highlight
 * and saves the address for printerId through MetaDao.
 */
package com.torralor.by_scan.bar;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torralor.scan.MetaDao;

import java.util.Map;

final class PrintManagerItemClickListener implements AdapterView.OnItemClickListener {
	final PrintmanagerActivity activity;

	PrintManagerItemClickListener(PrintmanagerActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		// The position indexes deviceList directly, so deviceList must be in the same order as the
		// list's adapter.
		activity.selectedAddress = (String) ((Map) this.activity.deviceList.get(position)).get("BDAddress");
		// The list's tag holds the last highlighted row view, so only one row stays blue.
		if(((ListView)parent).getTag() != null) {
			((View)((ListView)parent).getTag()).setBackgroundResource(0);
		}

		((ListView)parent).setTag(convertView);
		convertView.setBackgroundColor(Color.BLUE);
		MetaDao.setPrinter(this.activity.database, this.activity.printerId, this.activity.selectedAddress);
	}
}
