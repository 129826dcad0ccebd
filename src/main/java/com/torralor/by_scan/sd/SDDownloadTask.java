/*
 * Worker that pulls the records of one index from the server page by page, imports each page into
 * the local database, and reports progress and the outcome. Each pass builds a query from the
 * index sequence and the next offset, sends it through a new session, parses the reply and hands
 * the record part to importRecords. A shared map carries the keys between passes and into
 * importRecords, including a transaction flag that is read after the loop. The final toast is
 * posted to the UI thread through the activity's handler.
 */
package com.torralor.by_scan.sd;

import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.R;
import com.torralor.scan.NumberUtil;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.update.ExportSession;
import com.torralor.update.RequestAction;
import com.torralor.update.RequestBuilder;
import com.torralor.update.RequestCode;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

/**
     * 下载商档记录
     */
    @SuppressWarnings("unchecked")
    final class SDDownloadTask implements Runnable{

    	
    	final SDManageActivity owner;
    	
    	SDDownloadTask(SDManageActivity o){
    		this.owner = o;
    	}
    	
        @Override
		public final void run(){
        	// Declared outside the try so the finally block can read the transaction flag and
        	// clear the map even after an exception.
        	Map<String, Object> map = null;
        	boolean starttrans = false;
        	String msg = "";
        	try{
        		map = new HashMap<String, Object>();
                map.put(DbConfig.tranStationStateKey, false);
            	map.put(DbConfig.indexKey, owner.sdName);
            	map.put(DbConfig.indexSeqKey, owner.indexSeq);
            	// doneCount is the number of records received so far, and totalCount the
            	// total reported by the first page.
            	owner.doneCount=0;
            	owner.totalCount=0;
            	
            	boolean bstart = true;
            	int count = 1;
            	
            	// 按页读取记录，直到没有记录、出错或被取消
            	while (count>0){
					// Offsets count from 1, so after two pages of 100 records the next request
					// asks for offset 201.
					map.put(DbConfig.globalOffsetKey, owner.doneCount + 1);
					
					SQLiteDatabase database = owner.database;
					RequestBuilder request = RequestBuilder.create();
					request.action = RequestAction.SD_RECORDS;
					request.code = RequestCode.QUERY;
					String name = "" + map.get(DbConfig.indexKey);
					String seq = "" + map.get(DbConfig.indexSeqKey);
					int offset = map.containsKey(DbConfig.globalOffsetKey)
							? (Integer) map.get(DbConfig.globalOffsetKey) : 0;
					request.body.append(seq);
					request.body.append(RequestBuilder.FIELD_SEPARATOR);
					request.body.append(offset);
					ExportSession channel = SyncHelper.createClient(null, 0);
					String requestText = request.toString();
					request.clear();
					// An empty error string from the session means the send worked; otherwise the
					// response is not parsed.
					String responseText = channel.send(requestText);
					msg = channel.getError();
					
					RequestBuilder response;
					if(msg.length()<=0){
						response = RequestBuilder.parse(responseText);
						msg = response.error;
					}else{
						response = null;
					}
					
					// 应答内容：总数、本页条数、记录
					if(msg.length()<=0){
						// The body starts with the total count and the page count, each ended by
						// SEPARATOR, followed by the records. A missing separator yields 0.
						int end = response.body.indexOf(RequestBuilder.SEPARATOR, 0);
						int allCount = end > 0 ? NumberUtil.parseIntOr(response.body.substring(0, end), 0) : 0;
						map.put(DbConfig.globalAllcountKey, allCount);
						int countEnd = response.body.indexOf(RequestBuilder.SEPARATOR, end + 1);
						int pageCount = countEnd > 0 ? NumberUtil.parseIntOr(response.body.substring(end + 1, countEnd), 0) : 0;
						map.put(DbConfig.globalCountKey, pageCount);
						if(pageCount>0){
							msg = IndexDataAccess.importRecords(database, response.body, countEnd + 1, map, name);
						}
					}
					if(response!=null) response.clear();
					
					// Count stays 0 unless a page count was parsed, so a page with no records ends
					// the loop.
					if(msg.length()<=0){
						count = 0;
						if(map.containsKey(DbConfig.globalCountKey)) 
							count = (Integer) map.get(DbConfig.globalCountKey);
						if(count>0){
							if(bstart){
								if(map.containsKey(DbConfig.globalAllcountKey)){
									owner.totalCount = (Integer) map.get(DbConfig.globalAllcountKey);
								}
								// The page total is fixed from the first page: 250 records at 100
								// a page gives ceil(2.5) = 3.
								int pages = (int) Math.ceil((double)owner.totalCount/(double)count);
								owner.progressDialog.setProgress(0);
								owner.progressDialog.setMax(pages);
								bstart = false;
							}
							
							owner.doneCount = owner.doneCount + count;
							owner.handler.post(owner.task);
							owner.progressDialog.incrementProgressBy(1);
						}
					}
					
					if(msg.length()>0){
						break;
					}
							
					if(owner.cancelled){
						break;
					}
				}
            	
            	// Whatever importRecords left in the flag decides whether a transaction is open.
            	// It is committed only when there is no error and no cancel.
            	starttrans = (Boolean) map.get(DbConfig.tranStationStateKey);
				if(starttrans && msg.length()<=0) 
					if(!owner.cancelled) owner.database.setTransactionSuccessful();
    
        	}catch(Exception ex){
				ex.printStackTrace();
				msg = ex.getMessage();
				if(msg == null || msg.length()<=0) 
					msg = owner.getString(R.string.msg_sdmanage_006);
			}finally{
				// The map flag is checked as well because an exception can skip reading it into
				// starttrans. Ending a transaction without the successful mark rolls it back in
				// SQLite.
				if(starttrans || (map!=null && Boolean.TRUE.equals(map.get(DbConfig.tranStationStateKey)))) owner.database.endTransaction();
				
				owner.dismissProgress();
				if(map!=null) map.clear();
				
				// The toasts below are shown on the UI thread, so this worker thread can end.
				final String outMsg = msg;
				owner.handler.post(new Runnable(){
				@Override
				public void run(){
				String msg = outMsg;

				// An empty message means no error, so the toast only has to tell a cancel apart
				// from a normal finish.
				if(msg.length()<=0){
					if(owner.cancelled){
						AlertUtils.showLongToastRes(owner.self,R.string.txt_czyqx);
		             }else{
		            	 AlertUtils.showShortToastRes(owner.self,R.string.msg_sdmanage_007);
		             }
				}
				else
					AlertUtils.showToast(owner.self,msg);
				}
				});
			}
        	
        }
    };
