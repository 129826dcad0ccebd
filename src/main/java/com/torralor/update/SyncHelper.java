/*
 * Exchanges scan and configuration data with the sync server through ExportSession; each operation
 * builds a RequestBuilder, sends its text and reads back either an error or a body. uploadRecords
 * sends scanned records page by page, exportBackup packs four local tables into one encrypted
 * backup, and importData rebuilds the same tables from such a backup inside a transaction. The
 * three operations share the sharedData map: uploads and backups store the server's reply body
 * under globalFileKey, and uploads send it back as their file name. Each returns an empty string
 * on success or an error message.
 */
package com.torralor.update;

import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DBScanDA;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.MultiLangTblDA;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.scan.ScanDA;
import com.torralor.system.AesCrypto;
import com.torralor.system.LangTool;
import com.torralor.utils.DateUtils;

import java.util.Map;

public final class SyncHelper {

    public static ExportSession createDefaultClient() {
        return createClient(ParaDA.serverName, ParaDA.portNumber);
    }

    /**
     * Falls back to the configured server for a null or empty host and to the configured port for
     * any port outside 1..maxPort, so createClient(null, 0) yields the default endpoint used
     * whenever a caller passes no session.
     */
    public static ExportSession createClient(String host, int port) {
        String actualHost = (host == null || host.length() <= 0) ? ParaDA.serverName : host;
        int actualPort = (port <= 0 || port > DbConfig.maxPort) ? ParaDA.portNumber : port;
        return new ExportSession(actualHost, actualPort);
    }

    /**
     * Expects sharedData to hold the scan mode under smtKey as text parseable to an int, the
     * record count as an Integer under yjlsKey and the last-page flag as a Boolean; when
     * appendRecords fails or the count is zero nothing is sent and its message, possibly empty, is
     * returned.
     */
    public static String uploadRecords(ExportSession session, SQLiteDatabase db, Map sharedData) {
        RequestBuilder request = RequestBuilder.create();
        request.action = RequestAction.SCAN_UPLOAD;
        request.code = RequestCode.UPLOAD_RECORDS;

        int currentSmt = Integer.parseInt(String.valueOf(sharedData.get(DbConfig.smtKey)));
        String errorMsg = ScanDao.appendRecords(db, request.body, sharedData, currentSmt, null);

        if (errorMsg.length() <= 0) {
            int yjlCount = 0;
            if (sharedData.containsKey(DbConfig.yjlsKey)) {
                yjlCount = (Integer) sharedData.get(DbConfig.yjlsKey);
            }
            if (yjlCount > 0) {
                // The leading header field is a localized label chosen by scan mode: the txt_ccsm
                // string when the mode equals smCcsmVal, otherwise txt_jdsm.
                String recordType = currentSmt == ParaDA.smCcsmVal
                        ? LangTool.getString(R.string.txt_ccsm)
                        : LangTool.getString(R.string.txt_jdsm);

                String globalFile = sharedData.get(DbConfig.globalFileKey) + "";
                // Header fields are prepended in reverse: type, file, count, then the records
                request.body.insert(0, RequestBuilder.SEPARATOR);
                request.body.insert(0, yjlCount);

                request.body.insert(0, RequestBuilder.SEPARATOR);
                request.body.insert(0, globalFile);

                request.body.insert(0, RequestBuilder.SEPARATOR);
                request.body.insert(0, recordType);

                // The trailer adds the output types joined by commas and then 1 or 0 for the
                // last-page flag, so the finished body reads type, file, count, records, types,
                // flag.
                request.body.append(RequestBuilder.SEPARATOR).append(ParaDA.formatOutputTypes(","));

                Boolean isLastPage = false;
                if (sharedData.containsKey(DbConfig.lastPageKey)) {
                    isLastPage = (Boolean) sharedData.get(DbConfig.lastPageKey);
                }
                request.body.append(RequestBuilder.SEPARATOR).append(isLastPage ? 1 : 0);

                if (session == null) {
                    session = createClient(null, 0);
                }

                // The text is captured before clear empties the builder, so emptying it does not
                // lose what is sent.
                String rawData = request.toString();
                request.clear();
                String encrypted = session.send(rawData);

                errorMsg = session.getError();

                if (errorMsg.length() <= 0) {
                    RequestBuilder response = RequestBuilder.parse(encrypted);
                    errorMsg = response.error;
                    if (errorMsg.length() <= 0) {
                        String newFile = response.body.toString();
                        // The returned name replaces the one under globalFileKey, so the next call
                        // sends this name in its header.
                        sharedData.put(DbConfig.globalFileKey, newFile);
                    }

                    response.clear();
                }
            }
        }

        return errorMsg;
    }

    /**
     * Sends only the backup name as the request body and returns an empty string once the server's
     * copy has replaced the local tables.
     */
    public static String importData(ExportSession session, SQLiteDatabase db, Map sharedData, String file) {
        String responseData = "";
        RequestBuilder response = null;
        RequestBuilder request = RequestBuilder.create();
        request.action = RequestAction.DATA_SYNC;
        request.code = RequestCode.IMPORT_BACKUP;

        String errorMsg = responseData;
        if (errorMsg.length() <= 0) {
            request.body.insert(0, file);
            if (session == null) {
                session = createClient(null, 0);
            }

            String rawData = request.toString();

            request.clear();

            responseData = session.send(rawData);

            errorMsg = session.getError();

            if (errorMsg.length() <= 0) {
                if (errorMsg.length() <= 0) {
                    response = RequestBuilder.parse(responseData);
                    errorMsg = response.error;
                }

                if (errorMsg.length() <= 0) {
                    // Replace the local tables with the downloaded data in one transaction
                    db.beginTransaction();

                    StringBuffer sb = new StringBuffer();
                    try {
                        // The payload is decrypted with the same key exportBackup encrypts with,
                        // so only backups in that format can be read.
                        String decrypted = AesCrypto.decrypt(DbConfig.sk001, response.body.toString());
                        sb.append(decrypted);

                        CategoryDao.clearAll(db);
                        errorMsg = CategoryDao.insertBuffer(db, sb, sharedData);
                        // A failed insert throws a bare exception only to jump to the catch with
                        // errorMsg already set, so setTransactionSuccessful is never reached and
                        // endTransaction rolls back every table cleared so far.
                        if (errorMsg.length() > 0) throw new Exception();

                        // Sections are read in the order exportBackup writes them (CategoryDao,
                        // ParaDA, MetaDao, MultiLangTblDA), each starting at the offset found
                        // under globalOffsetKey just before it; reordering these steps would
                        // misalign the buffer.
                        int step = (Integer) sharedData.get(DbConfig.globalOffsetKey);
                        ParaDA.clearAll(db);
                        errorMsg = ParaDA.insertBuffer(db, sb, step, sharedData);
                        if (errorMsg.length() > 0) throw new Exception();

                        int currentStep = (Integer) sharedData.get(DbConfig.globalOffsetKey);
                        MetaDao.clearAll(db);
                        errorMsg = MetaDao.insert(db, sb, currentStep, sharedData);
                        if (errorMsg.length() > 0) throw new Exception();

                        int lastStep = (Integer) sharedData.get(DbConfig.globalOffsetKey);
                        MultiLangTblDA.clearAll(db);
                        errorMsg = MultiLangTblDA.insertBuffer(db, sb, lastStep, sharedData);
                        if (errorMsg.length() > 0) throw new Exception();
                        MultiLangTblDA.reloadCache(db);

                        DBScanDA.clearAll(db);

                        ScanDA.clearGsjl(db);

                        IndexDataAccess.clearDefaultGcLog(db);

                        response.clear();

                        db.setTransactionSuccessful();

                        sb.delete(0, sb.length());
                    } catch (Exception e) {
                        // Exceptions not raised for a failed insert, such as a decryption failure
                        // or a missing Integer offset, leave errorMsg empty and report their own
                        // text instead.
                        if (errorMsg.length() <= 0) errorMsg = e.toString();
                        sb.delete(0, sb.length());
                    }

                    db.endTransaction();
                }
            }

            if (errorMsg == null || errorMsg.length() <= 0) {
                try {
                    // Runs after a successful import, outside the transaction; its exceptions are
                    // swallowed so it cannot change the returned result.
                    MultiLangTblDA.checkAndCorrectForUpgrade(db, true);
                } catch (Exception e) {

                }
            }
        }

        return errorMsg;
    }

    /**
     * Collects the four tables into sections joined by SECTION_SEPARATOR, stopping at the first
     * getter that reports an error and discarding the partial buffer before returning that
     * message.
     */
    public static String exportBackup(ExportSession session, SQLiteDatabase db, Map sharedData) {
        String message;
        RequestBuilder request = RequestBuilder.create();
        request.action = RequestAction.DATA_SYNC;
        request.code = RequestCode.EXPORT_BACKUP;

        StringBuffer backupData = new StringBuffer();
        message = CategoryDao.getBuffer(db, backupData);
        if (message.length() > 0) {
            backupData.delete(0, backupData.length());
        } else {
            backupData.append(RequestBuilder.SECTION_SEPARATOR);

            message = ParaDA.queryBuffer(db, backupData);
            if (message.length() > 0) {
                backupData.delete(0, backupData.length());
            } else {
                backupData.append(RequestBuilder.SECTION_SEPARATOR);

                message = MetaDao.getBuffer(db, backupData);
                if (message.length() > 0) {
                    backupData.delete(0, backupData.length());
                } else {
                    backupData.append(RequestBuilder.SECTION_SEPARATOR);

                    message = MultiLangTblDA.queryBuffer(db, backupData);
                    if (message.length() > 0) {
                        backupData.delete(0, backupData.length());
                    } else {
                        try {
                            // The whole export is encrypted as one string and the plain buffer
                            // emptied right after; the body then reads timestamped .bln file name,
                            // separator, ciphertext.
                            String encrypted = AesCrypto.encrypt(DbConfig.sk001, backupData.toString());
                            request.body.insert(0, encrypted);
                            backupData.delete(0, backupData.length());

                            String backupFile = DateUtils.currentTimestampFileName() + ".bln";
                            request.body.insert(0, RequestBuilder.SEPARATOR);
                            request.body.insert(0, backupFile);

                            if (session == null) {
                                session = createClient(null, 0);
                            }

                            String rawData = request.toString();
                            request.clear();
                            String responseStr = session.send(rawData);

                            message = session.getError();
                            if (message.length() <= 0) {

                                RequestBuilder response = RequestBuilder.parse(responseStr);
                                message = response.error;
                                if (message.length() <= 0) {

                                    String newFile = response.body.toString();
                                    // As with uploads, the name the server returns is stored under
                                    // globalFileKey.
                                    sharedData.put(DbConfig.globalFileKey, newFile);
                                }

                                response.clear();
                            }

                        } catch (Exception e) {
                            message = e.getMessage();
                        }
                    }
                }
            }
        }

        return message;
    }

}
