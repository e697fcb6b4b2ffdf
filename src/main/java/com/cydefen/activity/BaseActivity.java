/*
 * Shared base for screens that talk to the server and to the BLE service. onCreate binds
 * BleService on API 18 and later and stores the bound instance in a static field that every
 * subclass reads; onDestroy unbinds it and stops the request queue. httpResquest sends a tagged
 * POST through a Volley queue created on first use. It routes the parsed JSON map to
 * getHttpResultForTag, or, on failure, maps the error to a toast through filterHttp and then calls
 * httpError. Subclasses override those two hooks and call super so the progress indicator closes.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cydefen.R;
import com.cydefen.ble.BleService;
import com.cydefen.globle.GToast;
import com.cydefen.globle.LogUtils;
import com.cydefen.json.JSONUtils;
import com.cydefen.utils.Util;
import com.cydefen.view.CustomProgress;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity{
	public static final String TAG = BaseActivity.class.getSimpleName();
	
	protected RequestQueue mVolley;
	/**
	 * Static, so it is shared by all activities and outlives the one that bound it; it stays null
	 * until the first connection.
	 */
	public static BleService mBluetoothLeService = null;
	private Resources rescources;
	// 进度对话框
	public ProgressDialog dialog;

	Handler handler, msgHandler;

	/**
	 * Starts false, so the first request from an activity shows no progress indicator.
	 * getHttpResultForTag sets it to true, so later requests show one unless a subclass resets it.
	 */
	private boolean isNeedLoadPressdialog = false;
	private int currentErrorCode = -1;
	boolean isBound = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The BLE APIs need API 18 (JELLY_BEAN_MR2); below that no service is bound, and isBound
		// is cleared so that unbind skips.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			isBound = false;
		} else {
			Log.e("ly","绑定");
			isBound = true;
			Intent gattServiceIntent = new Intent(this, BleService.class);
			bindService(gattServiceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// A what of 0 with no "message" entry closes the ProgressDialog, which is what
				// filterHttp sends for code 128; anything else is shown as a toast.
				if (msg.what == 0 && msg.getData().getString("message") == null) {
					dialog.dismiss();
				} else {
					Util.toast(getApplicationContext(),
							msg.getData().getString("message"));
				}
				super.handleMessage(msg);
			};
		};
		dialog = new ProgressDialog(BaseActivity.this);
		dialog.setTitle(R.string.activity_holdon);
		msgHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Util.toast(getApplicationContext(), msg.getData().getString("message"));
			};
		};

	}
	
	/**
	 * 网络请求调用类
	 * 
	 * @param tag
	 *            不同接口分配不同tag
	 * @param httpurl
	 *            接口地址
	 * @param entry
	 *            请求内容
	 */
	public void httpResquest(final String tag, String httpurl,
			HashMap<String, Object> entry) {
		boolean ss = Util.is_Network_Available(this);
		Log.e("ly", "" + ss);
		if (ss) {
			// 初始化
			if (mVolley == null) {
				// Uses the application context, so the queue does not hold a reference to this
				// activity.
				mVolley = Volley.newRequestQueue(getApplication());

			}
			// Dialog
			if (isNeedLoadPressdialog) {
				CustomProgress.getInstance(this).show();
			}
			// The parameters go into the query string built by Util.getHttpParams; the POST
			// carries no JSON body, and only the base URL is logged.
			String url = httpurl + Util.getHttpParams(entry);
			LogUtils.e("RequestURL：", httpurl);

			JsonObjectRequest mRequest = new JsonObjectRequest(
					com.android.volley.Request.Method.POST, url, null,
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							try {
								Log.i("ly", "onResponse：" + response.toString());
								HashMap<String, Object> entry = JSONUtils
										.parseJsonResponse(response.toString());
								// The parsed reply is dispatched with the caller's tag, so
								// subclasses tell their requests apart by tag.
								getHttpResultForTag(tag, entry);
							} catch (JSONException e) {
								LogUtils.e(TAG, "response is not a jsonobject  error:", e);
								httpError(tag);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("ly", "失败");
							LogUtils.e("onErrorResponse：" + error.toString());
							currentErrorCode = -1;
							// In Volley, NoConnectionError is a subclass of NetworkError, so it
							// must be tested before NetworkError or it would report code 2. Error
							// types that match none of these leave -1, which filterHttp ignores.
							if (error instanceof TimeoutError) {
								currentErrorCode = 1;
							} else if (error instanceof NoConnectionError) {
								currentErrorCode = 3;
							} else if (error instanceof NetworkError) {
								currentErrorCode = 2;
							} else if (error instanceof ParseError) {
								currentErrorCode = 4;
							} else if (error instanceof ServerError) {
								currentErrorCode = 5;
							} else if (error instanceof AuthFailureError) {
								currentErrorCode = 6;
							}
							filterHttp(currentErrorCode);
							// 回调显示错误信息
							httpError(tag);
						}
					}) {
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type",
							"application/x-www-form-urlencoded; charset=utf-8");
					return headers;
				}
			};
			// 设置超时时间与机会
			mRequest.setRetryPolicy(new DefaultRetryPolicy(
					20000, 
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mRequest.setTag(tag);
			mVolley.add(mRequest);
		} else {
			// With no network nothing is queued, so neither getHttpResultForTag nor httpError is
			// called.
			GToast.show(this, "无网络");
		}
	}

	/**
	 * 过滤错误信息
	 */
	public void filterHttp(int code) {
		LogUtils.e(TAG, currentErrorCode + "");
		switch (code) {
		case 1:
			GToast.show(this, R.string.http_error_code_1);
			break;
		case 2:
			GToast.show(this, R.string.http_error_code_2);
			break;
		case 3:
			GToast.show(this, R.string.http_error_code_3);
			break;
		case 4:
			GToast.show(this, R.string.http_error_code_4);
			break;
		case 5:
			GToast.show(this, R.string.http_error_code_5);
			break;
		case 6:
			GToast.show(this, "网络请求错误");
			break;
		// Code 128 is not produced by the listener in httpResquest; a caller passing it closes the
		// ProgressDialog through handler.
		case 128:
			handler.sendEmptyMessage(0);

			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求回调
	 * 
	 * @param tag
	 *            不同接口分配不同tag
	 * @param entry
	 *            返回内容
	 */
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> entry) {
		// Closes and clears the CustomProgress indicator, then turns the indicator on for later
		// requests.
		CustomProgress.getInstance(BaseActivity.this).dis();
		CustomProgress.getInstance(BaseActivity.this).clear();
		isNeedLoadPressdialog = true;
	}

	/**
	 * 网络请求失败
	 * 
	 * @param tag
	 *            不同接口分配不同tag
	 */
	protected void httpError(String tag) {
		CustomProgress.getInstance(BaseActivity.this).dis();
		CustomProgress.getInstance(BaseActivity.this).clear();
	}
	
	protected int getYear(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		return year;
	}
	
	/**
	 * 是否需要加载显示进度条
	 * @param isNeed
	 */
	protected void setIsNeedLoadPressdialog(boolean isNeed){
		isNeedLoadPressdialog = isNeed;
	}
	/** 解绑服务 */
	protected void unbind() {
		// isBound ensures unbindService runs at most once, and never when nothing was bound, since
		// unbinding an unregistered connection throws.
		if (isBound) {
			isBound = false;
			unbindService(mServiceConnection);
		}
	}

	// BLE 服务连接，连接后初始化服务
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BleService.LocalBinder) service)
					.getService();
			// If the service cannot initialise Bluetooth, the activity that bound it closes
			// itself.
			if (!mBluetoothLeService.initialize()) {
				Log.e("", "Unable to initialize Bluetooth");
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};



	private int keyBackClickCount = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbind();
		if (mVolley != null) {
			mVolley.stop();
		}
		// Nulling the queue means a later httpResquest on this instance would build a new one.
		mVolley = null;
		finish();
	}

}
