/*
 * Switches MainActivity's TabHost when a bottom radio button is checked. Each branch shows the tab
 * tagged with an activity class name and records that tag in currentTabTag and the checked id in
 * currentTabId. It also sets the title's right button, which is visible only on the SDActivity
 * tab. An unknown id falls back to the HomeActivity tab.
 */
package com.torralor.by_scan;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.torralor.by_scan.sd.SDActivity;
import com.torralor.by_scan.scanmanage.SMActivity;
import com.torralor.by_scan.settings.GYActivity;
import com.torralor.by_scan.settings.SzActivity;
import com.torralor.by_scan.tools.ToolsActivity;
import com.torralor.scan.ParaDA;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener{
    final MainActivity activity;

    TabCheckListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        int i = checkedId;
        if (i == R.id.main_sm) {
            activity.tabHost.setCurrentTabByTag(SMActivity.class.getName());
            activity.currentTabTag = SMActivity.class.getName();
            activity.currentTabId = checkedId;
            activity.titleRightButton.setVisibility(View.GONE);
        } else if (i == R.id.main_home) {
            activity.tabHost.setCurrentTabByTag(HomeActivity.class.getName());
            activity.currentTabTag = HomeActivity.class.getName();
            activity.currentTabId = checkedId;
            activity.titleRightButton.setVisibility(View.GONE);
        } else if (i == R.id.main_sd) {
            activity.tabHost.setCurrentTabByTag(SDActivity.class.getName());
            activity.currentTabTag = SDActivity.class.getName();
            activity.currentTabId = checkedId;
            activity.titleRightButton.setVisibility(View.VISIBLE);
        } else if (i == R.id.main_gj) {
            activity.tabHost.setCurrentTabByTag(ToolsActivity.class.getName());
            activity.currentTabTag = ToolsActivity.class.getName();
            activity.currentTabId = checkedId;
            activity.titleRightButton.setVisibility(View.GONE);
        } else if (i == R.id.main_sz) {
            // When ParaDA.noPwFlag is true, the settings tab is not opened here. MmyzActivity is
            // started with request code 1 instead, and currentTabTag and currentTabId keep the
            // values of the tab shown before.
            if (ParaDA.noPwFlag) {
                Intent intent = new Intent();
                intent.setClassName(activity, MmyzActivity.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivityForResult(intent, 1);
            } else {
                activity.tabHost.setCurrentTabByTag(SzActivity.class.getName());
                activity.currentTabTag = SzActivity.class.getName();
                activity.currentTabId = checkedId;
                activity.titleRightButton.setVisibility(View.GONE);
            }
        } else if (i == R.id.main_zb) {
            activity.tabHost.setCurrentTabByTag(GYActivity.class.getName());
            activity.currentTabTag = GYActivity.class.getName();
            activity.currentTabId = checkedId;
            activity.titleRightButton.setVisibility(View.GONE);
        }
        else {
            // Any id not matched above also shows the home tab, but stores that id as
            // currentTabId.
            activity.tabHost.setCurrentTabByTag(HomeActivity.class.getName());
            activity.currentTabTag = HomeActivity.class.getName();
            activity.currentTabId = checkedId;
            activity.titleRightButton.setVisibility(View.GONE);
        }
        // Runs for every id, including the main_sz case that only starts MmyzActivity.
        activity.updateTrialVisibility();
    }
}
