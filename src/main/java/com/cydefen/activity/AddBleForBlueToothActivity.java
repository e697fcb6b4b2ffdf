/*
 * Lets the user pick a Bluetooth device and register it. Bonded devices fill the list first,
 * `onResume` starts a timed LE scan whose callback adds or refreshes rows, and a tap stops the
 * scan and asks the shared `BleService` from `BaseActivity` to connect. The service's broadcasts
 * reach `mGattUpdateReceiver`, which on service discovery gathers every characteristic UUID,
 * classifies the device into `type` and `shouhuantype`, and enables the next button. Pressing next
 * saves the device as JSON to `SharedPreUtils` and to `CommentDBHelper`, then opens
 * `AddDeviceSuccessActivity`. `mLeDevices` and `deviceList` are parallel lists with one shared
 * index per device.
 */
package com.cydefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydefen.R;
import com.cydefen.adapter.BlueToothShowAdapter;
import com.cydefen.ble.BleService;
import com.cydefen.ble.GattServices;
import com.cydefen.db.CommentDBHelper;
import com.cydefen.entity.BlueTooth;
import com.cydefen.globle.LogUtils;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddBleForBlueToothActivity  extends BaseActivity implements View.OnClickListener  {
	/**
	 * Copied from `BaseActivity`'s static field and read again in `MainConnect`, since it may
	 * still be null when `onCreate` runs.
	 */
	private BleService mBluetoothLeService;
	private BluetoothAdapter mBluetoothAdapter;	
	private Handler mHandler;
	public static final int REQUEST_ENABLE_BT = 1;	
	private BluetoothDevice btDevice;
	/**
	 * Delay handed to `postDelayed`, in milliseconds: 100000 ms is 100 seconds of scanning.
	 */
	private static final long SCAN_PERIOD = 100000;
	private ListView mListView;
    private BlueToothShowAdapter mAdapter;
    /**
     * Row models for the adapter; entry i always describes `deviceList` entry i, which
     * `onItemClick` depends on.
     */
    private ArrayList<BlueTooth> mLeDevices;
    /**
     * The tapped device; null until a row is clicked, which the receiver checks before touching
     * rows.
     */
    private BluetoothDevice devices;
    private boolean mScanning;
    private TextView searchHint;
    private JSONObject jsonobject;
    private JSONArray jsonArray;
    
    Button next;
    private boolean isKnownDevice = false;
    private Resources resources;
    /**
     * Device kind set by service discovery; it is also the `SharedPreUtils` key and the type
     * looked up in the database.
     */
    String type = "";
    public static final String bleStyle = "bletype";
    private ImageView titleLeft;
	private TextView title;
	private TextView titleRight;
	/**
	 * Position of the tapped row, used by the receiver to change that row's state.
	 */
	int index = 0;
    /**
     * Result of `GattServices.decideProtocol`; the values 1 and 2 are also stored under
     * `PROTOCOL`, and it is saved with the device record.
     */
    int decideProtocol;
	
	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, AddBleForBlueToothActivity.class);
		activity.startActivity(intent);
	}
	
	@Override   
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbleforbluetooth);
		
		mHandler = new Handler();
		// Without Bluetooth LE or an adapter the screen closes at once; mBluetoothAdapter stays
		// null and onDestroy leaves the scan and the receiver alone.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, getResources().getString(R.string.notble),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, getResources().getString(R.string.notble),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
    	 }
		// 开启蓝牙功能
		else if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The enable prompt is asynchronous, so setup below continues while Bluetooth may
			// still be off.
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

		}
		mBluetoothLeService = BaseActivity.mBluetoothLeService;
		if (mBluetoothLeService == null)
		{
			Log.e("ly","");
		}

		initViews();
		// Registered only after `initViews`, so no broadcast can arrive before the list and the
		// next button exist.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	
	private void initViews(){
		resources = getResources();
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		next.setClickable(false);
		
		titleLeft = (ImageView)this.findViewById(R.id.view_titleLeft);
		title = (TextView)this.findViewById(R.id.view_titleContent);
		titleRight = (TextView)this.findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_addBle));
		titleRight.setBackgroundResource(0);
		
		searchHint = (TextView)this.findViewById(R.id.search_hint);
		mLeDevices = new ArrayList<BlueTooth>();
		// getBondedDevices ------已经配对的的蓝牙设备；
		Set<BluetoothDevice> mdevices = mBluetoothAdapter.getBondedDevices();
		// Bonded devices are listed before any scan result, each with a row and a `deviceList`
		// entry at the same index; their rssi is left unset.
		if (mdevices.size() > 0) {
			for (Iterator<BluetoothDevice> it = mdevices.iterator(); it
					.hasNext();) {
				BluetoothDevice device = it.next();
				BlueTooth tooth = new BlueTooth();
				tooth.setDevice(device);
				Log.e("ly"," tooth.getRssi();"+ tooth.getRssi());
				mLeDevices.add(tooth);
				deviceList.add(device);
			}
		} else {
			// 如果没有已经配对的远程蓝牙设备，可以搜索；
			System.out.println("还没有已配对的远程蓝牙设备！");
		}
		mListView = (ListView) findViewById(R.id.showBlueTooth);
		mAdapter = new BlueToothShowAdapter(AddBleForBlueToothActivity.this, mLeDevices);
		mListView.setAdapter(mAdapter);
		setFontStyle();
	}
	/**
	 * The four custom action strings must match what the connection service broadcasts, or the
	 * receiver never sees them; the two system actions cover bonding and pairing.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.marktest.ui.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.marktest.ui.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.marktest.ui.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.marktest.ui.ACTION_DATA_AVAILABLE");
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		return intentFilter;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the scan together with a fresh 100-second timeout.
		scanLeDevice(true);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Stops the scan before connecting and marks the tapped row state 1 so the adapter
				// redraws it.
				scanLeDevice(false);
				// Indexes `deviceList` with the list position, relying on both lists staying
				// aligned.
				devices = deviceList.get(position);
				index = position;
				mLeDevices.get(position).setState(1);
				mAdapter.notifyDataSetChanged();
				
				MainConnect(devices.getAddress());
			}
		});
	}
	/**
	 * Reads the shared service again, then closes any earlier connection before connecting to the
	 * new address. If the service is still null, only logs happen; the connect result is just
	 * logged, and progress arrives later as broadcasts.
	 */
	protected void MainConnect(String address) {
		Log.e("ly","连接");
		if (mBluetoothLeService == null)
		{
			Log.e("ly","mBluetoothLeService == null");
		}
		mBluetoothLeService = BaseActivity.mBluetoothLeService;
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
			mBluetoothLeService.close();
			boolean result = mBluetoothLeService.connect(address);
			Log.e("", "Connect request result=" + result);
		}
	}
	@Override  
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.next:
			Log.e("ly","sss");
			
			// isKnownDevice is set only once service discovery matched a known profile; until then
			// "next" does nothing.
			if(isKnownDevice ==true ){
				if(mBluetoothLeService != null){
					jsonobject = null;
					if (!TextUtils.isEmpty(devices.getAddress())) {
						String address = devices.getAddress();
						String name = devices.getName();
						jsonobject = new JSONObject();
						try {
							jsonobject.put("name", name);
							jsonobject.put("address", address);
							jsonobject.put("bletype", type);
							jsonobject.put("shouhuantype", shouhuantype);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String bledrivce = jsonobject.toString();
						Log.e("ly", "----" + bledrivce);
						// At most one record per user and type: if `bleisexist` finds one, it is
						// updated with `timesign` holding the type; otherwise a new row is
						// inserted.
						boolean isexist = CommentDBHelper
								.getInstance(this).bleisexist(
										Constant.userEntity.getUserId(), type);
						if (isexist) {
							String[] timesign = { String.valueOf(type) };
							CommentDBHelper.getInstance(this)
									.updatebledrivce(name, address,
											shouhuantype,decideProtocol, timesign);
						} else {
							CommentDBHelper.getInstance(this)
									.insertbledrivce(name, address, type,
											shouhuantype, Constant.userEntity
													.getUserId(),decideProtocol);
						}
						// The same JSON is cached under the type string, for example the key
						// "heart" for a device classified as "heart".
						SharedPreUtils.getInstance().addOrModify(type,
								bledrivce);
					}
					
					// Reached whenever the service exists, whether or not the address branch above
					// saved anything.
					Intent successintent = new Intent(AddBleForBlueToothActivity.this, AddDeviceSuccessActivity.class);
					startActivity(successintent);
					finish();
				}
			}
			
			break;
		case R.id.view_titleLeft:
			AddBleForBlueToothActivity.this.finish();
			break;
		}
	
	}
	
	
	private void setFontStyle() {
		Util.setFontStyle(title, this);
		Util.setFontStyle(searchHint, this);
	}

	/**
	 * true restarts the scan and replaces any pending timeout; false stops it at once.
	 */
	private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period; an earlier period's stop is dropped.
            mHandler.removeCallbacksAndMessages(null);
            // Runs on the handler's thread after `SCAN_PERIOD` unless cancelled by the next enable
            // or by `onDestroy`.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);                        
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }
	/**
	 * `contains` relies on `BluetoothDevice` equality, which compares addresses, to tell new scan
	 * results from repeats.
	 */
	private ArrayList<BluetoothDevice> deviceList=new ArrayList<BluetoothDevice>(); 
        /**
         * Each result is passed to `runOnUiThread`, so list and adapter changes happen on the main
         * thread.
         */
        private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
        byte[] scanRecord) {
        	
            AddBleForBlueToothActivity.this.runOnUiThread(new Runnable() { 
            public void run() { 
            // A new device is appended to both lists; a repeat replaces its row with a fresh
            // `BlueTooth` carrying the latest rssi and state 0.
            if (!deviceList.contains(device)) { 
            	BlueTooth tooth = new BlueTooth();
            	tooth.setDevice(device);
            	tooth.setRssi(rssi);
            	tooth.setState(0);
            	mLeDevices.add(tooth); 
            	mAdapter.notifyDataSetChanged();
            	deviceList.add(device); 
         } else {
        	 BlueTooth tooth = new BlueTooth();
         	tooth.setDevice(device);
         	tooth.setRssi(rssi);
         	tooth.setState(0);
        	 for(int i =0;i < mLeDevices.size();i++){
        		if(mLeDevices.get(i).getDevice().getAddress().equals(device.getAddress())){
        		 mLeDevices.set(i, tooth);
        		}
        		mAdapter.notifyDataSetChanged();
        	 }
        	 
         } 
        }; 
        }); 
        } 
        }; 
        
	@Override
	protected void onDestroy() {  
		Log.e("Robin", "onDestroy");
		// Drops the pending scan timeout so it cannot fire after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			unregisterReceiver(mGattUpdateReceiver);
		}
		unbind();
		 
		super.onDestroy();  
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction(); 
			if ("com.marktest.ui.ACTION_GATT_CONNECTED".equals(action)) {
				 LogUtils.e("ACTION_GATT_CONNECTED"); 
			}
			// Row states follow the tapped device only.
			if ("com.marktest.ui.ACTION_GATT_DISCONNECTED".equals(action) && devices != null) {
				  LogUtils.e("ACTION_GATT_DISCONNECTED");
                  // Only the tapped row, at `index`, is set to state 3.
                  mLeDevices.get(index).setState(3);
                  mAdapter.notifyDataSetChanged();
			}
			
			// Bond changes count only for the tapped device: bonded enables next, unbonded
			// disables it.
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && devices != null
					&& devices.equals(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))){
				if ( devices.getBondState() == BluetoothDevice.BOND_BONDED) {
					setbuttonable();
				}
				
				if ( devices.getBondState() == BluetoothDevice.BOND_NONE) {
					setbuttondisable();
				}
				Log.e("ly", "ACTION_BOND_STATE_CHANGED");
			}
			
			if ("com.marktest.ui.ACTION_GATT_SERVICES_DISCOVERED".equals(action) && devices != null) {	
				 LogUtils.e("ACTION_GATT_SERVICES_DISCOVERED");
				 mBluetoothLeService.getSupportedGattServices();
				 
				 List<UUID> listuuid = new ArrayList<UUID>();
				
				 UUID shouhuan1 = UUID.fromString("0000fc20-0000-1000-8000-00805f9b34fb");
				 UUID shouhuan2 = UUID.fromString("0000fc22-0000-1000-8000-00805f9b34fb");
				 UUID xinlv = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
				 UUID jump = UUID.fromString("8fc3fc25-f21d-11e3-976c-0002a5d5c51b");
				 UUID newwrist = UUID.fromString("0000fd19-0000-1000-8000-00805f9b34fb");
				 
				 GattServices gattServicer  = new GattServices(mBluetoothLeService);
				 decideProtocol = gattServicer.decideProtocol(mBluetoothLeService.getSupportedGattServices());
                 // Only 1 and 2 are written under `PROTOCOL`; any other value leaves an earlier
                 // setting as it was.
                 if(decideProtocol == 1){
                 	
                 	SharedPreUtils.getInstance().addOrModify("PROTOCOL", 1);
                 	
                 }else if(decideProtocol ==2){
                 	SharedPreUtils.getInstance().addOrModify("PROTOCOL", 2);
                 }
				 
				 List<BluetoothGattService> gattServices = mBluetoothLeService.getSupportedGattServices();
				 // `listuuid` collects characteristic UUIDs from every discovered service before
				 // any test below.
				 for(BluetoothGattService gattService : gattServices) {
			            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			            for (BluetoothGattCharacteristic gattCharacteristic: gattCharacteristics) {
			            	listuuid.add(gattCharacteristic.getUuid());
			            }
			            for (int i=0;i<listuuid.size();i++) {
			            	 Log.e("ly","" + listuuid.get(i).toString());
			             }
			        }
				 // First match in this chain wins. `shouhuan1` with `shouhuan2`, or `newwrist`, in
				 // both cases without `xinlv`, gives "shouhuan" type 1. `xinlv` without
				 // `shouhuan2` gives "heart", and `jump` gives "jump". Example: only `xinlv`
				 // present gives "heart" with `shouhuantype` 0.
				 if((listuuid.contains(shouhuan1)&&listuuid.contains(shouhuan2)&&!listuuid.contains(xinlv))||(listuuid.contains(newwrist)&&!listuuid.contains(xinlv))){
						 isKnownDevice = true;
						 type = "shouhuan";
						 shouhuantype = 1;
						 Constant.isconnected = true;
						Log.e("ly","手环");
					 }  
				 else if(listuuid.contains(xinlv)&&!listuuid.contains(shouhuan2)){
					 isKnownDevice = true;
					 type = "heart";
					 shouhuantype = 0;
					 Log.e("ly","心率带");
					}
				 else if(listuuid.contains(jump)){  
					 isKnownDevice = true;
					 type = "jump";
					 shouhuantype = 0;
					Log.e("ly","跳绳");
					}
				 
				 // Tested after the chain, so it can override it: `shouhuan1` and `shouhuan2` with
				 // `xinlv`, or `newwrist` with `xinlv`, gives "shouhuan" type 2. Otherwise, when
				 // none of `shouhuan2`, `xinlv`, `jump` or `newwrist` is present, the row gets
				 // state 2 and the device is not accepted.
				 if(listuuid.contains(shouhuan1)&&listuuid.contains(shouhuan2)&&listuuid.contains(xinlv)||(listuuid.contains(newwrist)&&listuuid.contains(xinlv))){
					 isKnownDevice = true;
					 type = "shouhuan";
					 shouhuantype = 2;
					 Constant.isconnected = true;
					 Log.e("ly","手环");
				 }  
				 else if(!listuuid.contains(shouhuan2)&&!listuuid.contains(xinlv) && !listuuid.contains( jump)&&!listuuid.contains(newwrist)){
					 isKnownDevice = false;
					 mLeDevices.get(index).setState(2);
	              	 mAdapter.notifyDataSetChanged();
					 Log.e("ly","不符合协议");
				 }
			 // Only a recognized device enables next; later bond or pairing broadcasts can still
			 // toggle the button.
			 if(isKnownDevice){
			    setbuttonable();
			 }					
			}
			if ("com.marktest.ui.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.e("ly", "ACTION_DATA_AVAILABLE");
			}
			if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
				Log.e("ly", "ACTION_PAIRING_REQUEST");
					// A pairing request disables next for a recognized device until a bond-state
					// broadcast reports bonded.
					if (isKnownDevice) {
						setbuttondisable();
					}
			}
		}
	};
	
	/**
	 * 0 for "heart" and "jump", 1 or 2 for "shouhuan" depending on whether `xinlv` is also
	 * present; saved with the device.
	 */
	int shouhuantype;
	
	/**
	 * Enabling changes both the background and clickability, yet `onClick` still acts only when
	 * `isKnownDevice` is set.
	 */
	public void setbuttonable(){
		this.next.setBackgroundResource(R.drawable.btn_next_cirle);
		this.next.setClickable(true);
	}
	public void setbuttondisable(){
		this.next.setBackgroundResource(R.drawable.btn_notnext_cirle);
		this.next.setClickable(false);
	}
}
