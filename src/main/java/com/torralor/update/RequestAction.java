package com.torralor.update;

import com.torralor.system.SoTool;

/**
 * Object kinds of a RequestBuilder packet: what the PC receiving program works on.
 */
public final class RequestAction {

    /** Records of quick or repeat scans. */
    public static final String SCAN_UPLOAD = SoTool.getInstance().getObjKindScan();
    /** Wireless-scanner records and barcodes. */
    public static final String QUERY = SoTool.getInstance().getObjKindWxsm();
    /** Records of a custom scan. */
    public static final String exportRecords = SoTool.getInstance().getObjKindValues();
    /** Index definitions. */
    public static final String EXPORT = SoTool.getInstance().getObjKindIndexDefine();
    /** Index records. */
    public static final String SD_RECORDS = SoTool.getInstance().getObjKindIndex();
    /** Configuration backup files. */
    public static final String DATA_SYNC = SoTool.getInstance().getObjKindPzwj();
}
