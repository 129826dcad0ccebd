/*
 * About screen. It fills the custom title, makes two link text views clickable without an
 * underline, and shows a version line. openSysInfo opens SysInfoActivity, and a long press on the
 * title is handed to SzGyLongClickListener.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.view.Window;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.system.SoTool;

public class SzGyActivity extends ScanBaseActivity {

	TextView titleView;
	TextView homeLinkView;
	TextView siteLinkView;
	TextView versionView;
	String versionText = "";


	/**
	 * Builds the intent by class name through the base-class newActivityIntent.
	 */
	final void openSysInfo() {
		Intent intent = newActivityIntent(SysInfoActivity.class.getName());
		this.startActivity(intent);
	}

	//override setup & teardown
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//1.have title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sz_gyscan);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		titleView = (TextView) findViewById(R.id.title_an_tv);
		titleView.setText(this.getTitle());
		homeLinkView = (TextView) findViewById(R.id.gycp_torralor_com_link_sv);
		homeLinkView.setMovementMethod(LinkMovementMethod.getInstance());
		CharacterStyle style = new NoUnderlineSpan(this);
		// The span can only be attached when the text is Spannable; otherwise the text keeps its
		// default link look. The span covers the whole text, from 0 to its length.
		if (homeLinkView.getText() instanceof Spannable) {
			Spannable spans = (Spannable) homeLinkView.getText();
			spans.setSpan(style, 0, spans.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		siteLinkView = (TextView) findViewById(R.id.gycp_iscanchina_com_link_sv);
		siteLinkView.setMovementMethod(LinkMovementMethod.getInstance());
		CharacterStyle style2 = new NoUnderlineSpan(this);
		if (siteLinkView.getText() instanceof Spannable) {
			Spannable spans = (Spannable) siteLinkView.getText();
			spans.setSpan(style2, 0, spans.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		//6.version
		versionView = (TextView) findViewById(R.id.gycp_version_sv);
		String vn = SoTool.getInstance().getAppVN(this);
		// An empty version name falls back to the txt_version string resource.
		if (vn.length() <= 0) {
			vn = getResources().getText(R.string.txt_version).toString();
		}
		// The line is getAX008's value, then " V", then the version; for version 2.3 it ends in "
		// V2.3".
		versionView.setText(new StringBuilder(String.valueOf(SoTool.getInstance().getAX008())).
				append(" V").append(vn).
				toString());
		titleView.setLongClickable(true);
		titleView.setOnLongClickListener(new SzGyLongClickListener(this));
	}//onCreate

}//SzGyActivity
