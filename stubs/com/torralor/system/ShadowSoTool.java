/*
 * Test-only stand-in for the native library "BY_SCAN-ndk" of com.torralor.system.SoTool, which is not
 * part of the project. It is a Robolectric shadow (registered in src/test/resources/robolectric.properties):
 * it replaces SoTool's static block (System.loadLibrary) and answers every native method with the
 * project's own table and column names, keys, SQL, codes and texts, chosen from how the callers use each
 * value (nothing here is decoded from anything). Device and app facts come from Android's own APIs. The
 * getAXnnn operations do the database work their callers expect on the database they are given.
 * Licence natives stay in force: no licence is ever reported or accepted, and the insert natives keep the
 * trial limit (getPt001 records per scan kind) and answer getErrTryCQ past it.
 */
package com.torralor.system;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(SoTool.class)
public class ShadowSoTool {

	@Implementation
	protected static void __staticInitializer__() {
	}

	/*
	 * 语言选择：zh_CN / zh_TW / en（与 ParaDA.detectLocale 同一规则）
	 */
	private static int lang() {
		String l = Locale.getDefault().toString();
		if (l != null && l.contains("zh")) {
			return l.contains("CN") ? 0 : 1;
		}
		return 2;
	}

	private static String tr(String zhCN, String zhTW, String en) {
		int l = lang();
		return l == 0 ? zhCN : (l == 1 ? zhTW : en);
	}

	private static final String[] LANGS = { "zh_CN", "zh_TW", "en" };

	/*
	 * 表名、列名
	 */
	private static final String PARA = "para", CATE = "cate", META = "meta", GOODS = "goods", SCAN = "scan",
			DBSCAN = "dbscan", SM = "sm", MULTILANG = "multilang", NOTEPAD = "notepad";

	/** 商品字段（index / scan / dbscan 同名），顺序即 indexInsertSql 与 sample_index_NN 的顺序 */
	private static final String[] PRODUCT_FIELDS = { "bar", "ming", "spec", "price", "unit", "color", "stock",
			"style", "size", "stuff", "model", "brief", "bak1", "bak2", "bak3", "bak4", "bak5" };

	private static final String[][] FIELD_LABELS = {
			{ "cate", "单据", "單據", "Document" },
			{ "icate", "商品档", "商品檔", "Index" },
			{ "cargo", "货物", "貨物", "Cargo" },
			{ "bar", "条码", "條碼", "Barcode" },
			{ "ming", "名称", "名稱", "Name" },
			{ "qty", "数量", "數量", "Quantity" },
			{ "spec", "规格", "規格", "Spec" },
			{ "price", "价格", "價格", "Price" },
			{ "unit", "单位", "單位", "Unit" },
			{ "color", "颜色", "顏色", "Color" },
			{ "stock", "库存", "庫存", "Stock" },
			{ "style", "款式", "款式", "Style" },
			{ "size", "尺寸", "尺寸", "Size" },
			{ "stuff", "材质", "材質", "Material" },
			{ "model", "型号", "型號", "Model" },
			{ "brief", "简述", "簡述", "Brief" },
			{ "bak1", "预留1", "預留1", "Reserve 1" },
			{ "bak2", "预留2", "預留2", "Reserve 2" },
			{ "bak3", "预留3", "預留3", "Reserve 3" },
			{ "bak4", "预留4", "預留4", "Reserve 4" },
			{ "bak5", "预留5", "預留5", "Reserve 5" },
			{ "sdt", "扫描时间", "掃描時間", "Scan time" },
			{ "create_user", "扫描人员", "掃描人員", "Operator" } };

	/** 扫描表字段（meta 中 sm/llxs/smxs/sc/xf 模板的字段），按默认排序 */
	private static final String[] SCAN_FIELDS = { "cate", "bar", "ming", "spec", "price", "unit", "color", "stock",
			"style", "size", "stuff", "model", "brief", "bak1", "bak2", "bak3", "bak4", "bak5", "qty", "cargo",
			"sdt", "create_user" };

	/** 默认商品档：{ming, used, zh_CN, zh_TW, en} */
	private static final String[][] SY_CATAS = {
			{ "SY01", "0", "默认商品档", "預設商品檔", "Default index" },
			{ "SY02", "0", "商品档2", "商品檔2", "Index 2" },
			{ "SY03", "0", "商品档3", "商品檔3", "Index 3" } };

	/** 默认业务：{ming, used, zh_CN, zh_TW, en} */
	private static final String[][] YW_CATAS = {
			{ "YW01", "0", "入库", "入庫", "Stock in" },
			{ "YW02", "0", "出库", "出庫", "Stock out" },
			{ "YW03", "0", "盘点", "盤點", "Stocktaking" },
			{ "YW04", "0", "调拨", "調撥", "Transfer" },
			{ "YW05", "0", "销售", "銷售", "Sales" },
			{ "YW06", "0", "退货", "退貨", "Returns" } };

	private static final int CATE_SY = 1, CATE_YW = 2, CATE_SMD = 3;
	private static final int MT_CG = 1, MT_SD = 2, MT_SM = 3, MT_LLXS = 4, MT_SC = 5, MT_SMXS = 6, MT_SMLL = 7,
			MT_BAR = 8, MT_XF = 9;
	private static final int SM_JDSM = 1, SM_CCSM = 2, SM_SSCC = 3, SM_WXSM = 4, SM_DYBQ = 5;

	/** 试用：每种扫描（scan / dbscan / sm）最多保存的记录数 */
	private static final int TRIAL_RECORDS = 100;
	/** 试用：每项工具功能的使用次数 */
	private static final int TRIAL_USES = 50;
	/** 试用：每个业务的保存次数 */
	private static final int TRIAL_NAMED = 100;
	/** 试用：天数 */
	private static final int TRIAL_DAYS = 30;

	/** 备份段格式：STX 行... ETX；行内字段以 US 分隔，行以 RS 结束；NULL 以 SUB 表示 */
	private static final char STX = '\u0002', ETX = '\u0003', US = '\u001F', RS = '\u001E', SUB = '\u001A';

	/* ===================== 开关、密钥、标识 ===================== */

	@Implementation
	public boolean isDebug() {
		return false;
	}

	@Implementation
	public String getMpk001() {
		return "k_mpk001";
	}

	@Implementation
	public String getTpk000() {
		return "k_tpk";
	}

	@Implementation
	public String getTpk001() {
		return "k_cnt";
	}

	@Implementation
	public String getTpk002() {
		return "k_tpk_first";
	}

	@Implementation
	public String getTj000() {
		return "k_tj";
	}

	@Implementation
	public String getCCSMParasKeyForceQty() {
		return "k_ccsm_force_qty";
	}

	@Implementation
	public String getJDSMParasKeyForceQty() {
		return "k_jdsm_force_qty";
	}

	@Implementation
	public String getDSMultilangDefaultCateYWName() {
		return "业务";
	}

	@Implementation
	public String getWXSMParasKeyAutoSend() {
		return "k_wx_autosend";
	}

	@Implementation
	public String getWXSMParasKeyIndex() {
		return "k_wx_index";
	}

	@Implementation
	public String getWXSMParasKeyPR() {
		return "k_wx_pr";
	}

	@Implementation
	public String getWXSMParasKeyFormat() {
		return "k_wx_format";
	}

	@Implementation
	public String getWXSMParasKeyFormatRemark() {
		return "k_wx_format_remark";
	}

	@Implementation
	public String getWXSMParasKeyBarExists() {
		return "k_wx_bar_exists";
	}

	@Implementation
	public String getWXSMParasItemBar() {
		return "{BAR}";
	}

	@Implementation
	public String getWXSMParasItemEnter() {
		return "{ENTER}";
	}

	@Implementation
	public String getWXSMParasItemTab() {
		return "{TAB}";
	}

	@Implementation
	public String getWXSMParasItemBarRemark() {
		return tr("[条码]", "[條碼]", "[Barcode]");
	}

	@Implementation
	public String getWXSMParasItemEnterRemark() {
		return tr("[回车]", "[回車]", "[Enter]");
	}

	@Implementation
	public String getWXSMParasItemTabRemark() {
		return tr("[Tab键]", "[Tab鍵]", "[Tab]");
	}

	/* ===================== 试用文字 ===================== */

	@Implementation
	public String getTextTryCS() {
		return String.format(tr("当前为试用版：每种扫描最多保存%1$d条记录，每项工具功能最多使用%2$d次，每个业务最多保存%3$d次，试用期%4$d天。获取授权后可无限制使用。",
				"當前為試用版：每種掃描最多保存%1$d條記錄，每項工具功能最多使用%2$d次，每個業務最多保存%3$d次，試用期%4$d天。取得授權後可無限制使用。",
				"Trial version: at most %1$d records per scan type, %2$d uses per tool, %3$d saves per business, %4$d days. Get a licence to use it without limits."),
				TRIAL_RECORDS, TRIAL_USES, TRIAL_NAMED, TRIAL_DAYS);
	}

	@Implementation
	public String getTextTryCQ() {
		return String.format(tr("试用额度已用完（每种扫描最多保存%1$d条记录，每项工具功能最多使用%2$d次），请获取授权后继续使用。",
				"試用額度已用完（每種掃描最多保存%1$d條記錄，每項工具功能最多使用%2$d次），請取得授權後繼續使用。",
				"The trial allowance is used up (%1$d records per scan type, %2$d uses per tool). Please get a licence to continue."),
				TRIAL_RECORDS, TRIAL_USES);
	}

	@Implementation
	public String getErrTryCQ() {
		return String.format(tr("试用版最多保存%1$d条记录，已达上限", "試用版最多保存%1$d條記錄，已達上限",
				"The trial version saves at most %1$d records; the limit is reached"), TRIAL_RECORDS);
	}

	@Implementation
	public int getPt001() {
		return TRIAL_RECORDS;
	}

	@Implementation
	public int getPt002() {
		return TRIAL_USES;
	}

	@Implementation
	public int getPt003() {
		return TRIAL_NAMED;
	}

	@Implementation
	public int getPt004() {
		return TRIAL_DAYS;
	}

	/* ===================== 报文（通讯协议） ===================== */

	@Implementation
	public String getObjKindInvalid() {
		return "INV";
	}

	@Implementation
	public String getObjKindDefault() {
		return "DEF";
	}

	@Implementation
	public String getObjKindIndex() {
		return "IDX";
	}

	@Implementation
	public String getObjKindScan() {
		return "SCAN";
	}

	@Implementation
	public String getObjKindWxsm() {
		return "WXSM";
	}

	@Implementation
	public String getObjKindPzwj() {
		return "PZWJ";
	}

	@Implementation
	public String getObjKindValues() {
		return "VALS";
	}

	@Implementation
	public String getObjKindIndexDefine() {
		return "IDXDEF";
	}

	@Implementation
	public String getOptKindInvalid() {
		return "INV";
	}

	@Implementation
	public String getOptKindDefault() {
		return "DEF";
	}

	@Implementation
	public String getOptKindUpload() {
		return "UP";
	}

	@Implementation
	public String getOptKindDownload() {
		return "DOWN";
	}

	@Implementation
	public String getOptKindValues() {
		return "VALS";
	}

	@Implementation
	public String getOptKindUploadPzwj() {
		return "UPPZ";
	}

	@Implementation
	public String getOptKindDownloadPzwjList() {
		return "LSPZ";
	}

	@Implementation
	public String getOptKindDownloadPzwjContent() {
		return "DLPZ";
	}

	@Implementation
	public String getOptKindUploadIndexDefine() {
		return "UPIDX";
	}

	@Implementation
	public String getOptKindSendBarWxsm() {
		return "SEND";
	}

	@Implementation
	public int getPacketLCrnlLen() {
		return 2;
	}

	@Implementation
	public String getPacketPBT() {
		return "#BYP#";
	}

	@Implementation
	public String getPacketIndexDelims() {
		return String.valueOf(US);
	}

	@Implementation
	public char getPacketPDelimc() {
		return '\u001D';
	}

	@Implementation
	public char getPacketScanDelimc() {
		return ',';
	}

	@Implementation
	public char getPacketPdelimtc() {
		return RS;
	}

	@Implementation
	public char getPacketPNl() {
		return '\n';
	}

	@Implementation
	public char getPacketPDelimxc() {
		return '\u001C';
	}

	@Implementation
	public char getPacketPCr() {
		return '\r';
	}

	/* ===================== 服务器、状态报文 ===================== */

	@Implementation
	public String getSK001() {
		return "BYSCAN-BLN-KEY16";
	}

	@Implementation
	public String getSK006() {
		return "BYST|";
	}

	@Implementation
	public String getSK007() {
		return ";";
	}

	@Implementation
	public String getSK008() {
		return "mode=";
	}

	@Implementation
	public String getSK009() {
		return "state=";
	}

	@Implementation
	public String getSK010() {
		return "enabled=";
	}

	@Implementation
	public String getSK011() {
		return "value=";
	}

	/** 厂商网址（本机） */
	@Implementation
	public String getSU000() {
		return "http://127.0.0.1:8099/";
	}

	/** 在线/授权服务（本机） */
	@Implementation
	public String getSU001() {
		return "http://127.0.0.1:8098/";
	}

	/** 升级检查基址（本机，不带结尾 /） */
	@Implementation
	public String getSU002() {
		return "http://127.0.0.1:8099";
	}

	@Implementation
	public int getST000() {
		return 0;
	}

	@Implementation
	public int getST001() {
		return 1;
	}

	@Implementation
	public int getST002() {
		return 2;
	}

	@Implementation
	public int getST003() {
		return 3;
	}

	@Implementation
	public int getST004() {
		return 4;
	}

	@Implementation
	public int getST005() {
		return 5;
	}

	@Implementation
	public int getActNone() {
		return 0;
	}

	@Implementation
	public int getActLogin() {
		return 1;
	}

	@Implementation
	public int getActFirst() {
		return 2;
	}

	@Implementation
	public int getActOnline() {
		return 3;
	}

	@Implementation
	public int getActUpdate() {
		return 4;
	}

	@Implementation
	public int getActShop() {
		return 5;
	}

	@Implementation
	public int getActAuth() {
		return 6;
	}

	@Implementation
	public int getActAuthGuide() {
		return 7;
	}

	@Implementation
	public int getActExit() {
		return 8;
	}

	/* ===================== 参数表键 ===================== */

	@Implementation
	public String getParaKeyCameraScan() {
		return "k_camera_scan";
	}

	@Implementation
	public String getParaKeyAutoClearEmptyBill() {
		return "k_auto_clear_empty_bill";
	}

	@Implementation
	public String getParaKeyOutputHeader() {
		return "k_output_header";
	}

	@Implementation
	public String getParaKeyOutputCSV() {
		return "k_output_csv";
	}

	@Implementation
	public String getParaKeyOutputTXT() {
		return "k_output_txt";
	}

	@Implementation
	public String getParaKeyOutputXLS() {
		return "k_output_xls";
	}

	@Implementation
	public String getParaKeyCharset() {
		return "k_charset";
	}

	@Implementation
	public String getParaKeyNPw() {
		return "k_need_pw";
	}

	@Implementation
	public String getParaKeyPw() {
		return "k_pw";
	}

	@Implementation
	public String getParaKeyUser() {
		return "k_user";
	}

	@Implementation
	public String getParaKeyServer() {
		return "k_server";
	}

	@Implementation
	public String getParaKeyPort() {
		return "k_port";
	}

	/* ===================== 模板（meta） ===================== */

	@Implementation
	public int getMetaMtCg() {
		return MT_CG;
	}

	@Implementation
	public int getMetaMtSd() {
		return MT_SD;
	}

	@Implementation
	public int getMetaMtSm() {
		return MT_SM;
	}

	@Implementation
	public int getMetaMtLlxs() {
		return MT_LLXS;
	}

	@Implementation
	public int getMetaMtSc() {
		return MT_SC;
	}

	@Implementation
	public int getMetaMtSmxs() {
		return MT_SMXS;
	}

	@Implementation
	public int getMetaMtSmll() {
		return MT_SMLL;
	}

	@Implementation
	public int getMetaMtBar() {
		return MT_BAR;
	}

	@Implementation
	public int getMetaMtXf() {
		return MT_XF;
	}

	@Implementation
	public String getMetaKeyIndexSeqCg() {
		return "k_cg_index_seq";
	}

	@Implementation
	public String getMetaKeySyCg() {
		return "k_cg_sy";
	}

	@Implementation
	public String getMetaKeyBarCutCg() {
		return "k_cg_bar_cut";
	}

	@Implementation
	public String getMetaKeyBarCut2Cg() {
		return "k_cg_bar_cut2";
	}

	@Implementation
	public String getMetaKeyBarPrCg() {
		return "k_cg_bar_pr";
	}

	@Implementation
	public String getMetaKeyBarNotExistsCg() {
		return "k_cg_bar_not_exists";
	}

	@Implementation
	public String getMetaKeyBarExistsCg() {
		return "k_cg_bar_exists";
	}

	@Implementation
	public String getMetaKeyQtyNiCg() {
		return "k_cg_qty_ni";
	}

	@Implementation
	public String getMetaKeyQtyFkCg() {
		return "k_cg_qty_fk";
	}

	@Implementation
	public String getMetaKeyQtyLjCg() {
		return "k_cg_qty_lj";
	}

	@Implementation
	public String getMetaKeyBarLen2Cg() {
		return "k_cg_bar_len2";
	}

	@Implementation
	public String getMetaKeyBarLenCg() {
		return "k_cg_bar_len";
	}

	@Implementation
	public String getMetaKeyUploadSeparatorCg() {
		return "k_cg_upload_separator";
	}

	@Implementation
	public String getMetaKeyYwIconCg() {
		return "k_cg_yw_icon";
	}

	@Implementation
	public String getMetaKeyField1Bar() {
		return "k_bar_field1";
	}

	@Implementation
	public String getMetaKeyField2Bar() {
		return "k_bar_field2";
	}

	@Implementation
	public String getMetaKeyPrinterBar() {
		return "k_bar_printer";
	}

	/* ===================== 扫描方式 ===================== */

	@Implementation
	public int getSmJdsmVal() {
		return SM_JDSM;
	}

	@Implementation
	public int getSmCcsmVal() {
		return SM_CCSM;
	}

	@Implementation
	public int getSmSsccVal() {
		return SM_SSCC;
	}

	@Implementation
	public int getSmWxsmVal() {
		return SM_WXSM;
	}

	@Implementation
	public int getSmDybqVal() {
		return SM_DYBQ;
	}

	/* ===================== 数值 ===================== */

	@Implementation
	public int getDSMaxPort() {
		return 65535;
	}

	@Implementation
	public int getDSMaxQtyCj() {
		return 999999;
	}

	@Implementation
	public int getDSLenGsQty() {
		return 6;
	}

	@Implementation
	public int getDSNullInt() {
		return Integer.MIN_VALUE;
	}

	@Implementation
	public int getDSPageLlsdSize() {
		return 20;
	}

	@Implementation
	public int getDSDefUploadSize() {
		return 200;
	}

	@Implementation
	public boolean getDSRBUncheched() {
		return false;
	}

	@Implementation
	public int getDSResultModfied() {
		return 11;
	}

	@Implementation
	public int getDSResultDeleted() {
		return 12;
	}

	/* ===================== 传递参数键（互不相同，且不与列名相同） ===================== */

	@Implementation
	public String getDSeparatorKey() {
		return "k_separator";
	}

	@Implementation
	public String getDSLastPageKey() {
		return "k_last_page";
	}

	@Implementation
	public String getDSFunctionNameKey() {
		return "k_function_name";
	}

	@Implementation
	public String getDSSysKey() {
		return "k_sys";
	}

	@Implementation
	public String getDSYwfnKey() {
		return "k_ywfn";
	}

	@Implementation
	public String getDSYwfmKey() {
		return "k_ywfm";
	}

	@Implementation
	public String getDSYwmcKey() {
		return "k_ywmc";
	}

	@Implementation
	public String getDSXywmcKey() {
		return "k_xywmc";
	}

	@Implementation
	public String getDSXgywmcKey() {
		return "k_xgywmc";
	}

	@Implementation
	public String getDSXsymcKey() {
		return "k_xsymc";
	}

	@Implementation
	public String getDSXgsymcKey() {
		return "k_xgsymc";
	}

	@Implementation
	public String getDSIndexKey() {
		return "k_index";
	}

	@Implementation
	public String getDSIndexSeqKey() {
		return "k_index_seq";
	}

	@Implementation
	public String getDSSerachedBarKey() {
		return "k_searched_bar";
	}

	@Implementation
	public String getDSSerachedFieldKey() {
		return "k_searched_field";
	}

	@Implementation
	public String getDSSerachedValueKey() {
		return "k_searched_value";
	}

	@Implementation
	public String getDSSerachedOffsetKey() {
		return "k_searched_offset";
	}

	@Implementation
	public String getDSGlobalPathKey() {
		return "k_global_path";
	}

	@Implementation
	public String getDSGlobalFileKey() {
		return "k_global_file";
	}

	@Implementation
	public String getDSGlobalCountKey() {
		return "k_global_count";
	}

	@Implementation
	public String getDSGlobalAllcountKey() {
		return "k_global_allcount";
	}

	@Implementation
	public String getDSGlobalOffsetKey() {
		return "k_global_offset";
	}

	@Implementation
	public String getDSZsmsKey() {
		return "k_zsms";
	}

	@Implementation
	public String getDSCntFdSelected() {
		return "k_cnt_fd_selected";
	}

	@Implementation
	public String getDSScanIDKey() {
		return "k_scan_id";
	}

	@Implementation
	public String getDSMtKey() {
		return "k_mt";
	}

	@Implementation
	public String getDSMrdimKey() {
		return "k_mrdim";
	}

	@Implementation
	public String getDSJlsKey() {
		return "k_jls";
	}

	@Implementation
	public String getDSLsdKey() {
		return "k_lsd";
	}

	@Implementation
	public String getDSPxsKey() {
		return "k_pxs";
	}

	@Implementation
	public String getDSTranStationStateKey() {
		return "k_tran_station_state";
	}

	@Implementation
	public String getDSTmcfKey() {
		return "k_tmcf";
	}

	@Implementation
	public String getDSYjlsKey() {
		return "k_yjls";
	}

	@Implementation
	public String getDSZjlsKey() {
		return "k_zjls";
	}

	@Implementation
	public String getDSSMTKey() {
		return "k_smt";
	}

	@Implementation
	public String getDSPzwjFilesKey() {
		return "k_pzwj_files";
	}

	@Implementation
	public String getDSSmsKey() {
		return "k_sms";
	}

	@Implementation
	public String getDSSmdmcKey() {
		return "k_smdmc";
	}

	/* ===================== 默认参数 ===================== */

	@Implementation
	public String getDSCsMrsy() {
		return SY_CATAS[0][0];
	}

	@Implementation
	public String getDSCsMryw() {
		return YW_CATAS[0][0];
	}

	@Implementation
	public String[][] getDSCsSyCatas() {
		String[][] r = new String[SY_CATAS.length][];
		for (int i = 0; i < r.length; i++) {
			r[i] = new String[] { SY_CATAS[i][0], SY_CATAS[i][1] };
		}
		return r;
	}

	@Implementation
	public String[][] getDSCsYwCatas() {
		String[][] r = new String[YW_CATAS.length][];
		for (int i = 0; i < r.length; i++) {
			r[i] = new String[] { YW_CATAS[i][0], YW_CATAS[i][1] };
		}
		return r;
	}

	@Implementation
	public String getDSDefTxseServer() {
		return "127.0.0.1";
	}

	@Implementation
	public String getDSDefTxszCharset() {
		return "GBK";
	}

	@Implementation
	public int getDSDefTxszPort() {
		return 9100;
	}

	/** 禁止重复扫描 */
	@Implementation
	public boolean getDSDefYwpzJzcfsm() {
		return false;
	}

	/** 必须在商品档中存在 */
	@Implementation
	public boolean getDSDefYwpzBxzsyzcz() {
		return false;
	}

	/** 必须不在商品档中存在 */
	@Implementation
	public boolean getDSDefYwpzBnzsyzcz() {
		return false;
	}

	/** 输入数量 */
	@Implementation
	public boolean getDSDefYwpzSrsl() {
		return true;
	}

	/** 数量累加 */
	@Implementation
	public boolean getDSDefYwpzSllj() {
		return true;
	}

	/** 记录分开 */
	@Implementation
	public boolean getDSDefYwpzJlfk() {
		return false;
	}

	@Implementation
	public String getDSDefYwpzSeparatopUpload() {
		return ",";
	}

	@Implementation
	public String getDSTyszPwDef() {
		return "0000";
	}

	@Implementation
	public boolean getDSTyszXymmyz() {
		return false;
	}

	@Implementation
	public String getDSSmdDhSperator() {
		return "-";
	}

	/* ===================== para 表 ===================== */

	@Implementation
	public String getDSParaTn() {
		return PARA;
	}

	@Implementation
	public String getDSParaKeyFn() {
		return "pkey";
	}

	@Implementation
	public String getDSParaValueFn() {
		return "pvalue";
	}

	@Implementation
	public String getDSParaDisValueFn() {
		return "pdisvalue";
	}

	@Implementation
	public String getDSParaCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + PARA + " (pkey TEXT NOT NULL, pvalue TEXT, pdisvalue TEXT)";
	}

	@Implementation
	public String getDSParaGetSql() {
		return "SELECT pvalue FROM " + PARA + " WHERE pkey=?";
	}

	@Implementation
	public String getDSParaSetSql() {
		return "UPDATE " + PARA + " SET pvalue=? WHERE pkey=?";
	}

	@Implementation
	public String getDSParaInsertSql() {
		return "INSERT INTO " + PARA + " (pkey, pvalue) VALUES (?, ?)";
	}

	/* ===================== cate 表 ===================== */

	@Implementation
	public String getDSCateTn() {
		return CATE;
	}

	@Implementation
	public String getDSCateMingFn() {
		return "ming";
	}

	@Implementation
	public String getDSCateDisMingFn() {
		return "dis_ming";
	}

	@Implementation
	public String getDSCateKindFn() {
		return "kind";
	}

	@Implementation
	public String getDSCateUsedFn() {
		return "used";
	}

	@Implementation
	public String getDSCateEnableFn() {
		return "enable";
	}

	@Implementation
	public int getDSCateSy() {
		return CATE_SY;
	}

	@Implementation
	public int getDSCateYw() {
		return CATE_YW;
	}

	@Implementation
	public int getDSCateSmd() {
		return CATE_SMD;
	}

	@Implementation
	public int getDSCateUsed() {
		return 1;
	}

	@Implementation
	public int getDSCateUnused() {
		return 0;
	}

	@Implementation
	public int getDSCateUsedno() {
		return -1;
	}

	@Implementation
	public String getDSCateCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + CATE
				+ " (ming TEXT NOT NULL, kind INTEGER NOT NULL, used INTEGER DEFAULT 0, enable INTEGER DEFAULT 1)";
	}

	@Implementation
	public String getDSCateSelectAllSql() {
		return "SELECT ming, kind, used, enable FROM " + CATE + " WHERE kind=?";
	}

	@Implementation
	public String getDSCateGetSql() {
		return "SELECT ming, used FROM " + CATE + " WHERE ming=? AND kind=?";
	}

	@Implementation
	public String getDSCateInsertSql() {
		return "INSERT INTO " + CATE + " (ming, kind, used) VALUES (?, ?, ?)";
	}

	@Implementation
	public String getDSCateClearAllSql() {
		return "DELETE FROM " + CATE + " WHERE kind=?";
	}

	@Implementation
	public String getDSCateClearEmptyBillSql() {
		return "DELETE FROM " + CATE + " WHERE kind=" + CATE_SMD
				+ " AND ming NOT IN (SELECT cate FROM " + SCAN + " WHERE cate IS NOT NULL)"
				+ " AND ming NOT IN (SELECT cate FROM " + DBSCAN + " WHERE cate IS NOT NULL)";
	}

	@Implementation
	public String getDSCateUpdateMSql() {
		return "UPDATE " + CATE + " SET ming=? WHERE ming=? AND kind=?";
	}

	@Implementation
	public String getDSCateUpdateUsedAddSql() {
		return "UPDATE " + CATE + " SET used=used+1 WHERE ming=? AND kind=?";
	}

	@Implementation
	public String getDSCateUpdateUsedSubSql() {
		return "UPDATE " + CATE + " SET used=used-1 WHERE ming=? AND kind=? AND used>0";
	}

	@Implementation
	public String getDSCateUpdateUnUsedSql() {
		return "UPDATE " + CATE + " SET used=0 WHERE ming=? AND kind=?";
	}

	@Implementation
	public String getDSCateUpdateUsedSql() {
		return "UPDATE " + CATE + " SET used=1 WHERE ming=? AND kind=?";
	}

	@Implementation
	public String getDSCateUpdateUnusedAllSql() {
		return "UPDATE " + CATE + " SET used=0 WHERE kind=?";
	}

	@Implementation
	public String getDSCateDeleteSql() {
		return "DELETE FROM " + CATE + " WHERE ming=? AND kind=?";
	}

	/* ===================== meta 表 ===================== */

	@Implementation
	public String getDSMetaTn() {
		return META;
	}

	@Implementation
	public String getDSMetaMtFn() {
		return "mt";
	}

	@Implementation
	public String getDSMetaCateFn() {
		return "cate";
	}

	@Implementation
	public String getDSMetaFnFn() {
		return "fn";
	}

	@Implementation
	public String getDSMetaMingFn() {
		return "ming";
	}

	@Implementation
	public String getDSMetaCheck1Fn() {
		return "check1";
	}

	@Implementation
	public String getDSMetaCheck2Fn() {
		return "check2";
	}

	@Implementation
	public String getDSMetaCheck3Fn() {
		return "check3";
	}

	@Implementation
	public String getDSMetaCheck4Fn() {
		return "check4";
	}

	@Implementation
	public String getDSMetaCheck5Fn() {
		return "check5";
	}

	@Implementation
	public String getDSMetaVerifyfactorFn() {
		return "verify_factor";
	}

	@Implementation
	public String getDSMetaConstantFn() {
		return "constant";
	}

	@Implementation
	public String getDSMetaSortFn() {
		return "sort";
	}

	@Implementation
	public String getDSMetaCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + META + " (mt INTEGER NOT NULL, cate TEXT NOT NULL, fn TEXT NOT NULL,"
				+ " ming TEXT, check1 INTEGER DEFAULT 0, check2 INTEGER DEFAULT 0, check3 INTEGER DEFAULT 0,"
				+ " check4 INTEGER DEFAULT 0, check5 INTEGER DEFAULT 0, verify_factor TEXT, constant TEXT,"
				+ " sort INTEGER DEFAULT 0, UNIQUE (mt, cate, fn))";
	}

	/* ===================== 商品档（index）表 ===================== */

	@Implementation
	public String getDSIndexTn() {
		return GOODS;
	}

	@Implementation
	public String getDSIndexIdFn() {
		return "gid";
	}

	@Implementation
	public String getDSIndexCateFn() {
		return "icate";
	}

	@Implementation
	public String getDSIndexDisCateFn() {
		return "dis_icate";
	}

	@Implementation
	public String getDSIndexBarFn() {
		return "bar";
	}

	@Implementation
	public String getDSIndexMingFn() {
		return "ming";
	}

	@Implementation
	public String getDSIndexSpecFn() {
		return "spec";
	}

	@Implementation
	public String getDSIndexPriceFn() {
		return "price";
	}

	@Implementation
	public String getDSIndexUnitFn() {
		return "unit";
	}

	@Implementation
	public String getDSIndexColorFn() {
		return "color";
	}

	@Implementation
	public String getDSIndexStockFn() {
		return "stock";
	}

	@Implementation
	public String getDSIndexStyleFn() {
		return "style";
	}

	@Implementation
	public String getDSIndexSizeFn() {
		return "size";
	}

	@Implementation
	public String getDSIndexStuffFn() {
		return "stuff";
	}

	@Implementation
	public String getDSIndexModelFn() {
		return "model";
	}

	@Implementation
	public String getDSIndexBriefFn() {
		return "brief";
	}

	@Implementation
	public String getDSIndexBak1Fn() {
		return "bak1";
	}

	@Implementation
	public String getDSIndexBak2Fn() {
		return "bak2";
	}

	@Implementation
	public String getDSIndexBak3Fn() {
		return "bak3";
	}

	@Implementation
	public String getDSIndexBak4Fn() {
		return "bak4";
	}

	@Implementation
	public String getDSIndexBak5Fn() {
		return "bak5";
	}

	@Implementation
	public String getDSIndexPublishFn() {
		return "publish";
	}

	@Implementation
	public String getDSIndexPdateFn() {
		return "pdate";
	}

	@Implementation
	public String getDSIndexAuthorFn() {
		return "author";
	}

	@Implementation
	public String getDSIndexCreateSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(GOODS)
				.append(" (gid INTEGER PRIMARY KEY AUTOINCREMENT, icate TEXT");
		for (String f : PRODUCT_FIELDS) {
			sb.append(", ").append(f).append(" TEXT");
		}
		return sb.append(", publish TEXT, pdate TEXT, author TEXT)").toString();
	}

	@Implementation
	public String getDSIndexCreateIndexSql() {
		return "CREATE INDEX IF NOT EXISTS idx_" + GOODS + "_icate_bar ON " + GOODS + " (icate, bar)";
	}

	@Implementation
	public String getDSIndexDropSql() {
		return "DROP TABLE IF EXISTS " + GOODS;
	}

	/** 18 个参数：icate + 17 个商品字段（与 sample_index_NN 的顺序相同） */
	@Implementation
	public String getDSIndexInsertSql() {
		StringBuilder cols = new StringBuilder("icate");
		StringBuilder qs = new StringBuilder("?");
		for (String f : PRODUCT_FIELDS) {
			cols.append(", ").append(f);
			qs.append(", ?");
		}
		return "INSERT INTO " + GOODS + " (" + cols + ") VALUES (" + qs + ")";
	}

	@Implementation
	public String getDSIndexClearSql() {
		return "DELETE FROM " + GOODS + " WHERE icate=?";
	}

	@Implementation
	public String getDSIndexClearAllSql() {
		return "DELETE FROM " + GOODS;
	}

	@Implementation
	public String getDSIndexGetByBarSql() {
		return "SELECT * FROM " + GOODS + " WHERE bar=?";
	}

	@Implementation
	public String getDSIndexGetAllByCateSql() {
		return "SELECT * FROM " + GOODS + " WHERE icate=?";
	}

	@Implementation
	public String getDSIndexGetAllByCateAndBarSql() {
		return "SELECT * FROM " + GOODS + " WHERE icate=? AND bar=?";
	}

	@Implementation
	public String getDSIndexGetCountSql() {
		return "SELECT COUNT(*) FROM " + GOODS + " WHERE icate=?";
	}

	/* ===================== scan / dbscan 表（列名相同） ===================== */

	private static String scanCreate(String tn) {
		// v1 形式：icate 列由升级语句 ALTER TABLE 加入
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tn)
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT, cate TEXT, cargo TEXT, bar TEXT, ming TEXT,")
				.append(" qty INTEGER DEFAULT 0");
		for (int i = 2; i < PRODUCT_FIELDS.length; i++) {
			sb.append(", ").append(PRODUCT_FIELDS[i]).append(" TEXT");
		}
		return sb.append(", sdt TEXT, create_user TEXT)").toString();
	}

	/** 单据列表：每张单据（cate 表 smd 类）一行：名称、记录数、数量合计、品项数、最后扫描时间 */
	private static String sbList(boolean byYw) {
		return "SELECT c.ming, COUNT(s.id), IFNULL(SUM(s.qty), 0), COUNT(DISTINCT s.bar), MAX(s.sdt) FROM "
				+ CATE + " c LEFT JOIN " + SCAN + " s ON s.cate=c.ming WHERE c.kind=" + CATE_SMD
				+ (byYw ? " AND c.ming LIKE ?" : "") + " GROUP BY c.ming ORDER BY c.ming DESC";
	}

	@Implementation
	public String getDSScanTn() {
		return SCAN;
	}

	@Implementation
	public String getDSScanIdFn() {
		return "id";
	}

	@Implementation
	public String getDSScanCateFn() {
		return "cate";
	}

	@Implementation
	public String getDSScanDisCateFn() {
		return "dis_cate";
	}

	@Implementation
	public String getDSScanICateFn() {
		return "icate";
	}

	@Implementation
	public String getDSScanDisICateFn() {
		return "dis_icate";
	}

	@Implementation
	public String getDSScanCargoFn() {
		return "cargo";
	}

	@Implementation
	public String getDSScanBarFn() {
		return "bar";
	}

	@Implementation
	public String getDSScanMingFn() {
		return "ming";
	}

	@Implementation
	public String getDSScanQtyFn() {
		return "qty";
	}

	@Implementation
	public String getDSScanSpecFn() {
		return "spec";
	}

	@Implementation
	public String getDSScanPriceFn() {
		return "price";
	}

	@Implementation
	public String getDSScanUnitFn() {
		return "unit";
	}

	@Implementation
	public String getDSScanColorFn() {
		return "color";
	}

	@Implementation
	public String getDSScanStockFn() {
		return "stock";
	}

	@Implementation
	public String getDSScanStyleFn() {
		return "style";
	}

	@Implementation
	public String getDSScanSizeFn() {
		return "size";
	}

	@Implementation
	public String getDSScanStuffFn() {
		return "stuff";
	}

	@Implementation
	public String getDSScanModelFn() {
		return "model";
	}

	@Implementation
	public String getDSScanBriefFn() {
		return "brief";
	}

	@Implementation
	public String getDSScanBak1Fn() {
		return "bak1";
	}

	@Implementation
	public String getDSScanBak2Fn() {
		return "bak2";
	}

	@Implementation
	public String getDSScanBak3Fn() {
		return "bak3";
	}

	@Implementation
	public String getDSScanBak4Fn() {
		return "bak4";
	}

	@Implementation
	public String getDSScanBak5Fn() {
		return "bak5";
	}

	@Implementation
	public String getDSScanSdtFn() {
		return "sdt";
	}

	@Implementation
	public String getDSScanCreateUserFn() {
		return "create_user";
	}

	@Implementation
	public String getDSScanCreateSql() {
		return scanCreate(SCAN);
	}

	@Implementation
	public String getDSScanCreateIndexSql1() {
		return "CREATE INDEX IF NOT EXISTS idx_" + SCAN + "_cate ON " + SCAN + " (cate)";
	}

	@Implementation
	public String getDSScanCreateIndexSql2() {
		return "CREATE INDEX IF NOT EXISTS idx_" + SCAN + "_cate_bar ON " + SCAN + " (cate, bar)";
	}

	@Implementation
	public String getDSScanDropSql() {
		return "DROP TABLE IF EXISTS " + SCAN;
	}

	@Implementation
	public String getDSScanClearSql() {
		return "DELETE FROM " + SCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSScanClearAllSql() {
		return "DELETE FROM " + SCAN;
	}

	@Implementation
	public String getDSScanDeleteSql() {
		return "DELETE FROM " + SCAN + " WHERE id=?";
	}

	@Implementation
	public String getDSScanGetCountSql() {
		return "SELECT COUNT(*) FROM " + SCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSScanGetSumSql() {
		return "SELECT IFNULL(SUM(qty), 0) FROM " + SCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSScanGetPxsSql() {
		return "SELECT COUNT(DISTINCT bar) FROM " + SCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSScanUpdateQtySql() {
		return "UPDATE " + SCAN + " SET qty=? WHERE id=?";
	}

	@Implementation
	public String getDSScanLjQtySql() {
		return "UPDATE " + SCAN + " SET qty=qty+? WHERE id=?";
	}

	@Implementation
	public String getDSScanGetSbListSql() {
		return sbList(false);
	}

	@Implementation
	public String getDSScanGeSbLstByYwSql() {
		return sbList(true);
	}

	@Implementation
	public String getDSDBScanTn() {
		return DBSCAN;
	}

	@Implementation
	public String getDSDBScanIdFn() {
		return getDSScanIdFn();
	}

	@Implementation
	public String getDSDBScanCateFn() {
		return getDSScanCateFn();
	}

	@Implementation
	public String getDSDBScanDisCateFn() {
		return getDSScanDisCateFn();
	}

	@Implementation
	public String getDSDBScanICateFn() {
		return getDSScanICateFn();
	}

	@Implementation
	public String getDSDBScanDisICateFn() {
		return getDSScanDisICateFn();
	}

	@Implementation
	public String getDSDBScanCargoFn() {
		return getDSScanCargoFn();
	}

	@Implementation
	public String getDSDBScanBarFn() {
		return getDSScanBarFn();
	}

	@Implementation
	public String getDSDBScanMingFn() {
		return getDSScanMingFn();
	}

	@Implementation
	public String getDSDBScanQtyFn() {
		return getDSScanQtyFn();
	}

	@Implementation
	public String getDSDBScanSpecFn() {
		return getDSScanSpecFn();
	}

	@Implementation
	public String getDSDBScanPriceFn() {
		return getDSScanPriceFn();
	}

	@Implementation
	public String getDSDBScanUnitFn() {
		return getDSScanUnitFn();
	}

	@Implementation
	public String getDSDBScanColorFn() {
		return getDSScanColorFn();
	}

	@Implementation
	public String getDSDBScanStockFn() {
		return getDSScanStockFn();
	}

	@Implementation
	public String getDSDBScanStyleFn() {
		return getDSScanStyleFn();
	}

	@Implementation
	public String getDSDBScanSizeFn() {
		return getDSScanSizeFn();
	}

	@Implementation
	public String getDSDBScanStuffFn() {
		return getDSScanStuffFn();
	}

	@Implementation
	public String getDSDBScanModelFn() {
		return getDSScanModelFn();
	}

	@Implementation
	public String getDSDBScanBriefFn() {
		return getDSScanBriefFn();
	}

	@Implementation
	public String getDSDBScanBak1Fn() {
		return getDSScanBak1Fn();
	}

	@Implementation
	public String getDSDBScanBak2Fn() {
		return getDSScanBak2Fn();
	}

	@Implementation
	public String getDSDBScanBak3Fn() {
		return getDSScanBak3Fn();
	}

	@Implementation
	public String getDSDBScanBak4Fn() {
		return getDSScanBak4Fn();
	}

	@Implementation
	public String getDSDBScanBak5Fn() {
		return getDSScanBak5Fn();
	}

	@Implementation
	public String getDSDBScanSdtFn() {
		return getDSScanSdtFn();
	}

	@Implementation
	public String getDSDBScanCreateUserFn() {
		return getDSScanCreateUserFn();
	}

	@Implementation
	public String getDSDBScanCreateSql() {
		return scanCreate(DBSCAN);
	}

	@Implementation
	public String getDSDBScanCreateIndexSql1() {
		return "CREATE INDEX IF NOT EXISTS idx_" + DBSCAN + "_cate ON " + DBSCAN + " (cate)";
	}

	@Implementation
	public String getDSDBScanCreateIndexSql2() {
		return "CREATE INDEX IF NOT EXISTS idx_" + DBSCAN + "_cate_bar ON " + DBSCAN + " (cate, bar)";
	}

	@Implementation
	public String getDSDBScanDropSql() {
		return "DROP TABLE IF EXISTS " + DBSCAN;
	}

	@Implementation
	public String getDSDBScanClearSql() {
		return "DELETE FROM " + DBSCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSDBScanDeleteSql() {
		return "DELETE FROM " + DBSCAN + " WHERE id=?";
	}

	@Implementation
	public String getDSDBScanGetByBarAndMingSql() {
		return "SELECT * FROM " + DBSCAN + " WHERE cate=? AND bar=? AND ming=?";
	}

	@Implementation
	public String getDSDBScanGetCountSql() {
		return "SELECT COUNT(*) FROM " + DBSCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSDBScanGetSumSql() {
		return "SELECT IFNULL(SUM(qty), 0) FROM " + DBSCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSDBScanGetPxsSql() {
		return "SELECT COUNT(DISTINCT bar) FROM " + DBSCAN + " WHERE cate=?";
	}

	@Implementation
	public String getDSDBScanUpdateQtySql() {
		return "UPDATE " + DBSCAN + " SET qty=? WHERE id=?";
	}

	@Implementation
	public String getDSDBScanLjQtySql() {
		return "UPDATE " + DBSCAN + " SET qty=qty+? WHERE id=?";
	}

	/* ===================== sm 表（工具扫描） ===================== */

	@Implementation
	public String getDSSmTn() {
		return SM;
	}

	@Implementation
	public String getDSSmIdFn() {
		return "id";
	}

	@Implementation
	public String getDSSmSmtFn() {
		return "smt";
	}

	@Implementation
	public String getDSSmBarFn() {
		return "bar";
	}

	@Implementation
	public String getDSSmQtyFn() {
		return "qty";
	}

	@Implementation
	public String getDSSmSdtFn() {
		return "sdt";
	}

	@Implementation
	public String getDSSmCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + SM
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, smt INTEGER NOT NULL, bar TEXT, qty INTEGER DEFAULT 0, sdt TEXT)";
	}

	@Implementation
	public String getDSSmCreateIndeSql1() {
		return "CREATE INDEX IF NOT EXISTS idx_" + SM + "_smt ON " + SM + " (smt)";
	}

	@Implementation
	public String getDSSmCreateIndeSql2() {
		return "CREATE INDEX IF NOT EXISTS idx_" + SM + "_smt_bar ON " + SM + " (smt, bar)";
	}

	/* ===================== 多语言表 ===================== */

	@Implementation
	public String getDSMultiLangTblTn() {
		return MULTILANG;
	}

	@Implementation
	public String getDSMultiLangTblIdFn() {
		return "id";
	}

	@Implementation
	public String getDSMultiLangTblSubstancetFn() {
		return "substance";
	}

	@Implementation
	public String getDSMultiLangTblKeyFn() {
		return "lkey";
	}

	@Implementation
	public String getDSMultiLangTblLanguageTypeFn() {
		return "lang";
	}

	@Implementation
	public String getDSMultiLangTblContentFn() {
		return "content";
	}

	@Implementation
	public String getDSMultiLangTblCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + MULTILANG
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, substance TEXT NOT NULL, lkey TEXT NOT NULL, lang TEXT NOT NULL, content TEXT)";
	}

	@Implementation
	public String getDSMultiLangTblCreateIndeSql1() {
		return "CREATE INDEX IF NOT EXISTS idx_" + MULTILANG + "_substance_lang ON " + MULTILANG + " (substance, lang)";
	}

	@Implementation
	public String getDSMultiLangTblCreateIndeSql2() {
		return "CREATE INDEX IF NOT EXISTS idx_" + MULTILANG + "_substance_lkey ON " + MULTILANG + " (substance, lkey)";
	}

	/** 类别的多语言内容类别 = 类别表名（MultiLangTblDA 的缓存按类别表名读取） */
	@Implementation
	public String getDSMultilangtblSubstanceCate() {
		return CATE;
	}

	/** 参数的多语言内容类别 = 参数表名 */
	@Implementation
	public String getDSMultilangtblSubstancePara() {
		return PARA;
	}

	/* ===================== 记事表 ===================== */

	@Implementation
	public String getDSNotePadTn() {
		return NOTEPAD;
	}

	@Implementation
	public String getDSNotePadIdFn() {
		return "id";
	}

	@Implementation
	public String getDSNotePadTitleFN() {
		return "title";
	}

	@Implementation
	public String getDSNotePadContentFn() {
		return "content";
	}

	@Implementation
	public String getDSNotePadSdtFn() {
		return "sdt";
	}

	@Implementation
	public String getDSNotePadCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + NOTEPAD
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, sdt TEXT)";
	}

	/* ===================== 设备、应用信息（Android API） ===================== */

	@Implementation
	public String getAndroidId(Context context) {
		try {
			return nn(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public String getAppPN(Context context) {
		try {
			return nn(context.getPackageName());
		} catch (Exception e) {
			return "";
		}
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	public String getAppVN(Context context) {
		PackageInfo pi = packageInfo(context);
		return pi == null ? "" : nn(pi.versionName);
	}

	@Implementation
	public String getAppVC(Context context) {
		PackageInfo pi = packageInfo(context);
		return pi == null ? "" : String.valueOf(pi.getLongVersionCode());
	}

	@Implementation
	public String getAppAN(Context context) {
		try {
			return nn(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public String getRawDN(Context context) {
		return nn(Build.MANUFACTURER) + " " + nn(Build.MODEL);
	}

	@Implementation
	public String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nn(tm.getImei());
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public String getMEID(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nn(tm.getMeid());
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public String getSubscriberId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nn(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public String getSimSerialNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nn(tm.getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return nn(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	@Implementation
	public String getSerialno(Context context) {
		try {
			return nn(Build.getSerial());
		} catch (Exception e) {
			return nn(Build.SERIAL);
		}
	}

	/** 系统信息（SI=） */
	@Implementation
	public String getAX022(Context context) {
		return nn(Build.DISPLAY) + "/" + Build.VERSION.SDK_INT;
	}

	/** 本机机器码（申请授权用），取自 ANDROID_ID */
	@Implementation
	public String getAX003(Context context) {
		String id = getAndroidId(context);
		if (id.length() <= 0) {
			id = Integer.toHexString(nn(Build.FINGERPRINT).hashCode());
		}
		return id.toUpperCase(Locale.US);
	}

	/** 应用目录名 / 升级文件名 */
	@Implementation
	public String getAX007() {
		return "by_scan";
	}

	/** 产品名称 */
	@Implementation
	public String getAX008() {
		return tr("条码扫描", "條碼掃描", "Barcode Scan");
	}

	/* ===================== 授权（始终未授权） ===================== */

	/** 授权状态：本机无授权 */
	@Implementation
	public boolean getAX023(Context context, SQLiteDatabase db) {
		return false;
	}

	/** 已存授权校验：本机无有效授权 */
	@Implementation
	public String getAX009(SQLiteDatabase db) {
		return tr("未找到有效授权", "未找到有效授權", "No valid licence on this device");
	}

	/** 授权码校验：不接受任何授权码 */
	@Implementation
	public boolean getAX011(Context context, SQLiteDatabase db, String id) {
		return false;
	}

	@Implementation
	public String getAX002(Context context, SQLiteDatabase db, String id) {
		return tr("授权码无效", "授權碼無效", "Invalid licence code");
	}

	/** 启动钩子：无操作 */
	@Implementation
	public void getAX999(Context context, SQLiteDatabase db) {
	}

	/* ===================== 默认模板（meta） ===================== */

	private static String label(String fn, int l) {
		for (String[] row : FIELD_LABELS) {
			if (row[0].equals(fn)) {
				return row[1 + l];
			}
		}
		return fn;
	}

	private static void metaRow(List<String[]> rows, int mt, String cate, String fn, String ming, int sort, int c1,
			int c2, int c3, int c4, String vf) {
		rows.add(new String[] { String.valueOf(mt), cate, fn, ming, String.valueOf(sort), String.valueOf(c1),
				String.valueOf(c2), String.valueOf(c3), String.valueOf(c4), vf });
	}

	private static boolean in(String fn, String... set) {
		for (String s : set) {
			if (s.equals(fn)) {
				return true;
			}
		}
		return false;
	}

	private static int icon(Context context, int n) {
		try {
			int id = context.getResources().getIdentifier("a0bln_icon" + n, "drawable", context.getPackageName());
			if (id == 0) {
				id = context.getResources().getIdentifier("a0bln_icon1", "drawable", context.getPackageName());
			}
			return id;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 默认模板：{mt, cate, fn, ming, sort, check1, check2, check3, check4, verifyFactor}。
	 * 商品档：实单字段(sd)、条码设置(bar)、序号(cg)；业务：组合设置(cg)、录入/记录/唯一(sm)、浏览(llxs)、
	 * 明细(smxs)、换码清除(sc)。
	 */
	@Implementation
	public String[][] getAX000(Context context, SQLiteDatabase db) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int s = 0; s < SY_CATAS.length; s++) {
			String sy = SY_CATAS[s][0];
			for (int i = 0; i < PRODUCT_FIELDS.length; i++) {
				String fn = PRODUCT_FIELDS[i];
				metaRow(rows, MT_SD, sy, fn, label(fn, 0), i + 1, i < 7 ? 1 : 0, 0, 0, 0, "");
			}
			metaRow(rows, MT_BAR, sy, getMetaKeyField1Bar(), label("ming", 0), 1, 1, 0, 0, 0, "ming");
			metaRow(rows, MT_BAR, sy, getMetaKeyField2Bar(), label("price", 0), 2, 1, 0, 0, 0, "price");
			metaRow(rows, MT_BAR, sy, getMetaKeyPrinterBar(), "默认打印机", 3, 0, 0, 0, 0, "");
			metaRow(rows, MT_CG, sy, getMetaKeyIndexSeqCg(), "商品档序号", 1, 0, 0, 0, 0, String.valueOf(s + 1));
		}
		for (int y = 0; y < YW_CATAS.length; y++) {
			String yw = YW_CATAS[y][0];
			int sort = 1;
			metaRow(rows, MT_CG, yw, getMetaKeyBarPrCg(), "禁止重复扫描", sort++, getDSDefYwpzJzcfsm() ? 1 : 0, 0, 0, 0, "");
			metaRow(rows, MT_CG, yw, getMetaKeyBarExistsCg(), "必须在商品档中存在", sort++, getDSDefYwpzBxzsyzcz() ? 1 : 0, 0, 0, 0, "");
			metaRow(rows, MT_CG, yw, getMetaKeyBarNotExistsCg(), "必须不在商品档中存在", sort++, getDSDefYwpzBnzsyzcz() ? 1 : 0, 0, 0, 0, "");
			metaRow(rows, MT_CG, yw, getMetaKeyQtyNiCg(), "输入数量", sort++, getDSDefYwpzSrsl() ? 1 : 0, 0, 0, 0, "");
			metaRow(rows, MT_CG, yw, getMetaKeyQtyLjCg(), "数量累加", sort++, getDSDefYwpzSllj() ? 1 : 0, 0, 0, 0, "");
			metaRow(rows, MT_CG, yw, getMetaKeyQtyFkCg(), "记录分开", sort++, getDSDefYwpzJlfk() ? 1 : 0, 0, 0, 0, "");
			metaRow(rows, MT_CG, yw, getMetaKeyBarLenCg(), "条码最小长度", sort++, 0, 0, 0, 0, "0");
			metaRow(rows, MT_CG, yw, getMetaKeyBarLen2Cg(), "条码最大长度", sort++, 0, 0, 0, 0, "0");
			metaRow(rows, MT_CG, yw, getMetaKeyBarCutCg(), "条码截取起始位置", sort++, 0, 0, 0, 0, "0");
			metaRow(rows, MT_CG, yw, getMetaKeyBarCut2Cg(), "条码截取结束位置", sort++, 0, 0, 0, 0, "0");
			metaRow(rows, MT_CG, yw, getMetaKeySyCg(), "关联商品档", sort++, 0, 0, 0, 0, getDSCsMrsy());
			metaRow(rows, MT_CG, yw, getMetaKeyYwIconCg(), "业务图标", sort++, 0, 0, 0, 0, String.valueOf(icon(context, y + 1)));
			metaRow(rows, MT_CG, yw, getMetaKeyUploadSeparatorCg(), "上传分隔符", sort++, 0, 0, 0, 0, getDSDefYwpzSeparatopUpload());
			metaRow(rows, MT_CG, yw, getMpk001(), "业务保存次数", sort++, 0, 0, 0, 0, "0");
			for (int i = 0; i < SCAN_FIELDS.length; i++) {
				String fn = SCAN_FIELDS[i];
				String ming = label(fn, 0);
				boolean key = in(fn, "cate", "bar", "qty");
				boolean info = in(fn, "ming", "spec", "price", "unit");
				// 录入(check1)：条码、数量；记录(check2)：单据、条码、数量、商品信息、时间、人员
				metaRow(rows, MT_SM, yw, fn, ming, i + 1, in(fn, "bar", "qty") ? 1 : 0,
						key || info || in(fn, "sdt", "create_user") ? 1 : 0, 0, 0, "");
				// 浏览(check1)、扫描界面列表(check2)
				metaRow(rows, MT_LLXS, yw, fn, ming, i + 1, in(fn, "bar", "qty", "ming", "spec", "price", "sdt") ? 1 : 0,
						in(fn, "bar", "qty", "ming") ? 1 : 0, 0, 0, "");
				// 明细显示
				metaRow(rows, MT_SMXS, yw, fn, ming, i + 1, info ? 1 : 0, 0, 0, 0, "");
				// 换条码时清除
				metaRow(rows, MT_SC, yw, fn, ming, i + 1,
						!key && !in(fn, "sdt", "create_user", "cargo") ? 1 : 0, 0, 0, 0, "");
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/** 第二版追加的默认模板：商品档列(icate)与固定值字段(xf) */
	@Implementation
	public String[][] getAX0001(Context context, SQLiteDatabase db) {
		List<String[]> rows = new ArrayList<String[]>();
		int after = SCAN_FIELDS.length + 1;
		for (int y = 0; y < YW_CATAS.length; y++) {
			String yw = YW_CATAS[y][0];
			String ming = label("icate", 0);
			metaRow(rows, MT_SM, yw, "icate", ming, after, 0, 1, 0, 0, "");
			metaRow(rows, MT_LLXS, yw, "icate", ming, after, 0, 0, 0, 0, "");
			metaRow(rows, MT_SMXS, yw, "icate", ming, after, 0, 0, 0, 0, "");
			metaRow(rows, MT_SC, yw, "icate", ming, after, 0, 0, 0, 0, "");
			int sort = 0; // xf 行按列表所示顺序连续编号（adjustSort 以列表位置编号）
			for (int i = 0; i < SCAN_FIELDS.length; i++) {
				String fn = SCAN_FIELDS[i];
				if (in(fn, "cate", "sdt", "create_user")) {
					continue;
				}
				metaRow(rows, MT_XF, yw, fn, label(fn, 0), ++sort, 0, 0, 0, 0, "");
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/* ===================== 默认多语言内容 ===================== */

	private static String[] knownCate(String ming) {
		for (String[] c : SY_CATAS) {
			if (c[0].equals(ming)) {
				return c;
			}
		}
		for (String[] c : YW_CATAS) {
			if (c[0].equals(ming)) {
				return c;
			}
		}
		return null;
	}

	private static void cateRows(List<String[]> rows, String cate, String defaultName, String[] fields,
			boolean withZhCN) {
		String[] known = knownCate(cate);
		for (int l = 0; l < LANGS.length; l++) {
			rows.add(new String[] { CATE, cate, LANGS[l], known != null ? known[2 + l] : defaultName });
		}
		for (int l = withZhCN ? 0 : 1; l < LANGS.length; l++) {
			for (String fn : fields) {
				rows.add(new String[] { cate, fn, LANGS[l], label(fn, l) });
			}
		}
	}

	private static String[] smFields() {
		String[] f = new String[SCAN_FIELDS.length + 1];
		System.arraycopy(SCAN_FIELDS, 0, f, 0, SCAN_FIELDS.length);
		f[SCAN_FIELDS.length] = "icate";
		return f;
	}

	/** {substance, key, lang, content}：类别显示名、字段名、微信扫描项目说明 */
	@Implementation
	public String[][] getAX024(Context context, SQLiteDatabase db) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] c : SY_CATAS) {
			cateRows(rows, c[0], c[2], PRODUCT_FIELDS, true);
		}
		String[] sm = smFields();
		for (String[] c : YW_CATAS) {
			cateRows(rows, c[0], c[2], sm, true);
		}
		String[][] items = { { getWXSMParasItemBar(), "[条码]", "[條碼]", "[Barcode]" },
				{ getWXSMParasItemEnter(), "[回车]", "[回車]", "[Enter]" },
				{ getWXSMParasItemTab(), "[Tab键]", "[Tab鍵]", "[Tab]" } };
		for (String[] it : items) {
			for (int l = 0; l < LANGS.length; l++) {
				rows.add(new String[] { PARA, it[0], LANGS[l], it[1 + l] });
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/** 单个商品档类别的多语言内容 */
	@Implementation
	public String[][] getAX025(String _COLUMN_NAME_PART, String ny, String cp, String mc) {
		List<String[]> rows = new ArrayList<String[]>();
		cateRows(rows, _COLUMN_NAME_PART, mc == null || mc.length() <= 0 ? _COLUMN_NAME_PART : mc, PRODUCT_FIELDS,
				false);
		return rows.toArray(new String[rows.size()][]);
	}

	/** 单个业务类别的多语言内容 */
	@Implementation
	public String[][] getAX026(String _COLUMN_NAME_PART, String ph, String sz, String mc) {
		List<String[]> rows = new ArrayList<String[]>();
		cateRows(rows, _COLUMN_NAME_PART, mc == null || mc.length() <= 0 ? _COLUMN_NAME_PART : mc, smFields(),
				false);
		return rows.toArray(new String[rows.size()][]);
	}

	/* ===================== 备份：读出 / 写入 / 清空 ===================== */

	/** 把表的全部行（按给定列）作为一段追加到 c */
	@Implementation
	public String getAX001(SQLiteDatabase db, StringBuffer c, String sSql, String[] values) {
		if (db == null || !db.isOpen() || c == null || sSql == null || values == null) {
			return "SoTool#getAX001:args null or empty";
		}
		Cursor cursor = null;
		try {
			cursor = db.query(sSql, values, null, null, null, null, null);
			c.append(STX);
			while (cursor.moveToNext()) {
				for (int i = 0; i < values.length; i++) {
					if (i > 0) {
						c.append(US);
					}
					if (cursor.isNull(i)) {
						c.append(SUB);
					} else {
						c.append(cursor.getString(i));
					}
				}
				c.append(RS);
			}
			c.append(ETX);
			return "";
		} catch (Exception e) {
			return msg(e, "SoTool#getAX001:exec sql fail");
		} finally {
			close(cursor);
		}
	}

	/** 从 len 处读入 getAX001 写出的一段，插入表中；段后位置存入 kv 的 globalOffsetKey */
	@Implementation
	public String getAX021(SQLiteDatabase db, StringBuffer sb, int len, Map kv, String aFtn, String[] sq) {
		if (db == null || !db.isOpen() || sb == null || kv == null || aFtn == null || sq == null) {
			return "SoTool#getAX021:args null or empty";
		}
		try {
			int start = sb.indexOf(String.valueOf(STX), Math.max(len, 0));
			if (start < 0) {
				return "SoTool#getAX021:section not found";
			}
			int end = sb.indexOf(String.valueOf(ETX), start + 1);
			if (end < 0) {
				return "SoTool#getAX021:section not terminated";
			}
			String section = sb.substring(start + 1, end);
			int p = 0;
			while (p < section.length()) {
				int rowEnd = section.indexOf(RS, p);
				if (rowEnd < 0) {
					rowEnd = section.length();
				}
				String[] fields = section.substring(p, rowEnd).split(String.valueOf(US), -1);
				ContentValues cv = new ContentValues();
				for (int i = 0; i < sq.length && i < fields.length; i++) {
					if (fields[i].equals(String.valueOf(SUB))) {
						cv.putNull(sq[i]);
					} else {
						cv.put(sq[i], fields[i]);
					}
				}
				if (!trialRow(aFtn, cv)) {
					db.insert(aFtn, null, cv);
				}
				p = rowEnd + 1;
			}
			kv.put(getDSGlobalOffsetKey(), Integer.valueOf(end + 1));
			return "";
		} catch (Exception e) {
			return msg(e, "SoTool#getAX021:exec sql fail");
		}
	}

	/** 清空表（试用计数行保留） */
	@Implementation
	public String getAX020(SQLiteDatabase db, String sql) {
		if (db == null || !db.isOpen() || sql == null || sql.length() <= 0) {
			return "SoTool#getAX020:args null or empty";
		}
		try {
			if (PARA.equals(sql)) {
				db.delete(sql, "NOT (pkey GLOB ? OR pkey GLOB ? OR pkey = ?)",
						new String[] { getTj000() + "/*", getTpk000() + "/*", getTpk002() });
			} else if (META.equals(sql)) {
				db.delete(sql, "fn <> ?", new String[] { getMpk001() });
			} else {
				db.delete(sql, null, null);
			}
			return "";
		} catch (Exception e) {
			return msg(e, "SoTool#getAX020:exec sql fail");
		}
	}

	/** 参数表的试用计数行（tj000/、tpk000/ 计数与 tpk002 首用日期）：恢复时不覆盖（meta 的 mpk001 行由 UNIQUE 挡住） */
	private boolean trialRow(String table, ContentValues cv) {
		String key = PARA.equals(table) ? cv.getAsString("pkey") : null;
		return key != null && (key.startsWith(getTj000() + "/") || key.startsWith(getTpk000() + "/")
				|| key.equals(getTpk002()));
	}

	/* ===================== 扫描记录：保存（含试用限制）与读取 ===================== */

	/** 试用计数：tj000/T<n>（与 ParaDA.nextTableName 同一键） */
	private String counterKey(int tabNo) {
		return getTj000() + "/T" + tabNo;
	}

	private int readCounter(SQLiteDatabase db, int tabNo) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(getDSParaGetSql(), new String[] { counterKey(tabNo) });
			if (cursor.moveToFirst()) {
				return Integer.parseInt(cursor.getString(0).trim());
			}
		} catch (Exception e) {
		} finally {
			close(cursor);
		}
		return 0;
	}

	private void bumpCounter(SQLiteDatabase db, int tabNo) {
		int n = readCounter(db, tabNo);
		String key = counterKey(tabNo);
		if (exists(db, getDSParaGetSql(), key)) {
			db.execSQL(getDSParaSetSql(), new Object[] { String.valueOf(n + 1), key });
		} else {
			db.execSQL(getDSParaInsertSql(), new Object[] { key, String.valueOf(n + 1) });
		}
	}

	/** 未授权且该类扫描已保存满 getPt001 条时拒绝 */
	private boolean trialExhausted(Context context, SQLiteDatabase db, int tabNo) {
		return !getAX023(context, db) && readCounter(db, tabNo) >= getPt001();
	}

	private String insertCounted(Context context, SQLiteDatabase db, String table, ContentValues cv, int tabNo) {
		if (trialExhausted(context, db, tabNo)) {
			return getErrTryCQ();
		}
		long id = db.insert(table, null, cv);
		if (id < 0) {
			return "SoTool#insert:exec sql fail";
		}
		bumpCounter(db, tabNo);
		return "";
	}

	/** 保存一条单据扫描记录（调用方的事务内）；args = {单据名, 类别种类}，记录该单据的已使用数 */
	@Implementation
	public String getAX005(Context context, SQLiteDatabase db, Map value, ContentValues nv, Object[] args,
			String where) {
		if (context == null || db == null || !db.isOpen() || nv == null) {
			return "SoTool#getAX005:args null or empty";
		}
		try {
			String r = insertCounted(context, db, SCAN, nv, 1);
			if (r.length() > 0) {
				return r;
			}
			if (args != null && args.length >= 2 && args[0] != null && args[1] != null) {
				db.execSQL(getDSCateUpdateUsedAddSql(),
						new Object[] { String.valueOf(args[0]), String.valueOf(args[1]) });
			}
			return "";
		} catch (Exception e) {
			return msg(e, "SoTool#getAX005:exec sql fail");
		}
	}

	/** 保存一条数据库扫描记录 */
	@Implementation
	public String getAX010(Context context, SQLiteDatabase db, Map value, ContentValues env, String id) {
		if (context == null || db == null || !db.isOpen() || env == null) {
			return "SoTool#getAX010:args null or empty";
		}
		try {
			return insertCounted(context, db, DBSCAN, env, 2);
		} catch (Exception e) {
			return msg(e, "SoTool#getAX010:exec sql fail");
		}
	}

	/** 保存一条工具扫描记录 */
	@Implementation
	public String getAX017(Context context, SQLiteDatabase db, ContentValues values) {
		if (context == null || db == null || !db.isOpen() || values == null) {
			return "SoTool#getAX017:args null or empty";
		}
		try {
			// 查重扫描：同一条码不重复记录
			Integer smt = values.getAsInteger(getDSSmSmtFn());
			String bar = values.getAsString(getDSSmBarFn());
			if (smt != null && smt.intValue() == SM_CCSM && bar != null
					&& "1".equals(getAX016(context, db, SM_CCSM, bar))) {
				return String.format(tr("条码 %s 已扫描过", "條碼 %s 已掃描過", "Barcode %s was already scanned"), bar);
			}
			return insertCounted(context, db, SM, values, 3);
		} catch (Exception e) {
			return msg(e, "SoTool#getAX017:exec sql fail");
		}
	}

	/** 条码在该扫描方式下是否已记录："1" 已有，"0" 没有 */
	@Implementation
	public String getAX016(Context context, SQLiteDatabase db, int ms, String mt) {
		if (db == null || !db.isOpen() || mt == null) {
			return "SoTool#getAX016:args null or empty";
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT COUNT(*) FROM " + SM + " WHERE smt=? AND bar=?",
					new String[] { String.valueOf(ms), mt });
			return cursor.moveToFirst() && cursor.getInt(0) > 0 ? "1" : "0";
		} catch (Exception e) {
			return msg(e, "SoTool#getAX016:exec sql fail");
		} finally {
			close(cursor);
		}
	}

	/** 该扫描方式最新一条记录 */
	@Implementation
	public String getAX006(Context context, SQLiteDatabase db, Map value, int naffected) {
		if (db == null || !db.isOpen() || value == null) {
			return "SoTool#getAX006:args null or empty";
		}
		Cursor cursor = null;
		try {
			cursor = db.query(SM, new String[] { "id", "smt", "bar", "qty", "sdt" }, "smt=?",
					new String[] { String.valueOf(naffected) }, null, null, "id desc", "0,1");
			if (cursor.moveToFirst()) {
				value.put(getDSSmIdFn(), cursor.getInt(0));
				value.put(getDSSmSmtFn(), cursor.getInt(1));
				value.put(getDSSmBarFn(), cursor.getString(2));
				value.put(getDSSmQtyFn(), cursor.getInt(3));
				value.put(getDSSmSdtFn(), cursor.getString(4));
			}
			return "";
		} catch (Exception e) {
			return msg(e, "SoTool#getAX006:exec sql fail");
		} finally {
			close(cursor);
		}
	}

	private static final String[] BASE_COLUMNS = { "id", "cate", "icate", "bar", "qty" };

	private static Map<String, Object> rowMap(Cursor cursor, String[] fns) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (String c : BASE_COLUMNS) {
			int i = cursor.getColumnIndex(c);
			if (i >= 0) {
				m.put(c, nn(cursor.getString(i)));
			}
		}
		if (fns != null) {
			for (String f : fns) {
				int i = f == null ? -1 : cursor.getColumnIndex(f);
				if (i >= 0) {
					m.put(f, nn(cursor.getString(i)));
				}
			}
		}
		return m;
	}

	/** 单据 cate 中按 id 倒序的第 index 条（0 = 最新）读入 value */
	private String lastMap(SQLiteDatabase db, String table, Map value, String[] fns, String cate, int index) {
		if (db == null || !db.isOpen() || value == null || cate == null) {
			return "SoTool#getLastMap:args null or empty";
		}
		Cursor cursor = null;
		try {
			cursor = db.query(table, null, "cate=?", new String[] { cate }, null, null, "id desc",
					Math.max(index, 0) + ",1");
			if (cursor.moveToFirst()) {
				value.putAll(rowMap(cursor, fns));
			}
			return "";
		} catch (Exception e) {
			return msg(e, "SoTool#getLastMap:exec sql fail");
		} finally {
			close(cursor);
		}
	}

	/** 单据 cate 中最新的记录（可只取某条码），从 offset 起最多 count 条：values 清空后放入这一页 */
	private String lastMaps(SQLiteDatabase db, String table, List values, String[] fns, String cate, int offset,
			int count, String bar) {
		if (db == null || !db.isOpen() || values == null || cate == null) {
			return "SoTool#getLastMaps:args null or empty";
		}
		values.clear();
		if (count <= 0) {
			return "";
		}
		Cursor cursor = null;
		try {
			boolean byBar = bar != null && bar.length() > 0;
			cursor = db.query(table, null, byBar ? "cate=? AND bar=?" : "cate=?",
					byBar ? new String[] { cate, bar } : new String[] { cate }, null, null, "id desc",
					Math.max(offset, 0) + "," + count);
			while (cursor.moveToNext()) {
				values.add(rowMap(cursor, fns));
			}
			return "";
		} catch (Exception e) {
			return msg(e, "SoTool#getLastMaps:exec sql fail");
		} finally {
			close(cursor);
		}
	}

	@Implementation
	public String getAX012(Context context, SQLiteDatabase db, Map value, String[] fns, String where, String qwerty,
			int minis) {
		return lastMap(db, SCAN, value, fns, qwerty, minis);
	}

	@Implementation
	public String getAX013(Context context, SQLiteDatabase db, Map value, String[] fns, String where, String sy,
			int cpCate) {
		return lastMap(db, DBSCAN, value, fns, sy, cpCate);
	}

	@Implementation
	public String getAX014(Context context, SQLiteDatabase db, List values, String[] aProCate, String where, String sy,
			int skuLen, int cpCate, String sdt) {
		return lastMaps(db, SCAN, values, aProCate, sy, skuLen, cpCate, sdt);
	}

	@Implementation
	public String getAX015(Context context, SQLiteDatabase db, List values, String[] aProCate, String where, String sy,
			int skuLen, int cpCate, String sdt) {
		return lastMaps(db, DBSCAN, values, aProCate, sy, skuLen, cpCate, sdt);
	}

	/* ===================== 工具 ===================== */

	private static boolean exists(SQLiteDatabase db, String sql, String key) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[] { key });
			return cursor.getCount() > 0;
		} finally {
			close(cursor);
		}
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	private static String msg(Exception e, String def) {
		String m = e.getMessage();
		return m == null || m.length() <= 0 ? def : m;
	}

	private static void close(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}
}
