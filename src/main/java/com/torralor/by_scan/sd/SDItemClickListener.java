/*
 * Opens the management screen for the tapped list entry, whose view tag holds its position in the
 * items list.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;

/**
     * 进入管理界面
     */
    final class SDItemClickListener implements View.OnClickListener{
    	
    	final SDActivity activity;
    	
    	SDItemClickListener(SDActivity s){
    		this.activity = s;
    	}
    	
    	@Override
    	public final void onClick(View v) {
    		// The tag is parsed as an integer, so a tag that is not a number throws here.
    		int thisIndex = Integer.parseInt(String.valueOf(v.getTag()));
	    	
    		activity.valueMap = activity.items.get(thisIndex);
    		
    		String thisName = (String) activity.valueMap.get(DbConfig.cateMingFn);
    		
    		Intent intent = activity.newActivityIntent(SDManageActivity.class.getName());
			intent.putExtra(DbConfig.indexKey, thisName);
			/** 设置最大序列值  */
			int thisSeq = MetaDao.getIndexSeq(activity.database, thisName);
			// The sequence goes under the literal key "indexSeq", not under a DbConfig constant.
			intent.putExtra("indexSeq", thisSeq);
			activity.startActivity(intent);
			
    	}
    };
