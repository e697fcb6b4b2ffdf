/*
 * Application subclass that holds process-wide state for the app: the Volley request queue, the
 * Bluetooth adapter, the bound heart-light BLE service, login, update and user-id flags, and a
 * registry of open activities. onCreate must run before most static accessors return anything but
 * null, because it creates the queue, fetches the adapter, starts the service binding and records
 * the instance. Network responses come back through success, which passes each one to an
 * activity's handler chosen by the request tag. Activities register themselves with addActivity,
 * getActivity reads the most recent one, and exit finishes every registered activity before
 * killing the process.
 */
package com.cydefen.utils;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cydefen.activity.LoginActivity;
import com.cydefen.activity.ModifyPasswordActivity;
import com.cydefen.activity.RegisterActivity;
import com.cydefen.activity.RemeberPassWordActivity;
import com.cydefen.activity.SettingUserActivity;
import com.cydefen.activity.UserInfoActivity;
import com.cydefen.ble.HeartBleService;
import com.cydefen.ble.HeartGattServices;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SysApplication extends Application {
	public static final String TAG = "SysApplication";

	public BluetoothAdapter getmBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
		this.mBluetoothAdapter = mBluetoothAdapter;
	}

	// 实例化
	public static RequestQueue mVolley = null;

	// ble
	public BluetoothAdapter mBluetoothAdapter;

	private static SysApplication instance;

	private static Context context;

	private static Calendar cal = Calendar.getInstance(Locale.getDefault());
	/**
	 * Computed once when the class loads, in seconds. For example, UTC+8 gives 28800000 ms / 1000
	 * = 28800. ZONE_OFFSET leaves out daylight saving, and a zone change after startup is not
	 * picked up.
	 */
	private static int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / 1000;

	// 获取全局请求队列
	public static RequestQueue getRequestQueue() {
		return mVolley;
	}

	public static void setRequestQueue(RequestQueue requestQueue) {
		mVolley = requestQueue;
	}

	// 成功回调函数. 传入实例化请求时设置的标记和得到的数据结果.标记主要是用作判断是执行那条实例化请求.
	public static void success(String tag, HashMap<String, Object> rst) {
		// Each tag is tested on its own, so an unknown tag is ignored. The login result goes
		// through LoginActivity's instance, while the other handlers are static.
		if ("loginemail".equals(tag)) {
			LoginActivity.getInstance().getHttpResultForTag(tag, rst);
		}

		if ("modifypassword".equals(tag)) {
			ModifyPasswordActivity.getHttpResultForTag(tag, rst);
		}

		if ("registermail".equals(tag)) {
			RegisterActivity.getHttpResultForTag(tag, rst);
		}

		if ("findpassword".equals(tag)) {
			RemeberPassWordActivity.getHttpResultForTag(tag, rst);
		}

		if ("updateuserinfo".equals(tag)) {
			UserInfoActivity.getHttpResultForTag(tag, rst);
		}

		if ("settinguserinfo".equals(tag)
				|| "settinguserinfoagain".equals(tag)) {
			SettingUserActivity.getHttpResultForTag(tag, rst);
		}

	}

	// 失败回调函数. 传入实例化请求时设置的标记.
	public static void err(String tag) {

	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static SysApplication getInstance() {
		return instance;
	}

	// 定义了蓝牙，心跳灯服务，等实例化.
	public static HeartBleService heartBleService = null;
	public static HeartGattServices heartGattServices;

	// 当前是否局可用，传递到全局用于验证用户登录
	private boolean isLogin = false;

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean getLogin() {
		return isLogin;
	}

	// 更新标记
	private boolean isUpdataApk = true;

	public void setIsUpdataApk(boolean isUpdataApk) {
		this.isUpdataApk = isUpdataApk;
	}

	public boolean getIsUpdataApk() {
		return isUpdataApk;
	}

	// userid
	private int userId = 0;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	// 当前时区偏移（秒）
	public static int getZoneOffset() {
		return zoneOffset;
	}

	// app activity 集合.用于退出时清除activity内存.
	private List<WeakReference<Activity>> mList = new LinkedList<WeakReference<Activity>>();

	public ArrayList<Activity> mActivities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		// Weak references keep this registry from holding closed activities in memory. Entries are
		// never removed, so stale references build up in the list.
		WeakReference<Activity> wr = new WeakReference<Activity>(activity);
		mList.add(wr);
	}

	// 返回最后一个activity
	public Activity getActivity() {
		Activity rst = null;
		// A size minus one below zero means the list is empty.
		if (mList == null || mList.size() - 1 < 0) {
			rst = null;
		} else {
			// Only the last entry is checked. If that activity has been collected or is finishing,
			// the method returns null and does not fall back to an earlier one.
			WeakReference<Activity> wr = mList.get(mList.size() - 1);
			if (wr != null && wr.get() != null && !wr.get().isFinishing()) {
				rst = wr.get();
			}
		}
		return rst;
	}

	// 程序退出.
	public void exit() {
		try {

			for (WeakReference<Activity> wr : mList) {
				if (wr != null && wr.get() != null && !wr.get().isFinishing()) {
					wr.get().finish();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The process is killed in finally, so it still exits if finishing an activity throws.
			System.exit(0);
		}
	}

	// 低内存时回收
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	// app初始化时候赋值
	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();
		// Until this line runs, getRequestQueue returns null.
		mVolley = Volley.newRequestQueue(context);

		// 直接获得默认的BLE适配器
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// The adapter can be null on a device without Bluetooth.
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// 启动心跳灯服务
		Intent heartgattServiceIntent = new Intent(this, HeartBleService.class);
		// Binding is asynchronous. heartBleService and heartGattServices stay null until
		// onServiceConnected fires.
		bindService(heartgattServiceIntent, heartServiceConnection,
				Context.BIND_AUTO_CREATE);

		// Only the first call sets the singleton.
		if (instance == null) {
			instance = this;
		}
	}

	public static Context getAppContext() {
		return context;
	}

	// 判断当前设备是否连接可用网络
	public boolean isNetworkAvailable(final Activity activity) {
		boolean rst = false;

		final ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {

					System.out.println(i + "===状态===" + networkInfo[i].getState());
					System.out.println(i + "===类型===" + networkInfo[i].getTypeName());

					// The first connected network ends the loop with true. For example, if index 0
					// is a disconnected mobile network and index 1 is connected Wi-Fi, both get
					// printed and true is returned at i = 1.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						rst = true;
						break;
					}
				}
			}
		}
		return rst;
	}

	// 判断SDCard是否存在
	public static boolean isSDCardExists() {
		// A card mounted read-only reports MEDIA_MOUNTED_READ_ONLY, so this returns false for it.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 心跳灯绑定Service连接回调函数.使用心跳灯服务.
	private final ServiceConnection heartServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// The cast works only for the service's in-process LocalBinder.
			heartBleService = ((HeartBleService.LocalBinder) service)
					.getService();
			heartGattServices = new HeartGattServices(heartBleService);
			// If initialization fails, it is only logged. Both static fields stay set, so callers
			// cannot tell the service is unusable.
			if (!heartBleService.initialize()) {
				Log.e("", "Unable to initialize Bluetooth");
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {

		}
	};

}
