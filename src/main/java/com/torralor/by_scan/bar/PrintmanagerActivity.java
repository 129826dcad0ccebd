/*
 * Lists paired Bluetooth devices and stores a printer address for the code passed under
 * DbConfig.indexKey (printerId). onStart builds the list while pendingFlag is false. If Bluetooth
 * is off, it asks the system to turn it on with request code 2, and onActivityResult clears
 * pendingFlag and calls onStart again so the list is rebuilt. When no printer is stored yet, the
 * first paired device is saved; list clicks go to PrintManagerItemClickListener, which is given
 * this activity.
 */
package com.torralor.by_scan.bar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//蓝牙管理
public class PrintmanagerActivity extends ScanBaseActivity {
	// 本地蓝牙适配器
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Maps with "DeviceName" and "BDAddress", the keys the SimpleAdapter binds to the two text
	 * lines.
	 */
	List deviceList;
	String printerId;
	/**
	 * Address stored for printerId; "" from getPrinter means none has been set.
	 */
	String selectedAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_printmanager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		// 标题跟控件
		((TextView) findViewById(R.id.title_an_tv)).setText(this.getTitle());
		// 识读编号
		printerId = this.getIntent().getStringExtra(DbConfig.indexKey);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Bluetooth was switched on at request 2: the paired devices are read again.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			pendingFlag = false;
			this.onStart();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.printmanager, menu);
		// Returning true shows the inflated menu.
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(!pendingFlag){
			pendingFlag = true;
			// A new list and adapter are made on each rebuild, so a rerun after Bluetooth is
			// enabled starts empty.
			this.deviceList = new ArrayList();
			ListView listView = (ListView) findViewById(R.id.printmanager_lv);
			SimpleAdapter sa = new SimpleAdapter(this, deviceList,android.R.layout.simple_list_item_2,
					new String[] { "DeviceName", "BDAddress" }, new int[] {
					android.R.id.text1, android.R.id.text2 });
			listView.setAdapter(sa);
			// 本地蓝牙适配器
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// No default adapter means the device has no Bluetooth; the list stays empty.
			if (bluetoothAdapter == null) {
				// 设备不支持蓝牙
				Toast toast = Toast.makeText(this, getString(R.string.msg_printmanager_001),
						Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			// Asks the system to turn Bluetooth on (request code 2). Paired devices are read right
			// away, and again in onActivityResult once Bluetooth is on.
			if (!bluetoothAdapter.isEnabled()) {
				// 请求系统打开蓝牙
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 2);
			}
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			// With no paired devices the method returns without an item listener, so nothing can
			// be chosen.
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					Map map = new HashMap();
					map.put("DeviceName", device.getName());// 名称
					map.put("BDAddress", device.getAddress());// 物理地址
					this.deviceList.add(map);
				}
				listView.setOnItemClickListener(new PrintManagerItemClickListener(
						this));//点击列表
				if(this.deviceList.size()>0){
					//判断是否已经设置打印机
					selectedAddress = MetaDao.getPrinter(this.database,printerId);
					// Example: nothing is stored yet and devices A and B are paired, so A's
					// address is saved for printerId. getPrinter must return "" rather than null
					// for this check.
					if(selectedAddress.equals("")){//第一次将默认采用一个
						selectedAddress=(String) ((Map)this.deviceList.get(0)).get("BDAddress");
						MetaDao.setPrinter(this.database,printerId,selectedAddress);
					}

				}
			} else {

				return;
			}
		}
	}

}
