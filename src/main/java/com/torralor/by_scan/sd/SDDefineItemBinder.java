/*
 * Binds the move-up and move-down buttons of each field row in the define list. It hides whichever
 * button cannot move the row any further and wires each button to a listener that carries the row
 * index.
 */
package com.torralor.by_scan.sd;

import android.view.View;
import android.widget.ImageButton;

import com.torralor.by_scan.R;
import com.torralor.utils.ViewBinder;

final class SDDefineItemBinder implements ViewBinder {
        	
    	final SDDefineActivity activity;
        	
    	SDDefineItemBinder(SDDefineActivity s){
    		this.activity = s;
    	}
        	
		@Override
	public final boolean bindViewValue(View view, Object item, String data){
			
				boolean bindOver = false;
	        	int id = view.getId();
	            if(id == R.id.lisdd_up_ib){
	                ImageButton btn = (ImageButton)view;
	                // The row is the first position of the item in the field list, and row 0 hides
	                // the up button.
	                int row = activity.fields.indexOf(item);
	                if(row==0){
	                	view.setVisibility(View.INVISIBLE);
	                }else{
	                	view.setVisibility(View.VISIBLE);
	                }
	                btn.setOnClickListener(new SDMoveUpListener(this, row));
	                bindOver = true;
	            }else if(id == R.id.lisdd_down_ib){
	                ImageButton btn = (ImageButton)view;
	                int row = activity.fields.indexOf(item);
	                // With 5 fields, row 4 equals size minus 1, so its down button is hidden.
	                if(row==activity.fields.size()-1){
	                	view.setVisibility(View.INVISIBLE);
	                }else{
	                	view.setVisibility(View.VISIBLE);
	                }
	                btn.setOnClickListener(new SDMoveDownListener(this, row));
	                bindOver = true;
	            }
	            // Returns true only for the two move buttons; every other view is reported as not
	            // bound.
	            return bindOver;
			}
        }
