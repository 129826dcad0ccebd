/*
 * Passes direction 0 to MetaDao.adjustSort for the row index captured when the button was bound,
 * then refreshes the list.
 */
package com.torralor.by_scan.sd;

import android.os.Parcelable;
import android.view.View;

import com.torralor.scan.MetaDao;

final class SDMoveUpListener implements View.OnClickListener{
    	
    	private final int position;
    	final SDDefineItemBinder owner;
    	
    	SDMoveUpListener(SDDefineItemBinder w, int n){
    		this.owner = w;
    		this.position = n;
    	}
    	
    	@Override
    	public final void onClick(View v){
    		// Saving the list state before adjustSort and restoring it after notifyDataSetChanged
    		// keeps the visible scroll position after the rows reorder.
    		Parcelable p = owner.activity.defineList.onSaveInstanceState();
    		MetaDao.adjustSort(owner.activity.database, 
    				owner.activity.fields, this.position, 0);
    		owner.activity.adapter.notifyDataSetChanged();
    		owner.activity.defineList.onRestoreInstanceState(p);
    	}
    };
