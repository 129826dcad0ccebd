/*
 * Main screen: an ActivityGroup whose TabHost hosts six activities, each tab tagged with its
 * activity's class name, with Home selected at start. Check changes on the radio group go to
 * TabCheckListener. currentTabTag and currentTabId remember the last tab, so onActivityResult can
 * restore it after a declined result or move to the settings tab after RESULT_OK for request 1.
 * updateTrialVisibility shows the trial label only when the title button is gone and
 * ParaDA.authFlag is false. onCreate ends by initializing the database through DbInitializer.
 */
package com.torralor.by_scan;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.torralor.by_scan.sd.IndexEnableSetActivity;
import com.torralor.by_scan.sd.SDActivity;
import com.torralor.by_scan.scanmanage.SMActivity;
import com.torralor.by_scan.settings.GYActivity;
import com.torralor.by_scan.settings.SzActivity;
import com.torralor.by_scan.tools.ToolsActivity;
import com.torralor.scan.DbInitializer;
import com.torralor.scan.ParaDA;
import com.torralor.system.LicenseGuard;
import com.torralor.system.SoTool;
import com.torralor.utils.AlertUtils;

public class MainActivity extends ActivityGroup {
	private boolean initialized=false;

	TabHost tabHost;
	RadioButton tabSm,tabHome,tabSd,tabTools,tabSz,tabZb;
	int currentTabId=0;//记录刚点击或者操作的tab

	/**
	 * Tag of the tab now shown, kept in step with currentTabId so both can be restored together.
	 */
	String currentTabTag;
	
	TextView trialTextView;
	
	ImageButton titleRightButton;
	
	/**
	 * Example: button gone and authFlag false shows the label; a visible button or authFlag true
	 * hides it.
	 */
	final void updateTrialVisibility() {
		if( titleRightButton.getVisibility()==View.GONE && !ParaDA.authFlag ) {
			trialTextView.setVisibility(View.VISIBLE);
		}else {
			trialTextView.setVisibility(View.GONE);
		}
	}

	final void openSdIndexSettings() {
		// Does nothing unless the SD tab is the current one.
		if( currentTabId == R.id.main_sd ) {
			Intent intent = new Intent();
			intent.setClassName( MainActivity.this, IndexEnableSetActivity.class.getName() );
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity( intent );
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

		super.onActivityResult( requestCode, resultCode, data );
		
		// Any result other than RESULT_OK, or a different request code, restores the previous
		// tab and re-checks its radio button. Success switches to the settings tab.
		if( resultCode!=RESULT_OK || requestCode != 1 ) {
			// currentTabId must be a radio button id in this layout, since the found view is cast
			// to RadioButton and checked.
			tabHost.setCurrentTabByTag(this.currentTabTag);
			RadioButton rbtn=(RadioButton) findViewById(this.currentTabId);
			rbtn.setChecked(true);
		}else {
			tabHost.setCurrentTabByTag(SzActivity.class.getName());
			this.currentTabTag=SzActivity.class.getName();
			this.currentTabId=R.id.main_sz;
			// The title button is hidden before recomputing, so on the settings tab the trial
			// label appears exactly when authFlag is false.
			this.titleRightButton.setVisibility(View.GONE);
			
			this.updateTrialVisibility();
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  
		 // Sounds are loaded before super.onCreate and before any layout is set.
		 AlertUtils.loadSounds( this );
		
		super.onCreate(savedInstanceState);
		
		// The custom title has to be requested before setContentView, and its layout can be set
		// with setFeatureInt only after it.
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		setContentView(R.layout.activity_main);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.tile_main );
		
		boolean _isDebug=SoTool.getInstance().isDebug();
		TextView titleANTextView = (TextView)findViewById(R.id.title_an_tv);
		
		// When SoTool reports debug, a suffix is appended to the window title.
		titleANTextView.setText( getTitle()+(_isDebug?getString(R.string.txt_testDebug):"") );
		
		trialTextView=(TextView) findViewById(R.id.title_ran_tv);
		trialTextView.setText( R.string.txt_trial );
		trialTextView.setTextColor(getResources().getColor(R.color.text_try));
		
		tabHost = (TabHost) findViewById(R.id.tabhost);
		//setup必须在addtab之前执行
        tabHost.setup( this.getLocalActivityManager() );
        
        tabSm = (RadioButton)findViewById( R.id.main_sm );
        tabHome = (RadioButton)findViewById( R.id.main_home );
        tabSd = (RadioButton)findViewById( R.id.main_sd );
        tabTools = (RadioButton)findViewById( R.id.main_gj );
        tabSz = (RadioButton)findViewById( R.id.main_sz );
        tabZb = (RadioButton)findViewById( R.id.main_zb );
        
        titleRightButton=(ImageButton) findViewById( R.id.title_rbtn_btn );
        
        Intent intent=null;
        TabHost.TabSpec tabSpec=null;
        
        // Tab tags are class names, which setCurrentTabByTag and currentTabTag depend on.
        intent=new Intent().setClass(this, SMActivity.class);
        tabSpec=tabHost.newTabSpec( SMActivity.class.getName() ).setIndicator( getString( R.string.main_sm ) ).setContent( intent );
        tabHost.addTab(tabSpec);
        
        
        intent=new Intent().setClass(this, HomeActivity.class);
        tabSpec=tabHost.newTabSpec( HomeActivity.class.getName() ).setIndicator( getString( R.string.main_sm ) ).setContent( intent );
        tabHost.addTab(tabSpec);
        
        intent=new Intent().setClass(this, SDActivity.class);
        tabSpec=tabHost.newTabSpec( SDActivity.class.getName() ).setIndicator( getString( R.string.main_sd )).setContent( intent );
        tabHost.addTab(tabSpec);
        
        intent=new Intent().setClass(this, ToolsActivity.class);
        tabSpec=tabHost.newTabSpec( ToolsActivity.class.getName() ).setIndicator( getString( R.string.main_gj )).setContent( intent );
        tabHost.addTab(tabSpec);
        
        intent=new Intent().setClass(this, SzActivity.class);
        tabSpec=tabHost.newTabSpec( SzActivity.class.getName() ).setIndicator( getString( R.string.main_sz )).setContent( intent );
        tabHost.addTab(tabSpec);
        
        intent=new Intent().setClass(this, GYActivity.class);
        tabSpec=tabHost.newTabSpec( GYActivity.class.getName() ).setIndicator( getString( R.string.main_zb )).setContent( intent );
        tabHost.addTab(tabSpec);
        
        // Tag and id are set together, so a first rollback in onActivityResult returns to Home.
        tabHost.setCurrentTabByTag( HomeActivity.class.getName() );
        currentTabTag = HomeActivity.class.getName();
        currentTabId = R.id.main_home;
        
        RadioGroup rgTabbar = (RadioGroup)findViewById(R.id.main_tab_group);
        
        // Run once the title button is found, so the label matches the button's initial
        // visibility.
        updateTrialVisibility();
        
        rgTabbar.setOnCheckedChangeListener( new TabCheckListener(this)  );
        
        titleRightButton.setOnClickListener( new MainActionListener(this) );
        
        trialTextView.setOnClickListener( new OpenHqsqListener(this) );
        DbInitializer.initDatabase( this );
        
        initialized=true;
    }

	
	@Override
	protected void onStart() {
		super.onStart();
		
		// LicenseGuard.warnIfUnlicensed is called on every start, not only the one after onCreate.
		LicenseGuard.warnIfUnlicensed( this );
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
