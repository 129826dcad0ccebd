/*
 * Handles a radio button check on the index-switch list. It marks the old and new items, saves the
 * chosen name with MetaDao.setSy, updates the output title, and returns that name to the caller
 * before closing.
 */
package com.torralor.by_scan.sd;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;

import java.util.Map;

/**
     * 分类选择事件监听
     */
	final class SdqhSelectListener implements RadioButton.OnCheckedChangeListener{
    	
    	final SdqhActivity activity;
    	
    	SdqhSelectListener(SdqhActivity s){
    		activity = s;
    	}
    	
    	@Override
    	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    		// Only a check is handled; the uncheck event of the old button is ignored.
    		if(isChecked){
    			RadioButton rb = (RadioButton)buttonView;
    			int newInt = Integer.parseInt(String.valueOf(rb.getTag()));
    			
    			// Re-checking the current row does nothing and keeps the screen open.
    			if(newInt!=activity.selectedIndex){
    				// The old item is unmarked before selectedIndex moves, because afterwards its
    				// index is lost.
    				activity.items.get(activity.selectedIndex).put(DbConfig.cntFdSelectedKey,DbConfig.rbUnchecked);
    				Map<String, Object> newItem = activity.items.get(newInt);
    				newItem.put(DbConfig.cntFdSelectedKey,!DbConfig.rbUnchecked);
    				String newSy = String.valueOf(newItem.get(DbConfig.cateMingFn));
    				
    				MetaDao.setSy(activity.database, activity.selectedName, newSy);
    				activity.selectedIndex = newInt;
    				
    				activity.adapter.notifyDataSetChanged();
    				
    				ParaDA.outputTitle = newSy;
    				
    				Intent data = new Intent();
    	    		data.putExtra(DbConfig.indexKey, newSy);
    				// The caller gets RESULT_OK with the new name under the index key.
    				activity.setResult(Activity.RESULT_OK, data);
    				activity.finish();
    			}
    		}
    	}
    };
