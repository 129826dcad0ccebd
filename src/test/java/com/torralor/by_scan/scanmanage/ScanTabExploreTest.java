package com.torralor.by_scan.scanmanage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTabExploreTest {
	@Test
	public void explore() {
		MainActivity main = AppStart.main();
		main.findViewById(R.id.main_sm).performClick();
		SMActivity sm = (SMActivity) main.getLocalActivityManager().getActivity(SMActivity.class.getName());
		System.out.println("XX sm rows " + sm.dataList);
		sm.findViewById(R.id.sm_sm_btn).performClick();
		Intent i = shadowOf(sm).getNextStartedActivity();
		System.out.println("XX intent " + i);
		SMXzywActivity yw = Robolectric.buildActivity(SMXzywActivity.class, i).setup().get();
		System.out.println("XX yw items " + yw.items);
		ListView lv = (ListView) yw.findViewById(R.id.smxzyw_lv);
		System.out.println("XX lv count " + lv.getCount() + " children " + lv.getChildCount());
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.liy_yw_btn).performClick();
		i = shadowOf(yw).getNextStartedActivity();
		System.out.println("XX intent2 " + i + " " + i.getExtras());
		SMScanActivity scan = Robolectric.buildActivity(SMScanActivity.class, i).setup().get();
		System.out.println("XX smCgRows " + java.util.Arrays.deepToString(ParaDA.smCgRows) + " xf " + java.util.Arrays.toString(ParaDA.xfCodes) + " llxs " + java.util.Arrays.toString(ParaDA.llxsSdCodes));
		System.out.println("XX edits " + scan.editTexts.keySet() + " flags pr=" + ParaDA.barPrFlag + " ex=" + ParaDA.barExistsFlag + " nex=" + ParaDA.barNotExistsFlag + " ni=" + ParaDA.qtyNiFlag + " lj=" + ParaDA.qtyLjFlag + " fk=" + ParaDA.qtyFkFlag + " title=" + ParaDA.outputTitle);
		EditText bar = (EditText) scan.editTexts.get(com.torralor.scan.DbConfig.scanBarFn);
		bar.setText("6901234567892");
		bar.onEditorAction(bar.getImeOptions());
		System.out.println("XX toast " + ShadowToast.getTextOfLatestToast() + " qty " + scan.scanQtyView.getText() + " records " + scan.records);
	}
}
