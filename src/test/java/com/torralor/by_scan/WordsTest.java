/*
 * Scans one barcode into a new document of the first business on the scan tab, then starts the
 * main screen twice more to read the export button's word on the home tab's document list and on
 * the scan tab's list. Finally it writes the index sample through SpreadsheetImporter and checks
 * that the importer's CSV list contains the sample's file name. The rule from AppStart.keepParams
 * wraps the test.
 */
package com.torralor.by_scan;

import static com.torralor.by_scan.AppStart.next;
import static com.torralor.by_scan.AppStart.row;
import static com.torralor.by_scan.AppStart.tab;
import static com.torralor.by_scan.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import com.torralor.by_scan.scanmanage.SMActivity;
import com.torralor.by_scan.scanmanage.SMScanActivity;
import com.torralor.by_scan.scanmanage.SMXzywActivity;
import com.torralor.scan.DbConfig;
import com.torralor.utils.SpreadsheetImporter;
import java.io.File;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Words the screens show for their controls: the document rows' export button, the index sample's file. */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {
	@Rule
	public TestRule params = AppStart.keepParams();

	@Test
	public void documentRowsSayExportAndTheSampleFileIsOfferedForImport() {
		// a document of the first business with one code, scanned on the scan tab
		MainActivity main = AppStart.main();
		SMActivity sm = tab(main, R.id.main_sm, SMActivity.class);
		sm.findViewById(R.id.sm_sm_btn).performClick();
		SMXzywActivity picker = next(sm, SMXzywActivity.class);
		row((ListView) picker.findViewById(R.id.smxzyw_lv), 0).findViewById(R.id.liy_yw_btn).performClick();
		SMScanActivity scan = next(picker, SMScanActivity.class);
		// Each pair is a field tag and its value; firing the field's own IME action after setting
		// the text commits it as if Enter was pressed.
		for (String[] field : new String[][] {{DbConfig.scanBarFn, "6901234567892"}, {DbConfig.scanQtyFn, "3"}}) {
			EditText et = scan.getWindow().getDecorView().findViewWithTag(field[0]);
			et.setText(field[1]);
			et.onEditorAction(et.getImeOptions());
		}
		scan.finish();

		// AppStart.main starts a new main screen each time, so both lists are built from the
		// stored document.
		HomeActivity home = tab(AppStart.main(), R.id.main_home, HomeActivity.class);
		assertEquals("导出", text(row((ListView) home.findViewById(R.id.home_smd_lv), 0), R.id.lismdhome_sc_ib));
		sm = tab(AppStart.main(), R.id.main_sm, SMActivity.class);
		assertEquals("导出", text(row((ListView) sm.findViewById(R.id.sm_lv), 0), R.id.lism_sc_ib));

		// the index sample is written under a name the import list takes
		String sample = new File(SpreadsheetImporter.writeExportFile(DbConfig.csMrsy, "a\r\n")).getName();
		assertTrue(sample, Arrays.asList(SpreadsheetImporter.listCsvFiles()).contains(sample));
	}
}
