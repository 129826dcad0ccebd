/*
 * Shows a grid of the icons named in the icon_collections string array. Each name is looked up by
 * reflection as a field of DrawableIds, and that field's int value becomes the drawable id. Every
 * name gets a row map holding its name and, when the lookup worked, its id; the adapter binds only
 * the id to the image view.
 */
package com.torralor.by_scan.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torralor.by_scan.DrawableIds;
import com.torralor.by_scan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class IconCollectionsActivity extends Activity {
	ArrayList iconList;
	GridView gridView;
	SimpleAdapter iconAdapter;
	final String idKey = "icon_drawable_id";
	final String nameKey = "icon_drawable_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_icon_collections);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());

		gridView = (GridView) findViewById(R.id.icon_cllections_gv);
		iconList = new ArrayList();
		String[] icons = getResources().getStringArray(R.array.icon_collections);
		for (String icon : icons) {
			HashMap<String, Object> nameLine = new HashMap<String, Object>();
			nameLine.put(nameKey, icon);
			try {
				// getInt(null) reads a static field. A missing field, or one whose type cannot be
				// read as an int, is logged, and the row is still added without an id.
				nameLine.put(idKey, DrawableIds.class.getField(icon).getInt(null));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			iconList.add(nameLine);
		}
		// Only idKey is mapped, so nameKey stays in each row's data but is not drawn.
		iconAdapter = new SimpleAdapter(this, iconList, R.layout.gvi_iconlibrary, new String[] { idKey }, new int[] { R.id.gvi_iconlibrary_iv });
		gridView.setAdapter(iconAdapter);
		gridView.setOnItemSelectedListener(new IconSelectionListener(this));
		gridView.setOnItemClickListener(new IconItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.icon_collections, menu);
		return false;
	}
}
