/*
 * Stores and reads index rows in an Android SQLite database. It fills the index table from sample
 * resources or from delimited text buffers, clears one category's rows, and reads rows back as
 * maps keyed by column name. Imports and most reads use ParaDA.sdCodes as the column list, and
 * imports call ParaDA.loadTabs to fill it first. Most reads filter on ParaDA.outputTitle as the
 * default category. Each insert path calls CategoryDao.addUsed after every row, and clearing
 * updates the category in the same transaction as the delete. String methods return "" on success
 * and a message otherwise, and the count methods return negative codes instead.
 */
package com.torralor.scan;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.update.RequestBuilder;
import com.torralor.system.LangTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and one constant, so it keeps no state between calls; all shared state
 * lives in ParaDA, the caller's maps and the database.
 */
public final class IndexDataAccess {

    /**
     * Looked up once when the class loads. The single-row and multi-row lookups return this text
     * when nothing matches, so callers can tell "no row" apart from an SQL error through
     * isNotFoundMessage.
     */
    public static final String notFoundMessage = LangTool.getString(R.string.msg_indexda_001);

    /**
     * Binds each inner array as the arguments of DbConfig.indexInsertSql, then marks the category
     * in element 0 as used. There is no transaction here, so rows already inserted stay if a later
     * row throws. An empty outer array inserts nothing and returns "". A null db, a closed db or a
     * null array returns the preset message.
     */
    private static String insertBatch(SQLiteDatabase db,Object[][] gcTestDatasAA)
    {
        String fail = "DA#insertGCForTest:args null or empty";// db & sql & content arg null or empty
        if(db!=null && db.isOpen() && gcTestDatasAA !=null)
        {
            try
            {
                for(Object[] valueOfGcTable:gcTestDatasAA)
                {
                    // The inner array's length and order must match the placeholders of
                    // indexInsertSql, or execSQL throws and the loop stops at that row.
                    db.execSQL(DbConfig.indexInsertSql,valueOfGcTable);
                    // Element 0 is the category value, which insertSamples always fills with
                    // DbConfig.csMrsy.
                    CategoryDao.addUsed(db, String.valueOf(valueOfGcTable[0]));
                }
                return "";
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                // An exception with a null or empty message is replaced by a fixed text, so a
                // failure is never reported as "", which callers read as success.
                fail = msg == null || msg.length()<=0?"DA#insertGCForTest:exec sql fail":msg;
            }
        }
        return fail;
    }

    /**
     * Builds fifteen rows from the string-array resources and hands them to insertBatch.
     */
    public static String insertSamples(SQLiteDatabase db) {
        // Each of these arrays must hold at least 17 entries. A shorter one throws
        // ArrayIndexOutOfBoundsException while the rows are being built, before insertBatch and
        // its catch ever run, so the exception reaches the caller.
        String[] s01 = LangTool.getStringArray2(R.array.sample_index_01);
        String[] s02 = LangTool.getStringArray2(R.array.sample_index_02);
        String[] s03 = LangTool.getStringArray2(R.array.sample_index_03);
        String[] s04 = LangTool.getStringArray2(R.array.sample_index_04);
        String[] s05 = LangTool.getStringArray2(R.array.sample_index_05);
        String[] s06 = LangTool.getStringArray2(R.array.sample_index_06);
        String[] s07 = LangTool.getStringArray2(R.array.sample_index_07);
        String[] s08 = LangTool.getStringArray2(R.array.sample_index_08);
        String[] s09 = LangTool.getStringArray2(R.array.sample_index_09);
        String[] s10 = LangTool.getStringArray2(R.array.sample_index_10);
        String[] s11 = LangTool.getStringArray2(R.array.sample_index_11);
        String[] s12 = LangTool.getStringArray2(R.array.sample_index_12);
        String[] s13 = LangTool.getStringArray2(R.array.sample_index_13);
        String[] s14 = LangTool.getStringArray2(R.array.sample_index_14);
        String[] s15 = LangTool.getStringArray2(R.array.sample_index_15);
        // Each row has 18 values: DbConfig.csMrsy first, then entries 0 to 16 of one resource
        // array, in the order indexInsertSql expects.
        Object[][] gcTestDatasAA = new Object[][]{
                {DbConfig.csMrsy,s01[0],s01[1],s01[2],s01[3],s01[4],s01[5],s01[6],s01[7],s01[8],s01[9],s01[10],s01[11],s01[12],s01[13],s01[14],s01[15],s01[16]},
                {DbConfig.csMrsy,s02[0],s02[1],s02[2],s02[3],s02[4],s02[5],s02[6],s02[7],s02[8],s02[9],s02[10],s02[11],s02[12],s02[13],s02[14],s02[15],s02[16]},
                {DbConfig.csMrsy,s03[0],s03[1],s03[2],s03[3],s03[4],s03[5],s03[6],s03[7],s03[8],s03[9],s03[10],s03[11],s03[12],s03[13],s03[14],s03[15],s03[16]},
                {DbConfig.csMrsy,s04[0],s04[1],s04[2],s04[3],s04[4],s04[5],s04[6],s04[7],s04[8],s04[9],s04[10],s04[11],s04[12],s04[13],s04[14],s04[15],s04[16]},
                {DbConfig.csMrsy,s05[0],s05[1],s05[2],s05[3],s05[4],s05[5],s05[6],s05[7],s05[8],s05[9],s05[10],s05[11],s05[12],s05[13],s05[14],s05[15],s05[16]},
                {DbConfig.csMrsy,s06[0],s06[1],s06[2],s06[3],s06[4],s06[5],s06[6],s06[7],s06[8],s06[9],s06[10],s06[11],s06[12],s06[13],s06[14],s06[15],s06[16]},
                {DbConfig.csMrsy,s07[0],s07[1],s07[2],s07[3],s07[4],s07[5],s07[6],s07[7],s07[8],s07[9],s07[10],s07[11],s07[12],s07[13],s07[14],s07[15],s07[16]},
                {DbConfig.csMrsy,s08[0],s08[1],s08[2],s08[3],s08[4],s08[5],s08[6],s08[7],s08[8],s08[9],s08[10],s08[11],s08[12],s08[13],s08[14],s08[15],s08[16]},
                {DbConfig.csMrsy,s09[0],s09[1],s09[2],s09[3],s09[4],s09[5],s09[6],s09[7],s09[8],s09[9],s09[10],s09[11],s09[12],s09[13],s09[14],s09[15],s09[16]},
                {DbConfig.csMrsy,s10[0],s10[1],s10[2],s10[3],s10[4],s10[5],s10[6],s10[7],s10[8],s10[9],s10[10],s10[11],s10[12],s10[13],s10[14],s10[15],s10[16]},
                {DbConfig.csMrsy,s11[0],s11[1],s11[2],s11[3],s11[4],s11[5],s11[6],s11[7],s11[8],s11[9],s11[10],s11[11],s11[12],s11[13],s11[14],s11[15],s11[16]},
                {DbConfig.csMrsy,s12[0],s12[1],s12[2],s12[3],s12[4],s12[5],s12[6],s12[7],s12[8],s12[9],s12[10],s12[11],s12[12],s12[13],s12[14],s12[15],s12[16]},
                {DbConfig.csMrsy,s13[0],s13[1],s13[2],s13[3],s13[4],s13[5],s13[6],s13[7],s13[8],s13[9],s13[10],s13[11],s13[12],s13[13],s13[14],s13[15],s13[16]},
                {DbConfig.csMrsy,s14[0],s14[1],s14[2],s14[3],s14[4],s14[5],s14[6],s14[7],s14[8],s14[9],s14[10],s14[11],s14[12],s14[13],s14[14],s14[15],s14[16]},
                {DbConfig.csMrsy,s15[0],s15[1],s15[2],s15[3],s15[4],s15[5],s15[6],s15[7],s15[8],s15[9],s15[10],s15[11],s15[12],s15[13],s15[14],s15[15],s15[16]},
        };
        return insertBatch(db, gcTestDatasAA);
    }

    /**
     * Parses buff from startPostion into rows split by ROW_SEPARATOR and fields split by
     * FIELD_SEPARATOR. Fields map in order onto ParaDA.sdCodes, and each row is tagged with
     * category tn. Returns "" on success, otherwise an error message. Rows inserted before a
     * failure stay in the open transaction.
     */
    public static String importRecords(SQLiteDatabase db, StringBuffer buff, int startPostion, Map temporaryUsage,String tn)
    {
        String fail = "DA#insert:args null or empty";// db & sql & content arg null or empty
        try
        {
            if(db!=null && buff!=null && temporaryUsage!=null)
            {
                // Worked trace, writing F for FIELD_SEPARATOR, R for ROW_SEPARATOR and assuming
                // three sdCodes. For buffer aFbRc from position 0, the first row reads "a" and
                // "b", and its third field is "" because the next F lies past the R. The second
                // row starts after R, reads "c", and gets "" for the other two fields.
                int buffLength = buff.length();
                // A null or empty category falls back to the default category name. loadTabs runs
                // before the loop reads ParaDA.sdCodes.
                tn = tn==null||tn.equals("")? ParaDA.outputTitle :tn;
                ParaDA.loadTabs(db, tn);
                Object state = temporaryUsage.get(DbConfig.tranStationStateKey);
                // Unboxing requires the map to hold a Boolean under tranStationStateKey. A missing
                // key throws here and is reported through the catch before any row is read.
                boolean transactionState = (boolean)state;
                while(startPostion >= 0 && startPostion<buffLength)
                {
                    ContentValues rowValues = new ContentValues();// to store a map,key:column name , value:column content.
                    int limitIndex = buff.indexOf(RequestBuilder.ROW_SEPARATOR,startPostion);// a database table row
                    // With no further row separator, the rest of the buffer is one row.
                    limitIndex = limitIndex < 0 ? buffLength : limitIndex;
                    int i;
                    for(i = 0;i< ParaDA.sdCodes.length;i++)
                    {
                        int tempStartPostion = startPostion;
                        startPostion = buff.indexOf(RequestBuilder.FIELD_SEPARATOR,startPostion);// a database table column
                        // A field separator that is missing, or lies beyond this row's end, is
                        // clamped to the row end so that a field never reads into the next row.
                        startPostion = (startPostion>limitIndex || startPostion<0)?limitIndex:startPostion;
                        // Once the row's fields run out, startPostion has already passed
                        // limitIndex. The clamped end is then smaller than the start, so each
                        // remaining column gets "" instead of a reversed substring.
                        if(startPostion<tempStartPostion)
                        {
                            rowValues.put(ParaDA.sdCodes[i],"");
                        }
                        else
                        {
                            rowValues.put(ParaDA.sdCodes[i], buff.substring(tempStartPostion, startPostion));
                        }
                        // Steps past one character of the separator. After the last field it may
                        // sit beyond the row end, which the check above relies on.
                        startPostion++;
                    }
                    rowValues.put(DbConfig.indexCateFn, tn);
                    // A transaction is opened before the first insert only. The flag is written
                    // back into temporaryUsage so later calls that share the map reuse the same
                    // transaction. This method never ends it.
                    if(!transactionState)
                    {
                        db.beginTransaction();// means database "begin;" sql.
                        temporaryUsage.put(DbConfig.tranStationStateKey,true);
                        transactionState = true;
                    }
                    db.insert(DbConfig.indexTn, DbConfig.indexIdFn, rowValues);
                    CategoryDao.addUsed(db, tn);
                    // Resumes just after the row separator, whatever position the field loop
                    // stopped at. Fields beyond the number of sdCodes in a row are therefore
                    // dropped.
                    startPostion = limitIndex + 1;
                }
                // Reached only when the loop finishes without throwing. Rows inserted before an
                // exception are not removed here.
                fail = "";
            }
            else
            {
                return fail;
            }
        }
        catch(Exception exc)
        {
            String msg = exc.getMessage();
            fail = msg == null || msg.length()<=0?"IndexDA#insert:exec sql fail":msg;
        }
        return fail;
    }

    /**
     * same as importRecords but splits rows by line ends and columns by the separator kept in temporaryUsage
     */
    public static String importLines(SQLiteDatabase db, StringBuffer buff, Map temporaryUsage, String tn)
    {
        String fail = "DA#insert:args null or empty";// db & sql & content arg null or empty
        try
        {
            if(db!=null && buff!=null && temporaryUsage!=null)
            {
                int buffLength = buff.length();
                tn = tn==null||tn.equals("")? ParaDA.outputTitle :tn;
                ParaDA.loadTabs(db, tn);
                Object state = temporaryUsage.get(DbConfig.tranStationStateKey);
                boolean transactionState = (boolean)state;
                int startPostion = 0;
                // String.valueOf turns a missing separator entry into the text "null", which is
                // then used as the column splitter.
                String splitter = String.valueOf(temporaryUsage.get(DbConfig.separatorKey));
                while(startPostion >= 0 && startPostion<buffLength-1)
                {
                    ContentValues rowValues = new ContentValues();// to store a map,key:column name , value:column content.
                    // The first \r or \n ends a row. Text with no line end is read as one row up
                    // to the end of the buffer.
                    int limitIndex = buff.indexOf("\r",startPostion);// a database table row
                    int lfIndex = buff.indexOf("\n",startPostion);
                    // Takes whichever of \r and \n comes first. It is -1 only when neither appears
                    // in the rest of the buffer.
                    limitIndex = limitIndex < 0 || (lfIndex >= 0 && lfIndex < limitIndex) ? lfIndex : limitIndex;
                    // a \r directly followed by \n is taken as a two character line end
                    int rWindowsSize = limitIndex>=0 && buff.charAt(limitIndex)=='\r' && buff.indexOf("\n",limitIndex)==limitIndex+1 ? 2 : 1;
                    limitIndex = limitIndex < 0 ? buffLength : limitIndex;
                    int i;
                    for(i = 0;i< ParaDA.sdCodes.length;i++)
                    {
                        int tempStartPostion = startPostion;
                        startPostion = buff.indexOf(splitter,startPostion);// a database table column
                        // As in importRecords, a splitter that is absent or past the line end is
                        // clamped to the line end. Missing trailing columns then become "".
                        startPostion = (startPostion>limitIndex || startPostion<0)?limitIndex:startPostion;
                        if(startPostion<tempStartPostion)
                        {
                            rowValues.put(ParaDA.sdCodes[i],"");
                        }
                        else
                        {
                            rowValues.put(ParaDA.sdCodes[i], buff.substring(tempStartPostion, startPostion));
                        }
                        // Advances by one character only, so a splitter longer than one character
                        // leaves its remaining characters at the start of the next field.
                        startPostion++;
                    }

                    rowValues.put(DbConfig.indexCateFn, tn);

                    // Skips a line whose column indexBarFn is blank after trimming, such as an
                    // empty line. If sdCodes has no such column, every line is inserted.
                    if(!rowValues.containsKey(DbConfig.indexBarFn)
                            || !rowValues.getAsString(DbConfig.indexBarFn).trim().isEmpty())
                    {
                        // The transaction is opened lazily and recorded in temporaryUsage as in
                        // importRecords. If every line is skipped, no transaction is started.
                        if (!transactionState) {
                            db.beginTransaction();// means database "begin;" sql.
                            temporaryUsage.put(DbConfig.tranStationStateKey, true);
                            transactionState = true;
                        }
                        db.insert(DbConfig.indexTn, DbConfig.indexIdFn, rowValues);
                        CategoryDao.addUsed(db, tn);
                    }
                    // Jumps past the line end, which is one or two characters as worked out above.
                    startPostion = limitIndex + rWindowsSize;
                }
                fail = "";
            }
            else
            {
                return fail;
            }
        }
        catch(Exception exc)
        {
            String msg = exc.getMessage();
            fail = msg == null || msg.length()<=0?"IndexDA#insert:exec sql fail":msg;
        }
        return fail;
    }

    /**
     * clears the index records of the default category
     */
    public static String clearDefaultGcLog(SQLiteDatabase db)
    {
        // Deletes the default category's index rows and updates its category record inside one
        // transaction.
        String fail = "DA#clearGCJL:args null or empty";
        if(db!=null && db.isOpen())
        {
            try
            {
                db.beginTransaction();
                db.execSQL(DbConfig.indexClearSql, new Object[] {ParaDA.outputTitle});
                db.execSQL(DbConfig.cateUpdateUnusedSql, new Object[] {ParaDA.outputTitle,String.valueOf(DbConfig.cateSy)});
                // Reached only after both statements succeed. If either throws, endTransaction in
                // finally rolls both back, so the rows and the category record change together or
                // not at all.
                db.setTransactionSuccessful();// commits when the transaction ends.
                return "";
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"DA#clearGCJL:exec sql fail":msg;
            }
            finally
            {
                // really means end a transaction.
                db.endTransaction();
            }

        }
        return fail;
    }

    /**
     * Same as clearDefaultGcLog but for the given category. cateName is bound directly, so a null
     * value is passed to execSQL as it stands.
     */
    public static String clearGcLog(SQLiteDatabase db,String cateName) {
        String fail = "DA#clearGCJL:args null or empty";
        if(db!=null && db.isOpen())
        {
            try
            {
                db.beginTransaction();
                // The delete and the category update share one transaction. The return inside try
                // still runs finally, which commits because the transaction was marked successful.
                db.execSQL(DbConfig.indexClearSql, new Object[] {cateName});
                db.execSQL(DbConfig.cateUpdateUnusedSql, new Object[] {cateName,String.valueOf(DbConfig.cateSy)});
                db.setTransactionSuccessful();// commits when the transaction ends.
                return "";
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"DA#clearGCJL:exec sql fail":msg;
            }
            finally
            {
                // really means end a transaction.
                db.endTransaction();
            }

        }
        return fail;
    }

    /**
     * Reads one page of default-category rows into pageList. The read position is kept in
     * queryMap, so repeated calls with the same map walk through the table page by page.
     */
    @SuppressLint("DefaultLocale")
    public static String queryPage(SQLiteDatabase db,List pageList, Map queryMap)
    {
        String fail = "IndexDA#getListMap:args null or empty";
        Cursor cursor = null;
        if(db!=null && db.isOpen() && pageList!=null && queryMap!=null)
        {
            try
            {
                int offset = 0;
                Object offsetObj = queryMap.get(DbConfig.searchedOffsetKey);
                if(offsetObj!=null)
                {
                    // The cast needs an Integer. Any other type throws and is returned as the
                    // error message.
                    offset = (int)offsetObj;
                }
                String keyStr = "";
                Object keyObj = queryMap.get(DbConfig.searchedValueKey);
                if(keyObj!=null)
                {
                    keyStr += keyObj;
                }
                String fieldsStr = "";
                Object fieldsObj = queryMap.get(DbConfig.searchedFieldKey);
                if(fieldsObj!=null)
                {
                    fieldsStr += fieldsObj;
                }
                StringBuilder whereSB = new StringBuilder();
                whereSB.append(DbConfig.indexCateFn).append("=? ");
                if(keyStr.length()>0)
                {
                    // The column name from searchedFieldKey is put into the SQL text, while the
                    // search value is bound as a parameter. Both are only used when the search
                    // value is not empty.
                    whereSB.append(" and ").append(fieldsStr).append(" like ? ");
                    cursor = db.query(DbConfig.indexTn, ParaDA.sdCodes, whereSB.toString(),
                            new String[] {ParaDA.outputTitle, "%"+keyStr+"%"}, null, null,null,
                            new StringBuilder(String.valueOf(offset)).append(",").append(DbConfig.pageLlsdSize).toString());
                }
                else
                {
                    cursor = db.query(DbConfig.indexTn, ParaDA.sdCodes, whereSB.toString(),
                            new String[] {ParaDA.outputTitle}, null, null,null,
                            new StringBuilder(String.valueOf(offset)).append(",").append(DbConfig.pageLlsdSize).toString());
                }
                // An offset of 0 or less starts a new listing, so earlier results are dropped.
                // Later pages are appended.
                if(offset<=0)
                {
                    pageList.clear();
                }
                int temp = cursor.getCount();
                if(temp >0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        Map props = new HashMap();
                        for(int i=0;i<ParaDA.sdCodes.length;i++)
                        {
                            props.put(ParaDA.sdCodes[i], cursor.getString(i));
                        }
                        fillPinyin(props);
                        pageList.add(props);
                        // Advancing offset once per row read makes the stored offset point just
                        // past this page. Example with a page size of 20: a full first page moves
                        // offset from 0 to 20, and a second call that returns 7 rows moves it to
                        // 27.
                        offset++;
                    } while(cursor.moveToNext());
                }
                queryMap.put(DbConfig.yjlsKey, temp);
                queryMap.put(DbConfig.searchedOffsetKey, offset);
                // A page shorter than pageLlsdSize marks the last page; in the example above, 7
                // rows against 20 sets it to true. When the row count is an exact multiple of the
                // page size, one more call returns 0 rows before this is set.
                queryMap.put(DbConfig.lastPageKey, temp<DbConfig.pageLlsdSize);
                whereSB.delete(0, whereSB.length());
                return "";
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"IndexIndexDA#getListMap:exec sql fail":msg;
            }
            finally
            {
                DbInitializer.closeCursor(cursor);
            }
        }
        return fail;
    }

    /**
     * Fills map with the first row whose category equals key. With no order clause, which row
     * comes first is left to SQLite. Returns notFoundMessage when the category has no rows.
     */
    public static String queryFirstMap(SQLiteDatabase db, Map map, String key)
    {
        String fail = "IndexDA#getListMap:args null or empty";
        Cursor cursor = null;
        if(db!=null && db.isOpen() && map!=null)
        {
            try
            {
                StringBuilder whereSB = new StringBuilder();
                whereSB.append(DbConfig.indexCateFn).append("=? ");
                cursor = db.query(DbConfig.indexTn, ParaDA.sdCodes, whereSB.toString(),
                        new String[] {key}, null, null,null,"0,1");
                whereSB.delete(0, whereSB.length());
                int temp = cursor.getCount();
                if(temp >0)
                {
                    cursor.moveToFirst();
                    for(int i=0;i<ParaDA.sdCodes.length;i++)
                    {
                        // Values are stored by position, so column i of the cursor belongs to
                        // sdCodes[i], the same array that was passed as the projection.
                        map.put(ParaDA.sdCodes[i], cursor.getString(i));
                    }
                    fillPinyin(map);
                    return "";
                }
                else
                {
                    return notFoundMessage;
                }
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"IndexDA#getFirstMap sql fail":msg;
            }
            finally
            {
                DbInitializer.closeCursor(cursor);
            }
        }
        return fail;
    }

    /**
     * Matches both the default category and the indexBarFn column. All matching rows are fetched,
     * but only the first is copied into map.
     */
    public static String queryMap(SQLiteDatabase db, Map map, String barOrText) // fills the map with the first matching row.
    {
        String fail = "IndexDA#getListMap:args null or empty";
        Cursor cursor = null;
        if(db!=null && db.isOpen() && map!=null)
        {
            try
            {
                StringBuilder whereSB = new StringBuilder();
                whereSB.append(DbConfig.indexCateFn).append("=? and ").append(DbConfig.indexBarFn).append("=?");
                cursor = db.query(DbConfig.indexTn, ParaDA.sdCodes, whereSB.toString(),
                        new String[] {ParaDA.outputTitle,barOrText}, null, null,null);
                whereSB.delete(0, whereSB.length());
                int temp = cursor.getCount();
                if(temp >0)
                {
                    cursor.moveToFirst();
                    for(int i=0;i<ParaDA.sdCodes.length;i++)
                    {
                        map.put(ParaDA.sdCodes[i], cursor.getString(i));
                    }
                    fillPinyin(map);
                    return "";
                }
                else
                {
                    return notFoundMessage;
                }
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"IndexDA#getMap sql fail":msg;
            }
            finally
            {
                DbInitializer.closeCursor(cursor);
            }
        }
        return fail;
    }

    /**
     * Returns the text that MultiLangTblDA's content cache holds for name, the name itself when
     * the cache has no entry, and "" for null or empty input.
     */
    public static String translateName(String name)
    {
        if(name==null || name.length() <=0)
        {
            return "";
        }
        else
        {
            if(MultiLangTblDA.getContentCache().containsKey(name))
            {
                return (String) MultiLangTblDA.getContentCache().get(name);
            }
            else
            {
                return name;
            }
        }
    }

    /**
     * Unlike the other lookups, this one searches every category and reads every column. Results
     * are sorted by category and appended to ddsrtres without clearing it.
     */
    public static String queryMaps(SQLiteDatabase db, List ddsrtres, String barOrText)
    {
        String fail = "IndexDA#getMaps:args null or empty";
        Cursor cursor = null;
        if(db!=null && db.isOpen() && ddsrtres!=null && barOrText!=null)
        {
            try
            {
                StringBuilder whereSB = new StringBuilder();
                whereSB.append(DbConfig.indexBarFn).append("=?");
                cursor = db.query(DbConfig.indexTn, null, whereSB.toString(),
                        new String[] {barOrText}, null, null,DbConfig.indexCateFn);
                whereSB.delete(0, whereSB.length());
                int temp = cursor.getCount();
                if(temp >0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        Map props = new HashMap();
                        // Each map takes its keys from the cursor's column names. It always holds
                        // the category column, so fillPinyin always adds the display category.
                        for(int i=0;i<cursor.getColumnCount();i++)
                        {
                            props.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        fillPinyin(props);
                        ddsrtres.add(props);
                    } while(cursor.moveToNext());
                    return "";
                }
                else
                {
                    return notFoundMessage;
                }
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"IndexDA#getMaps sql fail":msg;
            }
            finally
            {
                DbInitializer.closeCursor(cursor);
            }
        }
        return fail;
    }

    /**
     * Reads only the given columns for one category and one indexBarFn value. It appends one map
     * per matching row.
     */
    public static String queryMapsByColumns(SQLiteDatabase db, List maps, String cateName, String[] columns, String barOrText)
    {
        String fail = "IndexDA#getMaps:args null or empty";
        Cursor cursor = null;
        if(db!=null && db.isOpen() && maps!=null && columns!=null && cateName!=null && barOrText!=null)
        {
            try
            {
                StringBuilder whereSB = new StringBuilder();
                whereSB.append(DbConfig.indexCateFn).append("=? and ").append(DbConfig.indexBarFn).append("=?");
                cursor = db.query(DbConfig.indexTn, columns, whereSB.toString(),
                        new String[] {cateName,barOrText}, null, null,null);
                whereSB.delete(0, whereSB.length());
                int temp = cursor.getCount();
                if(temp >0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        Map props = new HashMap();
                        for(int i=0;i<columns.length;i++)
                        {
                            // Values are keyed by columns[i] and read by position i, which matches
                            // the projection order. fillPinyin adds the display category only when
                            // columns includes the category column.
                            props.put(columns[i], cursor.getString(i));
                        }
                        fillPinyin(props);
                        maps.add(props);
                    } while(cursor.moveToNext());
                    return "";
                }
                else
                {
                    return notFoundMessage;
                }
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"IndexDA#getMaps sql fail":msg;
            }
            finally
            {
                DbInitializer.closeCursor(cursor);
            }
        }
        return fail;
    }

    /**
     * Appends a text definition of the category named in temporaryUsage under indexKey to
     * resultSB. Its sections are [cate] with the translated name and a comma delimiter, then
     * [field] with a fields line and one line per field. Every line but the last ends with rowEnd
     * and lineBreak.
     */
    public static String buildDefineBuffer(SQLiteDatabase db, StringBuffer resultSB, Map temporaryUsage)
    {
        String fail = "IndexDA.getDefineBuffer:args null or empty";
        Cursor meteCursor = null;
        StringBuilder whereSB = null;
        StringBuilder fieldsSB = null;
        StringBuilder tabsSB = null;
        if(db!=null && resultSB!=null && temporaryUsage!=null)
        {
            try
            {
                String cateName = (String)temporaryUsage.get(DbConfig.indexKey);
                fieldsSB = new StringBuilder();
                tabsSB = new StringBuilder();
                Map enContents = MultiLangTblDA.queryContents(db, cateName,false);
                whereSB = new StringBuilder();
                // Only metadata rows of type MetaDao.mtSd whose metaCheck1Fn is 1 are included, in
                // ascending metaSortFn order, so the field order follows that sort column.
                whereSB.append(DbConfig.metaCateFn).append("=? and ").append(DbConfig.metaMtFn).append("=? and ")
                        .append(DbConfig.metaCheck1Fn).append("=1");
                meteCursor = db.query(DbConfig.metaTn, new String[] { DbConfig.metaFnFn, DbConfig.metaMingFn, DbConfig.metaVerifyFactorFn}, whereSB.toString(),
                        new String[]{cateName, String.valueOf(MetaDao.mtSd)}, null, null,new StringBuilder(String.valueOf(DbConfig.metaSortFn)).append(" asc ").toString());
                if(meteCursor.getCount() >0)
                {
                    meteCursor.moveToFirst();
                    String templateFn = meteCursor.getString(0);
                    // Example: two qualifying fields f1 and f2 produce "fields=f1,f2" plus the
                    // lines f1=n:<text>,<factor> and f2=n:<text>,<factor>. The text comes from
                    // enContents and the factor from metaVerifyFactorFn.
                    fieldsSB.append("fields=").append(templateFn);
                    tabsSB.append(templateFn).append("=n:")
                            .append((String) enContents.get(templateFn)).append(",").append(meteCursor.getString(2));
                    while(meteCursor.moveToNext())
                    {
                        templateFn = meteCursor.getString(0);
                        fieldsSB.append(",").append(templateFn);
                        tabsSB.append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak)
                                .append(templateFn).append("=n:")
                                .append((String) enContents.get(templateFn)).append(",").append(meteCursor.getString(2));
                    }
                }
                else
                {
                    // With no qualifying fields, a localized message is returned and resultSB is
                    // left unchanged.
                    return LangTool.getString(R.string.msg_indexda_002);
                }
                resultSB.append("[cate]").append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak).append("name=").append(translateName(cateName))
                        .append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak)
                        .append("delimiter_txt=,")
                        .append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak).append("[field]")
                        .append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak)
                        .append(fieldsSB.toString())
                        .append(RequestBuilder.rowEnd).append(RequestBuilder.lineBreak)
                        .append(tabsSB.toString());
                fail = "";
                whereSB.delete(0, whereSB.length());
                fieldsSB.delete(0, fieldsSB.length());
            }
            catch(Exception exc)
            {
                String msg = exc.getMessage();
                fail = msg == null || msg.length()<=0?"IndexDA.getDefineBuffer:exec sql fail":msg;
            }
            finally
            {
                DbInitializer.closeCursor(meteCursor);
            }
        }
        return fail;
    }

    /**
     * Returns column 1 of the first row that cateGetSql yields for cate and DbConfig.cateSy. The
     * result is 0 when there is no row, -1 when the query throws and -2 when the database is null
     * or closed.
     */
    public static int countRows(SQLiteDatabase db, String cate)
    {
        int count = 0;
        Cursor cursor = null;
        if(db!=null && db.isOpen())
        {
            try
            {
                cursor = db.rawQuery(DbConfig.cateGetSql, new String[]{cate, String.valueOf(DbConfig.cateSy)});
                if (cursor.moveToFirst()) {
                    // Index 1 is the second column of cateGetSql's result, so changing that
                    // statement's column order changes what is counted here.
                    count = cursor.getInt(1);
                }
            }
            catch(Exception exc)
            {
                count = -1;// sql error
            }
            finally
            {
                DbInitializer.closeCursor(cursor);
            }
        }
        else
        {
            count = -2;// database not open
        }
        return count;
    }

    /**
     * Same as countRows with the default category ParaDA.outputTitle, and the same 0, -1 and -2
     * results.
     */
    public static int countDefaultRows(SQLiteDatabase db) {
        int count = 0;
        Cursor cursor = null;
        if(db!=null && db.isOpen())
        {
            try
            {
                cursor = db.rawQuery(DbConfig.cateGetSql, new String[]{ParaDA.outputTitle, String.valueOf(DbConfig.cateSy)});
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(1);
                }
            }
            catch(Exception exc)
            {
                count = -1;// sql error
            }
            finally
            {
                DbInitializer.closeCursor(cursor);
            }
        }
        else
        {
            count = -2;// database not open
        }
        return count;
    }


    /**
     * Compares by content, so any string equal to the localized not-found text matches, and null
     * is never a match.
     */
    public static boolean isNotFoundMessage(String message)
    {
        if(message==null){return false;}
        return notFoundMessage.equals(message);
    }

    /**
     * Changes the given map in place. Null and empty maps are left alone.
     */
    private static void fillPinyin(Map map) {
        // Adds the display category computed by ScanDA.replaceKeys, only when the map holds the
        // category column.
        if(map != null && !map.isEmpty() && map.containsKey(DbConfig.indexCateFn)) {
            map.put(DbConfig.indexDisCateFn,
                    ScanDA.replaceKeys((String) map.get(DbConfig.indexCateFn)));
        }
    }

}
