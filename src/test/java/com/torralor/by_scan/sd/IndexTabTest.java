/*
 * Tests the index tab and the screens it leads to: the index list and its enable list, and the
 * index manager with its count, clear, rename and field definition. It also covers importing csv,
 * txt, xls and xlsx files, paged browsing and search, the sample-format screen, the index picker,
 * and upload and download with a local PC program server. Each test starts from AppStart.main with
 * the index tab open; row 0 is the default index with 15 sample rows, which the count assertions
 * add to. Import files are written into the index folder from StoragePaths. importFile ticks one
 * file, starts the import and returns the toast it ends with, so expected messages come from
 * string resources. The helpers at the end build xlsx files as zips of plain XML parts and read
 * names back with a direct SQL query.
 */
package com.torralor.by_scan.sd;

import static com.torralor.by_scan.AppStart.confirm;
import static com.torralor.by_scan.AppStart.doneMessage;
import static com.torralor.by_scan.AppStart.idle;
import static com.torralor.by_scan.AppStart.next;
import static com.torralor.by_scan.AppStart.returnResult;
import static com.torralor.by_scan.AppStart.row;
import static com.torralor.by_scan.AppStart.startPc;
import static com.torralor.by_scan.AppStart.started;
import static com.torralor.by_scan.AppStart.tab;
import static com.torralor.by_scan.AppStart.text;
import static com.torralor.by_scan.AppStart.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.by_scan.settings.MNameActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.update.PcProgramStandIn;
import com.torralor.utils.SpreadsheetImporter;
import com.torralor.utils.StoragePaths;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The index tab (SDActivity) and the screens it opens, each reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabTest {
	/**
	 * Temporary folder used as the PC program server's store in the upload/download test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public TestRule params = AppStart.keepParams();
	MainActivity main;
	/**
	 * The index tab activity; index managers are opened from rows of its list.
	 */
	SDActivity tab;

	@Before
	public void startAtIndexTab() {
		main = AppStart.main();
		tab = tab(main, R.id.main_sd, SDActivity.class);
	}

	@Test
	public void indexListEnablesIndexesAndItsManagerCountsAndClears() {
		ListView list = tab.findViewById(R.id.sd_lv);
		int indexes = list.getAdapter().getCount();
		// Row 0's total of 15 is the default index's sample rows.
		assertEquals("15", text(row(list, 0), R.id.syli_zjls_tv));

		// the title button of the tab opens the enable/disable list; an index switched off leaves the tab's list
		main.findViewById(R.id.title_rbtn_btn).performClick();
		IndexEnableSetActivity enable = next(main, IndexEnableSetActivity.class);
		((CompoundButton) row(enable.findViewById(R.id.ces_lv), 1).findViewById(R.id.lindexices_enable_cb)).performClick();
		// Pausing, stopping and resuming the tab activities through LocalActivityManager makes the
		// index tab reload, so its list is one row shorter.
		LocalActivityManager tabs = main.getLocalActivityManager();
		tabs.dispatchPause(false);
		tabs.dispatchStop();
		tabs.dispatchResume();
		assertEquals(indexes - 1, list.getAdapter().getCount());

		SDManageActivity manage = manager(0);
		// The manager shows the same 15.
		assertEquals("15", manage.recordCountView.getText().toString());
		// The first title click shows the popup menu, and the second closes it before the clear.
		manage.titleView.performClick();
		assertTrue(manage.popupWindow.isShowing());
		manage.titleView.performClick();
		manage.clearButton.performClick();
		confirm();
		// After a confirmed clear, both the screen and the table show 0 rows.
		assertEquals("0", manage.recordCountView.getText().toString());
		assertEquals(0, IndexDataAccess.countRows(manage.database, manage.sdName));
	}

	@Test
	public void importReadsTheTickedFileIntoTheIndex() throws Exception {
		// Two CRLF-ended GB2312 lines.
		write("a.csv", "6901,苹果\r\n6902,香蕉\r\n".getBytes("GB2312"));
		SDImportActivity screen = importScreen();
		assertEquals(screen.getString(R.string.msg_sdimport_007), importFile(screen, "a.csv"));
		// 15 sample rows + 2 = 17.
		assertEquals(17, IndexDataAccess.countRows(screen.database, DbConfig.csMrsy));
		assertEquals("香蕉", nameOf(screen, "6902"));
	}

	@Test
	public void importReadsUnixLineEndsAndChinesePastAPlainStart() throws Exception {
		StringBuilder csv = new StringBuilder();
		// 500 LF-ended ASCII rows (codes 7900 to 8399, names N0 to N499), then one Chinese name,
		// so the GB2312 bytes only appear after 500 plain lines.
		for (int k = 0; k < 500; k++) csv.append(7900 + k).append(",N").append(k).append('\n');
		csv.append("7801,新疆西瓜\n");
		write("unix.csv", csv.toString().getBytes("GB2312"));
		SDImportActivity screen = importScreen();
		assertEquals(screen.getString(R.string.msg_sdimport_007), importFile(screen, "unix.csv"));
		// 15 + 501 rows; code 8399 is 7900 + 499, named N499.
		assertEquals(15 + 501, IndexDataAccess.countRows(screen.database, DbConfig.csMrsy));
		assertEquals("N499", nameOf(screen, "8399"));
		assertEquals("新疆西瓜", nameOf(screen, "7801"));
	}

	@Test
	public void xlsxOfNumbersOnlyOrWithItsSheetInAnotherFileIsRead() throws Exception {
		// num.xlsx has no sharedStrings part and both cells are plain values, so the name is read
		// as "12".
		writeZip("num.xlsx", new String[][] {
				{ "xl/workbook.xml", "<workbook><sheets><sheet name=\"s\" sheetId=\"1\"/></sheets></workbook>" },
				{ "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\"><v>7311</v></c><c r=\"B1\"><v>12</v></c></row></sheetData></worksheet>" } });
		// moved.xlsx names its sheet by r:id, which workbook.xml.rels resolves to
		// worksheets/sheet1.xml, and its name cell is shared string 0.
		writeZip("moved.xlsx", new String[][] {
				{ "xl/workbook.xml", "<workbook xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><sheets><sheet name=\"s\" sheetId=\"3\" r:id=\"rId1\"/></sheets></workbook>" },
				{ "xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>" },
				{ "xl/sharedStrings.xml", "<sst><si><t>柚子</t></si></sst>" },
				{ "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\"><v>7312</v></c><c r=\"B1\" t=\"s\"><v>0</v></c></row></sheetData></worksheet>" } });
		SDImportActivity screen = importScreen();
		String done = screen.getString(R.string.msg_sdimport_007);
		assertEquals(done, importFile(screen, "num.xlsx"));
		assertEquals(done, importFile(screen, "moved.xlsx"));
		assertEquals("12", nameOf(screen, "7311"));
		assertEquals("柚子", nameOf(screen, "7312"));
	}

	@Test
	public void aFailingFileStopsAMultiFileImportAndNothingIsKept() throws Exception {
		// One byte and no separator: this file fails.
		write("short.csv", "x".getBytes("GB2312"));
		write("a.csv", "6901,苹果\r\n6902,香蕉\r\n".getBytes("GB2312"));
		SDImportActivity screen = importScreen();
		// startImport is called directly with both names; the import ends on exorimtool_005 naming
		// short.csv, and the count stays at 15, so a.csv's rows are not kept either.
		assertEquals(String.format(screen.getString(R.string.msg_exorimtool_005), "short.csv"),
				toastAfter(() -> screen.startImport(new Object[] { "short.csv", "a.csv" })));
		assertEquals(15, IndexDataAccess.countRows(screen.database, DbConfig.csMrsy));
	}

	@Test
	public void importSplitsBySeparatorDetectsTheEncodingAndReadsSpreadsheets() throws Exception {
		// tab.txt is UTF-8 while semi.txt is GB2312, so both encodings must be read; short.csv
		// must fail on its own.
		write("tab.txt", "7001\t梨子很甜\r\n7002\t桃子很香\r\n".getBytes("UTF-8"));
		write("semi.txt", "7101;新疆西瓜\r\n7102;海南香蕉\r\n".getBytes("GB2312"));
		write("short.csv", "x".getBytes("GB2312"));
		// An .xls written with jxl: the code in column 0 and the name in column 1 of row 0.
		WritableWorkbook xls = Workbook.createWorkbook(new File(StoragePaths.getIndexPath("sheet.xls")));
		WritableSheet sheet = xls.createSheet("s", 0);
		sheet.addCell(new Label(0, 0, "7201"));
		sheet.addCell(new Label(1, 0, "葡萄"));
		xls.write();
		xls.close();
		writeXlsx("sheet.xlsx", "7301", "柠檬");
		SDImportActivity screen = importScreen();
		String done = screen.getString(R.string.msg_sdimport_007);

		// Tab separator, for tab.txt.
		screen.tabCheck.performClick();
		assertEquals(done, importFile(screen, "tab.txt"));
		// Choosing the other separator with its field still empty gives msg_sdimport_004; after
		// ';' is typed, the same file imports.
		screen.otherCheck.performClick();
		assertEquals(screen.getString(R.string.msg_sdimport_004), importFile(screen, "semi.txt"));
		screen.otherSeparatorEdit.setText(";");
		assertEquals(done, importFile(screen, "semi.txt"));
		assertEquals(done, importFile(screen, "sheet.xls"));
		assertEquals(done, importFile(screen, "sheet.xlsx"));
		assertEquals(String.format(screen.getString(R.string.msg_exorimtool_005), "short.csv"), importFile(screen, "short.csv"));

		// 15 samples + 2 + 2 + 1 + 1; short.csv adds nothing.
		assertEquals(15 + 2 + 2 + 1 + 1, IndexDataAccess.countRows(screen.database, DbConfig.csMrsy));
		assertEquals("桃子很香", nameOf(screen, "7002"));
		assertEquals("海南香蕉", nameOf(screen, "7102"));
		assertEquals("葡萄", nameOf(screen, "7201"));
		assertEquals("柠檬", nameOf(screen, "7301"));
	}

	/**
	 * Csv, xls and xlsx files ticked together all arrive in full. The worker's progress updates wait on the
	 * main looper: they run while it reads a file, and from a file's end are held until it has an .xlsx sheet open and
	 * counts its rows, so the last update of the file before runs just then (with two .xlsx, one of them follows
	 * another file whatever the order of the list).
	 */
	@Test
	public void multiFileImportBringsEveryRowOfEveryFile() throws Exception {
		StringBuilder csv = new StringBuilder();
		// 40 CRLF rows, codes 7400 to 7439.
		for (int k = 0; k < 40; k++) csv.append(7400 + k).append(",C").append(k).append("\r\n");
		write("m.csv", csv.toString().getBytes("GB2312"));
		WritableWorkbook xls = Workbook.createWorkbook(new File(StoragePaths.getIndexPath("m.xls")));
		WritableSheet sheet = xls.createSheet("s", 0);
		// 250 xls rows, codes 7500 to 7749.
		for (int k = 0; k < 250; k++) {
			sheet.addCell(new Label(0, k, String.valueOf(7500 + k)));
			sheet.addCell(new Label(1, k, "X" + k));
		}
		xls.write();
		xls.close();
		// Two large xlsx files: 1500 rows from 760000 and 1300 rows from 780000.
		writeXlsxRows("m1.xlsx", 760000, 1500);
		writeXlsxRows("m2.xlsx", 780000, 1300);
		SDImportActivity screen = importScreen();
		// Ticks every listed file, so one import run reads all of them.
		for (int i = 0; i < screen.files.size(); i++) {
			((CompoundButton) row(screen.fileList, i).findViewById(R.id.lvsdimport_xz_cb)).performClick();
		}
		// Toast count before the import; the loop ends once a new toast is shown.
		int shown = ShadowToast.shownToastCount();
		screen.importButton.performClick();
		ShadowLooper ui = shadowOf(Looper.getMainLooper());
		// Thread.onSpinWait paces the polling, and a 30-second deadline fails the test if no toast
		// comes.
		for (long end = System.currentTimeMillis() + 30000; ShadowToast.shownToastCount() == shown; Thread.onSpinWait()) {
			assertTrue("import did not end", System.currentTimeMillis() < end);
			boolean reading = screen.processed < screen.total;
			// Reads the importer's static worksheetStream by reflection, together with the
			// screen's fileType.
			boolean countingXlsx = screen.fileType == 3 && ReflectionHelpers.getStaticField(SpreadsheetImporter.class, "worksheetStream") != null;
			boolean reported = shadowOf(screen.progressDialog).hasBeenDismissed(); // the worker is done and posts its toast
			// Runs one queued main-looper task only while one of the three conditions holds;
			// otherwise progress updates stay queued.
			if ((reading || countingXlsx || reported) && !ui.isIdle()) ui.runOneTask();
		}
		// Lets any remaining posted work, including the final toast, run before the checks.
		idle();
		assertEquals(screen.getString(R.string.msg_sdimport_007), ShadowToast.getTextOfLatestToast());
		// 15 + 40 + 250 + 1500 + 1300 rows; 7749 = 7500 + 249, 761499 = 760000 + 1499 and 781299 =
		// 780000 + 1299, with every xlsx row named N.
		assertEquals(15 + 40 + 250 + 1500 + 1300, IndexDataAccess.countRows(screen.database, DbConfig.csMrsy));
		assertEquals("C39", nameOf(screen, "7439"));
		assertEquals("X249", nameOf(screen, "7749"));
		assertEquals("N", nameOf(screen, "761499"));
		assertEquals("N", nameOf(screen, "781299"));
	}

	@Test
	public void recordsAreBrowsedPageByPageAndSearchedByAnyField() throws Exception {
		StringBuilder csv = new StringBuilder();
		// 30 more rows (codes 8000 to 8029, names N0 to N29), making 45 with the samples.
		for (int k = 0; k < 30; k++) csv.append(8000 + k).append(",N").append(k).append("\r\n");
		write("more.csv", csv.toString().getBytes("GB2312"));
		importFile(importScreen(), "more.csv");
		SDManageActivity manage = manager(0);
		manage.lljlButton.performClick();
		SDLLJLActivity browse = next(manage, SDLLJLActivity.class);
		assertEquals("45", browse.sdzjlsView.getText().toString());
		// The first page holds 20 rows.
		assertEquals(20, browse.records.size());
		ListView list = browse.resultList;
		// Selecting the last loaded row and reporting an idle scroll to an SDLLJLScrollListener
		// loads the next page, for 40 rows.
		list.setSelection(19);
		idle();
		new SDLLJLScrollListener(browse).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(40, browse.records.size());

		// A code search for 8012 finds its single row.
		browse.codeEdit.setText("8012");
		browse.searchButton.performClick();
		assertEquals(1, browse.records.size());

		// The bar opens the field popup; the loop keeps the last position whose metaFnFn is the
		// name field, or -1 if there is none.
		browse.indexBarView.performClick();
		assertTrue(browse.popupWindow.isShowing());
		int nameField = -1;
		for (int i = 0; i < browse.fieldItems.size(); i++) {
			if (DbConfig.indexMingFn.equals(((Map<?, ?>) browse.fieldItems.get(i)).get(DbConfig.metaFnFn))) nameField = i;
		}
		browse.popupList.performItemClick(null, nameField, nameField);
		browse.codeEdit.setText("N2");
		browse.searchButton.performClick();
		assertEquals(11, browse.records.size()); // N2, N20..N29
	}

	@Test
	public void fieldsAreDefinedAndTheIndexRenamedFromTheManagersMenu() throws Exception {
		// The title opens the manager's menu, which holds the field-definition button.
		SDManageActivity manage = manager(0);
		manage.titleView.performClick();
		manage.fieldDefineButton.performClick();
		ActivityController<SDDefineActivity> defining = started(manage, SDDefineActivity.class);
		SDDefineActivity define = defining.get();
		ListView fields = define.findViewById(R.id.sddefine_lv);
		// Field codes of the first three rows, taken before any change.
		String first = (String) define.fields.get(0).get(DbConfig.metaFnFn);
		String second = (String) define.fields.get(1).get(DbConfig.metaFnFn);
		String third = (String) define.fields.get(2).get(DbConfig.metaFnFn);
		((CompoundButton) row(fields, 2).findViewById(R.id.lisdd_xz_cb)).performClick();
		// Row 1's up button moves the second field above the first; the third field was unticked
		// just before, so getSdCodes starts with second, first and no longer holds third.
		row(fields, 1).findViewById(R.id.lisdd_up_ib).performClick();
		List<String> codes = Arrays.asList(MetaDao.getSdCodes(define.database, DbConfig.csMrsy));
		assertEquals(Arrays.asList(second, first), codes.subList(0, 2));
		assertFalse(codes.contains(third));

		// a long press on a field's name asks for the new name, which the index's field list then shows
		row(fields, 0).findViewById(R.id.lisdd_ming_btn).performLongClick();
		// The rename screen opened by the long press returns its name to the define screen.
		MNameActivity ask = next(define, MNameActivity.class);
		((TextView) ask.findViewById(R.id.mname_xmc_et)).setText("货号");
		ask.findViewById(R.id.mname_qd_btn).performClick();
		returnResult(defining, ask);
		// The new name is stored as the field's name, and shows both in the define list and in
		// column 1 of getSdCgRows.
		assertEquals("货号", define.fields.get(0).get(DbConfig.metaMingFn));
		assertEquals("货号", MetaDao.getSdCgRows(define.database, DbConfig.csMrsy)[0][1]);

		// an index that holds records keeps its name; an empty one is renamed, and its manager shows the new name
		SDMNActivity refused = rename(manage, "鞋类");
		// The default index holds records, so its rename is refused with msg_cateda_001 and the
		// rename screen stays open.
		assertFalse(refused.isFinishing());
		assertEquals(refused.getString(R.string.msg_cateda_001), ShadowToast.getTextOfLatestToast());
		// Row 1 is an empty index, so its rename succeeds and the screen finishes.
		ActivityController<SDManageActivity> emptyScreen = managerScreen(1);
		SDManageActivity empty = emptyScreen.get();
		SDMNActivity renamed = rename(empty, "鞋类");
		assertTrue(renamed.isFinishing());
		assertEquals(renamed.getString(R.string.txt_modifysuccess), ShadowToast.getTextOfLatestToast());
		// Once the result reaches that manager, its title shows the new name.
		returnResult(emptyScreen, renamed);
		assertEquals("鞋类", text(empty.getWindow().getDecorView(), R.id.title_an_tv));
	}

	/** Types the new name in the rename screen opened from the manager's menu and confirms it. */
	static SDMNActivity rename(SDManageActivity manage, String name) {
		// titleView opens the menu that holds the rename button.
		manage.titleView.performClick();
		manage.modifyNameButton.performClick();
		SDMNActivity rename = next(manage, SDMNActivity.class);
		rename.xmcEdit.setText(name);
		rename.confirmButton.performClick();
		return rename;
	}

	@Test
	public void sampleScreenShowsTheImportFormatAndExportsIt() throws Exception {
		SDImportActivity screen = importScreen();
		// With the tab separator chosen, the preview is 6 CRLF lines, the first starting with a
		// code and a tab.
		screen.tabCheck.performClick();
		screen.formatButton.performClick();
		SDSampleActivity sample = next(screen, SDSampleActivity.class);
		String[] lines = sample.previewView.getText().toString().split("\r\n");
		assertEquals(6, lines.length);
		assertTrue(lines[0].startsWith("6970000000001\t"));
		sample.exportButton.performClick();
		// The export is named from translateName of the default index plus msg_exorimtool_006;
		// doneMessage reads the finished progress dialog's message.
		File written = new File(StoragePaths.getIndexDir(), IndexDataAccess.translateName(DbConfig.csMrsy) + sample.getString(R.string.msg_exorimtool_006));
		assertEquals(String.format(sample.getString(R.string.msg_dcylcjjlok), written.getPath()), doneMessage(sample.progressDialog2));
		// The written GB2312 text starts with the preview.
		assertTrue(new String(Files.readAllBytes(written.toPath()), "GB2312").startsWith(sample.previewView.getText().toString()));
	}

	@Test
	public void indexPickerMarksTheCurrentIndexAndReturnsTheOnePicked() {
		// The static outputTitle marks the current index, so row 0 is selected when the picker
		// opens.
		ParaDA.outputTitle = DbConfig.csMrsy;
		Intent intent = new Intent().setClassName(main, SdqhActivity.class.getName()).putExtra(DbConfig.ywmcKey, DbConfig.csMryw);
		SdqhActivity picker = Robolectric.buildActivity(SdqhActivity.class, intent).setup().get();
		assertEquals(0, picker.selectedIndex);
		// The last row's radio button picks the no-index item: outputTitle becomes sdqh_nosd_item,
		// the picker finishes with RESULT_OK, and the business's stored index matches.
		View last = row(picker.findViewById(R.id.sdqh_sdcate_lv), picker.items.size() - 1);
		last.findViewById(R.id.sdcateli_dqsd_rb).performClick();
		assertEquals(picker.getString(R.string.sdqh_nosd_item), ParaDA.outputTitle);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		assertEquals(ParaDA.outputTitle, MetaDao.getSy(picker.database, DbConfig.csMryw));
	}

	@Test
	public void definitionGoesUpToThePcProgramAndRecordsComeDownFromIt() throws Exception {
		File folder = tmp.newFolder("pc");
		PcProgramStandIn pc = startPc(folder);
		try {
			// The app's server parameters point at the local server's port.
			ParaDA.setServer(tab.database, "127.0.0.1");
			ParaDA.setPort(tab.database, pc.getPort());
			SDManageActivity manage = manager(0);
			manage.titleView.performClick();
			// The upload writes the definition into the server folder's index directory; read as
			// GBK, it holds a [field] section.
			manage.uploadButton.performClick();
			assertEquals(manage.getString(R.string.msg_sdmanage_004), doneMessage(manage.progressDialog));
			String definition = new String(Files.readAllBytes(new File(folder, "index").listFiles()[0].toPath()), "GBK");
			assertTrue(definition, definition.contains("[field]"));

			StringBuilder records = new StringBuilder();
			// 120 tab-separated GBK rows: code "9" + k, from 90 to 9119, each named 商品 followed by
			// k.
			for (int k = 0; k < 120; k++) records.append("9").append(k).append("\t商品").append(k).append("\r\n");
			// Written under the manager's indexSeq, where the download reads from.
			Files.write(new File(folder, "index/" + manage.indexSeq + ".txt").toPath(), records.toString().getBytes("GBK"));
			assertEquals(manage.getString(R.string.msg_sdmanage_007), toastAfter(manage.downloadButton::performClick));
			// 15 + 120 = 135 rows after the download.
			assertEquals(135, IndexDataAccess.countRows(manage.database, DbConfig.csMrsy));
			assertEquals("商品119", nameOf(manage, "9119"));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			pc.stop();
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the import screen from the first index's manager. */
	SDImportActivity importScreen() {
		// Each call opens a new manager for row 0 and then its import screen.
		SDManageActivity manage = manager(0);
		manage.importButton.performClick();
		return next(manage, SDImportActivity.class);
	}

	/** Ticks the file in the import list, starts the import and returns the toast it ends with; unticks it after. */
	static String importFile(SDImportActivity screen, String name) throws InterruptedException {
		// Keeps the last list position whose filename equals name; the position stays -1 if the
		// file is not listed.
		int position = -1;
		for (int i = 0; i < screen.files.size(); i++) {
			if (name.equals(screen.files.get(i).get("filename"))) position = i;
		}
		CompoundButton tick = (CompoundButton) row(screen.fileList, position).findViewById(R.id.lvsdimport_xz_cb);
		tick.performClick();
		// toastAfter runs the click and returns the toast the import ends with; unticking
		// afterwards keeps the next call to a single file.
		String done = toastAfter(screen.importButton::performClick);
		tick.performClick();
		return done;
	}

	static void write(String name, byte[] content) throws Exception {
		// getIndexPath places the file in the index folder that the import screen lists.
		Files.write(new File(StoragePaths.getIndexPath(name)).toPath(), content);
	}

	/** A one-row .xlsx: the code as a number cell, the name as a shared string. */
	static void writeXlsx(String name, String code, String ming) throws Exception {
		writeXlsxSheet(name, ming, "<row r=\"1\"><c r=\"A1\"><v>" + code + "</v></c><c r=\"B1\" t=\"s\"><v>0</v></c></row>");
	}

	/**
	 * An .xlsx of rows codes first, first + 1, ... (formula cells with their values, the formulas long enough that
	 * reading the sheet takes a while), each named N (one shared string).
	 */
	static void writeXlsxRows(String name, int first, int rows) throws Exception {
		// 500 zeros joined by '+': each formula is the code plus zero, so its cached value equals
		// the code.
		String formula = String.join("+", Collections.nCopies(500, "0"));
		StringBuilder data = new StringBuilder();
		for (int k = 0; k < rows; k++) {
			// Row k has r = k + 1: cell A holds first + k as both formula and cached value, and
			// cell B is shared string 0.
			data.append("<row r=\"").append(k + 1).append("\"><c r=\"A").append(k + 1).append("\"><f>").append(first + k).append('+')
					.append(formula).append("</f><v>").append(first + k)
					.append("</v></c><c r=\"B").append(k + 1).append("\" t=\"s\"><v>0</v></c></row>");
		}
		writeXlsxSheet(name, "N", data.toString());
	}

	/** An .xlsx of one sheet with these rows, whose one shared string is ming. */
	static void writeXlsxSheet(String name, String ming, String rows) throws Exception {
		writeZip(name, new String[][] {
				{ "xl/workbook.xml", "<workbook><sheets><sheet name=\"s\" sheetId=\"1\"/></sheets></workbook>" },
				{ "xl/sharedStrings.xml", "<sst><si><t>" + ming + "</t></si></sst>" },
				{ "xl/worksheets/sheet1.xml", "<worksheet><sheetData>" + rows + "</sheetData></worksheet>" } });
	}

	/** A zip in the index folder of these parts: { path, text }. */
	static void writeZip(String name, String[][] parts) throws Exception {
		// Each part becomes a UTF-8 entry, and try-with-resources closes the zip so the file is
		// complete before the import reads it.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(StoragePaths.getIndexPath(name)))) {
			for (String[] part : parts) {
				zip.putNextEntry(new ZipEntry(part[0]));
				zip.write(part[1].getBytes("UTF-8"));
				zip.closeEntry();
			}
		}
	}

	static String nameOf(ScanBaseActivity screen, String code) {
		// Reads the name of the first row whose index barcode equals code, or null when there is
		// none; code is bound as a query parameter.
		try (Cursor c = screen.database.rawQuery("select " + DbConfig.indexMingFn + " from " + DbConfig.indexTn + " where "
				+ DbConfig.indexBarFn + "=?", new String[] { code })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Opens the manager of an index by its name button in the tab's list (row 0: the default index, with samples). */
	SDManageActivity manager(int position) {
		return managerScreen(position).get();
	}

	ActivityController<SDManageActivity> managerScreen(int position) {
		// Clicks the name button of the given row and builds the manager from the intent the tab
		// started.
		row(tab.findViewById(R.id.sd_lv), position).findViewById(R.id.syli_syming_btn).performClick();
		return started(tab, SDManageActivity.class);
	}
}
