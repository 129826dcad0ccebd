package com.torralor.utils;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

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
import com.torralor.update.RequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SpreadsheetImporter {
   private static ZipFile zipFile;
   private static List sharedStrings;
   private static InputStream workbookStream;
   private static InputStream worksheetStream;
   private static XmlPullParser sheetParser;
   private static InputStream sheetReaderStream;
   private static InputStream sharedStringsStream;
   private static List emptyRowNumbers;
   public static final int columnSeparatorLength;
   private static Workbook xlsWorkbook;
   private static Sheet xlsSheet;
   private static WritableWorkbook xlsWriter;
   private static WritableSheet xlsSheetWriter;
   private static int xlsRowOffset;

   private static long countXlsxRows(String fileName) {
      long rowCount = 0L;

      try {
         closeAllStreams();
         openWorkbook(fileName);
         if (worksheetStream != null) {
            emptyRowNumbers = new ArrayList();
            String lastCellValue = null;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(worksheetStream, "utf-8");

            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
               switch (eventType) {
                  case XmlPullParser.START_TAG:
                     String tagName = parser.getName();
                     if (tagName.equalsIgnoreCase("row")) {
                        lastCellValue = null;
                     } else if (!tagName.equalsIgnoreCase("c")) {
                        if (tagName.equalsIgnoreCase("v") && lastCellValue == null) {
                           lastCellValue = parser.nextText();
                        }
                     }
                     break;
                  case XmlPullParser.END_TAG:
                     if (parser.getName().equalsIgnoreCase("row")) {
                        ++rowCount;
                        // rows without any value are remembered so the import can skip them
                        if (lastCellValue == null) {
                           emptyRowNumbers.add(rowCount);
                        }
                        lastCellValue = null;
                     }
               }
            }
         }
      } catch (Exception e) {
         closeAllStreams();
      }

      return rowCount;
   }

   public static long countRecords(String sourcePath, int sourceType) {
      long totalCount = 0L;
      if (sourceType == 2) {
         totalCount = countXlsRows(sourcePath);
      } else if (sourceType == 3) {
         totalCount = countXlsxRows(sourcePath);
      } else if (sourcePath != null && !sourcePath.isEmpty()) {
         File indexFile = new File(StoragePaths.getIndexPath(sourcePath));
         if (indexFile.isFile()) {
            totalCount = indexFile.length();
         }
      }

      return totalCount;
   }

   public static String exportToBln(SQLiteDatabase database, Map params) {
      StringBuffer exportBuffer = new StringBuffer();
      String error = CategoryDao.getBuffer(database, exportBuffer);
      if (error.length() > 0) {
         exportBuffer.delete(0, exportBuffer.length());
         return error;
      } else {
         exportBuffer.append(RequestBuilder.SECTION_SEPARATOR);
         error = ParaDA.queryBuffer(database, exportBuffer);
         if (error.length() > 0) {
            exportBuffer.delete(0, exportBuffer.length());
            return error;
         } else {
            exportBuffer.append(RequestBuilder.SECTION_SEPARATOR);
            error = MetaDao.getBuffer(database, exportBuffer);
            if (error.length() > 0) {
               exportBuffer.delete(0, exportBuffer.length());
               return error;
            } else {
               exportBuffer.append(RequestBuilder.SECTION_SEPARATOR);
               error = MultiLangTblDA.queryBuffer(database, exportBuffer);
               if (error.length() > 0) {
                  exportBuffer.delete(0, exportBuffer.length());
                  return error;
               } else {
                  try {
                     String fileName = new StringBuilder(String.valueOf(DateUtils.currentTimestampFileName())).append(".bln").toString();
                     String encryptedData = AesCrypto.encrypt(DbConfig.sk001, exportBuffer.toString());
                     String directoryPath = writeBinaryFile(fileName, encryptedData);
                     exportBuffer.delete(0, exportBuffer.length());
                     params.put(DbConfig.globalFileKey, new StringBuilder(String.valueOf(directoryPath)).append("/").append(fileName).toString());
                     error = "";
                     return error;
                  } catch (Exception e) {
                     error = e.getMessage();
                     exportBuffer.delete(0, exportBuffer.length());
                     return error;
                  }
               }
            }
         }
      }
   }

   public static String importFromBln(SQLiteDatabase database, Map params, String fileName) {
      String error = "";
      File sourceFile = new File(new StringBuilder(String.valueOf(StoragePaths.getBackupDir())).append("/").append(fileName).toString());
      if (sourceFile.isFile() && sourceFile.exists() && sourceFile.canRead()) {
         InputStream inputStream = null;

         try {
            inputStream = new FileInputStream(sourceFile);
            inputStream.skip(0L);
            byte[] contentBytes = new byte[inputStream.available()];
            int bytesRead = inputStream.read(contentBytes, 0, contentBytes.length);
            if (bytesRead <= 0) {
               error = String.format(LangTool.getString(R.string.msg_exorimtool_002), fileName);
               return error;
            }

            database.beginTransaction();
            StringBuffer importBuffer = new StringBuffer();

            try {
               String decryptedContent = AesCrypto.decrypt(DbConfig.sk001, new String(contentBytes, 0, bytesRead, "GB2312"));
               importBuffer.append(decryptedContent);
               CategoryDao.clearAll(database);
               error = CategoryDao.insertBuffer(database, importBuffer, params);
               if (error.length() > 0) {
                  throw new Exception();
               }

               int indexNumber = ((Integer)params.get(DbConfig.globalOffsetKey)).intValue();
               ParaDA.clearAll(database);
               error = ParaDA.insertBuffer(database, importBuffer, indexNumber, params);
               if (error.length() > 0) {
                  throw new Exception();
               }

               indexNumber = ((Integer)params.get(DbConfig.globalOffsetKey)).intValue();
               MetaDao.clearAll(database);
               error = MetaDao.insert(database, importBuffer, indexNumber, params);
               if (error.length() > 0) {
                  throw new Exception();
               }

               indexNumber = ((Integer)params.get(DbConfig.globalOffsetKey)).intValue();
               MultiLangTblDA.clearAll(database);
               error = MultiLangTblDA.insertBuffer(database, importBuffer, indexNumber, params);
               if (error.length() > 0) {
                  throw new Exception();
               }

               MultiLangTblDA.reloadCache(database);
               DBScanDA.clearAll(database);
               ScanDA.clearGsjl(database);
               IndexDataAccess.clearDefaultGcLog(database);
               importBuffer.delete(0, importBuffer.length());
               database.setTransactionSuccessful();
            } catch (Exception e) {
               importBuffer.delete(0, importBuffer.length());
               if (error == null || error.length() == 0) {
                  error = e.getMessage() != null ? e.getMessage() : e.toString();
               }
            }

            database.endTransaction();
         } catch (Exception e) {
            error = e.getMessage();
         } finally {
            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (IOException e) {
                  ;
               }
            }
         }

         if (error != null && error.length() > 0) {
            return error;
         }

         try {
            MultiLangTblDA.checkAndCorrectForUpgrade(database, true);
         } catch (Exception e) {
            ;
         }

         return error;
      } else {
         error = String.format(LangTool.getString(R.string.msg_exorimtool_001), fileName);
         return error;
      }
   }

   public static String writeExportFile(String dataPreviewTable, String fileContent) {
      String baseName = IndexDataAccess.translateName(dataPreviewTable);
      String fileName = new StringBuilder(String.valueOf(baseName)).append(LangTool.getString(R.string.msg_exorimtool_006)).toString();
      String directoryPath = writeGb2312File(fileName, fileContent);
      return new StringBuilder(String.valueOf(directoryPath)).append("/").append(fileName).toString();
   }

   private static String writeXlsFile(String fileName, List xlsContent, boolean isLastPage) {
      String directoryPath = StoragePaths.getDefaultDir();

      try {
         if (xlsContent != null) {
            File xlsFile = new File(new StringBuilder(String.valueOf(directoryPath)).append("/").append(fileName).toString());
            WorkbookSettings options;
            if (!xlsFile.exists() || xlsWriter == null) {
               if (xlsFile.exists()) {
                  xlsFile.delete();
               }

               options = new WorkbookSettings();
               xlsWriter = Workbook.createWorkbook(xlsFile, options);
               xlsSheetWriter = xlsWriter.createSheet(fileName, 0);
               xlsRowOffset = 0;
            }

            if (xlsContent.size() > 0) {
               for(int rowIndex = 0; rowIndex < xlsContent.size(); ++rowIndex) {
                  for(int columnIndex = 0; columnIndex < ((List)xlsContent.get(rowIndex)).size(); ++columnIndex) {
                     Label cell = new Label(columnIndex, xlsRowOffset + rowIndex, (String)((List)xlsContent.get(rowIndex)).get(columnIndex));
                     xlsSheetWriter.addCell(cell);
                  }
               }

               xlsRowOffset += xlsContent.size();
            }
         }
      } catch (Exception ex) {
         ;
      } finally {
         if (isLastPage && xlsWriter != null) {
            try {
               xlsWriter.write();
               xlsWriter.close();
            } catch (Exception ex) {
               ;
            }

            xlsWriter = null;
            xlsSheetWriter = null;
         }

      }

      return directoryPath;
   }

   public static void resetReader(int fileType) {
      if (fileType == 2) {
         closeWorkbook();
      } else {
         closeAllStreams();
      }

   }

   public static String[] listCsvFiles() {
      File selectedFile = new File(StoragePaths.getIndexDir());
      String[] fileNames = null;
      File[] fileList = selectedFile.listFiles(new TableFileFilter());
      if (fileList != null && fileList.length > 0) {
         fileNames = new String[fileList.length];
         int index = 0;
         int listLength = fileList.length;

         for(int tempIndex = 0; tempIndex < listLength; ++tempIndex) {
            File currentFile = fileList[tempIndex];
            fileNames[index++] = currentFile.getName();
         }
      } else {
         fileNames = new String[0];
      }

      return fileNames;
   }

   public static int batchSizeFor(int fileType) {
      return fileType != 2 && fileType != 3 ? 4096 : 200;
   }

   public static String exportDelimitedData(SQLiteDatabase database, Map params) {
      StringBuffer exportBuffer = new StringBuffer();
      String fieldSeparator = (String)params.get(DbConfig.smdmcKey);
      List xlsRows = null;
      if (ParaDA.outputXlsFlag) {
         xlsRows = new ArrayList();
      }

      String error = ScanDA.getBuffer(database, exportBuffer, params, fieldSeparator, xlsRows);
      if (error.length() <= 0) {
         int recordCount = 0;
         if (params.containsKey(DbConfig.yjlsKey)) {
            recordCount = ((Integer)params.get(DbConfig.yjlsKey)).intValue();
         }

         if (recordCount > 0) {
            String template = "" + params.get(DbConfig.smdmcKey);
            String baseFileName = "" + params.get(DbConfig.globalFileKey);
            if (baseFileName.isEmpty()) {
               String dateTime = DateUtils.currentCompactDateTime();
               baseFileName = new StringBuilder(String.valueOf(ScanDA.replaceKeys(template))).append("-").append(dateTime).append(".csv").toString();
            }

            String csvDirectory = "";
            if (ParaDA.outputCsvFlag) {
               csvDirectory = appendGb2312File(baseFileName, exportBuffer.toString());
            }

            if (ParaDA.outputTxtFlag) {
               String txtFileName = baseFileName.replace(".csv", ".txt");
               appendGb2312File(txtFileName, exportBuffer.toString());
            }

            if (ParaDA.outputXlsFlag) {
               String xlsFileName = baseFileName.replace(".csv", ".xls");
               boolean isLastPage = false;
               if (params.containsKey(DbConfig.lastPageKey)) {
                  isLastPage = (Boolean)params.get(DbConfig.lastPageKey);
               }

               writeXlsFile(xlsFileName, xlsRows, isLastPage);
            }

            exportBuffer.delete(0, exportBuffer.length());
            params.put(DbConfig.globalFileKey, baseFileName);
            params.put(DbConfig.globalPathKey, csvDirectory);
         }
      }

      return error;
   }

   private static String appendGb2312File(String fileName, String fileContent) {
      String directoryPath = StoragePaths.getDefaultDir();
      File outputFile = null;

      try {
         outputFile = new File(new StringBuilder(String.valueOf(directoryPath)).append("/").append(fileName).toString());
         if (!outputFile.exists()) {
            outputFile.createNewFile();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      try {
         OutputStream outputStream = new FileOutputStream(outputFile, true);
         byte[] contentBytes = fileContent.getBytes("GB2312");
         outputStream.write(contentBytes);
         outputStream.close();
      } catch (Exception e) {
         ;
      }

      return directoryPath;
   }

   private static void openWorkbook(String sourcePath) throws IOException, ParserConfigurationException, SAXException, XmlPullParserException {
      if (zipFile == null) {
         String indexPath = StoragePaths.getIndexPath(sourcePath);
         zipFile = new ZipFile(new File(indexPath));
         sharedStrings = new ArrayList();
         ZipEntry entry = zipFile.getEntry("xl/sharedStrings.xml");
         if (entry != null) {
            sharedStringsStream = zipFile.getInputStream(entry);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(sharedStringsStream, "utf-8");

            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
               switch (eventType) {
                  case XmlPullParser.START_TAG:
                     String tagName = parser.getName();
                     if (tagName.equalsIgnoreCase("si")) {
                        sharedStrings.add("");
                     } else if (tagName.equalsIgnoreCase("t")) {
                        sharedStrings.set(sharedStrings.size() - 1, sharedStrings.get(sharedStrings.size() - 1) + parser.nextText());
                     }
                  case XmlPullParser.END_TAG:
                  default:
               }
            }
         }

         entry = zipFile.getEntry("xl/workbook.xml");
         workbookStream = zipFile.getInputStream(entry);
         DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
         documentFactory.setExpandEntityReferences(false);
         try {
            documentFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         } catch (ParserConfigurationException e) {
            // the platform parser does not offer this feature
         }
         DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
         Document workbookDom = documentBuilder.parse(workbookStream);
         NodeList sheetNodes = workbookDom.getElementsByTagName("sheet");
         Element sheetElement = (Element)sheetNodes.item(0);
         String sheetId = sheetElement.getAttribute("sheetId");
         String worksheetPath = "xl/worksheets/sheet" + sheetId.toLowerCase() + ".xml";
         String relationId = sheetElement.getAttribute("r:id");
         ZipEntry relsEntry = zipFile.getEntry("xl/_rels/workbook.xml.rels");
         if (relsEntry != null && relationId.length() > 0) {
            InputStream relsStream = zipFile.getInputStream(relsEntry);
            try {
               NodeList relNodes = documentBuilder.parse(relsStream).getElementsByTagName("Relationship");
               for (int relIndex = 0; relIndex < relNodes.getLength(); ++relIndex) {
                  Element relElement = (Element)relNodes.item(relIndex);
                  if (relationId.equals(relElement.getAttribute("Id"))) {
                     String target = relElement.getAttribute("Target");
                     worksheetPath = target.startsWith("/") ? target.substring(1) : "xl/" + target;
                     break;
                  }
               }
            } finally {
               relsStream.close();
            }
         }
         ZipEntry sheetEntry = zipFile.getEntry(worksheetPath);
         worksheetStream = zipFile.getInputStream(sheetEntry);
         sheetParser = Xml.newPullParser();
         sheetReaderStream = zipFile.getInputStream(sheetEntry);
         sheetParser.setInput(sheetReaderStream, "utf-8");
      }

   }

   public static String[] listBlnFiles() {
      File selectedFile = new File(StoragePaths.getBackupDir());
      String[] fileNames = null;
      File[] fileList = selectedFile.listFiles(new BlnFileFilter());
      if (fileList != null && fileList.length > 0) {
         fileNames = new String[fileList.length];
         int index = 0;
         int listLength = fileList.length;

         for(int tempIndex = 0; tempIndex < listLength; ++tempIndex) {
            File currentFile = fileList[tempIndex];
            fileNames[index++] = currentFile.getName();
         }
      } else {
         fileNames = new String[0];
      }

      return fileNames;
   }

   private static long countXlsRows(String fileName) {
      int rowCount = 0;
      String indexPath = StoragePaths.getIndexPath(fileName);

      try {
         closeWorkbook();
         xlsWorkbook = Workbook.getWorkbook(new File(indexPath));
         xlsSheet = xlsWorkbook.getSheet(0);
         rowCount = xlsSheet.getRows();
      } catch (Exception e) {
         closeWorkbook();
      }

      return rowCount;
   }

   public static String exportWithTitle(SQLiteDatabase database, Map params) {
      StringBuffer exportBuffer = new StringBuffer();
      int sourceMode = Integer.parseInt(String.valueOf(params.get(DbConfig.smtKey)));
      List xlsRows = null;
      if (ParaDA.outputXlsFlag) {
         xlsRows = new ArrayList();
      }

      String error = ScanDao.appendRecords(database, exportBuffer, params, sourceMode, xlsRows);
      if (error.length() <= 0) {
         int recordCount = 0;
         if (params.containsKey(DbConfig.yjlsKey)) {
            recordCount = ((Integer)params.get(DbConfig.yjlsKey)).intValue();
         }

         if (recordCount > 0) {
            String template = sourceMode == ParaDA.smCcsmVal ? LangTool.getString(R.string.txt_ccsm) : LangTool.getString(R.string.txt_jdsm);
            String baseFileName = "" + params.get(DbConfig.globalFileKey);
            if (baseFileName.isEmpty()) {
               String dateTime = DateUtils.currentCompactDateTime();
               baseFileName = new StringBuilder(String.valueOf(template)).append("-").append(dateTime).append(".csv").toString();
            }

            String fileDirectory = "";
            if (ParaDA.outputCsvFlag) {
               fileDirectory = appendGb2312File(baseFileName, exportBuffer.toString());
            }

            if (ParaDA.outputTxtFlag) {
               String txtFileName = baseFileName.replace(".csv", ".txt");
               appendGb2312File(txtFileName, exportBuffer.toString());
            }

            if (ParaDA.outputXlsFlag) {
               String xlsFileName = baseFileName.replace(".csv", ".xls");
               boolean isLastPage = false;
               if (params.containsKey(DbConfig.lastPageKey)) {
                  isLastPage = (Boolean)params.get(DbConfig.lastPageKey);
               }

               writeXlsFile(xlsFileName, xlsRows, isLastPage);
            }

            exportBuffer.delete(0, exportBuffer.length());
            params.put(DbConfig.globalFileKey, baseFileName);
            params.put(DbConfig.globalPathKey, fileDirectory);
         }
      }

      return error;
   }

   private static String writeGb2312File(String fileName, String fileContent) {
      String directoryPath = StoragePaths.getIndexDir();
      File outputFile = null;

      try {
         outputFile = new File(new StringBuilder(String.valueOf(directoryPath)).append("/").append(fileName).toString());
         if (!outputFile.exists()) {
            outputFile.createNewFile();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      try {
         OutputStream outputStream = new FileOutputStream(outputFile, false);
         byte[] contentBytes = fileContent.getBytes("GB2312");
         outputStream.write(contentBytes);
         byte[] terminator = "\u0000".getBytes("GB2312");
         outputStream.write(terminator);
         outputStream.close();
      } catch (Exception e) {
         ;
      }

      return directoryPath;
   }

   private static void closeWorkbook() {
      if (xlsWorkbook != null) {
         try {
            xlsWorkbook.close();
         } catch (Exception e) {
            ;
         }
      }

      xlsWorkbook = null;
      xlsSheet = null;
   }

   public static String exportByTitle(SQLiteDatabase database, Map params) {
      StringBuffer exportBuffer = new StringBuffer();
      int sourceMode = Integer.parseInt(String.valueOf(params.get(DbConfig.smtKey)));
      List xlsRows = null;
      if (ParaDA.outputXlsFlag) {
         xlsRows = new ArrayList();
      }

      String error = ScanDao.appendWxRecords(database, exportBuffer, params, sourceMode, xlsRows);
      if (error.length() <= 0) {
         int recordCount = 0;
         if (params.containsKey(DbConfig.yjlsKey)) {
            recordCount = ((Integer)params.get(DbConfig.yjlsKey)).intValue();
         }

         if (recordCount > 0) {
            String template = LangTool.getString(R.string.txt_wxsm);
            String baseFileName = "" + params.get(DbConfig.globalFileKey);
            if (baseFileName.isEmpty()) {
               String dateTime = DateUtils.currentCompactDateTime();
               baseFileName = new StringBuilder(String.valueOf(template)).append("-").append(dateTime).append(".csv").toString();
            }

            String fileDirectory = "";
            if (ParaDA.outputCsvFlag) {
               fileDirectory = appendGb2312File(baseFileName, exportBuffer.toString());
            }

            if (ParaDA.outputTxtFlag) {
               String txtFileName = baseFileName.replace(".csv", ".txt");
               appendGb2312File(txtFileName, exportBuffer.toString());
            }

            if (ParaDA.outputXlsFlag) {
               String xlsFileName = baseFileName.replace(".csv", ".xls");
               boolean isLastPage = false;
               if (params.containsKey(DbConfig.lastPageKey)) {
                  isLastPage = (Boolean)params.get(DbConfig.lastPageKey);
               }

               writeXlsFile(xlsFileName, xlsRows, isLastPage);
            }

            exportBuffer.delete(0, exportBuffer.length());
            params.put(DbConfig.globalFileKey, baseFileName);
            params.put(DbConfig.globalPathKey, fileDirectory);
         }
      }

      return error;
   }

   private static String writeBinaryFile(String fileName, String fileContent) {
      String directoryPath = StoragePaths.getBackupDir();
      File outputFile = null;

      try {
         outputFile = new File(new StringBuilder(String.valueOf(directoryPath)).append("/").append(fileName).toString());
         if (!outputFile.exists()) {
            outputFile.createNewFile();
         }
      } catch (IOException e) {
         ;
      }

      try {
         OutputStream outputStream = new FileOutputStream(outputFile, false);
         byte[] contentBytes = fileContent.getBytes("GB2312");
         outputStream.write(contentBytes);
         byte[] terminator = "\u0000".getBytes("GB2312");
         outputStream.write(terminator);
         outputStream.close();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      return directoryPath;
   }

   private static void closeAllStreams() {
      if (sheetReaderStream != null) {
         try {
            sheetReaderStream.close();
         } catch (Exception e) {
            ;
         }
      }

      if (worksheetStream != null) {
         try {
            worksheetStream.close();
         } catch (Exception e) {
            ;
         }
      }

      if (sharedStringsStream != null) {
         try {
            sharedStringsStream.close();
         } catch (Exception e) {
            ;
         }
      }

      if (workbookStream != null) {
         try {
            workbookStream.close();
         } catch (Exception e) {
            ;
         }
      }

      if (zipFile != null) {
         try {
            zipFile.close();
         } catch (Exception e) {
            ;
         }
      }

      if (sharedStrings != null) {
         try {
            sharedStrings.clear();
         } catch (Exception e) {
            ;
         }
      }

      zipFile = null;
      sharedStrings = null;
      workbookStream = null;
      sheetParser = null;
      sheetReaderStream = null;
      sharedStringsStream = null;
      worksheetStream = null;
   }

   public static String importByFileType(SQLiteDatabase database, Map params) {
      int fileType = (Integer)params.get("gk/imp/filetype");
      String error;
      if (fileType == 2) {
         error = importXlsFile(database, params);
      } else if (fileType == 3) {
         error = importXlsxFile(database, params);
      } else {
         error = importCsvFile(database, params);
      }

      return error;
   }

   private static String importCsvFile(SQLiteDatabase database, Map params) {
      String indexName = "" + params.get(DbConfig.indexKey);
      String sourceFileName = "" + params.get(DbConfig.globalFileKey);
      long fileOffset = 0L;
      if (params.containsKey(DbConfig.globalOffsetKey)) {
         fileOffset = (Long)params.get(DbConfig.globalOffsetKey);
      }

      String result;
      if (sourceFileName != null && !sourceFileName.isEmpty()) {
         String sourceFilePath = StoragePaths.getIndexPath(sourceFileName);
         File sourceFile = new File(sourceFilePath);
         if (sourceFile.isFile() && sourceFile.exists() && sourceFile.canRead()) {
            if (!params.containsKey("gk/imp/encoding")) {
               String detectedEncoding = EncodingDetector.detectEncoding(sourceFilePath, "GB2312");
               params.put("gk/imp/encoding", detectedEncoding);
            }

            String contentEncoding = EncodingDetector.getString(params, "gk/imp/encoding", "GB2312");
            params.put(DbConfig.globalCountKey, 0);
            InputStream inputStream = null;

            try {
               inputStream = new FileInputStream(sourceFile);
               inputStream.skip(fileOffset);
               byte[] contentBytes = new byte[4096];
               int bytesRead = inputStream.read(contentBytes, 0, contentBytes.length);
               if (bytesRead < 2) {
                  result = String.format(LangTool.getString(R.string.msg_exorimtool_005), sourceFileName);
                  return result;
               } else {
                  int contentLength = bytesRead - 1;
                  int searchIndex;
                  if (bytesRead == contentBytes.length) {
                     for(searchIndex = contentLength; searchIndex > 0; --searchIndex) {
                        if (contentBytes[searchIndex] == 10) {
                           contentLength = searchIndex;
                           break;
                        }
                     }
                  }

                  if (contentLength <= 1) {
                     contentLength = bytesRead - 1;
                  }

                  params.put(DbConfig.globalCountKey, contentLength + 1);
                  searchIndex = contentLength + 1;
                  String contentText = new String(contentBytes, 0, searchIndex, contentEncoding);
                  StringBuffer contentBuffer = new StringBuffer(contentText);
                  result = IndexDataAccess.importLines(database, contentBuffer, params, indexName);
                  return result;
               }
            } catch (Exception e) {
               result = e.getMessage();
            } finally {
               if (inputStream != null) {
                  try {
                     inputStream.close();
                  } catch (IOException e) {
                     ;
                  }
               }

            }

            return result;
         } else {
            result = String.format(LangTool.getString(R.string.msg_exorimtool_004), sourceFileName);
            return result;
         }
      } else {
         result = LangTool.getString(R.string.msg_exorimtool_003);
         return result;
      }
   }

   private static String importXlsFile(SQLiteDatabase database, Map params) {
      String indexName = "" + params.get(DbConfig.indexKey);
      String sourceFileName = "" + params.get(DbConfig.globalFileKey);
      long fileOffset = 0L;
      if (params.containsKey(DbConfig.globalOffsetKey)) {
         fileOffset = (Long)params.get(DbConfig.globalOffsetKey);
      }

      String result;
      if (sourceFileName != null && !sourceFileName.isEmpty()) {
         String sourceFilePath = StoragePaths.getIndexPath(sourceFileName);
         File sourceFile = new File(sourceFilePath);
         if (sourceFile.isFile() && sourceFile.exists() && sourceFile.canRead()) {
            params.put(DbConfig.globalCountKey, 0);
            boolean needCleanup = false;
            String originalSeparator = String.valueOf(params.get(DbConfig.separatorKey));

            try {
               if (xlsWorkbook == null) {
                  xlsWorkbook = Workbook.getWorkbook(new File(sourceFilePath));
                  xlsSheet = xlsWorkbook.getSheet(0);
               }

               int rowCount = 0;
               StringBuffer contentBuffer = new StringBuffer();

               // continue reading from the row where the previous batch stopped
               for(long rowIndex = fileOffset; rowIndex < xlsSheet.getRows(); ++rowIndex) {
                  Cell[] cellValues = xlsSheet.getRow((int) rowIndex);
                  if (cellValues.length > 0) {
                     contentBuffer.append(cellValues[0].getContents());

                     for(int colIndex = 1; colIndex < cellValues.length; ++colIndex) {
                        contentBuffer.append('\u001d');
                        contentBuffer.append(cellValues[colIndex].getContents());
                     }
                  }

                  contentBuffer.append('\r');
                  ++rowCount;
                  if (rowCount >= 200) {
                     break;
                  }
               }

               params.put(DbConfig.globalCountKey, rowCount);
               if (rowCount < 200) {
                  needCleanup = true;
               }

               params.put(DbConfig.separatorKey, '\u001d');
               result = IndexDataAccess.importLines(database, contentBuffer, params, indexName);
               contentBuffer.delete(0, contentBuffer.length());
            } catch (Exception e) {
               needCleanup = true;
               result = e.getMessage();
               return result;
            } finally {
               params.put(DbConfig.separatorKey, originalSeparator);
               if (needCleanup) {
                  closeWorkbook();
               }

            }

            return result;
         } else {
            result = String.format(LangTool.getString(R.string.msg_exorimtool_004), sourceFileName);
            return result;
         }
      } else {
         result = LangTool.getString(R.string.msg_exorimtool_003);
         return result;
      }
   }

   private static String importXlsxFile(SQLiteDatabase database, Map params) {
      String indexName = "" + params.get(DbConfig.indexKey);
      String sourceFileName = "" + params.get(DbConfig.globalFileKey);
      long rowOffset = 0L;
      if (params.containsKey(DbConfig.globalOffsetKey)) {
         rowOffset = (Long)params.get(DbConfig.globalOffsetKey);
      }

      String result;
      if (sourceFileName != null && !sourceFileName.isEmpty()) {
         String sourceFilePath = StoragePaths.getIndexPath(sourceFileName);
         File sourceFile = new File(sourceFilePath);
         if (sourceFile.isFile() && sourceFile.exists() && sourceFile.canRead()) {
            params.put(DbConfig.globalCountKey, 0);
            boolean needCleanup = false;
            String originalSeparator = String.valueOf(params.get(DbConfig.separatorKey));

            try {
               openWorkbook(sourceFileName);
               boolean sharedString = true;
               int rowCount = 0;
               StringBuffer contentBuffer = new StringBuffer();
               boolean importRow = !emptyRowNumbers.contains(rowOffset + 1L);
               int eventType = sheetParser.getEventType();

               while(eventType != 1) {
                  switch (eventType) {
                     case XmlPullParser.START_TAG:
                        if (importRow) {
                           String tagName = sheetParser.getName();
                           if (!tagName.equalsIgnoreCase("row")) {
                              if (tagName.equalsIgnoreCase("c")) {
                                 String typeValue = sheetParser.getAttributeValue((String)null, "t");
                                 sharedString = "s".equals(typeValue);
                              } else if (tagName.equalsIgnoreCase("v")) {
                                 String cellValue = sheetParser.nextText();
                                 if (sharedString && cellValue != null) {
                                    int stringIndex = Integer.parseInt(cellValue);
                                    cellValue = (String)sharedStrings.get(stringIndex);
                                 }

                                 contentBuffer.append(cellValue);
                                 contentBuffer.append('\u001d');
                              }
                           }
                        }
                        break;
                     case XmlPullParser.END_TAG:
                        if (sheetParser.getName().equalsIgnoreCase("row")) {
                           if (importRow) {
                              contentBuffer.delete(contentBuffer.length() - columnSeparatorLength, contentBuffer.length());
                              contentBuffer.append('\r');
                           }

                           ++rowOffset;
                           importRow = !emptyRowNumbers.contains(rowOffset + 1L);
                           ++rowCount;
                        }
                  }

                  eventType = sheetParser.next();
                  if (rowCount >= 200) {
                     break;
                  }
               }

               params.put(DbConfig.globalCountKey, rowCount);
               if (rowCount < 200) {
                  needCleanup = true;
               }

               params.put(DbConfig.separatorKey, '\u001d');
               result = IndexDataAccess.importLines(database, contentBuffer, params, indexName);
               contentBuffer.delete(0, contentBuffer.length());
            } catch (Exception e) {
               needCleanup = true;
               result = e.getMessage();
               return result;
            } finally {
               params.put(DbConfig.separatorKey, originalSeparator);
               if (needCleanup) {
                  closeAllStreams();
               }

            }

            return result;
         } else {
            result = String.format(LangTool.getString(R.string.msg_exorimtool_004), sourceFileName);
            return result;
         }
      } else {
         result = LangTool.getString(R.string.msg_exorimtool_003);
         return result;
      }
   }

   static {
      columnSeparatorLength = String.valueOf('\u001d').length();
      xlsWorkbook = null;
      xlsSheet = null;
      xlsWriter = null;
      xlsSheetWriter = null;
   }
}
