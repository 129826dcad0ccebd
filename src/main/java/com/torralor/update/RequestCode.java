/*
 * Holds the operation values a RequestBuilder packet carries in its code field; each is read once
 * from the SoTool instance when this class loads, so that instance must be available by then.
 */
package com.torralor.update;

import com.torralor.system.SoTool;

/**
 * Operations of a RequestBuilder packet.
 */
public final class RequestCode {

    /**
     * RequestBuilder.parse copies a reply's code straight from its header, without checking it
     * against any of these values.
     */
    public static final String UPLOAD_RECORDS = SoTool.getInstance().getOptKindUpload();
    public static final String WXSM_SEND = SoTool.getInstance().getOptKindSendBarWxsm();
    public static final String exportRecords = SoTool.getInstance().getOptKindValues();
    public static final String EXPORT = SoTool.getInstance().getOptKindUploadIndexDefine();
    /** Downloads one page of index records. */
    public static final String QUERY = SoTool.getInstance().getOptKindDownload();
    public static final String EXPORT_BACKUP = SoTool.getInstance().getOptKindUploadPzwj();
    public static final String IMPORT_BACKUP = SoTool.getInstance().getOptKindDownloadPzwjContent();
    public static final String LIST = SoTool.getInstance().getOptKindDownloadPzwjList();
}
