/*
 * Hub screen with four buttons; each is wired to its own listener, and each listener receives this
 * activity.
 */
package com.torralor.by_scan.tools;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;

import com.torralor.by_scan.R;
import com.torralor.by_scan.UpdateScanActivity;

public class ToolsActivity extends UpdateScanActivity {
	Button jdsmButton, ccsmButton, jsqButton, jsbButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools);
		
		jdsmButton = (Button) findViewById(R.id.tools_jdsm_btn);
		ccsmButton = (Button) findViewById(R.id.tools_ccsm_btn);
		jsqButton = (Button) findViewById(R.id.tools_jsq_btn);
		jsbButton = (Button) findViewById(R.id.tools_jsb_btn);
		
		jdsmButton.setOnClickListener(new ToolsOpenJdsmListener(this));
		
		ccsmButton.setOnClickListener(new ToolsOpenCcsmListener(this));
		
		jsqButton.setOnClickListener(new ToolsOpenJsqListener(this));
		
		jsbButton.setOnClickListener(new ToolsOpenJsbListener(this));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tools, menu);
		// Returning true lets the menu show, unlike the other screens here, which return false.
		return true;
	}

}
