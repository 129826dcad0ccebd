/*
 * Shows a scrolling text of app and device details, one KEY=value line each. The lines cover
 * package and version data, device and SIM identifiers, MAC, Android ID, network and phone type,
 * IP, screen, OS release and two storage paths. Values come from SoTool, LicenseUtil, DeviceInfo
 * and StoragePaths. A URL line is added only when LicenseUtil.canShowUrl allows it. Two buttons
 * pass the activity to copy and export listeners.
 */
package com.torralor.by_scan.settings;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.system.DeviceInfo;
import com.torralor.system.SoTool;
import com.torralor.update.LicenseUtil;
import com.torralor.utils.StoragePaths;

public class SysInfoActivity extends ScanBaseActivity {

	TextView titleView;
	TextView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//have title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sz_sysinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		titleView = (TextView) findViewById(R.id.title_an_tv);
		titleView.setText(this.getTitle());
		detailView = (TextView) findViewById(R.id.si_detail_tv);
		// All lines are appended inside one try block. If any getter throws, the lines after it
		// are dropped, and the text built so far is still shown.
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("PN=");
			sb.append(SoTool.getInstance().getAppPN(this));
			sb.append('\n');
			//
			sb.append("VN=");
			sb.append(SoTool.getInstance().getAppVN(this));
			sb.append('\n');
			//
			sb.append("VC=");
			sb.append(SoTool.getInstance().getAppVC(this));
			sb.append('\n');
			//
			sb.append("AN=");
			sb.append(SoTool.getInstance().getAppAN(this));
			sb.append('\n');
			//
			sb.append("SI=");
			sb.append(SoTool.getInstance().getAX022(this));
			sb.append('\n');
			//
			sb.append("RDN=");
			sb.append(SoTool.getInstance().getRawDN(this));
			sb.append('\n');
			//
			sb.append("MEID=");
			sb.append(SoTool.getInstance().getMEID(this));
			sb.append('\n');
			//
			sb.append("IMEI=");
			sb.append(SoTool.getInstance().getIMEI(this));
			sb.append('\n');
			//
			sb.append("IMSI=");
			sb.append(SoTool.getInstance().getSubscriberId(this));
			sb.append('\n');
			//
			sb.append("SSN=");
			sb.append(SoTool.getInstance().getSimSerialNumber(this));
			sb.append('\n');
			//
			sb.append("MAC=");
			sb.append(SoTool.getInstance().getMacAddress(this));
			sb.append('\n');
			//
			sb.append("SN=");
			sb.append(SoTool.getInstance().getSerialno(this));
			sb.append('\n');
			//
			sb.append("AID=");
			sb.append(SoTool.getInstance().getAndroidId(this));
			sb.append('\n');
			//
			sb.append("NT=");
			sb.append(LicenseUtil.getNetworkType(this));
			sb.append('\n');
			//
			sb.append("PT=");
			sb.append(LicenseUtil.getPhoneType(this));
			sb.append('\n');
			//
			sb.append("IP=");
			sb.append(LicenseUtil.getIpAddress());
			sb.append('\n');
			//
			sb.append("SCR=");
			sb.append(DeviceInfo.getScreenInfo(this));
			sb.append('\n');
			//
			sb.append("REL=");
			sb.append(DeviceInfo.getOsVersion());
			sb.append('\n');
			//
			sb.append("WP=");
			sb.append(StoragePaths.ensureDir(null));
			sb.append('\n');
			//
			sb.append("AP=");
			sb.append(StoragePaths.getAppDir());
			sb.append('\n');
			//
			if (LicenseUtil.canShowUrl(this)) {
				sb.append("URL=");
				sb.append(SoTool.getInstance().getSU000());
				sb.append('\n');
			}
		} catch (Exception e) {
			;
		}
		//display
		detailView.setMovementMethod(new ScrollingMovementMethod());
		detailView.setText(sb);
		sb.delete(0, sb.length());
		// Each button listener is given the activity itself.
		findViewById(R.id.si_copysn_btn).setOnClickListener(new SysInfoCopyClickListener(this));
		findViewById(R.id.si_export_btn).setOnClickListener(new SysInfoSaveClickListener(this));
	}//onCreate
	
}//SysInfoActivity
