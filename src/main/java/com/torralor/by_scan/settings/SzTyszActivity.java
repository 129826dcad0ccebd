/*
 * Settings screen for a password, a user name, several on/off switches and the export formats,
 * plus backup and restore, each in a plain and a local variant. onCreate binds the widgets and
 * gives each one a listener object built with this activity. onStart copies the current ParaDA
 * values into the widgets once. The backup, restore and list methods show a progress dialog and
 * start a task on a new thread. handleMessage turns message codes into toasts, a restore refresh
 * and file-pick dialogs, and ensureOutputSelected keeps at least one export format checked.
 */
package com.torralor.by_scan.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.BackKeyFilter;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.InputUtils;

@SuppressLint("InflateParams")
public class SzTyszActivity extends ScanBaseActivity implements
        android.os.Handler.Callback {

    EditText pwEt;
    EditText userEt;

    CheckBox xymmCb;
    CheckBox cameraScanCb;
    CheckBox autoClearEmptyBillCb;
    CheckBox outputXlsCb;
    CheckBox outputCsvCb;
    CheckBox outputTxtCb;
    CheckBox outputHeaderCb;

    Button saveBtn;
    Button saveUserBtn;

    Button bfBtn;
    Button bfToLocalBtn;

    Button hyBtn;
    Button hyFromLocalBtn;

    /**
     * Starts true so that ensureOutputSelected ignores check changes made before onStart has
     * loaded the export boxes; onStart clears it only after all four output boxes are set.
     */
    boolean ignoreCheckChanges = true;
    AlertDialog listDialog;

    /**
     * Built in onCreate on the main thread with this activity as callback, so handleMessage runs
     * on the main thread and can update views and show dialogs.
     */
    protected Handler handler;

    ProgressDialog progressDialog;
    ProgressDialog busyDialog;
    /**
     * Message.what values that handleMessage switches on, 1 to 8, each used once. msg.obj is read
     * as a String for codes 1, 2, 3, 5 and 7, and as a String[] for codes 6 and 8.
     */
    final int msgLocalBackupList = 8;
    final int msgLocalBackupListFailed = 7;
    final int msgServerBackupList = 6;
    final int msgServerBackupListFailed = 5;
    final int msgRestoreDone = 4;
    final int msgRestoreFailed = 3;
    final int msgBackupDone = 1;
    final int msgBackupFailed = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been added. The custom title layout is then installed and
        // given the activity title.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sz_tysz);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        ((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());

        // 初始化所有view
        // 状态显示
        xymmCb = (CheckBox) findViewById(R.id.tysz_xymm_cb);
        cameraScanCb = (CheckBox) findViewById(R.id.tysz_camerascan_cb);
        autoClearEmptyBillCb = (CheckBox) findViewById(R.id.tysz_autoclearecmptybill_cb);
        pwEt = (EditText) findViewById(R.id.tysz_pw_et);
        userEt = (EditText) findViewById(R.id.tysz_user_et);

        outputXlsCb = (CheckBox) findViewById(R.id.tysz_output_xls_cb);
        outputCsvCb = (CheckBox) findViewById(R.id.tysz_output_csv_cb);
        outputTxtCb = (CheckBox) findViewById(R.id.tysz_output_txt_cb);
        outputHeaderCb = (CheckBox) findViewById(R.id.tysz_output_header_cb);

        // The password field gets focus, the soft keyboard and a cursor at the end as soon as the
        // screen opens.
        pwEt.requestFocus();
        InputUtils.showKeyboard(pwEt);
        InputUtils.moveCursorToEnd(pwEt);

        // 初始化所有监听器
        saveBtn = (Button) findViewById(R.id.tysz_save_btn);
        saveBtn.setOnClickListener(new SavePasswordClickListener(this));
        saveUserBtn = (Button) findViewById(R.id.tysz_saveuser_btn);
        saveUserBtn.setOnClickListener(new SaveUserClickListener(this));
        bfBtn = (Button) findViewById(R.id.tysz_bf_btn);
        bfBtn.setOnClickListener(new BackupClickListener(this));
        bfToLocalBtn = (Button) findViewById(R.id.tysz_bftoLocal_btn);
        bfToLocalBtn.setOnClickListener(new LocalBackupClickListener(this));
        hyBtn = (Button) findViewById(R.id.tysz_hy_btn);
        hyBtn.setOnClickListener(new RestoreClickListener(this));
        hyFromLocalBtn = (Button) findViewById(R.id.tysz_hyfromlocal_btn);
        hyFromLocalBtn.setOnClickListener(new LocalRestoreClickListener(this));

        xymmCb.setOnCheckedChangeListener(new SwitchAgainListener(this));
        autoClearEmptyBillCb
                .setOnCheckedChangeListener(new AutoClearCheckListener(this));
        cameraScanCb.setOnCheckedChangeListener(new CameraScanCheckListener(this));
        outputXlsCb.setOnCheckedChangeListener(new OutputXlsCheckListener(this));
        outputCsvCb.setOnCheckedChangeListener(new OutputCsvCheckListener(this));
        outputTxtCb.setOnCheckedChangeListener(new OutputTxtCheckListener(this));
        outputHeaderCb.setOnCheckedChangeListener(new OutputHeaderCheckListener(this));
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 确定消息类型
        switch (msg.what) {
            case msgBackupDone:
                // Code 1 passes msg.obj as the single argument when String.format fills in the
                // msg_sztysz_016 text.
                AlertUtils.showOkToast(self, String.format(
                        getString(R.string.msg_sztysz_016), (String) msg.obj));
                break;
            case msgBackupFailed:
                AlertUtils.showToast(self, (String) msg.obj);
                break;
            case msgRestoreFailed:
                AlertUtils.showToast(self, (String) msg.obj);
                break;
            case msgRestoreDone:
                // 重新装载参数并刷新显示
                AlertUtils.showOkToast(self, "OK");
                // Code 4 reloads the parameters from the database into ParaDA's static fields,
                // then refreshes the password switch, user name, camera and auto-clear controls
                // from them.
                ParaDA.loadParams(self, database);
                xymmCb.setChecked(ParaDA.noPwFlag);
                userEt.setText(ParaDA.userName);
                cameraScanCb.setChecked(ParaDA.cameraScanFlag);
                autoClearEmptyBillCb.setChecked(ParaDA.autoClearFlag);
                break;
            case msgServerBackupListFailed:
                AlertUtils.showToast(self, (String) msg.obj);
                break;
            // msg.obj must be a String[]; an empty array shows an empty list with only the cancel
            // button. Picks go to RestoreFileItemListener.
            case msgServerBackupList:
                final String[] itemV = (String[]) msg.obj;
                View vi = LayoutInflater.from(this).inflate(
                        R.layout.listdialogview, null);
                ListView dialogLv = (ListView) vi
                        .findViewById(R.id.listdialogview_lv);
                dialogLv.setAdapter(new ArrayAdapter<String>(self,
                        android.R.layout.simple_list_item_1, itemV));
                dialogLv.setOnItemClickListener(new RestoreFileItemListener(this));

                listDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.msg_sztysz_017).setView(vi)
                        .setNegativeButton(R.string.txt_qx, null).show();
                break;
            case msgLocalBackupListFailed:
                // 失败提示
                AlertUtils.showToast(self, (String) msg.obj);
                break;
            // Same list dialog as code 6, but picks go to LocalRestoreFileItemListener. listDialog always
            // holds the most recently shown list.
            case msgLocalBackupList:
                final String[] itemV2 = (String[]) msg.obj;

                View vi2 = LayoutInflater.from(this).inflate(
                        R.layout.listdialogview, null);
                ListView dialogLv2 = (ListView) vi2
                        .findViewById(R.id.listdialogview_lv);
                dialogLv2.setAdapter(new ArrayAdapter<String>(self,
                        android.R.layout.simple_list_item_1, itemV2));
                dialogLv2.setOnItemClickListener(new LocalRestoreFileItemListener(this));

                listDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.msg_sztysz_017).setView(vi2)
                        .setNegativeButton(R.string.txt_qx, null).show();

                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run after this callback; on a plain Handler
        // that method does nothing.
        return false;
    }

    /**
     * Replaces whatever dialog progressDialog held, then runs ServerBackupListTask on its own
     * thread so the main thread is not blocked.
     */
    protected final void listServerBackups() {
        progressDialog = AlertUtils.createProgressDialog(self,
                R.string.msg_sztysz_007);
        progressDialog.show();
        new Thread(new ServerBackupListTask(this)).start();
    }

    protected final void listLocalBackups() {
        progressDialog = AlertUtils.createProgressDialog(self,
                R.string.msg_sztysz_008);
        progressDialog.show();
        new Thread(new LocalBackupListTask(this)).start();
    }

    /**
     * Backups use busyDialog, while lists and restores use progressDialog, so a backup and a list
     * can each hold their own dialog reference at the same time.
     */
    protected final void startBackup() {
        busyDialog = AlertUtils.createProgressDialog(self,
                R.string.msg_sztysz_010);
        busyDialog.show();
        new Thread(new BackupTask(this)).start();
    }

    protected final void startLocalBackup() {
        busyDialog = AlertUtils.createProgressDialog(self,
                R.string.msg_sztysz_011);
        busyDialog.show();
        new Thread(new LocalBackupTask(this)).start();
    }

    /**
     * fileName goes to the task as given, with no check here.
     */
    protected final void startLocalRestore(String fileName) {
        progressDialog = AlertUtils.createProgressDialog(self,
                R.string.msg_sztysz_006);
        progressDialog.show();
        new Thread(new LocalRestoreTask(this, fileName)).start();
    }

    protected final void startRestore(String fileName) {
        progressDialog = AlertUtils.createProgressDialog(self,
                R.string.msg_sztysz_005);
        progressDialog.show();
        new Thread(new RestoreTask(this, fileName)).start();
    }

    @SuppressLint("NewApi")
	protected final void savePassword() {
        // A password is stored only when the field is non-empty. On success the field is cleared
        // and refocused. An empty field shows msg_sztysz_012 and stores nothing.
        String pw=pwEt.getText().toString();
        if (pw != null && !pw.isEmpty()) {
            ParaDA.setPw(
                    database, pw);
            AlertUtils.showLongToastRes(this,
                    R.string.msg_sztysz_013);

            pwEt.setText("");
            pwEt.requestFocus();
        } else {
            AlertUtils.showToastRes(this, R.string.msg_sztysz_012);
            pwEt.requestFocus();
        }
    }

    @SuppressLint("NewApi")
	protected final void saveUserName() {
        // Same rule as savePassword: an empty name is rejected with msg_sztysz_014. Unlike the
        // password, a saved name is left in the field.
        String ss = userEt.getText().toString();
        if (ss != null && !ss.isEmpty()) {
            ParaDA.setUser(database, ss);
            AlertUtils.showLongToastRes(this,
                    R.string.msg_sztysz_015);

        } else {
            AlertUtils.showToastRes(this, R.string.msg_sztysz_014);
            userEt.requestFocus();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On its down event, the back key clicks the save button instead. Returning true consumes
        // the event, so the default back handling does not run for this press. Other keys go to
        // the superclass.
        if (BackKeyFilter.isBackKey(keyCode,event)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveBtn.callOnClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pendingFlag comes from the base class. Once it is set, later onStart calls leave the
        // widgets as they are instead of reloading ParaDA values into them.
        if (!pendingFlag) {
            pendingFlag = true;
            xymmCb.setChecked(ParaDA.noPwFlag);
            userEt.setText(ParaDA.userName);
            cameraScanCb.setChecked(ParaDA.cameraScanFlag);
            autoClearEmptyBillCb.setChecked(ParaDA.autoClearFlag);

            // Raised again around the output boxes because setChecked fires their change
            // listeners; ensureOutputSelected returns at once while it is true. Example: ParaDA
            // with all three formats false leaves all three boxes unchecked here, with no fallback
            // applied.
            ignoreCheckChanges = true;
            outputXlsCb.setChecked(ParaDA.outputXlsFlag);
            outputCsvCb.setChecked(ParaDA.outputCsvFlag);
            outputTxtCb.setChecked(ParaDA.outputTxtFlag);
            outputHeaderCb.setChecked(ParaDA.outputHeaderFlag);
            ignoreCheckChanges = false;
        }

    }

    // 检查是否至少能有一个选中项
    final void ensureOutputSelected(CheckBox cb) {
        // cb is the box whose state just changed.
        if (ignoreCheckChanges) {
            return;// 忽略控件状态变化引起的监听
        }
        // Only the three format boxes count; the header box does not. When all three are
        // unchecked, clearing XLS or TXT turns CSV on, and clearing CSV (or any other box passed
        // in) turns XLS on; the choice is also written to the database. Example: only XLS is on
        // and the user clears it, so CSV becomes checked and setOutputCsv(database, true) runs.
        if (!outputXlsCb.isChecked() && !outputCsvCb.isChecked()
                && !outputTxtCb.isChecked()) {
            if (outputXlsCb.equals(cb) || outputTxtCb.equals(cb)) {
                outputCsvCb.setChecked(true);
                ParaDA.setOutputCsv(database, true);
            } else {
                outputXlsCb.setChecked(true);
                ParaDA.setOutputXls(database, true);

            }
        }
    }
}
