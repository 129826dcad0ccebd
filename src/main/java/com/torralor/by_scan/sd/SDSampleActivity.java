/*
 * Shows sample rows for a source name and starts an export on a background thread. onCreate reads
 * the source name and the field separator from the intent, using ',' when the extra is absent,
 * then builds the preview and prepares a horizontal progress dialog whose cancel button is handled
 * by SDSampleCancelListener. startExport shows that dialog and runs SDSampleExportTask on a new
 * thread. cancelExport only raises cancelled2 and leaves the export task to notice it.
 */
package com.torralor.by_scan.sd;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.ParaDA;

public class SDSampleActivity extends ScanBaseActivity {
    TextView previewView;
    Button exportButton;
    char separator;
    /**
     * Reused to build the preview text. It is emptied before each build and again in onDestroy.
     */
    StringBuilder buffer;
    String sourceName;
    ProgressDialog progressDialog2;
    boolean cancelled2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sdsample);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        Intent intent= getIntent();
        sourceName=intent.getStringExtra(DbConfig.xgsymcKey);
        separator= intent.getCharExtra("separator",',');
        ((TextView)findViewById(R.id.title_an_tv)).setText(IndexDataAccess.translateName(sourceName)+getTitle());
        previewView=findViewById(R.id.sdsample_yl_tv);
        exportButton=findViewById(R.id.sdsample_export_btn);
        exportButton.setOnClickListener(new SDSampleExportClickListener(this));
        buffer=new StringBuilder();
        buildSample();
        progressDialog2 =new ProgressDialog(this);
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.setCancelable(true);
        progressDialog2.setCanceledOnTouchOutside(false);
        progressDialog2.setTitle(R.string.txt_jdt);
        progressDialog2.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.txt_qx), new SDSampleCancelListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sdsample, menu);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(buffer.length()>0){buffer.delete(0,buffer.length());}
    }

    private void buildSample(){
        if(buffer.length()>0){buffer.delete(0,buffer.length());}
        for(int i=1;i<7;i++){
            for(String[] row:ParaDA.sdCgRows){
                if(row[0].equals(DbConfig.indexBarFn)){
                    buffer.append("697000000000").append(i).append(separator);
                }else{
                    buffer.append(row[1]).append(i).append(separator);
                }
            }
            // Removes the trailing separator after the last field and ends the line with CRLF.
            // When sdCgRows is empty the buffer stays empty and the preview is blank.
            if(buffer.length()>0){
                buffer.delete(buffer.length()-1,buffer.length());
                buffer.append("\r\n");
            }
        }
        previewView.setText(buffer.toString());
    }

    /**
     * 显示进度对话框并在后台线程中导出
     */
    final void startExport(){
        progressDialog2.setMessage(String.format(getString(R.string.msg_sdsample_001),sourceName));
        progressDialog2.setMax(100);
        progressDialog2.setProgress(0);
        progressDialog2.show();
        // Reset before the thread starts, so a cancel from an earlier export does not stop this
        // one.
        cancelled2=false;
        (new Thread(new SDSampleExportTask(this))).start();
    }

    /**
     * 取消导出：由导出线程检查 cancelled2
     */
    final void cancelExport(){
        cancelled2=true;
    }
}
