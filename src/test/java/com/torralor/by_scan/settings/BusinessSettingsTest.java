/*
 * Tests the business settings screens under Robolectric: picker starts the settings tab and opens
 * the business picker, and firstBusiness clicks the first row's button and returns the controller
 * of the YwpzActivity that this started. Each test changes settings, then reaches the screens
 * again through a fresh picker or a new open, so the checks read values back from storage rather
 * than from the same instance. Screens started for a result (icon picker, rename) are built by
 * hand from the started intent, and their result is handed back with AppStart.returnResult.
 */
package com.torralor.by_scan.settings;

import static com.torralor.by_scan.AppStart.open;
import static com.torralor.by_scan.AppStart.startTab;
import static com.torralor.by_scan.AppStart.started;
import static com.torralor.by_scan.AppStart.text;
import static com.torralor.by_scan.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.DrawableIds;
import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Settings tab, business settings: the picker, YwpzActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSettingsTest {
	@Rule
	public TestRule params = AppStart.keepParams();

	/**
	 * Asks the adapter for a new view with no convertView, so a row can be read or clicked even
	 * when the ListView has laid out no children.
	 */
	static View row(Activity a, int listId, int i) {
		ListView lv = a.findViewById(listId);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * A new settings tab each time, so the picker reflects the stored enable list.
	 */
	static SzXzywActivity picker() {
		return open(startTab(R.id.main_sz, SzActivity.class), R.id.sz_ywpz_btn, SzXzywActivity.class);
	}

	/** Opens the business of the picker's first row, as its button does. */
	static ActivityController<YwpzActivity> firstBusiness(SzXzywActivity xz) {
		row(xz, R.id.xzyw_lv, 0).findViewById(R.id.liy_yw_btn).performClick();
		return started(xz, YwpzActivity.class);
	}

	@Test
	public void barAndQuantityRulesNameAndIconAreSavedAndReadBack() {
		YwpzActivity yw = firstBusiness(picker()).get();
		String business = yw.mingName;
		// The starting state of the repeat box is unknown, so it is read after the click and
		// compared later.
		yw.findViewById(R.id.ywpz_barpr_cb).performClick();
		boolean repeat = yw.barPrCb.isChecked();
		yw.barExistsCb.setChecked(true);
		// Ticking the second box clears the first: the two are exclusive.
		yw.barNotExistsCb.setChecked(true);
		assertFalse(yw.barExistsCb.isChecked());
		// Lengths 8 and 3 are saved, yet both fields read back as "8".
		yw.barLenEt.setText("8");
		yw.barLen2Et.setText("3");
		yw.findViewById(R.id.ywpz_barlensave_btn).performClick();
		assertEquals(yw.getString(R.string.msg_ywpz_001), ShadowToast.getTextOfLatestToast());
		yw.barCutEt.setText("2");
		yw.barCut2Et.setText("6");
		yw.findViewById(R.id.ywpz_barcutsave_btn).performClick();
		assertEquals(yw.getString(R.string.msg_ywpz_006), ShadowToast.getTextOfLatestToast());
		// Flips whatever the box held so that a change is always saved.
		yw.qtyNiCb.setChecked(!yw.qtyNiCb.isChecked());
		boolean noQty = yw.qtyNiCb.isChecked();
		yw.qtyFkRb.setChecked(true);
		assertFalse(yw.qtyLjRb.isChecked());
		yw.mingEt.setText("收货");
		yw.findViewById(R.id.ywpz_save_btn).performClick();
		// The save confirmation arrives asynchronously, hence polling for msg_ywpz_005.
		waitFor(() -> yw.getString(R.string.msg_ywpz_005).equals(ShadowToast.getTextOfLatestToast()));

		// Reopened through a new tab and picker, so every value below is loaded from storage.
		ActivityController<YwpzActivity> c = firstBusiness(picker());
		YwpzActivity again = c.get();
		assertEquals(business, again.mingName);
		assertEquals("收货", again.mingEt.getText().toString());
		assertEquals(repeat, again.barPrCb.isChecked());
		assertTrue(again.barNotExistsCb.isChecked());
		assertFalse(again.barExistsCb.isChecked());
		assertEquals("8", again.barLenEt.getText().toString());
		assertEquals("8", again.barLen2Et.getText().toString());
		assertEquals("2", again.barCutEt.getText().toString());
		assertEquals("6", again.barCut2Et.getText().toString());
		assertEquals(noQty, again.qtyNiCb.isChecked());
		assertTrue(again.qtyFkRb.isChecked());
		assertFalse(again.qtyLjRb.isChecked());

		// the icon picker answers with an id of DrawableIds, stored for the business and shown
		again.iconIv.performClick();
		// The icon click starts an activity for result, and its intent is used to build the picker
		// screen directly.
		Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
		IconCollectionsActivity icons = Robolectric.buildActivity(IconCollectionsActivity.class, pick).setup().get();
		GridView grid = icons.findViewById(R.id.icon_cllections_gv);
		// Position 4 is expected to give a0bln_icon5: the DrawableIds value is stored, and the
		// R.drawable resource is shown.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertTrue(icons.isFinishing());
		// on the way back (API 29+) the result comes between onStart and onResume
		AppStart.returnResult(c, icons);
		assertEquals(DrawableIds.a0bln_icon5, MetaDao.getYwIcon(again.database, business));
		assertEquals(R.drawable.a0bln_icon5, shadowOf(((ImageView) again.iconIv).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void definitionScreensSelectOrderAndRenameFields() {
		YwpzActivity yw = firstBusiness(picker()).get();
		// scan fields: rename through MNameActivity
		yw.findViewById(R.id.ywpz_sm_btn).performClick();
		ActivityController<SMDefineActivity> defining = started(yw, SMDefineActivity.class);
		SMDefineActivity sm = defining.get();
		// Row 3 is long-clicked on its name, which starts MNameActivity for a result with the old
		// name shown.
		View first = row(sm, R.id.smdefine_lv, 3);
		String old = text(first, R.id.lismd_ming_tv);
		first.findViewById(R.id.lismd_ming_rl).performLongClick();
		Intent rename = shadowOf(sm).getNextStartedActivityForResult().intent;
		MNameActivity mn = Robolectric.buildActivity(MNameActivity.class, rename).setup().get();
		assertEquals(old, ((TextView) mn.findViewById(R.id.mname_ymc_tv)).getText().toString());
		((EditText) mn.findViewById(R.id.mname_xmc_et)).setText("批次号");
		mn.findViewById(R.id.mname_qd_btn).performClick();
		assertTrue(mn.isFinishing());
		// After the result the row shows the new name, and a second opening shows it too, so the
		// rename was stored.
		AppStart.returnResult(defining, mn);
		assertEquals("批次号", text(row(sm, R.id.smdefine_lv, 3), R.id.lismd_ming_tv));
		SMDefineActivity smAgain = open(yw, R.id.ywpz_sm_btn, SMDefineActivity.class);
		assertEquals("批次号", text(row(smAgain, R.id.smdefine_lv, 3), R.id.lismd_ming_tv));

		// every definition screen: a field's box and its place in the order are stored
		Object[][] screens = {
			{R.id.ywpz_sm_btn, SMDefineActivity.class, R.id.smdefine_lv, R.id.lismd_ming_tv, R.id.lismd_down_ib, R.id.lismd_jy_cb},
			{R.id.ywpz_smxs_btn, SMXSDefineActivity.class, R.id.smxsdefine_lv, R.id.lismxsd_ming_tv, R.id.lismxsd_down_ib, R.id.lismxsd_xs_cb},
			{R.id.ywpz_sc_btn, SCDefineActivity.class, R.id.scdefine_lv, R.id.liscd_ming_tv, R.id.liscd_down_ib, R.id.liscd_sc_cb},
			{R.id.ywpz_ll_btn, LLDefineActivity.class, R.id.lldefine_lv, R.id.lilld_ming_tv, R.id.lilld_down_ib, R.id.lilld_llllhm_cb},
			{R.id.ywpz_xf_btn, XFDefineActivity.class, R.id.xfdefine_lv, R.id.lixfd_ming_tv, R.id.lixfd_down_ib, R.id.lixfd_xs_cb},
		};
		// Each entry gives the YwpzActivity button, the screen class, and the ids of the list, the
		// name text, the down button and the checkbox.
		for (Object[] s : screens) {
			int button = (Integer) s[0], list = (Integer) s[2], name = (Integer) s[3], down = (Integer) s[4], box = (Integer) s[5];
			@SuppressWarnings("unchecked")
			Activity def = open(yw, button, (Class<Activity>) s[1]);
			// Down on row 3 swaps it with row 4, so row 3 should then show row 4's name; the box
			// on row 5 is outside the swap.
			String second = text(row(def, list, 4), name);
			CompoundButton cb = row(def, list, 5).findViewById(box);
			boolean on = !cb.isChecked();
			cb.setChecked(on);
			row(def, list, 3).findViewById(down).performClick();
			// The class name is the assertion message, so a failure shows which screen broke.
			assertEquals(s[1].toString(), second, text(row(def, list, 3), name));

			Activity reopened = open(yw, button, (Class<Activity>) s[1]);
			assertEquals(s[1].toString(), second, text(row(reopened, list, 3), name));
			assertEquals(s[1].toString(), on, ((CheckBox) row(reopened, list, 5).findViewById(box)).isChecked());
		}
	}

	/**
	 * Collects each item's field name in list order, which is the displayed order.
	 */
	static List<Object> xfFields(XFDefineActivity xf) {
		List<Object> fields = new ArrayList<>();
		for (Map<String, Object> item : xf.items) fields.add(item.get(DbConfig.metaFnFn));
		return fields;
	}

	/** A unique field (XF screen) moved up or down is where it was put when the screen is opened again. */
	@Test
	public void uniqueFieldMovedUpOrDownKeepsItsPlaceAfterReopening() {
		YwpzActivity yw = firstBusiness(picker()).get();
		XFDefineActivity xf = open(yw, R.id.ywpz_xf_btn, XFDefineActivity.class);
		List<Object> order = xfFields(xf);
		int stock = order.indexOf("stock"); // 库存, moved above the field before it
		row(xf, R.id.xfdefine_lv, stock).findViewById(R.id.lixfd_up_ib).performClick();
		// The expected list gets the same move: up at index i swaps i-1 and i, and it would throw
		// if "stock" were first.
		Collections.swap(order, stock - 1, stock);
		assertEquals(order, xfFields(xf));
		xf = open(yw, R.id.ywpz_xf_btn, XFDefineActivity.class);
		assertEquals(order, xfFields(xf));
		int unit = order.indexOf("unit");
		row(xf, R.id.xfdefine_lv, unit).findViewById(R.id.lixfd_down_ib).performClick();
		// Down at index i swaps i and i+1, and the check uses a third, fresh opening.
		Collections.swap(order, unit, unit + 1);
		assertEquals(order, xfFields(open(yw, R.id.ywpz_xf_btn, XFDefineActivity.class)));
	}

	@Test
	public void untickedUniqueFieldIsNoLongerAScanOrWatermarkField() {
		YwpzActivity yw = firstBusiness(picker()).get();
		XFDefineActivity xf = open(yw, R.id.ywpz_xf_btn, XFDefineActivity.class);
		CompoundButton unique = row(xf, R.id.xfdefine_lv, xfFields(xf).indexOf("stock")).findViewById(R.id.lixfd_xs_cb);
		// Only the state after unticking is checked; both scan flags for "stock" must then be
		// false.
		unique.setChecked(true);
		unique.setChecked(false);
		List<Map> scanFields = new ArrayList<>();
		MetaDao.loadSmFlags(yw.database, scanFields, yw.mingName);
		// get() throws when "stock" is not among the scan fields, failing the test.
		Map stock = scanFields.stream().filter(m -> "stock".equals(m.get(DbConfig.metaFnFn))).findFirst().get();
		assertEquals(false, stock.get(DbConfig.metaCheck1Fn));
		assertEquals(false, stock.get(DbConfig.metaCheck2Fn));
	}

	@Test
	public void enableListDecidesWhichBusinessesThePickerOffers() {
		SzXzywActivity xz = picker();
		ListView offered = xz.findViewById(R.id.xzyw_lv);
		int before = offered.getCount();
		String firstName = text(row(xz, R.id.xzyw_lv, 0), R.id.liy_yw_btn);
		YWEnableSetActivity set = open(xz, R.id.title_rbtn_btn, YWEnableSetActivity.class);
		ListView all = set.findViewById(R.id.ces_lv);
		// The enable list shows every business, enabled or not, so it has at least as many rows as
		// the picker.
		assertTrue(all.getCount() >= before);
		CheckBox enable = row(set, R.id.ces_lv, 0).findViewById(R.id.lywices_enable_cb);
		// The first row must start enabled; unticking it should remove exactly one business from
		// the picker.
		assertTrue(enable.isChecked());
		enable.setChecked(false);

		SzXzywActivity after = picker();
		assertEquals(before - 1, ((ListView) after.findViewById(R.id.xzyw_lv)).getCount());
		// The picker's first entry must change, so the removed business was the first one offered.
		assertNotEquals(firstName, text(row(after, R.id.xzyw_lv, 0), R.id.liy_yw_btn));
	}
}
