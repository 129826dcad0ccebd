/*
 * Edits the settings of one business type, keyed by the ywmcKey extra held in mingName. onCreate
 * binds the views and listeners, and onStart fills them from MetaDao. That load runs only while
 * the inherited pendingFlag is false, and the flag is set as soon as the load starts.
 * onActivityResult only records a picked path or icon; onStart applies it, and onResume re-runs
 * onStart while one is pending. Handler messages with what 3 show an error dialog, and messages
 * with what 2 clear pendingFlag and reload.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.InputUtils;

import java.util.HashMap;
import java.util.Map;

public class YwpzActivity extends ScanBaseActivity implements Handler.Callback {
	Button glsdBtn;
	Button smBtn;
	Button smxsBtn;
	Button scBtn;
	Button llBtn;
	Button xfBtn;
	EditText mingEt;
	Button saveBtn;
	/**
	 * Filled by CategoryDao.updateMingOther for mingName on each full load in onStart.
	 */
	Map cache;
	ImageView iconIv;
	
	CheckBox barPrCb,barExistsCb,barNotExistsCb;
	EditText barLenEt, barLen2Et,barCutEt,barCut2Et;
	Button barLenSaveBtn,barCutSaveBtn;
	
	CheckBox qtyNiCb;
	RadioButton qtyLjRb, qtyFkRb;
	
	String mingName;
	TextView glsdTv,sdzjlsTv;
	ProgressBar saveProgress;
	
	int defaultType= DbConfig.cateYw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView. The custom title layout is set
		// right after, so the title TextView can be found and given the activity title.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_ywpz);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		TextView tv = (TextView) this.findViewById(R.id.title_an_tv);
		tv.setText(getTitle());
		mingEt=(EditText)this.findViewById(R.id.ywpz_ming_et);
		saveBtn=(Button)this.findViewById(R.id.ywpz_save_btn);
		iconIv=(ImageView)this.findViewById(R.id.ywpz_icon_iv);
		
		barPrCb=(CheckBox)this.findViewById(R.id.ywpz_barpr_cb);
		barExistsCb=(CheckBox)this.findViewById(R.id.ywpz_barexists_cb);
		barNotExistsCb=(CheckBox)this.findViewById(R.id.ywpz_barnotexists_cb);
		barLenEt=(EditText)this.findViewById(R.id.ywpz_barlen_et);
		barLen2Et=(EditText)this.findViewById(R.id.ywpz_barlen2_et);
		barLenSaveBtn=(Button)this.findViewById(R.id.ywpz_barlensave_btn);
		barCutEt=(EditText)this.findViewById(R.id.ywpz_barcut_et);
		barCut2Et=(EditText)this.findViewById(R.id.ywpz_barcut2_et);
		barCutSaveBtn=(Button)this.findViewById(R.id.ywpz_barcutsave_btn);
		
		qtyNiCb=(CheckBox)this.findViewById(R.id.ywpz_qtyni_cb);
		qtyLjRb=(RadioButton)this.findViewById(R.id.ywpz_qtylj_cb);
		qtyFkRb=(RadioButton)this.findViewById(R.id.ywpz_qtyfk_cb);
		
		saveProgress=(ProgressBar)this.findViewById(R.id.ywpz_save_progress);
		glsdBtn=(Button)this.findViewById(R.id.ywpz_glsd_btn);
		smBtn=(Button)this.findViewById(R.id.ywpz_sm_btn);
		smxsBtn=(Button)this.findViewById(R.id.ywpz_smxs_btn);
		scBtn=(Button)this.findViewById(R.id.ywpz_sc_btn);
		llBtn=(Button)this.findViewById(R.id.ywpz_ll_btn);
		xfBtn=(Button)this.findViewById(R.id.ywpz_xf_btn);
		glsdTv=(TextView)this.findViewById(R.id.ywpz_glsd_tv);
		sdzjlsTv=(TextView)this.findViewById(R.id.ywpz_sdzjls_tv);

		cache = new HashMap();
		
		mingName = getIntent().getStringExtra(DbConfig.ywmcKey);
		// The name field shows ScanDA.lookupKey of the key, not the key itself.
		mingEt.setText(ScanDA.lookupKey(mingName));
		InputUtils.moveCursorToEnd(mingEt);

		// The handler is created on the main thread, so handleMessage runs there and may update
		// the views even when messages are sent from other threads.
		handler=new Handler(this);

		// Listeners are attached before onStart sets the checkboxes and radio buttons, so each
		// setChecked there that changes a state also fires these listeners.
		barPrCb.setOnCheckedChangeListener(new PzMainToggleListener(this));
		barExistsCb.setOnCheckedChangeListener(new PzExclusiveToggleListener(this));
		barNotExistsCb.setOnCheckedChangeListener(new PzOtherExclusiveToggleListener(this));
		barLenSaveBtn.setOnClickListener(new PzSaveRangeClickListener(this));
		barCutSaveBtn.setOnClickListener(new PzSaveRangeBClickListener(this));
		saveBtn.setOnClickListener(new PzQueryClickListener(this));
		iconIv.setOnClickListener(new PzOpenIconCollectionsClickListener(this));
		qtyNiCb.setOnCheckedChangeListener(new PzExtraToggleListener(this));
		qtyLjRb.setOnCheckedChangeListener(new PzQtyLjToggleListener(this));
		qtyFkRb.setOnCheckedChangeListener(new PzInverseToggleListener(this));
		
		glsdBtn.setOnClickListener(new PzOpenSdqhClickListener(this));
		smBtn.setOnClickListener(new PzOpenSMDefineClickListener(this));
		smxsBtn.setOnClickListener(new PzOpenSMXSDefineClickListener(this));
		scBtn.setOnClickListener(new PzOpenSCDefineClickListener(this));
		llBtn.setOnClickListener(new PzOpenLLDefineClickListener(this));
		xfBtn.setOnClickListener(new PzOpenXFDefineClickListener(this));
	}
	@Override
	public boolean handleMessage(Message msg) {
	// For what 3, msg.obj must be a String. pendingFlag is left set, so no reload happens and
	// focus returns to the name field.
	if (msg.what == 3) {
			AlertUtils.showMessageDialog(this, R.string.msg_ywpz_004,
					(String) msg.obj);
			mingEt.requestFocus();
			saveProgress.setVisibility(ProgressBar.INVISIBLE);
		} else if (msg.what == 2) {
			AlertUtils.showLongToastRes(this, R.string.msg_ywpz_005);
			saveProgress.setVisibility(ProgressBar.INVISIBLE);
			// Clearing pendingFlag before calling onStart makes its load block run again, so the
			// screen shows the stored values.
			pendingFlag=false;
			// reload the settings from the database
			this.onStart();
		}
		
		// Returning false lets the Handler go on to its own handleMessage, which is empty for a
		// plain Handler.
		return false;
	}

	

	String pendingPath;
	int pendingIconId;
	/**
	 * These hold a result from a child screen until onStart applies it and resets the flag.
	 */
	boolean hasPendingIcon=false,hasPendingPath=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) 
			return;
		
		// 1: path picked, 4: icon picked; applied in onStart
		if (requestCode==1){
			pendingPath=data.getStringExtra(DbConfig.indexKey);
			hasPendingPath=true;
		}else if (requestCode==4){
			// If the picker sends no id, the icon falls back to R.drawable.a0bln_icon1. Other
			// request codes are ignored.
			pendingIconId=data.getIntExtra("icon_drawable_click_id", R.drawable.a0bln_icon1);
			hasPendingIcon=true;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ywpz, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	
	Handler handler;
	@Override
	protected void onResume() {
		super.onResume();
		// Since Android 10 a result arrives after onStart, which applies the picked path and icon.
		if (hasPendingPath || hasPendingIcon) this.onStart();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Because pendingFlag is set first, later onStart calls, such as those from onResume after
		// a pick, skip this load and only apply the pending result.
		if (!pendingFlag){ 
			// load the settings once, again after each save
			pendingFlag=true;
			CategoryDao.updateMingOther(database, cache, mingName);
			iconIv.setImageResource(MetaDao.getYwIcon(database, mingName));
			
			barPrCb.setChecked(MetaDao.isBarPr(database, mingName));
			barExistsCb.setChecked(MetaDao.isBarExists(database, mingName));
			barNotExistsCb.setChecked(MetaDao.isBarNotExists(database, mingName));
			barLenEt.setText(String.valueOf(MetaDao.getBarLen(database, mingName)));
			barLen2Et.setText(String.valueOf(MetaDao.getBarLen2(database, mingName)));
			barCutEt.setText(String.valueOf(MetaDao.getBarCut(database, mingName)));
			barCut2Et.setText(String.valueOf(MetaDao.getBarCut2(database, mingName)));
			
			qtyNiCb.setChecked(MetaDao.isQtyNi(database, mingName));
			qtyLjRb.setChecked(MetaDao.isQtyLj(database, mingName));
			qtyFkRb.setChecked(MetaDao.isQtyFk(database, mingName));
			
			// The stored path goes to the label through IndexDataAccess.translateName, and to the
			// static ParaDA.outputTitle, which is shared beyond this activity.
			String tempPath=MetaDao.getSy(database, mingName);
			glsdTv.setText(IndexDataAccess.translateName(tempPath));
			ParaDA.outputTitle=tempPath;
			
			//查看内容总数
			Map resultCache=new HashMap();
			// An empty resultCache for the path counts as no data. That hides the three count
			// views, shows DbConfig.cateUsedNo, writes bar-exists as false and locks its checkbox
			// unchecked. A non-empty map shows the cateUsedFn value and makes the checkbox
			// clickable again without changing its state.
			CategoryDao.updateMingDefault(database, resultCache, ParaDA.outputTitle);
			if (resultCache.size()<=0){//无结果
				sdzjlsTv.setVisibility(TextView.INVISIBLE);
				findViewById(R.id.ywpz_sdzjls1_tv).setVisibility(TextView.INVISIBLE);
				findViewById(R.id.ywpz_sdzjls2_tv).setVisibility(TextView.INVISIBLE);
				sdzjlsTv.setText(String.valueOf(DbConfig.cateUsedNo));
				MetaDao.setBarExists(database, mingName, false);
				barExistsCb.setChecked(false);
				barExistsCb.setClickable(false);
			}else{
				sdzjlsTv.setVisibility(TextView.VISIBLE);
				findViewById(R.id.ywpz_sdzjls1_tv).setVisibility(TextView.VISIBLE);
				findViewById(R.id.ywpz_sdzjls2_tv).setVisibility(TextView.VISIBLE);
				sdzjlsTv.setText(String.valueOf(resultCache.get(DbConfig.cateUsedFn)));
				barExistsCb.setClickable(true);
			}
		}
		
		// A picked path repeats the same count check against the new path, so a path with no data
		// also clears and locks bar-exists. Here the path only reaches ParaDA.outputTitle and the
		// label.
		if (hasPendingPath){
			ParaDA.outputTitle=pendingPath;
			glsdTv.setText(IndexDataAccess.translateName(pendingPath));
			hasPendingPath=false;

			Map resultCache=new HashMap();
			CategoryDao.updateMingDefault(database, resultCache, ParaDA.outputTitle);
			if (resultCache.size()<=0){//无结果
				sdzjlsTv.setVisibility(TextView.INVISIBLE);
				findViewById(R.id.ywpz_sdzjls1_tv).setVisibility(TextView.INVISIBLE);
				findViewById(R.id.ywpz_sdzjls2_tv).setVisibility(TextView.INVISIBLE);
				sdzjlsTv.setText(String.valueOf(DbConfig.cateUsedNo));
				MetaDao.setBarExists(database, mingName, false);
				barExistsCb.setChecked(false);
				barExistsCb.setClickable(false);
			}else{
				sdzjlsTv.setVisibility(TextView.VISIBLE);
				findViewById(R.id.ywpz_sdzjls1_tv).setVisibility(TextView.VISIBLE);
				findViewById(R.id.ywpz_sdzjls2_tv).setVisibility(TextView.VISIBLE);
				sdzjlsTv.setText(String.valueOf(resultCache.get(DbConfig.cateUsedFn)));
				barExistsCb.setClickable(true);
			}
			pendingPath="";
			
		}else if (hasPendingIcon){
			// Because of the else-if, when a path and an icon are both pending only the path is
			// applied now. hasPendingIcon stays true until the next onStart. Unlike the path, the
			// icon is written to the database at once.
			hasPendingIcon=false;
			MetaDao.setYwIcon(database, mingName, pendingIconId);
			iconIv.setImageResource(pendingIconId);
			pendingIconId=0;
		}
	}
	
	

}
