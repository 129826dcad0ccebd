/*
 * On a grid tap, opens the item's stored link with ACTION_VIEW, then, if LicenseUtil reports a
 * license, sends the item's target and detail to the server via ServerSession.runAction with
 * actShop. Each stage swallows its exceptions.
 */
package com.torralor.by_scan.shop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.torralor.json.JsonMap;
import com.torralor.system.ServerSession;
import com.torralor.update.LicenseUtil;

import java.util.Map;

final class ShopItemClickListener implements AdapterView.OnItemClickListener {
	final ShopBYActivity activity;
	
	ShopItemClickListener(ShopBYActivity p_activity){
		activity = p_activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView p_parent, View p_view, int p_position, long p_id) {
		Intent intent;
		Map item;
		JsonMap targs;
		final AdapterView gridv = p_parent;
		try{
			// The item is the HashMap ShopBYActivity built for that grid position.
			item = (Map) ((Adapter)gridv.getAdapter()).getItem(p_position);
			try{
				Uri uri = Uri.parse(String.valueOf(item.get(activity.keyUrl)));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}catch(Exception e){}
			
			if (LicenseUtil.isLicensed(activity)){
				if (item != null){
					targs = new JsonMap();
					targs.put("target",(Object) String.valueOf(item.get(activity.keyTarget)));
					targs.put("detail",(Object) String.valueOf(item.get(activity.keyDetail)));
					ServerSession.runAction(activity, activity.database, targs, ServerSession.actShop);
				}
			}
		}catch(Exception ex){}
	}
}
