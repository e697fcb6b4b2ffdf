/*
 * Runs a jump session screen on Android. It binds BLE services for a jump device and a heart
 * device, reuses the shouhuan service held by BaseActivity, and takes all their GATT events
 * through one broadcast receiver. Data reaches handler3 only while getdate is true; there the
 * counts, speeds and heart statistics build up next to a one-second clock on timer1. A start tap
 * runs a three-second countdown and then locks the screen; press-and-hold animations lock and
 * unlock it, and panels switch between pause, stop, delete and save. Saving, a user-info fetch and
 * an update check share httpResquest, and a downloaded APK is installed only when its signatures
 * match the running app.
 */
package com.cydefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.ble.BleService;
import com.cydefen.ble.GattServices;
import com.cydefen.ble.HeartBleService;
import com.cydefen.ble.HeartGattServices;
import com.cydefen.ble.JumpBleService;
import com.cydefen.ble.JumpGattServices;
import com.cydefen.db.CommentDBHelper;
import com.cydefen.globle.LogUtils;
import com.cydefen.https.Encryption;
import com.cydefen.utils.Constant;
import com.cydefen.utils.IntentUtils;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.SysApplication;
import com.cydefen.utils.Util;
import com.cydefen.utils.ViewUtil;
import com.cydefen.view.MyAlertDialog3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**Description:跳绳界面
 */

@SuppressLint("NewApi")
public class Jumping extends BaseActivity implements View.OnClickListener {

	TextView tv_frequency,tv_speed,textView6,textView2,textView10;
	
	TextView tv_start,tv_back,reclen_tv,ok,no,tv_pause,tv_start1,tv_stop,tv_save1,tv_delete;
	
	RelativeLayout start,luduan,pause,stop,delete,recLen_view,lin_unlock;
	
	/**
	 * Set by mServiceConnection and null until that binding completes, so MainConnect does nothing
	 * before then.
	 */
	private JumpBleService jumpservice;
	
	/**
	 * Taken from BaseActivity.mBluetoothLeService in onCreate rather than bound here; the shouhuan
	 * connect, service discovery and the setsize worker thread all use it.
	 */
	BleService shouhuanservice;
	
	/**
	 * Set by heartServiceConnection; heartConnect skips connecting while it is null.
	 */
	private HeartBleService heartservice;
	
	/**
	 * Runs the lock animation task (timerTask) and the pre-start countdown (timerTask2); cancelled
	 * in onDestroy, after which it accepts no new tasks.
	 */
	Timer timer = new Timer();
	/**
	 * Runs the session clock (timerTask3) and the reconnect ticks (timerTask4, timerTask5).
	 */
	Timer timer1 = new Timer();
	
	TimerTask timerTask2;//开始前倒计时
	
	ImageView view_icon;// 头像
	
	TextView view_titleContent,view_titleRight;// 标题// 右侧按钮
	
	FrameLayout frameLayout2;
	
	ImageView view0,view1,view2,view3,view4,view5,view6,view7,view8,view9,view10,view11,view12,view13,view14,view15,view16,view17,view18,view19,view;
	
	TextView long_unlock,lock,lock1;
	
	String value;
	
	/**
	 * Elapsed session time. Only handler4 advances it, once a second. The ok button and the exit
	 * dialog zero it, and save turns it into seconds as hour*3600+mint*60+second.
	 */
	int hour;
	int mint;
	int second;
	
	/**
	 * Running total of jumps: the sum of positive count differences between successive jump
	 * packets, not the device's raw counter.
	 */
	int jumptotal;//跳绳次数
	
	Resources rescources;
	
	//用户信息
	int sex ;
	String weight;
	int age;
	
	/**
	 * Works with hearttype to pick which heart source feeds handler3. The first 0x2a37 reading
	 * from either source sets it to 1 and chooses hearttype; after that, readings pass only from
	 * the matching source.
	 */
	int isfirstconnect = 0;
	
	/**
	 * 1 forwards readings from shouhuanservice and 2 from heartservice; the disconnect branches in
	 * the receiver switch it to whichever source is still up.
	 */
	int hearttype = 0;
	
	/**
	 * Set by setsize: 0 no saved heart source, 1 heart entry only, 2 shouhuan entry with
	 * shouhuantype 2 only, 3 both; handler5 and the disconnect branches depend on it.
	 */
	int bletype;
	
	int xinlv = 0;// 心率值
	
	/**
	 * heartstate tracks only the heartservice link; heartisconnected is whether any configured
	 * heart source is up, and it stops handler5 from reconnecting.
	 */
	boolean heartstate = false;
	boolean heartisconnected = false;
	
	//是否可以连接
	boolean jumpcanconnect = true;
	
	private JSONObject jsonObject = null;
	private JSONObject jsonObject1 = null;
	private JSONObject object = null;
	private JSONObject object2 = null;
	
	private String jumpmac = null;
	private String heartmac = null;
	private String shouhuanmac = null;
	
	int low_xinlv;
	int height_xinlv;
	int pingjunxinlv;
	
	List<Integer> heartlist = new ArrayList<Integer>();
	
	
	/**
	 * Gate for incoming data: the receiver posts to handler3 only while this is true, so counts
	 * and heart readings that arrive during the countdown or a pause are dropped.
	 */
	boolean getdate = false;
	
	Dialog exitDialog;
	
	Dialog skinDialog;
	
	boolean longClicked = false;
	
	/**
	 * Destination recorded before the exit dialog opens: 0 just finish (back key), 1 settings, 2
	 * AdddataActivity, 3 JumpHistoryActivity.
	 */
	int intenttype = 0;
	
	/**
	 * Set when the stored shouhuan entry has shouhuantype 2; setsize uses it to choose bletype.
	 */
	boolean isheartshouhuan = false;
	
	/**
	 * Speed statistics from handler3. The plain fields are jumps per minute; the S fields are the
	 * same values divided by 60 with integer division (115 gives 1). Zero in both highest and
	 * lowest means no sample yet.
	 */
	int highestRate = 0;
	int lowestRate = 0;
	int avgRate = 0;
	int highestRateS = 0;
	int lowestRateS = 0;
	int avgRateS = 0;
	
	/**
	 * Set and cleared by the JUMP connect and disconnect broadcasts; handler5 and onDestroy check
	 * it before connecting or closing.
	 */
	boolean jumpisconnected = false;
	double calorie;
	
	
	TimerTask timerTask;
	TimerTask timerTask1;
	TimerTask timerTask4;
	TimerTask timerTask5;
	
	String startTime;
	String endTime;
	String timedate;
	
	/**
	 * True when no session is in progress. While it is false, leaving by the title buttons, the
	 * entry link or the back key goes through the exit confirmation dialog.
	 */
	boolean isexit = true;
	
	/**
	 * Request tags passed to httpResquest and matched in getHttpResultForTag; this class sends and
	 * handles indices 0 (save), 3 (user info) and 4 (update check).
	 */
	private String[] httpTag = {"add_data", "Upload_data", "getUserInfo", "add_bledate1", "updata_apk"};

	/**
	 * Starts this screen from the given activity with a plain explicit intent.
	 */
	public static void entryActivity(Activity context) {
		Intent it = new Intent(context, Jumping.class);
		context.startActivity(it);
	}
	
	/**
	 * Loads the profile values used by the calorie formula and copies saved BLE devices from the
	 * database into preferences. It then builds the lock and unlock frame views and listeners,
	 * binds the jump and heart services and registers the receiver. setsize runs later, in
	 * onResume, so bletype and the heart addresses are not known yet here.
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jumpactivity);
		
		// Defaults when no profile is stored: sex 1, weight "50" and age 20. Weight stays a string
		// and is parsed with Integer.parseInt at save time.
		sex = SharedPreUtils.getInstance().getInt("sex",1);
		weight = SharedPreUtils.getInstance().getString("weight","50");
		age = SharedPreUtils.getInstance().getInt("age",20);
		
		CommentDBHelper.getInstance(Jumping.this).openRead();
		CommentDBHelper.getInstance(Jumping.this).openWrite();
		
		//从数据库读取已保存的蓝牙设备
		ArrayList<String[]> blelist = CommentDBHelper.getInstance(Jumping.this).getble(Constant.userEntity.getUserId());
		
		// Each row is copied into preferences under the key held in ble[3]. mServiceConnection and
		// setsize later look up "jump", "heart" and "shouhuan", so a row is found only when ble[3]
		// holds one of those keys. Each row needs at least five entries, since indices 1 to 4 are
		// read.
		if(blelist != null){
			for(int i = 0;i<blelist.size();i++){
				String[] ble = blelist.get(i);
				JSONObject jsonobject = new JSONObject();
				try {
					jsonobject.put("name",ble[1] );
					jsonobject.put("address", ble[2]);
					jsonobject.put("bletype", ble[3]);
					jsonobject.put("shouhuantype", ble[4]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String bledrivce = jsonobject.toString();
				// 保存蓝牙手环设备 (根据蓝牙类型保存)
				SharedPreUtils.getInstance().addOrModify(ble[3],bledrivce);
			}
		}
		
		// view0 is the grey base image. view1 to view19 are the frames that handler stacks one by
		// one while locking and that handler1 removes in reverse while unlocking.
		view0 = new ImageView(Jumping.this);
        view = new ImageView(Jumping.this);
        view1 = new ImageView(Jumping.this);
	    view2 = new ImageView(Jumping.this);
	    view3 = new ImageView(Jumping.this);
	    view4 = new ImageView(Jumping.this);
	    view5 = new ImageView(Jumping.this);
	    view6 = new ImageView(Jumping.this);
	    view7 = new ImageView(Jumping.this);
	    view8 = new ImageView(Jumping.this);
	    view9 = new ImageView(Jumping.this);
	    view10 = new ImageView(Jumping.this);
	    view11 = new ImageView(Jumping.this);
	    view12 = new ImageView(Jumping.this);
	    view13 = new ImageView(Jumping.this);
	    view14 = new ImageView(Jumping.this);
	    view15 = new ImageView(Jumping.this);
	    view16 = new ImageView(Jumping.this);
	    view17 = new ImageView(Jumping.this);
	    view18 = new ImageView(Jumping.this);
	    view19 = new ImageView(Jumping.this);
		frameLayout2 = (FrameLayout) findViewById(R.id.view_f2);
	    view0.setImageResource(R.drawable.img_load_gray);
        view1.setImageResource(R.drawable.img_1);
	    view2.setImageResource(R.drawable.img_2);
	    view3.setImageResource(R.drawable.img_3);
	    view4.setImageResource(R.drawable.img_4);
	    view5.setImageResource(R.drawable.img_5);
	    view6.setImageResource(R.drawable.img_6);
	    view7.setImageResource(R.drawable.img_7);
	    view8.setImageResource(R.drawable.img_8);
	    view9.setImageResource(R.drawable.img_9);
	    view10.setImageResource(R.drawable.img_10);
	    view11.setImageResource(R.drawable.img_11);
	    view12.setImageResource(R.drawable.img_12);
	    view13.setImageResource(R.drawable.img_13);
	    view14.setImageResource(R.drawable.img_14);
	    view15.setImageResource(R.drawable.img_15);
	    view16.setImageResource(R.drawable.img_16);
	    view17.setImageResource(R.drawable.img_17);
	    view18.setImageResource(R.drawable.img_18);
	    view19.setImageResource(R.drawable.img_19);
		
		rescources = getResources();
		tv_pause = (TextView) findViewById(R.id.tv_pause);
		tv_pause.setOnClickListener(this);
		tv_start1 = (TextView) findViewById(R.id.tv_start1);
		tv_start1.setOnClickListener(this);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		tv_stop.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		tv_save1 = (TextView) findViewById(R.id.tv_save1);
		tv_save1.setOnClickListener(this);
		
		ok = (TextView) findViewById(R.id.ok);
		no = (TextView) findViewById(R.id.no);
		
		ok.setOnClickListener(this);
	    no.setOnClickListener(this);
		
		textView10 = (TextView) findViewById(R.id.textView10);
		textView10.setText(Html.fromHtml("[<u>" + getResources().getString(R.string.luru) + "</u>]"));
		textView10.setOnClickListener(this);
		
		reclen_tv = (TextView) findViewById(R.id.recLen_tv);
		tv_speed = (TextView) findViewById(R.id.tv_speed);
		tv_frequency = (TextView) findViewById(R.id.tv_frequency);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView6 = (TextView) findViewById(R.id.textView6);
		tv_start = (TextView) findViewById(R.id.tv_start);
		long_unlock = (TextView) findViewById(R.id.tv_unlock);
		start = (RelativeLayout) findViewById(R.id.start);
		lin_unlock = (RelativeLayout) findViewById(R.id.lin_unlock);
		luduan = (RelativeLayout) findViewById(R.id.luduan);
		pause = (RelativeLayout) findViewById(R.id.pause);
		stop = (RelativeLayout) findViewById(R.id.stop);
		delete = (RelativeLayout) findViewById(R.id.delete);
		tv_start.setOnClickListener(this);
		
		setUpdataApk();
		
		view_titleRight = (TextView) findViewById(R.id.view_titleRight);
		view_titleRight.setBackgroundResource(R.drawable.all_history);
		view_titleRight.setOnClickListener(this);
		
		recLen_view = (RelativeLayout) findViewById(R.id.recLen_view);
		recLen_view.getBackground().setAlpha(150);//0~255透明度值
		
		
		lock1 = (TextView) findViewById(R.id.lock1);
		// lock and lock1 carry identical listeners; the touch listener alone drives the lock
		// animation.
		lock1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClicked = true;				
				return true;
			}
		});
		
		// A press starts the lock animation over a fresh overlay that holds only view0. Releasing
		// before handler reaches its default branch, about two seconds at 100 ms per frame,
		// cancels the task and hides the overlay, so the lock is not applied.
		lock1.setOnTouchListener(new View.OnTouchListener() {			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){	
					Log.e("ly", "sssssssssss");
					// Cancels the task from an earlier press so it stops adding frames before a
					// new one starts.
					if(timer != null && timerTask != null){
						timerTask.cancel();
					}						
					longClicked = true;
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER;
					if(frameLayout2 != null){
						frameLayout2.removeAllViews();
					}					
					frameLayout2.addView(view0, layoutParams);
					frameLayout2.setVisibility(View.VISIBLE);
					Lock();					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					longClicked = false;
					frameLayout2.setVisibility(View.GONE);
					if(timer != null && timerTask != null){
						timerTask.cancel();
					}
				}
				return true;
				}
		});
		
		lock = (TextView) findViewById(R.id.lock);
		lock.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClicked = true;				
				return true;
			}
		});
		
		lock.setOnTouchListener(new View.OnTouchListener() {			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){	
					Log.e("ly", "sssssssssss");
					if(timer != null && timerTask != null){
						timerTask.cancel();
					}						
					longClicked = true;
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER;
					if(frameLayout2 != null){
						frameLayout2.removeAllViews();
					}					
					frameLayout2.addView(view0, layoutParams);
					frameLayout2.setVisibility(View.VISIBLE);
					Lock();					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					longClicked = false;
					frameLayout2.setVisibility(View.GONE);
					if(timer != null && timerTask != null){
						timerTask.cancel();
					}
				}
				return true;
				}
		});
		
		
		view_icon = (ImageView) findViewById(R.id.view_titleLeft);
		view_titleContent = (TextView) findViewById(R.id.view_titleContent);
		view_titleContent.setText(rescources.getString(R.string.indoor_fitness));
		
		view_icon.setOnClickListener(this);
		
		long_unlock.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClicked = true;
				return true;
			}
		});
		
		// Press and hold to unlock. All twenty images are stacked at once, and unLock removes them
		// from view19 down to view1 every 100 ms. The screen unlocks only if the press lasts until
		// handler1's default branch; releasing earlier cancels timerTask1.
		long_unlock.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){					
					if(timer != null && timerTask1 != null){
						timerTask1.cancel();
					}						
					longClicked = true;
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER;
					if(frameLayout2 != null){
						frameLayout2.removeAllViews();
					}					
					frameLayout2.addView(view0, layoutParams);
					frameLayout2.addView(view1, layoutParams);
					frameLayout2.addView(view2, layoutParams);
					frameLayout2.addView(view3, layoutParams);
					frameLayout2.addView(view4, layoutParams);
					frameLayout2.addView(view5, layoutParams);
					frameLayout2.addView(view6, layoutParams);
					frameLayout2.addView(view7, layoutParams);
					frameLayout2.addView(view8, layoutParams);
					frameLayout2.addView(view9, layoutParams);
					frameLayout2.addView(view10, layoutParams);
					frameLayout2.addView(view11, layoutParams);
					frameLayout2.addView(view12, layoutParams);
					frameLayout2.addView(view13, layoutParams);
					frameLayout2.addView(view14, layoutParams);
					frameLayout2.addView(view15, layoutParams);
					frameLayout2.addView(view16, layoutParams);
					frameLayout2.addView(view17, layoutParams);
					frameLayout2.addView(view18, layoutParams);
					frameLayout2.addView(view19, layoutParams);
					frameLayout2.setVisibility(View.VISIBLE);	
					unLock();					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					longClicked = false;
					frameLayout2.setVisibility(View.GONE);
					if(timer != null && timerTask1 != null){
						timerTask1.cancel();
					}
				}
				return true;
				}
		});		
		
		// Reused from BaseActivity rather than bound here.
		shouhuanservice = BaseActivity.mBluetoothLeService;
		
		// Both bindings use BIND_AUTO_CREATE; the service connections then start scanning for the
		// jump device and the heart reconnect timer.
		Intent gattServiceIntent = new Intent(Jumping.this,JumpBleService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		
		Intent gattServiceIntent1 = new Intent(Jumping.this,HeartBleService.class);
		bindService(gattServiceIntent1, heartServiceConnection, BIND_AUTO_CREATE);
		
		//获取用户信息
		getHttpUserData();
		
		//注册广播接受者
		registerReceiver(mGattUpdateReceiver1, makeGattUpdateIntentFilter());
		
		setfont();
	}

	
	/**
	 * Asks the server for the newest version; the reply arrives in getHttpResultForTag under
	 * httpTag[4], which may offer the download dialog.
	 */
	private void setUpdataApk() {
		HashMap<String, Object> heads = new HashMap<String, Object>();
	    heads.put("apkType", 1);
	    heads.put("apkName", 3);
	    heads.put("APIToken", Encryption.getApiToken());
	    httpResquest(httpTag[4],"http://api.jumprope.example:8080/api/common/newVersion.do",heads);
	}
	
	
    /**
     *获取个人信息
     */
	private void getHttpUserData() {		
		// Requests the user profile under httpTag[3]; the reply stores the photo and refreshes
		// view_icon.
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		httpResquest(httpTag[3],"http://api.jumprope.example:8080/api/userbase/userbase.do",heads);
	}
	
	
    /**
     * Twelve actions, four per source (connected, disconnected, services discovered, data
     * available), with the JUMP., com.marktest.ui. and HEART. prefixes; mGattUpdateReceiver1
     * handles all of them.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        
        //跳绳广播
        intentFilter.addAction("JUMP.ACTION_GATT_CONNECTED");
        intentFilter.addAction("JUMP.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("JUMP.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("JUMP.ACTION_DATA_AVAILABLE");
        
        //手环广播
        intentFilter.addAction("com.marktest.ui.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.marktest.ui.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.marktest.ui.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.marktest.ui.ACTION_DATA_AVAILABLE");
        
        //心率广播
        intentFilter.addAction("HEART.ACTION_GATT_CONNECTED");
        intentFilter.addAction("HEART.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("HEART.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("HEART.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

	@Override
	public void onClick(View v) {
		// The title-left button, the title-right button and the entry link leave at once when
		// isexit is true; otherwise they record intenttype and ask for confirmation. The other
		// buttons switch between the start, pause, stop and delete panels.
		switch (v.getId()) {
		case R.id.view_titleLeft:
			//返回设置页面
			intenttype = 1;
			if(isexit){
				SettingActivity.entryActivity(Jumping.this);
				Util.finish(Jumping.this);
			}else{
				exitDialogCreate();
			}
			
			break;
		case R.id.view_titleRight:
			intenttype = 3;
			if(isexit){
				JumpHistoryActivity.entryActivity(Jumping.this);
				Util.finish(Jumping.this);
			}else{
				exitDialogCreate();
			}
			
			break;
		case R.id.textView10:
			intenttype = 2;
			if(isexit){
				AdddataActivity.entryActivity(Jumping.this);
				Util.finish(Jumping.this);
			}else{
				exitDialogCreate();
			}
			break;
		// Confirms discarding the session: zeroes every counter and statistic, blanks the displays
		// and shows the start panel again. The clock task was already cancelled by pause.
		case R.id.ok:
			isexit = true;
			hour = 0;
			mint = 0;
			second = 0;
			jumptotal = 0;
			calorie = 0.0;
			heartlist.clear();
			highestRate = 0;
			lowestRate = 0;
			avgRate = 0;
			highestRateS = 0;
			lowestRateS = 0;
			avgRateS = 0;
			pingjunxinlv = 0;
			height_xinlv = 0;
			low_xinlv = 0;
			textView6.setText("00:00");
			textView2.setText("— —");
			tv_speed.setText("— —");
			tv_frequency.setText("— —");
			start.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			break;
		// Cancels the delete confirmation and returns to the stop panel.
		case R.id.no:
			delete.setVisibility(View.GONE);
			stop.setVisibility(View.VISIBLE);
			break;
		// Returns from the stop panel to the pause panel.
		case R.id.tv_back:
			pause.setVisibility(View.VISIBLE);
			stop.setVisibility(View.GONE);
			break;		
		// Records the start time before the countdown; recording itself begins only when handler2
		// finishes counting down.
		case R.id.tv_start:
			//开始跳绳
			isexit = false;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
			Date curDate = new Date(System.currentTimeMillis());
			startTime = formatter.format(curDate);  
			recLen_view.setVisibility(View.VISIBLE);
			start.setVisibility(View.GONE);
			starttime();
			break;
		// Stops data intake, the countdown and the clock. hour, mint and second keep their values,
		// so a resume continues from them.
		case R.id.tv_pause:
			getdate = false;
			
			if(timer != null && timerTask2 != null){
		    	 timerTask2.cancel();
		     }
			
			if(timer1 != null && timerTask3 != null){
		    	 timerTask3.cancel();
		     }
			
			luduan.setVisibility(View.GONE);
			pause.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_stop:
			pause.setVisibility(View.GONE);
			stop.setVisibility(View.VISIBLE);
			break;
		// Resuming sets getdate at once and reruns the same three-second countdown; its last tick
		// locks the screen again and starts a new clock task.
		case R.id.tv_start1:
			getdate = true;
			recLen_view.setVisibility(View.VISIBLE);
			pause.setVisibility(View.GONE);
			starttime();
			break;
			
		// Opens the delete confirmation, whose ok and no buttons are handled above.
		case R.id.tv_delete:
			stop.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_save1:
			isexit = true;
			endTime = Util.getnowtime();
			// Duration in seconds, for example 0 h 2 min 5 s gives "125"; it is kept as a string
			// because it is sent as timeConsuming.
			timedate = String.valueOf(hour*60*60+mint*60+second);
			// The formula is linear in age and weight, multiplied by seconds and divided by
			// 251.04. For sex 1, age 20, weight 50 and 60 s: (4.034 + 9.94 - 7.7794) * 60 / 251.04
			// ≈ 1.48.
			if(sex == 1){
				calorie = ((age*0.2017+Integer.parseInt(weight)*0.1988-7.7794)*Integer.parseInt(timedate))/251.04;
			}else if(sex != 1){
				calorie = ((age*0.074+Integer.parseInt(weight)*0.1263+8.6658)*Integer.parseInt(timedate))/251.04;
			}			
			
		 	// Integer mean of all forwarded heart readings; 80, 90 and 101 give 271/3 = 90, and no
		 	// readings give 0.
		 	if(heartlist.size() != 0){
				 //求平均心率
				 int heartsum = 0;
				 for(int i = 0;i<heartlist.size();i++){
					 heartsum = heartsum+heartlist.get(i);
				 }
				  pingjunxinlv = heartsum/heartlist.size();
			 }else{
				 pingjunxinlv = 0;
			 } 
			
			 // isexit is already true here, so leaving before the reply arrives needs no
			 // confirmation; a successful reply in getHttpResultForTag opens the history screen.
			 saveData();
			 break;
		default:
			break;
		}
			
	}
	
	/**
	 * Handles only the first back-press event (repeat count 0) and consumes it. During a session
	 * it asks for confirmation with intenttype 0; otherwise it finishes. Other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			if(!isexit){
				intenttype = 0;
				exitDialogCreate();
			}else{
				Util.finish(Jumping.this);
			}					
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}
	
	
	private void exitDialogCreate() {		
		exitDialogView();
	}	
	
	/**
	 * Builds the confirmation dialog; its callback navigates by intenttype and then resets the
	 * session state.
	 */
	private void exitDialogView() {
		MyAlertDialog3 myAlertDialog3 = new MyAlertDialog3(this, getResources().getText(
				R.string.btn_ok).toString(), getResources().getText(R.string.btn_cancel)
				.toString(), getResources().getText(R.string.sure_exit).toString(),
				new MyAlertDialog3.MyAlertDialog2Listener() {
					// Called when the user confirms: 1 opens settings, 2 AdddataActivity, 3
					// history, and any other value just finishes.
					public void refreshPriorityUI() {
						if (intenttype == 1) {
							SettingActivity.entryActivity(Jumping.this);
							Util.finish(Jumping.this);
						} else if (intenttype == 2) {
							AdddataActivity.entryActivity(Jumping.this);
							Util.finish(Jumping.this);
						}else if(intenttype == 3){
							JumpHistoryActivity.entryActivity(Jumping.this);
							Util.finish(Jumping.this);
						}else{
							Util.finish(Jumping.this);
						}
						
						
						// Clears the counters and statistics and stops the clock task so it no
						// longer ticks.
						hour = 0;
						mint = 0;
						second = 0;
						jumptotal = 0;
						textView6.setText("00:00");
						tv_speed.setText("— —");
						tv_frequency.setText("— —");
						
						heartlist.clear();
						
						highestRate = 0;
						lowestRate = 0;
						avgRate = 0;
						highestRateS = 0;
						lowestRateS = 0;
						avgRateS = 0;
						
						pingjunxinlv = 0;
						height_xinlv = 0;
						low_xinlv = 0;
						
						if(timer1 != null && timerTask3 != null){
							timerTask3.cancel();
						}
							
						getdate = false;
						
						isexit = true;
						
					}

				});
		myAlertDialog3.show();
	}
	
	/**
	 * 保存
	 */
	private void saveData() {		
		// Sends one exercise record: counts, calorie, duration, start and end times, speed
		// statistics and the heart high, low and average. exerType 1 and dataType 2 are fixed.
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("exerType",1);
		heads.put("counts", jumptotal);
		heads.put("calorie", calorie);
		heads.put("timeConsuming", timedate);
		heads.put("startTime", startTime);
		heads.put("endTime", endTime);
		heads.put("dataType", 2);
		heads.put("highestRate", highestRate);
		heads.put("lowestRate", lowestRate);
		heads.put("highestRateS", highestRateS);
		heads.put("lowestRateS", lowestRateS);
		heads.put("avgRateS", avgRateS);
		heads.put("avgRate", avgRate);
		heads.put("highestHeartRate", height_xinlv);
		heads.put("lowestHeartRate", low_xinlv);
		heads.put("avgtHeartRate", pingjunxinlv);
		heads.put("APIToken", Encryption.getApiToken());
		
		httpResquest(httpTag[0],"http://api.jumprope.example:8080/api/exercise/addExercise.do",heads);
	}
	
     //跳绳记分,刷新UI
	@SuppressLint("HandlerLeak")
	Handler handler3 = new Handler(){
		@Override
	     public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
	     	case 1:	     		
	     		 // The payload is a hex string; spaces are removed and it is upper-cased before
	     		 // Util.hexStringToByte converts it.
	     		 value = msg.obj.toString();
	     		
	     		String tt = value.replace(" ", "").toUpperCase();
	     		byte[] data = Util.hexStringToByte(tt);
	     		
	     		// Bytes 2 to 5 form a big-endian counter, so 00 00 01 2C gives 300; each byte is
	     		// masked with 0xff so a set high bit is not sign-extended.
	     		int jump1 = data[2]&0xff;
	     		int jump2 = data[3]&0xff;
	     		int jump3 = data[4]&0xff;
	     		int jump4 = data[5]&0xff;
	     		int aa = jump1<<24;
	     		int bb = jump2<<16;
	     		int cc = jump3<<8;
	     		int dd = jump4;	     		
	     		int ee = aa + bb +cc + dd;
	     		
	     		// Bytes 6 and 7 form a 16-bit big-endian counter from 0 to 65535, used only for
	     		// the gap between packets.
	     		int hh = data[6]&0xff;
	     		int ii = data[7]&0xff;	        		
	     		int jj = hh<<8;	     	        		
	     		int kk = ii;       		
	     		int time = jj + kk;
	     		
	     		// The previous and current samples are kept in fields so each packet is compared
	     		// with the one before it.
	     		oldjumpdate = newjumpdate;
	     		newjumpdate = ee;
	     		
	     		oldtime = newtime;
		     	newtime = time;
	     		
	     		int chatime = 0;
	     		
	     		// No gap is computed for the first packet (oldtime 0). A smaller new value counts
	     		// as a wraparound: old 65000 and new 500 give 500 + 65536 - 65000 = 1036.
	     		if(oldtime != 0){
	     			chatime = newtime-oldtime;
	     			if(chatime<0){
	     				chatime = newtime+65536-oldtime;
	     			}
	     		}
	     		// The gap divided by 1000 becomes a per-minute factor: 1036 gives 60/1.036 ≈ 57.92
	     		// after rounding to two places, and a zero gap leaves the factor at 0.
	     		double dd1 = (float)chatime/1000;
	     		double cc1 = 0;
	     		if(dd1 != 0){
	     			cc1 = 60/dd1;
	     			LogUtils.e("cc" + cc1);
	     		}
	     		
	     		BigDecimal b = new BigDecimal(cc1);
				double f1 = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	     		
	     		// Jumps since the previous packet. A negative difference counts as 0, so the total
	     		// never decreases, and the first packet (oldjumpdate 0) adds nothing.
	     		int ff = 0;
	     		if(oldjumpdate != 0){
	     			ff = newjumpdate-oldjumpdate;
	     			if(ff < 0){
	     				ff = 0;
	     			}
	     		}
	     		
	     		// Current speed in jumps per minute, truncated: 2 jumps with a factor of 57.92
	     		// give (int) 115.84 = 115.
	     		int totalspeed = 0;
	     		if(chatime != 0){
	     			totalspeed = (int) (ff*f1);
	     		}
	     		
	     		//-----------计记算速度最大和最小值--------------
	     		if(highestRate == 0 && lowestRate == 0){
	     			highestRate = totalspeed;
	     			lowestRate = totalspeed;
	     			highestRateS = totalspeed/60;
	     			lowestRateS = totalspeed/60;
	     		}else{
	     			// A sample of 0 while both are still 0 leaves them unset, so the next sample
	     			// seeds them instead.
	     			if(totalspeed>highestRate){
	     				highestRate = totalspeed;
	     				highestRateS = totalspeed/60;
	     			}
	     			if(totalspeed<lowestRate){
	     				lowestRate = totalspeed;
	     				lowestRateS = totalspeed/60;
	     			}
	     		}
	     		//-----------计记算速度最大和最小值--------------
	     	
	     		
	     		if(ff > 0){
	     			jumptotal = jumptotal+ff;
	     		}
	     		
	     		
	     		//--------计算平均速度---------
	     		int timeall = hour*60*60+mint*60+second;
	     		// Averages use elapsed clock time and integer division: 150 jumps in 75 s give
	     		// avgRateS 2 and avgRate 150*60/75 = 120. Before the first tick timeall is 0 and
	     		// the averages keep their values.
	     		if(timeall != 0){
	     			avgRateS = jumptotal/timeall;
	     			avgRate = jumptotal*60/timeall;
	     		}
	     		
	     		//--------计算平均速度---------
	     		
	     		tv_speed.setText(String.valueOf(totalspeed));
	     		// Speed and total are redrawn for every packet; only tv_speed shows the per-packet
	     		// speed, while the averages are kept for saving.
	     		tv_frequency.setText(String.valueOf(jumptotal));	 
	     		
				break;
			case 2:	 
				String s = msg.obj.toString();
				String ss = s.replace(" ", "").toUpperCase();
				byte[] buf = Util.hexStringToByte(ss);
				
				// Reads the second byte as an unsigned value; Java bytes are signed, so 0xB4
				// arrives as -76 and becomes 180.
				xinlv = buf[1];
				
				//区分无符号
				if(xinlv < 0){
					xinlv = xinlv+256;
				}else{
					xinlv = buf[1];
				}					
				
				Log.e("ly", "sss"+xinlv);
				
				//求最大和最小心率
				if(height_xinlv == 0 && low_xinlv == 0){
					// Both values at 0 mean no reading yet, so the first reading seeds the high
					// and the low.
					height_xinlv = xinlv;
					low_xinlv = xinlv;
				}else{
					if(xinlv>height_xinlv){
						height_xinlv = xinlv;
					}
					if(xinlv<low_xinlv){
						low_xinlv = xinlv;
					}
				}			
				
				// Every reading is kept for the mean computed at save time.
				heartlist.add(xinlv);
				
				textView2.setText(String.valueOf(xinlv));
				break;
 
			default:
				break;
			}		
		};
	};
	
	/**
	 * Previous and latest jump counter and 16-bit time counter from handler3. Zero in the old
	 * values marks a first packet; the ok button and the exit dialog do not clear them.
	 */
	int newjumpdate;
	int oldjumpdate;
	
	int newtime;
	int oldtime;
	
	
	/**
	 * Starts the lock animation. After 100 ms, and every 100 ms after that, the tick number goes
	 * to handler, which adds frame n for ticks 1 to 19 and applies the lock on tick 20.
	 */
	private void Lock(){
		//定时显示锁定动画
		timerTask = new TimerTask() {
			int i = 0;
			@Override
			public void run() {
				i++;
				Message msg = new Message();
				msg.what = i;
				handler.sendMessage(msg);
			}
		};		
		timer.scheduleAtFixedRate(timerTask, 100, 100);
	}
	
	//锁定动画,逐帧添加图片
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		// Runs on the main thread, so it may touch views; the default branch repeats on every tick
		// after 19 until the release in the touch listener cancels timerTask.
		@Override
		public void handleMessage(android.os.Message msg) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			switch (msg.what) {
			case 1:
				frameLayout2.addView(view1, layoutParams);
				break;
			case 2:
				frameLayout2.addView(view2, layoutParams);
				break;
			case 3:
				frameLayout2.addView(view3, layoutParams);
				break;
			case 4:
				frameLayout2.addView(view4, layoutParams);
				break;
			case 5:
				frameLayout2.addView(view5, layoutParams);
				break;
			case 6:
				frameLayout2.addView(view6, layoutParams);
				break;
			case 7:
				frameLayout2.addView(view7, layoutParams);
				break;
			case 8:
				frameLayout2.addView(view8, layoutParams);
				break;
			case 9:
				frameLayout2.addView(view9, layoutParams);
				break;
			case 10:
				frameLayout2.addView(view10, layoutParams);
				break;
			case 11:
				frameLayout2.addView(view11, layoutParams);
				break;
			case 12:
				frameLayout2.addView(view12, layoutParams);
				break;
			case 13:
				frameLayout2.addView(view13, layoutParams);
				break;
			case 14:
				frameLayout2.addView(view14, layoutParams);
				break;
			case 15:
				frameLayout2.addView(view15, layoutParams);
				break;
			case 16:
				frameLayout2.addView(view16, layoutParams);
				break;
			case 17:
				frameLayout2.addView(view17, layoutParams);
				break;
			case 18:
				frameLayout2.addView(view18, layoutParams);
				break;
			case 19:
				frameLayout2.addView(view19, layoutParams);
				break;

			// Lock applied: the overlay is hidden and cleared, and lin_unlock, which holds the
			// unlock control, is shown.
			default:
				frameLayout2.setVisibility(View.GONE);
				lin_unlock.setVisibility(View.VISIBLE);
				frameLayout2.removeAllViews();
				break;
			}
		};
	};
	
	/**
	 * Handles reconnect ticks from timer1: what 1 reconnects the jump device and what 2 the heart
	 * source chosen by bletype, each only while the matching connected flag is false.
	 */
	Handler handler5 = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:	 
				if(!jumpisconnected){
	      		    MainConnect(jumpmac);
	      	    }
				break;
			case 2:	 
				// bletype 3 connects both the heart device and shouhuan; bletype 0 does nothing.
				if(!heartisconnected && bletype !=0){
					if(bletype == 1){
						heartConnect(heartmac);
					}else if(bletype == 2){
						MainConnectshouhuan(shouhuanmac);
					}else if(bletype == 3){
						heartConnect(heartmac);
						MainConnectshouhuan(shouhuanmac);
					}      		    
	      	    }				
				break;

			default:
				break;
			}
			
		};
	};
	
	/**
	 * Schedules what=1 ticks on timer1 every 5000 ms, starting at once.
	 */
	private void startconnect(){
		timerTask4 = new TimerTask() {			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler5.sendMessage(msg);
			}
		};
		timer1.scheduleAtFixedRate(timerTask4, 0, 5000);
	}
	
	/**
	 * scanHandler is created during construction on the main thread, so its runnables run there;
	 * it drives the scan cycle.
	 */
	private Handler scanHandler = new Handler();
	private Handler scanHandler1 = null;
    private Runnable runnable = null;
    private Runnable runnable1 = null;
    
    /**
     * Alternates scanning for the jump device. runnable stops the scan and posts runnable1 2 s
     * later; runnable1 starts it again and posts runnable 10 s later, so the adapter scans for 10
     * s in every 12. The runnables are built only once, so removeCallbacks elsewhere cancels them
     * by identity.
     */
    public void startscan() {	

        if (runnable == null) {
            runnable = new Runnable() {

                @Override
                public void run() {
                	Log.e("ly", "停止扫描");
                	SysApplication.getInstance().getmBluetoothAdapter().stopLeScan(mLeScanCallback);
                    scanHandler.postDelayed(runnable1, 2000);
                }
            };
        }
        
        if (runnable1 == null) {
            runnable1 = new Runnable() {

                @Override
                public void run() {
                	Log.e("ly", "开始扫描");
                	SysApplication.getInstance().getmBluetoothAdapter().startLeScan(mLeScanCallback);
                    scanHandler.postDelayed(runnable, 10000);
                }
            };
        }
        
        // The scan starts at once only when a jump address is known; the stop runnable is posted
        // either way, so the cycle still runs and later periods scan regardless.
        if(jumpmac != null){
        	SysApplication.getInstance().getmBluetoothAdapter().startLeScan(mLeScanCallback);
        }
           

        scanHandler.postDelayed(runnable, 10000);
    }	
	
    
    //开启扫描
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			
			// The match and the connect are moved to the UI thread, where jumpmac, MainConnect and
			// the scan runnables are used.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// On a match with the saved jump address, it connects and ends the scan cycle
					// so nothing restarts the scan.
					if(device != null && device.getAddress().equals(jumpmac)) {
		      			
						Log.e("ly", "连接跳绳");
		      			MainConnect(jumpmac);
		      			SysApplication.getInstance().getmBluetoothAdapter().stopLeScan(mLeScanCallback);
		      			scanHandler.removeCallbacks(runnable); 
		      			scanHandler.removeCallbacks(runnable1); 
		      	    }
					
				}
			});			
		}
	};
		
	
	/**
	 * Schedules what=2 ticks on timer1 every 9000 ms, starting at once; called from
	 * heartServiceConnection.
	 */
	private void startconnectheart(){
		timerTask5 = new TimerTask() {			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 2;
				handler5.sendMessage(msg);
			}
		};
		timer1.scheduleAtFixedRate(timerTask5, 0, 9000);
	}
	
	/**
	 * Runs on every onResume. It reloads the shouhuan and heart entries from preferences and
	 * derives bletype; if the shouhuan link is already up, it rediscovers its services on a worker
	 * thread.
	 */
	private void setsize(){
		
		if(object != null){
			object = null;
		}
		
		if(object2 != null){
			object2 = null;
		}
		
		// A missing entry leaves shouhuanmac as it was; a parse failure is printed and skipped.
		String shouhuan = SharedPreUtils.getInstance().getString("shouhuan",null);
		
		if(shouhuan!= null){			
			try {
				object2 = new JSONObject(shouhuan);
				shouhuanmac = object2.getString("address");
				int type = object2.getInt("shouhuantype");	
				
				if(type == 2){
					isheartshouhuan = true;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The default here is the empty string, which makes new JSONObject throw; the exception is
		// caught and heartmac keeps its previous value.
		String heart = SharedPreUtils.getInstance().getString("heart","");
		
		if(heart!=null){
			try {
				object = new JSONObject(heart);
				heartmac = object.getString("address");	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		
		Log.e("ly", "heartmac" + heartmac);
		
		// A heart entry plus a shouhuantype 2 entry gives 3, the latter alone gives 2, neither
		// entry gives 0, and a heart entry alone gives 1. A shouhuan entry of another type with no
		// heart entry matches no branch, so bletype keeps its old value.
		if(!TextUtils.isEmpty(heart) && isheartshouhuan){
			bletype = 3;
		}else if(TextUtils.isEmpty(heart) && isheartshouhuan){
			bletype = 2;
		}else if(TextUtils.isEmpty(heart) && TextUtils.isEmpty(shouhuan)){
			bletype = 0;
		}else if(!TextUtils.isEmpty(heart) && !isheartshouhuan){
			bletype = 1;
		}
		
		
		// Constant.isconnected is set by the shouhuan connect and disconnect broadcasts, so an
		// existing link counts as a heart connection without reconnecting.
		if(isheartshouhuan && Constant.isconnected){
			heartisconnected = true;
			
			//发现服务
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		            GattServices gattServices = new GattServices(shouhuanservice);
		            gattServices.SetheartGattServices(shouhuanservice.getSupportedGattServices());
					
				}
			}).start();	
			
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setsize();
	}
	
	/**
	 * Once bound, starts the 9 s heart reconnect ticks; if initialize fails, the activity
	 * finishes.
	 */
	private final ServiceConnection heartServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			heartservice  = ((HeartBleService.LocalBinder) service).getService();

			//启动 自动重连心率
			startconnectheart();		
			
			if (!heartservice.initialize()) {
				Log.e("", "Unable to initialize Bluetooth");
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {

		}
	};
	
	
	 /**
	  * Each connect first disconnects and closes the previous GATT link so a fresh one is opened;
	  * with no service, nothing happens.
	  */
	 protected void MainConnectshouhuan(String address) {
	    	Log.e("ly", "连接");
	    	if (shouhuanservice != null) {
	    		Log.e("ly", "连接1");
	            shouhuanservice.disconnect();
	            shouhuanservice.close();
	            final boolean result = shouhuanservice.connect(address);
	            Log.e("", "shouhuan Connect request result=" + result);
	        }
	 }
	 
	 /**
	  * Same pattern for the jump device; jumpcanconnect is cleared on every attempt.
	  */
	 protected void MainConnect(String address) {		

		 if (jumpservice != null) {
			 jumpservice.disconnect();
			 jumpservice.close();
			 final boolean result = jumpservice.connect(address);
			 jumpcanconnect = false;			
			 Log.e("", "Connect request result=" + result);
	     }
	 }
		
		/**
		 * Logs while heartservice is still null, otherwise uses the same disconnect, close and
		 * connect pattern.
		 */
		protected void heartConnect(String address) {
			
			if(heartservice == null){
				Log.e("ly", "heartservice != null");
			}
			
			 if (heartservice != null) {
				heartservice.disconnect();
				heartservice.close();
			    final boolean result = heartservice.connect(address);
			    Log.e("", "heartConnect Connect request result=" + result);
		     }
		 }
		
		/**
		 * Unlock animation: tick n removes frame 20-n, so view19 goes first and view1 last. Tick
		 * 20 and later remove the lock and show luduan while recording, or the pause panel
		 * otherwise, depending on getdate.
		 */
		Handler handler1 = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:	 
	      		    frameLayout2.removeView(view19);
					break;
				case 2:	 
		      		frameLayout2.removeView(view18);
	      			break;
				case 3:
					 frameLayout2.removeView(view17);
					break;
				case 4:
					frameLayout2.removeView(view16);
					break;
				case 5:
					frameLayout2.removeView(view15);
					break;
				case 6:
					frameLayout2.removeView(view14);
					break;
				case 7:
					frameLayout2.removeView(view13);
					break;
				case 8:
					frameLayout2.removeView(view12);
					break;
				case 9:
					frameLayout2.removeView(view11);
					break;
				case 10:
					frameLayout2.removeView(view10);
					break;
				case 11:
					frameLayout2.removeView(view9);
					break;
				case 12:
					frameLayout2.removeView(view8);
					break;
				case 13:
					frameLayout2.removeView(view7);
					break;
				case 14:
					frameLayout2.removeView(view6);
					break;
				case 15:
					frameLayout2.removeView(view5);
					break;
				case 16:
					frameLayout2.removeView(view4);
					break;
				case 17:
					frameLayout2.removeView(view3);
					break;
				case 18:
					frameLayout2.removeView(view2);
					break;
				case 19:
					frameLayout2.removeView(view1);
					break;

				default:
					Log.e("ly", "ddddddddddd");
					frameLayout2.setVisibility(View.GONE);
					lin_unlock.setVisibility(View.GONE);
					frameLayout2.removeAllViews();
					// Re-enables the title icon and entry link that handler2 disabled when the
					// session began.
					view_icon.setClickable(true);
					textView10.setClickable(true);
					if(getdate){
						luduan.setVisibility(View.VISIBLE);
						
					}else{
						pause.setVisibility(View.VISIBLE);
					}
					
					break;
				}
			};
		};
		
		/**
		 * Countdown shown in reclen_tv: ticks 1 to 3, at 0, 1 and 2 s, show 3, 2 and 1, and tick 4
		 * at 3 s starts recording and locks the screen.
		 */
		Handler handler2 = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					reclen_tv.setText("3");   		   
					break;
				case 2:
					reclen_tv.setText("2"); 
					break;
				case 3:
					reclen_tv.setText("1"); 
				 	break;

				// Starts recording: data is accepted, leaving now needs confirmation, the
				// navigation controls are disabled and lin_unlock covers the panel. The countdown
				// task is then cancelled, so this runs once per countdown.
				default:
					getdate = true;
					
					isexit = false;
					
					view_icon.setClickable(false);
					textView10.setClickable(false);
					start.setVisibility(View.GONE);
					recLen_view.setVisibility(View.GONE);
					lin_unlock.setVisibility(View.VISIBLE);
					startjishi();
					if(timer != null && timerTask2 != null){
					    	 timerTask2.cancel();
					}
					break;
				}
			};
		};		
		
		/**
		 * Runs on timer11 with no initial delay, so the first frame disappears at once and the
		 * unlock completes about 1.9 s after the press.
		 */
		private void unLock(){
			//起一个定时解锁
			timerTask1 = new TimerTask() {
				int i = 0;
				@Override
				public void run() {
					i++;
					Message msg = new Message();
					msg.what = i;
					handler1.sendMessage(msg);
				}
			};		
			timer11.scheduleAtFixedRate(timerTask1, 0, 100);
		}
		
		/**
		 * Used only for the unlock task; cancelled in onDestroy.
		 */
		Timer timer11 = new Timer();
		
		/**
		 * Schedules the countdown on timer every 1000 ms from now; handler2 cancels it after the
		 * fourth tick.
		 */
		private void starttime(){
		    //开始前倒计时
			timerTask2 = new TimerTask() {
				int i = 0;
				@Override
				public void run() {
					i++;
					Message msg = new Message();
					msg.what = i;
					handler2.sendMessage(msg);
				}
			};		
			timer.scheduleAtFixedRate(timerTask2, 0, 1000);
} 
		
		/**
		 * The running clock task; pause and the exit dialog cancel it, and handler2 creates a new
		 * one on each start or resume.
		 */
		TimerTask timerTask3;
		
		/**
		 * Sends what=1 to handler4 every second on timer1, starting at once, so the first second
		 * is counted immediately.
		 */
		private void startjishi(){
		    //每秒计时一次
			timerTask3 = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					handler4.sendMessage(msg);
				}
			};		
			timer1.scheduleAtFixedRate(timerTask3, 0, 1000);
} 
		
		@SuppressLint("HandlerLeak")
		Handler handler4 = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
				    // second rolls into mint at 60 and mint into hour at 60, so 0:59:59 becomes
				    // 1:00:00 in one tick; hour has no upper bound.
				    second++;
				    if(second == 60){
				    	second = 0;
				    	mint++;
				    }
				    if(mint == 60){
						mint = 0;
						hour++;
					}
				    
				    String ss;
				    if(second<10){
				    	ss = "0"+second;
				    }else{
				    	ss = String.valueOf(second);
				    }
				    
				    String mm;
				    if(mint<10){
				    	mm = "0"+mint;
				    }else{
				    	mm = String.valueOf(mint);
				    }
				    
				    String hh;
				    if(hour<10){
				    	hh = "0"+hour;
				    }else{
				    	hh = String.valueOf(hour);
				    }
				    
					// Shows hh:mm:ss with two-digit padding, so 1, 5 and 9 give 01:05:09; the
					// reset paths write 00:00 instead.
					textView6.setText(hh + ":" + mm + ":" + ss);
					break;

				default:
					break;
				}
			};
		};
		
	//通信代码
	private final BroadcastReceiver mGattUpdateReceiver1 = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {  
			// One Message per broadcast. Only the data branches set arg1 and obj, and the message
			// reaches handler3 only while getdate is true.
			Message message = new Message();
			final String action = intent.getAction();
			
			// A shouhuan link counts as a heart connection only when bletype is 2 or 3; the shared
			// Constant.isconnected is also read by setsize.
			if ("com.marktest.ui.ACTION_GATT_CONNECTED".equals(action)) {
				LogUtils.e("ACTION_GATT_CONNECTED");
				if(bletype == 2 || bletype == 3){
					heartisconnected = true;
				}
				
				Constant.isconnected = true;
				
			}

			if ("com.marktest.ui.ACTION_GATT_DISCONNECTED".equals(action)) {
				LogUtils.e("ACTION_GATT_DISCONNECTED");
				
				Constant.isconnected = false;
				
				if(bletype == 2){
					heartisconnected = false;
				}
				
				// With bletype 3 the heart device decides: if it is still up (heartstate), heart
				// readings switch to it (hearttype 2) and heart stays connected.
				if(bletype == 3 && heartstate){
					hearttype = 2;
					heartisconnected = true;
				}
				
				if(bletype == 3 && !heartstate){
					heartisconnected = false;
				}
			}

			// The discovered services of the shouhuan link are configured through GattServices on
			// the receiver's thread.
			if ("com.marktest.ui.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
	            GattServices gattServices = new GattServices(shouhuanservice);
	            gattServices.SetheartGattServices(shouhuanservice.getSupportedGattServices());
				
	            Log.e("ly", "ACTION_GATT_SERVICES_DISCOVERED");
			}

			// Heart readings from shouhuan are recognised by the standard heart rate measurement
			// characteristic 00002a37. The first reading from either source sets hearttype 1 here,
			// and shouhuan readings are then forwarded only while hearttype stays 1.
			if ("com.marktest.ui.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.e("ly", "BleServiceACTION_DATA_AVAILABLE");
				String value = intent.getStringExtra("com.marktest.ui.EXTRA_DATA");
				String tt = value.replace(" ", "").toUpperCase();
				
				byte[] buf = Util.hexStringToByte(tt);
				
				//心跳数特征值
	        	if (intent.getStringExtra("uuid").equals("00002a37-0000-1000-8000-00805f9b34fb")) {    
	        		if(isfirstconnect == 0){
	        			isfirstconnect = 1;
	        			hearttype = 1;
	        			message.arg1 = 2;
	        			message.obj = intent.getStringExtra("com.marktest.ui.EXTRA_DATA");
	        		}            		
	        		if(isfirstconnect == 1 && hearttype == 1){
	            		message.arg1 = 2;
	        			message.obj = intent.getStringExtra("com.marktest.ui.EXTRA_DATA");
	            	}
	        	}       		
			}			
			
			//心率广播开始
			if ("HEART.ACTION_GATT_CONNECTED".equals(action)) {

				// heartstate tracks this device alone, so the shouhuan disconnect branch can tell
				// whether another heart source remains.
				heartisconnected = true;
				heartstate = true;
				LogUtils.e("ACTION_GATT_CONNECTED");
			}

			// With bletype 3, a remaining shouhuan link keeps heart counted as connected; without
			// it, hearttype goes back to 1.
			if ("HEART.ACTION_GATT_DISCONNECTED".equals(action)) {
				LogUtils.e("ACTION_GATT_DISCONNECTED");
				
				heartstate = false;
				
				if(bletype == 1){
					heartisconnected = false;
				}
				
				if(bletype == 3 && Constant.isconnected){
					heartisconnected = true;
				}
				
				if(bletype == 3 && !Constant.isconnected){
					heartisconnected = false;
					hearttype =1;
				}			
			}	
			
			// Configures the discovered services of heartservice through HeartGattServices.
			if ("HEART.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				HeartGattServices gattServices = new HeartGattServices(heartservice);
				gattServices.SetGattServices(heartservice.getSupportedGattServices());
			}	
			
			if ("HEART.ACTION_DATA_AVAILABLE".equals(action)) {
				
				String value = intent.getStringExtra("HEART.EXTRA_DATA");
				String ss = intent.getStringExtra("uuid");   
				Log.e("ly", "----------"+ss);
				String tt = value.replace(" ", "").toUpperCase();                	
				byte[] buf = Util.hexStringToByte(tt);
				
				// Same source latch as the shouhuan branch, with hearttype 2 for this device.
				if (ss.equals("00002a37-0000-1000-8000-00805f9b34fb")) {    
	        		if(isfirstconnect == 0){
	        			isfirstconnect = 1;
	        			hearttype = 2;
	        			message.arg1 = 2;
		    			message.obj = intent.getStringExtra("HEART.EXTRA_DATA");
	        		}            		
	        		if(isfirstconnect == 1 && hearttype == 2){
	            		message.arg1 = 2;
	        			message.obj = intent.getStringExtra("HEART.EXTRA_DATA");
	            	}
	        	} 
				
			}
			//心率广播代码结束
			
			//跳绳广播开始
			if ("JUMP.ACTION_GATT_CONNECTED".equals(action)) {
					// A connected jump device stops the scan cycle; a disconnect restarts it
					// through startscan.
					jumpisconnected = true;
					scanHandler.removeCallbacks(runnable); 	
	      			scanHandler.removeCallbacks(runnable1); 
					LogUtils.e("ACTION_GATT_CONNECTED");						
			}

			if ("JUMP.ACTION_GATT_DISCONNECTED".equals(action)) {
				LogUtils.e("ACTION_GATT_DISCONNECTED");	
				startscan();
				jumpisconnected = false;
			}	
			
			// Waits 500 ms on the receiver's thread before configuring services; if
			// SetGattServices returns false, the link is closed and a new connect starts.
			if ("JUMP.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				JumpGattServices gattServices = new JumpGattServices(jumpservice);	
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if(!gattServices.SetGattServices(jumpservice.getSupportedGattServices())){
					jumpservice.disconnect();
					jumpservice.close();
					MainConnect(jumpmac);
				}
			}	
			
			// Jump packets go to handler3 with arg1 1 and the hex string as obj.
			if ("JUMP.ACTION_DATA_AVAILABLE".equals(action)) {
				message.arg1 = 1;
				message.obj = intent.getStringExtra("JUMP.EXTRA_DATA");
			}
			//跳绳广播代码结束
			
			if(getdate){
				// Sent only after all branches have run, so one broadcast produces at most one
				// message.
				handler3.sendMessage(message);
			}
			
		}
	};

	/**
	 * Once bound, reads the saved jump entry, keeps its address in jumpmac only when it is
	 * non-empty, starts the scan cycle, and finishes the activity if initialize fails.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {

			jumpservice = ((JumpBleService.LocalBinder) service).getService();

			final String jumpdrivce = SharedPreUtils.getInstance().getString("jump", null);
			
			if(jsonObject != null){
				jsonObject = null;
			}			
			
			String address = "";
			
			if(jumpdrivce!= null){			
				try {
					jsonObject = new JSONObject(jumpdrivce);
					address = jsonObject.getString("address");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
			
			if(!TextUtils.isEmpty(address)){
				jumpmac = address;
			}			
				
			//扫描 自动重连跳绳
			startscan();
			
			if (!jumpservice.initialize()) {				
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the three timers drops every task they still hold; scanning, the jump link,
		// the receiver and both bindings are released after that.
		timer.cancel();
		timer1.cancel();
		timer11.cancel();
		scanHandler.removeCallbacks(runnable); 	
		scanHandler.removeCallbacks(runnable1); 		
		SysApplication.getInstance().getmBluetoothAdapter().stopLeScan(mLeScanCallback);
		// Only a connected jump device is disconnected and closed here.
		if(jumpisconnected){
			jumpservice.disconnect();
			jumpservice.close();
		}
		//解除广播
		unregisterReceiver(mGattUpdateReceiver1);
		
		//解除service
		unbind();
		
		unbindService(mServiceConnection);
		unbindService(heartServiceConnection);
	}
	
	
	/************************** 版本更新************************************/

	private int getVersionCode() {
		// Returns 0 when the package lookup throws, which makes any positive server version look
		// newer.
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (Exception e) {
			e.getMessage();
		}
		return versionCode;
	}

	/**
	 * Offers the update. Confirming clears interceptFlag, so an earlier cancel does not stop the
	 * new download, and then starts it; cancel does nothing.
	 */
	private void setDialogApk(final String downLoadUrl) {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(getString(R.string.setting_updata_item_2));
		builer.setMessage(getString(R.string.setting_updata_item_3));

		builer.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				interceptFlag = false;
				downLoadApk(downLoadUrl);
			}
		});
		builer.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * Static so the progress dialog's cancel listener can signal getFileFromServer, which runs on
	 * a worker thread and checks the flag after each read.
	 */
	private static boolean interceptFlag = false;

	/**
	 * Shows a cancellable horizontal progress dialog and downloads on a new thread. After a 2 s
	 * pause the file is installed only if hasOwnSignature accepts it; failures are printed, and
	 * the dialog is dismissed after either outcome.
	 */
	private void downLoadApk(final String url) {		
		final ProgressDialog pd;
		pd = new ProgressDialog(Jumping.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				interceptFlag = true;
			}
		});

		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getString(R.string.setting_updata_item_4));
		pd.show();		
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(url, pd);
					sleep(2000);
					if(file != null && hasOwnSignature(file)){
						IntentUtils.installApk(Jumping.this, file);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				pd.dismiss();
			}
		}.start();
	}

	/**
	 * Accepts the archive only when it parses, carries at least one signature, has this app's
	 * package name, and its signature set equals the installed app's. Set comparison ignores
	 * order; any failure returns false.
	 */
	private boolean hasOwnSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && own.signatures.length > 0
					&& new HashSet<Object>(Arrays.asList(own.signatures))
							.equals(new HashSet<Object>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Saves the download under the external storage root, named after the last path segment, so a
	 * path ending in /a.apk gives a.apk. Returns null when storage is not mounted or the download
	 * is cancelled.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		String apkName = path.substring(path.lastIndexOf("/") + 1);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);          
			// The progress maximum is the reported content length, and each 4 KB read adds its
			// length to the progress.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), apkName);
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
				byte[] buffer = new byte[1024 * 4];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					if (interceptFlag) {
						return null;
					}
					fos.write(buffer, 0, len);
					total += len;
					pd.setProgress(total);
				}
				return file;
			} finally {
				fos.close();
				bis.close();
				is.close();
			}
		} else {
			return null;
		}
	}

	/**
	 * Handles replies by tag: a successful save opens the history screen, the update reply may
	 * offer the download, and the user-info reply stores the photo. Every reply then goes on to
	 * the superclass.
	 */
	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		if (httpTag[0].equals(tag)) {
			if (Integer.parseInt(result.get("status").toString()) == 1) {				
				JumpHistoryActivity.entryActivity(Jumping.this);
				Util.finish(Jumping.this);
			}

		}

		if (httpTag[4].equals(tag)) {
			Log.e("xxy", result.toString());
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");
				int versionNo = Integer.valueOf(getData.get("versionNo").toString());
				int versionCode = getVersionCode();

				// The dialog is offered only when Util.isNull returns true for both the version
				// and the URL and the installed versionCode is lower.
				if (Util.isNull(versionNo)) {
					if (versionCode < versionNo) {// 弹出对话框
						final String downUrl = getData.get("downUrl").toString();
						LogUtils.e(downUrl);
						if (Util.isNull(downUrl)) {
							setDialogApk(downUrl);
						}
					}
				}
			}
		}
		if(httpTag[3].equals(tag)){
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");
				// The photo is stored and the header icon reloaded whatever Util.isNull returns.
				if (getData != null) {
					String photo = getData.get("photo").toString();
					if (photo != null && Util.isNull(photo)) {
						SharedPreUtils.getInstance().setUserImage(photo);
						ViewUtil.setUserImage(this, view_icon);
					}else{
						SharedPreUtils.getInstance().setUserImage(photo);
						ViewUtil.setUserImage(this, view_icon);
					}
				}
			}
		}
		super.getHttpResultForTag(tag, result);
	}
	
	
	/**
	 * Applies Util.setFontStyle to the title and the session labels in the layout.
	 */
	public void setfont(){
		 Util.setFontStyle((TextView) findViewById(R.id.view_titleContent), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView8), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView9), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.tv1), getApplicationContext());		 
		 Util.setFontStyle((TextView) findViewById(R.id.tv_speed), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView2), getApplicationContext());		 
		 Util.setFontStyle((TextView) findViewById(R.id.textView3), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.tv2), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.tv_frequency), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.tv3), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.tv4), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView4), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView2), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView10), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView1), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.textView6), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.t_start_info), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.tv_unlock), getApplicationContext());
		 Util.setFontStyle((TextView) findViewById(R.id.et_delete), getApplicationContext());
		 
	 }

}
