/*
 * Splash screen that decides when to open MainActivity. onCreate styles two link views, opens the
 * database once and schedules a repeating ProgressTimerTask; handleMessage then either counts
 * retries while a location is awaited or stops the timer and moves on. When LicenseUtil.isLicensed
 * returned true, moving on means startAuthCheck sends a request through ServerSession, and its
 * 8001 result leads to an UpdateChecker or to openMain; otherwise it means openMain directly. The
 * flags authStarted, mainOpened and dbReady, with synchronized methods, keep each step to at most
 * once per instance.
 */
package com.torralor.by_scan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.widget.TextView;

import com.torralor.json.JsonMap;
import com.torralor.scan.DatabaseHelper;
import com.torralor.scan.MultiLangTblDA;
import com.torralor.scan.ParaDA;
import com.torralor.system.LangTool;
import com.torralor.system.ServerSession;
import com.torralor.system.SoTool;
import com.torralor.system.StatusRecord;
import com.torralor.update.LicenseUtil;
import com.torralor.update.UpdateChecker;
import com.torralor.update.UpdateListener;
import com.torralor.utils.AlertUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SpActivity extends Activity implements android.os.Handler.Callback  {
	
	private DatabaseHelper dbHelper=null;
	private SQLiteDatabase database=null;
	
	ProgressDialog progressDialog;
	
	Handler handler;
	////////////////定时检测///////////////////////
	private int retryCount=0;
	/**
	 * When a check is required, at most this many type 1 messages wait for a location before the
	 * auth check starts anyway.
	 */
	private final int maxRetries=12;
	
	private boolean requiresCheck=false;
	private boolean authStarted=false;
	private boolean mainOpened=false;

	TextView iscanchinaLinkView;
	TextView torralorLinkView;	
	
	Timer splashTimer;
	TimerTask splashTask;
	
	private boolean timerStopped=false;
	
	SpActivity self = this;
	
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LangTool.setApplication( this.getApplication() );
		
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the splash finishes at once and none of the setup
        // below runs, leaving timer, handler and database null for onDestroy.
        if( ( getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT ) != 0 ) {
        	//关键是要跳过logo
            finish();
        }else{
    	
            setContentView(R.layout.activity_sp);
            
            // A true result turns on the location wait and the server check; false lets the splash
            // simply time out into MainActivity.
            requiresCheck=LicenseUtil.isLicensed( this );
            if( requiresCheck ) {
            	ServerSession.startLocation( this );
            }
            
    		iscanchinaLinkView= (TextView) findViewById( R.id.sp_iscanchina_com_link_sv );
    		iscanchinaLinkView.setMovementMethod( LinkMovementMethod.getInstance(  ) );
    		
    		YesUnderlineSpan yesUnderlineSpan= new YesUnderlineSpan(this);
    		
    		// The span covers the whole text only when the text is already Spannable; plain text
    		// is left unstyled.
    		if( iscanchinaLinkView.getText() instanceof Spannable ) {
    			Spannable sp=(Spannable) iscanchinaLinkView.getText();
    			sp.setSpan( yesUnderlineSpan, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
    		}
    		
			torralorLinkView= (TextView) findViewById( R.id.sp_torralor_com_link_sv );
			torralorLinkView.setMovementMethod( LinkMovementMethod.getInstance(  ) );
    		
    		NoUnderlineSpan noUnderlineSpan= new NoUnderlineSpan(this);
    		if( torralorLinkView.getText() instanceof Spannable ) {
    			Spannable sp=(Spannable) torralorLinkView.getText();
    			sp.setSpan( noUnderlineSpan, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
    		}
    		
			initDatabase();
    		
    		////start定时///////
    		handler = new Handler(this);

			// Daemon timer; with a check the first run is after 200 ms and then every 300 ms,
			// otherwise the first is after 2500 ms and then every 2500 ms.
			splashTimer=new Timer(true);
			splashTask = new ProgressTimerTask( this );
    		splashTimer.schedule( splashTask, requiresCheck ? 200 : 2500 , requiresCheck ? 300 : 2500 );
        }
        
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sp_, menu);
        return false;
    }
    
    private boolean dbReady=false;
    
    /**
     * Synchronized with dbReady so opening and caching happen once, and the language cache and
     * params are loaded only after the database is open.
     */
    private synchronized void initDatabase() {
    	if( !dbReady ) {
			dbHelper=new DatabaseHelper( this);
			database=dbHelper.getReadableDatabase();
			SoTool.getInstance().getAX999( self, database );
			
			MultiLangTblDA.reloadCache( database );
			ParaDA.loadParams( this, database );
			
    		dbReady=true;
    	}
    }
    
    private synchronized void startAuthCheck() {
    	
    	if( !authStarted ) {
    		authStarted=true;
    		
    		JsonMap mapSend=new JsonMap();
    		ServerSession.attachLocation( mapSend );
    		// actFirst is chosen when ParaDA.isValidLicense holds for the database, otherwise
    		// actLogin; the reply is delivered through handler.
    		int act=ParaDA.isValidLicense( database )? ServerSession.actFirst : ServerSession.actLogin;
    		ServerSession.runActionWithHandler( this, database, mapSend, act, handler );
    	}
    }
    
    /**
     * The null checks let this run again, as onDestroy does after handleMessage has already
     * stopped the timer; exceptions are printed, not thrown.
     */
    private void stopTimer() {
    	try {
    		timerStopped=true;
    		if( splashTask != null ) {
	    		splashTask.cancel();
	    		splashTask=null;
    		}
    		if( splashTimer != null ) {
    			splashTimer.cancel();// 取消计划任务  
        		splashTimer.purge();
        		splashTimer=null;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

    /**
     * The guard prevents a second MainActivity start, and finishing removes the splash from the
     * back stack.
     */
    final synchronized void openMain() {
    	if( !mainOpened ) {
    		mainOpened=true;
    		
    		Intent intent = new Intent();
    		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		intent.setClassName( this, MainActivity.class.getName() );
    		startActivity( intent );
    		finish();
    	}
    }
    
    UpdateChecker authDialog;
    UpdateListener authCallback= new SpUpdateListener( this );

	@Override
	public boolean handleMessage(Message message) {
			
			if ( message.what == 1 ) {
				//未取得位置时继续等待，最多重试maxRetries次
	            if( requiresCheck && !ServerSession.hasLocation() && retryCount<maxRetries ) {
	    			timerStopped=false;
	    			++retryCount;
	            }else if( !timerStopped ) {
	                timerStopped=true;
	                stopTimer();
	                if( requiresCheck ) {
	                	startAuthCheck();
	                }else {
	                	openMain();
	                }
	            }
			} else if ( message.what == 8001 ) {
				StatusRecord status= ServerSession.parseResult( message, self );
				
				if( status!=null ) {
					if( status.isFlagged() ) {
						try {
							AlertUtils.showToast( self, LicenseUtil.getLicenseMessage( self ) );
						} catch (Exception e) {
						}
					}
				}
				
				// A used status ends handling here; otherwise an enabled status under a required
				// check starts the update check, and anything else, including a null status, opens
				// MainActivity.
				if( status==null || !status.isUsed() ) {
					if( requiresCheck && status!=null && status.isEnabled() ) {				
						/////////////START-自动升级////////////////////////	
						authDialog=new UpdateChecker( this, authCallback );
						authDialog.checkUpdate();
						
						/////////////END-自动升级////////////////////////
					}else {
						openMain();
					}
				}				
			}
			
			return true;
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		
		try {
			// Steps run in order (location, timer, database, then helper); any exception ends the
			// cleanup and is ignored.
			ServerSession.stopLocation();
			stopTimer();
			if( database!=null && database.isOpen() ) {
				database.close();
			}
			if( dbHelper!=null ) {
				dbHelper.close();
			}
		} catch (Exception e) {
		}
    }
        
    @Override
    protected void onStart() {
    	
    	super.onStart();
    	
    	// The application is handed to LangTool again on each start, not only in onCreate.
    	LangTool.setApplication( this.getApplication() );
    }

}
