/*
 * Presents email/password login, can log in automatically from saved preferences, and asks for
 * runtime permissions at start. onCreate stores the instance statically, reads the "intent" extra
 * into tiaozhuan, builds the views through initView (which may log in straight away), then
 * requests permissions. A login posts the email, an MD5 of the password and an API token through
 * VolleyResquest under tag "loginemail". getHttpResultForTag, given that tag and the response map,
 * stores the user id in Constant.userEntity and the credentials in SharedPreUtils, then opens
 * Jumping; on failure it hands the error to the handler for a toast. Text edits reset the error
 * colours and switch the title-right button's background.
 */
package com.cydefen.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.ble.BleService;
import com.cydefen.entity.UserEntity;
import com.cydefen.globle.GToast;
import com.cydefen.https.Encryption;
import com.cydefen.https.VolleyResquest;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;
import com.cydefen.view.CustomProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		TextWatcher {
	/**
	 * Holds the most recently created instance, set in onCreate and returned by getInstance.
	 */
	private static LoginActivity INSTANCE;
	private TextView titleRight;
	private TextView title, hintMsg, remeberPw, register;
	private EditText userEmail, userPw;
	private Resources rescources;
	private Intent intent;
	/**
	 * Value of the "intent" extra. A value of 1 suppresses the automatic login in initView; any
	 * other value, including the default 0, allows it.
	 */
	int tiaozhuan;
	ImageView login;
	BleService mBluetoothLeService;
	/**
	 * 权限标记码
	 */
	static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

	/**
	 * 需要申请的权限
	 */
	private String[] needPermission = {
			Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.RECEIVE_BOOT_COMPLETED };

	public static LoginActivity getInstance() {
		return INSTANCE;
	}

	/**
	 * 检查是否需要申请权限
	 * 
	 * @param activity
	 * @param permission
	 */
	public static void checkNeedSelfPermission(Activity activity,
			String[] permission) {
		/**
		 * 获取申请状态结果
		 */
		int[] permissonResult = new int[permission.length];
		// Records the grant state of each permission in order, so index i of permissonResult
		// matches permission[i].
		for (int i = 0; i < permission.length; i++) {
			permissonResult[i] = 1;
			permissonResult[i] = ContextCompat.checkSelfPermission(activity,
					permission[i]);
		}
		/**
		 * 获取结果为失败的权限集合
		 */
		List<String> needRequestPermissonList = new ArrayList<String>();
		for (int i = 0; i < permissonResult.length; i++) {
			// A permission is queued only when it is not granted and the system says no rationale
			// should be shown. Permissions that need a rationale are skipped.
			if (permissonResult[i] != PackageManager.PERMISSION_GRANTED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(
							activity, permission[i])) {
				needRequestPermissonList.add(permission[i]);
			}
		}
		/**
		 * 申请权限
		 */
		if (needRequestPermissonList.size() > 0) {
			// Copies the list into an array for requestPermissions. For example, if 3 of the 8
			// entries in needPermission qualify, a 3-element array is sent with request code 1. An
			// empty list sends no request at all.
			String[] needRequstPermission = new String[needRequestPermissonList
					.size()];
			for (int i = 0; i < needRequstPermission.length; i++) {
				needRequstPermission[i] = needRequestPermissonList.get(i);
			}
			ActivityCompat.requestPermissions(activity, needRequstPermission,
					MY_PERMISSIONS_REQUEST_READ_CONTACTS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// INSTANCE is assigned before initView, because initView may already start a login.
		INSTANCE = this;
		intent = getIntent();
		// A missing extra yields 0, which allows auto-login.
		tiaozhuan = intent.getIntExtra("intent", 0);
		initView();
		/**
		 * 申请权限
		 */
		checkNeedSelfPermission(this, needPermission);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		rescources = getResources();
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		title = (TextView) findViewById(R.id.view_titleContent);
		login = (ImageView) findViewById(R.id.login);
		title.setText(rescources.getString(R.string.activity_logintitle));
		titleRight.setText(rescources.getString(R.string.activity_loginButton));
		titleRight.setOnClickListener(this);
		titleRight.setBackgroundResource(R.drawable.titile_button_press);
		// Adds this screen to the shared Constant.activityList.
		Constant.activityList.add(this);
		hintMsg = (TextView) findViewById(R.id.hint_msg);
		remeberPw = (TextView) findViewById(R.id.remeberPW);
		register = (TextView) findViewById(R.id.register);
		remeberPw.setOnClickListener(this);
		register.setOnClickListener(this);
		userEmail = (EditText) findViewById(R.id.login_email);
		userPw = (EditText) findViewById(R.id.login_pw);
		userEmail.addTextChangedListener(this);
		userPw.addTextChangedListener(this);
		setFont();
		// The watchers are attached before these setText calls, so prefilling fires onTextChanged.
		// That way the button background already reflects the saved values.
		userEmail.setText(SharedPreUtils.getInstance().getString("email", ""));
		userPw.setText(SharedPreUtils.getInstance().getString("password", ""));
		String logintype = SharedPreUtils.getInstance().getString("logintype",
				"");
		// 判断是否需要自动登陆
		if (tiaozhuan != 1) {
			boolean ss = Util.is_Network_Available(LoginActivity.this);
			if (ss) {
				if (logintype.equals("email")) { // 账号登录情形
					String email = userEmail.getText().toString();
					Log.i("ly", "" + email);
					String pw = userPw.getText().toString();
					// If the saved email or password is empty, no attempt is made and no message
					// is shown.
					if (!email.equals("") && !pw.equals("")) {
						if (Util.isEmail(email)) {
							login(email, pw);
						} else {
							hintMsg.setText(rescources
									.getString(R.string.activity_loginEmailError));
							userEmail.setTextColor(Color.RED);
							userPw.setTextColor(Color.RED);
						}
					}
				} else if (logintype.equals("third")) { // 第三方登录情形
					UserEntity userEntity = new UserEntity();
					userEntity.setUserId(SharedPreUtils.getInstance().getString(
							"userid", ""));
					Constant.userEntity = userEntity;
					Jumping.entryActivity(LoginActivity.this);
					Util.finish(LoginActivity.this);
				}
			} else {
				GToast.show(this, "无网络");
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. A
	 * message with what 0 and no "message" string closes the CustomProgress; any other message is
	 * shown as a toast of its "message".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0 && msg.getData().getString("message") == null) {
				CustomProgress.getInstance(LoginActivity.this).dis();
				CustomProgress.getInstance(LoginActivity.this).clear();
			} else {
				Util.toast(getApplicationContext(),
						msg.getData().getString("message"));
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * 登录
	 * 
	 * @param email
	 * @param pw
	 */
	public void login(String email, String pw) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("email", email);
		// Only the MD5 of the password is sent. The plain text stays in the field, and that field
		// text is what gets saved on success.
		values.put("loginpwd", Encryption.md5(pw));
		values.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true, this, "loginemail",
				"http://www.service.example:8080/kusiapi/userbase/login.do", values);
	}

	/**
	 * Responses are routed by tag, and only "loginemail" is handled. Status 1 means success, with
	 * the user data under "bodys"; any other status reads "errorCode" instead.
	 */
	public void getHttpResultForTag(String tag, HashMap<String, Object> resposeData) {
		if ("loginemail".equals(tag)) {
			if (Integer.parseInt(resposeData.get("status").toString()) == 1) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> result = (HashMap<String, Object>) resposeData
						.get("bodys");
				UserEntity userEntity = new UserEntity();
				userEntity.setUserId(result.get("userId").toString());
				Constant.userEntity = userEntity;
				// The stored credentials are read from the current field text, not from the
				// arguments given to login. initView reads them back on the next start for
				// auto-login.
				SharedPreUtils.getInstance().addOrModify("email",
						userEmail.getText().toString());
				SharedPreUtils.getInstance().addOrModify("password",
						userPw.getText().toString());
				SharedPreUtils.getInstance().addOrModify("logintype", "email");
				Jumping.entryActivity(LoginActivity.this);
				Util.finish(LoginActivity.this);
			} else {
				// The error code is turned into a message through Util.httpError and
				// Util.bundMessage, then posted to handler, which shows it as a toast.
				handler.sendMessage(Util.bundMessage(Util.httpError(Integer
						.valueOf(resposeData.get("errorCode").toString()),
						this)));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleRight:
			// Manual login applies the same checks as auto-login: a network, both fields
			// non-empty, and a valid email. An invalid email turns both fields red and shows the
			// error hint.
			boolean ss = Util.is_Network_Available(LoginActivity.this);
			Log.e("ly", "" + ss);
			if (ss) {
				String email = userEmail.getText().toString();
				Log.i("ly", "" + email);
				String pw = userPw.getText().toString();
				if (!email.equals("") && !pw.equals("")) {
					if (Util.isEmail(email)) {
						login(email, pw);
					} else {
						hintMsg.setText(rescources
								.getString(R.string.activity_loginEmailError));
						userEmail.setTextColor(Color.RED);
						userPw.setTextColor(Color.RED);
					}
				}
			} else {
				GToast.show(this, "无网络");
			}
			break;
		case R.id.remeberPW:
			RemeberPassWordActivity.entryActivity(LoginActivity.this);
			break;
		case R.id.register:
			RegisterActivity.entryActivity(LoginActivity.this);
			break;
		}

	}

	/**
	 * 设置字体样式
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(titleRight, getApplicationContext());
		Util.setFontStyle(hintMsg, getApplicationContext());
		Util.setFontStyle(userEmail, getApplicationContext());
		Util.setFontStyle(userPw, getApplicationContext());
		Util.setFontStyle(remeberPw, getApplicationContext());
		Util.setFontStyle(register, getApplicationContext());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 判断根据输入框内容修改按钮状态
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Any edit clears the red state left by a failed email check and restores the default
		// hint. The button shows button_check only when both fields are non-empty; for example, a
		// filled email with an empty password keeps titile_button_press.
		userEmail.setTextColor(rescources.getColor(R.color.glay_white));
		userPw.setTextColor(rescources.getColor(R.color.glay_white));
		hintMsg.setText(rescources.getString(R.string.activity_loginHint));
		if (!userEmail.getText().toString().equals("")
				&& !userPw.getText().toString().equals("")) {
			titleRight.setBackgroundResource(R.drawable.button_check);
		} else {
			titleRight.setBackgroundResource(R.drawable.titile_button_press);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
