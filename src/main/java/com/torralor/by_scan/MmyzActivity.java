package com.torralor.by_scan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torralor.scan.BackKeyFilter;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.InputUtils;

/**
 * Password prompt. It finishes with RESULT_OK only when the input matches, and sets no result
 * otherwise.
 */
public class MmyzActivity extends ScanBaseActivity {

	EditText passwordField;
	Button okButton;

    @SuppressLint("NewApi")
	protected final void checkPassword() {
		
		
		String passwordStr=passwordField.getText().toString(  );
		// The match is exact and case-sensitive. A mismatch keeps the screen open and refocuses
		// the field.
		if( passwordStr.equals(ParaDA.pwValue) ) {
			
			
			setResult( RESULT_OK );
			finish();

		}else {
			AlertUtils.showToastRes( this, R.string.msg_mmyz_001 );
			passwordField.requestFocus();			
		}			
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		setContentView(R.layout.activity_mmyz);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title );
		
		TextView titleANTextView = (TextView)findViewById(R.id.title_an_tv);
		
		titleANTextView.setText( getTitle() );
		
		passwordField=(EditText) findViewById( R.id.mmyz_pw_et );
		passwordField.requestFocus();
		InputUtils.showKeyboard( passwordField );
		InputUtils.moveCursorToEnd( passwordField );
		
		okButton =(Button) findViewById( R.id.mmyz_ok_btn );
		okButton.setOnClickListener( new MmyzClickListener(this) );
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back on ACTION_DOWN is intercepted; all other keys fall through to the default
		// handling.
		if ( BackKeyFilter.isBackKey( keyCode, event ) && event.getAction()==KeyEvent.ACTION_DOWN ) {
			okButton.callOnClick();//返回键继承为提交
            return true;
        }
		
		
		return super.onKeyDown(keyCode, event);
	}

}
