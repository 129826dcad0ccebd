/*
 * Binder for the scan variant of the index list that sets the count text. When the text equals
 * cateUsedNo it hides it and its two sibling labels; otherwise it shows all three.
 */
package com.torralor.by_scan.sd;

import android.view.View;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.utils.ViewBinder;

/**
     * 每条记录的UI处理
     */
    final class SdqhforWXSMItemBinder implements ViewBinder{
		
		final SdqhforWXSMActivity activity;
	
		SdqhforWXSMItemBinder(SdqhforWXSMActivity s){
			this.activity = s;
		}
		
    	@Override
    	public final boolean bindViewValue(View view, Object item, String data) {
    		
    		boolean bindOver = false;
        	int id = view.getId();

            if(id == R.id.sdcatelvi_zjls_tv){
				TextView dmtv =(TextView)view;
				dmtv.setText(data);
         		// Matching values are hidden with INVISIBLE rather than GONE, so the row keeps its
         		// width.
         		if(data.equals(String.valueOf(DbConfig.cateUsedNo))){
         			dmtv.setVisibility(View.INVISIBLE);
         			View parent = (View)dmtv.getParent();
         			if(parent!=null){
         				View lsd1 = parent.findViewById(R.id.sdcatelvi_zjls1_tv);
         				if(lsd1!=null) lsd1.setVisibility(View.INVISIBLE);
         				View lsd2 = parent.findViewById(R.id.sdcatelvi_zjls2_tv);
         				if(lsd2!=null) lsd2.setVisibility(View.INVISIBLE);
         			}
				}else{
		            // Both branches set visibility, so each row shows its own state whatever the
		            // view held before.
		            dmtv.setVisibility(View.VISIBLE);
					View parent = (View)dmtv.getParent();
         			if(parent!=null){
         				View lsd1 = parent.findViewById(R.id.sdcatelvi_zjls1_tv);
         				if(lsd1!=null) lsd1.setVisibility(View.VISIBLE);
         				View lsd2 = parent.findViewById(R.id.sdcatelvi_zjls2_tv);
         				if(lsd2!=null) lsd2.setVisibility(View.VISIBLE);
         			}
		        }
			}
    		
    		// Nothing sets bindOver to true, so the result is always false.
    		return bindOver;
    	}
    }
