/*
 * Exposes a large set of native (JNI) methods through one lazily created shared object. The static
 * block loads the native library when the class initializes, getInstance hands out the single
 * instance, and every other member is a native declaration whose result the library produces on
 * each call. Nothing is computed or cached on the Java side, so a caller that wants a stable value
 * keeps its own copy, as StatusRecord does with its static final fields. The class extends
 * Activity, but the instance is built with a plain constructor, so the Android framework never
 * runs its lifecycle.
 */
package com.torralor.system;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

/**
 * The natives are instance methods rather than static ones, so every call needs a receiver object,
 * and getInstance supplies it.
 */
public class SoTool extends Activity {
    /**
     * Holds the shared receiver; it is null until the first getInstance call, and the shown code
     * only ever assigns it there.
     */
    private static SoTool instance;

    // Native implementations of the methods below
    static {
        // This runs once, when the class is first initialized, so the library is loaded before
        // getInstance can return and before any native method can be called. The name is mapped to
        // a platform file name such as lib<name>.so. If loading fails, UnsatisfiedLinkError
        // propagates unwrapped because it is an Error, and later uses of the class then fail with
        // NoClassDefFoundError.
        System.loadLibrary("BY_SCAN-ndk");
    }

    /**
     * The first call builds the object and every later call returns that same object. Because it
     * is made with Activity's plain constructor instead of being started by the framework, no
     * onCreate or other callback runs on it and it has no base Context attached.
     */
    public static SoTool getInstance() {
        if (instance == null) {
            instance = new SoTool();
        }

        return instance;
    }

    /**
     * The answer is decided entirely on the native side: no argument is passed, so it can depend
     * only on what the library holds or reads for itself.
     */
    public native boolean isDebug();

    /**
     * Argument-free String getters like these return whatever reference JNI hands back, which may
     * be null. Java adds no default, so callers receive the native result unchanged.
     */
    public native String getMpk001();

    public native String getAK001();

    public native String getTpk000();
    public native String getTpk001();
    public native String getTpk002();

    public native String getTj000();

    public native String getCCSMParasKeyForceQty();

    public native String getDSMultilangDefaultCateYWName();

    public native String getWXSMParasKeyAutoSend();

    public native String getWXSMParasKeyIndex();

    public native String getWXSMParasKeyPR();

    public native String getWXSMParasKeyFormat();

    public native String getWXSMParasKeyFormatRemark();

    public native String getWXSMParasKeyBarExists();

    public native String getWXSMParasItemBar();

    public native String getWXSMParasItemEnter();

    public native String getWXSMParasItemTab();

    public native String getWXSMParasItemBarRemark();

    public native String getWXSMParasItemEnterRemark();

    public native String getWXSMParasItemTabRemark();

    public native String getObjKindInvalid();

    public native String getTextTryCS();
    public native String getTextTryCQ();
    public native String getErrTryCQ();

    /**
     * The array and its length are built natively, and Java enforces no size, so callers indexing
     * into it rely on the native side for its shape.
     */
    public native String[] getPacketEmptyPacket();

    public native String getPacketIndexDelims();

    public native String getPacketScanDelims();

    /**
     * Char results each carry a single UTF-16 code unit, unlike the String getters around them.
     * They can be compared with == against characters taken from text.
     */
    public native char getPacketPDelimc();

    public native char getPacketIndexDelimc();

    public native char getPacketScanDelimc();

    public native char getPacketPdelimtc();

    public native char getPacketPNl();

    public native char getPacketPDelimxc();

    public native String getPacketPBT();

    public native String getObjKindIndex();

    public native String getObjKindDefault();

    public native char getPacketPCr();

    public native String getObjKindScan();

    public native String getObjKindTest();

    public native String getObjKindWxsm();

    public native String getObjKindPzwj();

    public native String getObjKindValues();

    public native String getObjKindIndexDefine();

    public native String getOptKindInvalid();

    public native String getOptKindDefault();

    public native String getOptKindConnect();

    public native String getOptKindDisconnect();

    public native String getOptKindUpload();

    public native String getOptKindDownload();

    public native String getOptKindValues();

    public native String getOptKindUploadPzwj();

    public native String getOptKindDownloadPzwjList();

    public native String getOptKindDownloadPzwjContent();

    public native String getOptKindUploadIndexDefine();

    public native String getOptKindSendBarWxsm();

    public native String getMetaKeyPrinterBar();

    public native String getPacketDTest();

    /**
     * Int results come back by value through JNI, and no range is checked in Java.
     */
    public native int getPacketLCrnlLen();

    public native int getPacketLData();

    public native String[] getPacketTestPacket();

    public native String getDSMultiLangTblTn();

    public native String getDSMultiLangTblIdFn();

    public native String getDSMultiLangTblLanguageTypeFn();

    public native String getDSMultiLangTblKeyFn();

    public native String getDSMultiLangTblSubstancetFn();

    public native String getDSMultiLangTblContentFn();

    public native String getDSMultiLangTblCreateSql();

    public native String getDSMultiLangTblCreateIndeSql1();

    public native String getDSMultiLangTblCreateIndeSql2();

    public native String getDSMultilangtblSubstanceCate();

    public native String getDSMultilangtblSubstancePara();

    /**
     * getSK006 through getSK011 supply StatusRecord's prefix, delimiter and key strings.
     * StatusRecord reads each one once, when it initializes, so a different native result only
     * takes effect in a new process.
     */
    public native String getSK001();

    public native String getSU000();

    public native String getSK002();

    public native String getSK003();

    public native String getSU001();

    public native String getSK004();

    public native String getSK005();

    public native String getSU002();

    public native String getSK006();

    public native String getSK007();

    public native String getSK008();

    public native String getSK009();

    public native String getSK010();

    public native String getSK011();

    /**
     * getST000 through getST005 feed StatusRecord's state codes. StatusRecord.isActive compares
     * against the ST001 value for equality, and isReached treats the ST002 value as a lower bound,
     * so the numeric order of these results decides which states count as reached.
     */
    public native int getST000();

    public native int getST001();

    public native int getST002();

    public native int getST003();

    public native int getST004();

    public native int getST005();

    public native int getActLogin();

    public native int getActUpdate();

    public native int getActFirst();

    public native int getActOnline();

    public native int getActShop();

    public native int getActAuth();

    public native int getActAuthGuide();

    public native int getActExit();

    public native int getActNone();

    public native String getParaKeyCameraScan();

    public native String getParaKeyAutoClearEmptyBill();

    public native String getParaKeyOutputHeader();

    public native String getParaKeyOutputCSV();

    public native String getParaKeyOutputTXT();

    public native String getParaKeyOutputXLS();

    public native String getParaKeyCharset();

    public native String getParaKeyNPw();

    public native String getParaKeyPw();

    public native String getParaKeyUser();

    public native String getParaKeyServer();

    public native String getParaKeyPort();

    /**
     * Takes a Context as its only input, so its result can vary only through what native code
     * reads via that Context or holds itself.
     */
    public native String getRawDN(Context context);

    public native int getMetaMtBar();

    public native int getMetaMtSd();

    public native int getMetaMtCg();

    public native int getMetaMtXf();

    public native int getMetaMtSm();

    public native int getMetaMtLlxs();

    public native int getMetaMtSmxs();

    public native int getMetaMtSmll();

    public native int getMetaMtSc();

    public native String getMetaKeyIndexSeqCg();

    public native String getMetaKeySyCg();

    public native String getMetaKeyBarCutCg();

    public native String getMetaKeyBarCut2Cg();

    public native String getMetaKeyBarPrCg();

    public native String getMetaKeyBarNotExistsCg();

    public native String getMetaKeyBarExistsCg();

    public native String getMetaKeyQtyNiCg();

    public native String getMetaKeyQtyFkCg();

    public native String getMetaKeyQtyLjCg();

    public native String getMetaKeyBarLen2Cg();

    public native String getMetaKeyField1Bar();

    public native String getMetaKeyField2Bar();

    public native String getMetaKeyBarLenCg();

    public native String getMetaKeyUploadSeparatorCg();

    public native String getMetaKeyYwIconCg();

    public native String getJDSMParasKeyForceQty();

    public native int getSmDybqVal();

    public native int getSmJdsmVal();

    public native int getSmWxsmVal();

    public native int getSmSsccVal();

    public native int getSmCcsmVal();

    public native String getDSScanLjQtySql();

    public native int getInfoGrade1();

    public native int getInfoGrade2();

    public native int getInfoGrade3();

    /**
     * Unlike the argument-free grade getters before it, this one takes an int and passes it to
     * native code unchanged; Java does no range check on nGrade.
     */
    public native int getInfoGrade(int nGrade);

    public native int getDSMaxPort();

    public native int getDSMaxQtyCj();

    public native String getDSeparatorKey();

    public native String getDSLastPageKey();

    public native String getDSFunctionNameKey();

    public native String getDSSysKey();

    public native String getDSYwfnKey();

    public native String getDSScanBarFn();

    public native String getDSScanIdFn();

    public native String getDSScanBriefFn();

    public native String getDSScanColorFn();

    public native String getDSScanSizeFn();

    public native String getDSScanModelFn();

    public native String getDSScanStyleFn();

    public native String getDSScanSpecFn();

    public native String getDSScanStuffFn();

    public native String getDSScanCateFn();

    public native String getDSScanDisCateFn();

    public native String getDSScanICateFn();

    public native String getDSScanDisICateFn();

    public native String getDSScanUnitFn();

    public native String getDSScanCargoFn();

    public native String getDSScanMingFn();

    public native String getDSScanPriceFn();

    public native String getDSScanStockFn();

    public native String getDSScanQtyFn();

    public native String getDSScanSdtFn();

    public native String getDSScanBak1Fn();

    public native String getDSScanBak2Fn();

    public native String getDSScanBak3Fn();

    public native String getDSScanBak4Fn();

    public native String getDSScanBak5Fn();

    public native String getDSScanCreateUserFn();

    public native String getDSScanClearSql();

    public native String getDSScanClearAllSql();

    public native String getDSScanDeleteSql();

    public native String getDSScanDropSql();

    public native String getDSScanCreateSql();

    public native String getDSScanCreateIndexSql1();

    public native String getDSScanCreateIndexSql2();

    public native String getDSScanGetCountSql();

    public native String getDSScanGetPxsSql();

    public native String getDSScanGetSumSql();

    public native String getDSScanGetSbListSql();

    public native String getDSScanGeSbLstByYwSql();

    public native String getDSScanUpdateQtySql();

    public native String getDSDBScanTn();

    public native String getDSDBScanBarFn();

    public native String getDSDBScanIdFn();

    public native String getDSDBScanBriefFn();

    public native String getDSDBScanColorFn();

    public native String getDSDBScanSizeFn();

    public native String getDSDBScanModelFn();

    public native String getDSDBScanStyleFn();

    public native String getDSDBScanSpecFn();

    public native String getDSDBScanStuffFn();

    public native String getDSDBScanCateFn();

    public native String getDSDBScanDisCateFn();

    public native String getDSDBScanICateFn();

    public native String getDSDBScanDisICateFn();

    public native String getDSDBScanUnitFn();

    public native String getDSDBScanCargoFn();

    public native String getDSDBScanMingFn();

    public native String getDSDBScanPriceFn();

    public native String getDSDBScanStockFn();

    public native String getDSDBScanQtyFn();

    public native String getDSDBScanSdtFn();

    public native String getDSDBScanBak1Fn();

    public native String getDSDBScanBak2Fn();

    public native String getDSDBScanBak3Fn();

    public native String getDSDBScanBak4Fn();

    public native String getDSDBScanBak5Fn();

    public native String getDSDBScanCreateUserFn();

    public native String getDSDBScanClearSql();

    public native String getDSDBScanDeleteSql();

    public native String getDSDBScanDropSql();

    public native String getDSDBScanCreateSql();

    public native String getDSDBScanCreateIndexSql1();

    public native String getDSDBScanCreateIndexSql2();

    public native String getDSDBScanGetByBarAndMingSql();

    public native String getDSDBScanGetCountSql();

    public native String getDSDBScanGetPxsSql();

    public native String getDSDBScanGetSumSql();

    public native String getDSDBScanLjQtySql();

    public native String getDSDBScanUpdateQtySql();

    public native String getDSIndexTn();

    public native String getDSIndexBarFn();

    public native String getDSIndexIdFn();

    public native String getDSIndexBriefFn();

    public native String getDSIndexColorFn();

    public native String getDSIndexSizeFn();

    public native String getDSIndexModelFn();

    public native String getDSIndexStyleFn();

    public native String getDSIndexSpecFn();

    public native String getDSIndexStuffFn();

    public native String getDSIndexCateFn();

    public native String getDSIndexDisCateFn();

    public native String getDSIndexUnitFn();

    public native String getDSIndexMingFn();

    public native String getDSIndexPriceFn();

    public native String getDSIndexStockFn();

    /**
     * Two-dimensional String results are arrays of arrays, so each row may have its own length;
     * both the outer and inner shapes are set natively.
     */
    public native String[][] getAX000(Context context, SQLiteDatabase db);

    public native String[][] getAX0001(Context context, SQLiteDatabase db);

    /**
     * StringBuffer is mutable, so native code can write into it as well as return a String, and
     * callers may need to read both.
     */
    public native String getAX001(SQLiteDatabase db, StringBuffer c, String sSql, String[] values);

    public native String getAX002(Context context, SQLiteDatabase db, String id);

    /**
     * This is the only native here declared void, so any effect it has can show up only through
     * the Context, the database passed in, or native state.
     */
    public native void getAX999(Context context, SQLiteDatabase db);

    public native String getDSIndexPublishFn();

    public native String getDSIndexAuthorFn();

    public native String getDSIndexBak1Fn();

    public native String getDSIndexBak2Fn();

    public native String getDSIndexBak3Fn();

    public native String getDSIndexBak4Fn();

    public native String getDSIndexBak5Fn();

    public native String getDSIndexPdateFn();

    public native String getDSIndexKey();

    public native String getDSIndexSeqKey();

    public native String getDSIndexClearSql();

    public native String getDSIndexClearAllSql();

    public native String getDSIndexInsertSql();

    public native String getDSIndexGetByBarSql();

    public native String getDSIndexGetAllByCateSql();

    public native String getDSIndexGetAllByCateAndBarSql();

    public native String getDSIndexGetCountSql();

    public native String getAX003(Context context);

    public native String getAX004(Context context, SQLiteDatabase db, String id);

    public native String getDSIndexDropSql();

    public native String getDSIndexCreateSql();

    public native String getDSIndexCreateIndexSql();

    public native int getDSPageLlsdSize();

    public native String getDSSerachedBarKey();

    public native String getDSSerachedFieldKey();

    public native String getDSSerachedValueKey();

    public native String getDSSerachedOffsetKey();

    public native String getDSGlobalPathKey();

    public native String getDSGlobalFileKey();

    public native String getDSGlobalCountKey();

    public native String getDSGlobalAllcountKey();

    public native String getDSGlobalOffsetKey();

    public native String getDSZsmsKey();

    public native String getDSCntFdSelected();

    public native int getDSNullInt();

    public native int getDSLenGsQty();

    /**
     * The raw Map and Object[] parameters carry no element types, so the compiler does not limit
     * what callers pass; any type handling happens in native code.
     */
    public native String getAX005(Context context,SQLiteDatabase db, Map value,
                                  ContentValues nv, Object[] args, String where);

    public native String getDSCsMrsy();

    public native String getDSXywmcKey();

    public native String getDSYwmcKey();

    public native String getDSXsymcKey();

    public native String getDSScanIDKey();

    public native String getDSMtKey();

    public native String getDSMrdimKey();

    public native String getDSJlsKey();

    public native String getDSLsdKey();

    public native String getDSPxsKey();

    public native String getDSYwfmKey();

    public native String getDSTranStationStateKey();

    public native String getDSXgsymcKey();

    public native String getDSXgywmcKey();

    public native String getDSTmcfKey();

    public native String getDSYjlsKey();

    public native String getDSZjlsKey();

    public native String getDSSMTKey();

    public native String getDSPzwjFilesKey();

    /**
     * A boolean with no input; it is returned by value and needs no null handling.
     */
    public native boolean getDSRBUncheched();

    public native int getDSResultDeleted();

    public native int getDSResultModfied();

    public native String getDSScanTn();

    public native String getDSNotePadTn();

    public native String getDSNotePadIdFn();

    public native String getDSNotePadTitleFN();

    public native String getDSNotePadContentFn();

    public native String getDSNotePadSdtFn();

    public native String getDSNotePadCreateSql();

    public native String getDSCateTn();

    public native int getDSCateYw();

    public native int getDSCateUsed();

    public native int getDSCateUsedno();

    public native int getDSCateSy();

    public native int getDSCateUnused();

    public native String getDSCateDisMingFn();

    public native String getDSCateMingFn();

    public native String getDSCateEnableFn();

    public native String getDSCateKindFn();

    public native String getDSCateUsedFn();

    public native String getDSCateCreateSql();

    public native String getDSCateUpdateMSql();

    public native int getDSCateSmd();

    public native String getDSCateUpdateUnUsedSql();

    public native String getDSCateUpdateUnusedAllSql();

    public native String getDSCateUpdateUsedAddSql();

    public native String getDSCateUpdateUsedSubSql();

    public native String getDSCateClearAllSql();

    public native String getDSCateClearEmptyBillSql();

    public native String getDSCateDeleteSql();

    public native String getDSCateUpdateUsedSql();

    public native String getDSCateInsertSql();

    public native String getDSCateSelectAllSql();

    public native String getDSCateGetSql();

    /**
     * Besides the Context, database and raw Map, an int is passed through to native code
     * unchanged.
     */
    public native String getAX006(Context context, SQLiteDatabase db, Map value, int naffected);

    public native String getAndroidId(Context context);

    public native String getDSParaTn();

    public native String getAX007();

    public native String getAX008();

    public native String getDSTyszPwDef();

    public native boolean getDSTyszXymmyz();

    public native String getDSParaCreateSql();

    public native String getDSParaKeyFn();

    public native String getDSParaValueFn();

    public native String getDSParaDisValueFn();

    public native String getDSParaInsertSql();

    public native String getDSParaGetSql();

    public native String getDSParaSetSql();

    public native String[][] getDSCsSyCatas();

    public native String getDSCsMryw();

    public native String[][] getDSCsYwCatas();

    public native String getDSDefTxseServer();

    public native String getDSDefTxszCharset();

    public native int getDSDefTxszPort();

    public native boolean getDSDefYwpzJzcfsm();

    public native boolean getDSDefYwpzBxzsyzcz();

    public native boolean getDSDefYwpzJlfk();

    public native boolean getDSDefYwpzBnzsyzcz();

    public native boolean getDSDefYwpzSrsl();

    public native boolean getDSDefYwpzSllj();

    public native String getDSDefYwpzSeparatopUpload();

    public native int getDSDefUploadSize();

    public native String getDSSmTn();

    public native String getDSSmIdFn();

    public native String getDSSmBarFn();

    public native String getDSSmsKey();

    public native String getDSSmdmcKey();

    public native String getDSSmQtyFn();

    public native String getDSSmSmtFn();

    public native String getDSSmSdtFn();

    public native String getDSSmdDhSperator();

    public native String getAX009(SQLiteDatabase db);

    /**
     * Mixes a raw Map, a ContentValues and an id String; which of these native code reads or fills
     * is decided on the native side.
     */
    public native String getAX010(Context context,SQLiteDatabase db, Map value, ContentValues env, String id);

    /**
     * Returns a primitive boolean, so unlike the String variants it cannot deliver null to the
     * caller.
     */
    public native boolean getAX011(Context context,SQLiteDatabase db, String id);

    public native String getDSSmCreateSql();

    public native String getDSSmCreateIndeSql1();

    public native String getDSSmCreateIndeSql2();

    public native String getDSMetaTn();

    public native String getDSMetaFnFn();

    public native String getDSMetaMingFn();

    public native String getDSMetaConstantFn();

    public native String getDSMetaVerifyfactorFn();

    public native String getDSMetaCheck1Fn();

    public native String getDSMetaCheck2Fn();

    public native String getDSMetaCheck3Fn();

    public native String getDSMetaCheck4Fn();

    public native String getDSMetaCheck5Fn();

    public native String getDSMetaMtFn();

    public native String getDSMetaCateFn();

    public native String getDSMetaSortFn();

    public native String getDSMetaCreateSql();

    /**
     * getAX012 and getAX013 have the same parameter types in the same order and differ only in
     * their native implementations.
     */
    public native String getAX012(Context context,SQLiteDatabase db, Map value, String[] fns, String where,
                                  String qwerty,  int minis);

    public native String getAX013(Context context,SQLiteDatabase db, Map value, String[] fns, String where,
                                  String sy, int cpCate);

    /**
     * Same parameter list as getAX015 below; the raw List gives no element type, so what it holds
     * is checked only by native code.
     */
    public native String getAX014(Context context,SQLiteDatabase db, List values, String[] aProCate, String where,

                                  String sy, int skuLen, int cpCate, String sdt);

    public native String getAX015(Context context,SQLiteDatabase db, List values, String[] aProCate, String where,

                                  String sy, int skuLen, int cpCate, String sdt);

    public native String getAX016(Context context,SQLiteDatabase db, int ms, String mt);

    public native String getAX017(Context context,SQLiteDatabase db, ContentValues values);

    /**
     * The flag is a boxed Boolean, so callers may pass null, and native code receives an object
     * reference rather than a primitive.
     */
    public native String[] getPacketParse(String jsonPbWrap, Boolean die);

    /**
     * The boolean result plus the getPt001 to getPt004 int getters are all native; their values
     * are not linked to each other in Java.
     */
    public native boolean getPt000(Context context,SQLiteDatabase db);

    public native int getPt001();

    public native int getPt002();

    public native int getPt003();

    public native int getPt004();

    /**
     * Takes an int named createSql alongside an ip String; both reach native code untouched.
     */
    public native String getAX019(Context context,SQLiteDatabase db, int createSql, String ip);

    public native String getAX020(SQLiteDatabase db, String sql);

    /**
     * Like getAX001, it takes a StringBuffer that native code can append to, together with a raw
     * Map and a String array.
     */
    public native String getAX021(SQLiteDatabase db, StringBuffer sb, int len, Map kv,
                                  String aFtn, String[] sq);

    public native String getAX022(Context context);

    public native boolean getAX023(Context context,SQLiteDatabase db);

    public native String[][] getAX024(Context context,SQLiteDatabase db);

    /**
     * getAX025 and getAX026 take no Context or database, so their two-dimensional results depend
     * only on the four strings and on native state.
     */
    public native String[][] getAX025(String _COLUMN_NAME_PART, String ny, String cp, String mc);

    public native String[][] getAX026(String _COLUMN_NAME_PART, String ph, String sz, String mc);

    /**
     * The getters from here to the end each take only a Context, so any per-app or per-device
     * result must be obtained natively through that Context.
     */
    public native String getAppVC(Context context);

    public native String getAppPN(Context context);

    public native String getAppAN(Context context);

    public native String getAppVN(Context context);

    public native String getIMEI(Context context);

    public native String getMEID(Context context);

    public native String getSerialno(Context context);

    public native String getMacAddress(Context context);

    public native String getSimSerialNumber(Context context);

    public native String getSubscriberId(Context context);

}
