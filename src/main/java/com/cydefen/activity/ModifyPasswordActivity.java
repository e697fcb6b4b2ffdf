/*
 * Changes the account password. Clicks on savePw are validated in a fixed order: old differs from
 * new, new equals the confirmation, and the length is at least six. ModifyPassword then posts the
 * user id from Constant.userEntity, MD5s of both passwords and an API token under tag
 * "modifypassword". The static getHttpResultForTag reaches the screen through the INSTANCE set in
 * onCreate. On status 1 it saves the new password for auto-login and closes the screen; otherwise
 * it posts the error to a static main-looper handler that toasts it using the same instance.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.https.Encryption;
import com.cydefen.https.VolleyResquest;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;

import java.util.HashMap;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends Activity implements
		View.OnClickListener, TextWatcher {

	private TextView title, titleRight, hintMsg;
	private EditText formerPw, newPw, sureNewPw;
	private Button savePw;
	private ImageView titleLeft;
	/**
	 * Set in onCreate. The static handler and getHttpResultForTag both reach the screen only
	 * through this field.
	 */
	private static ModifyPasswordActivity INSTANCE;
	private Resources resources;

	public static ModifyPasswordActivity getInstance() {
		return INSTANCE;
	}

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, ModifyPasswordActivity.class);
		activity.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepw);
		INSTANCE = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		resources = getResources();
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_updatePw));
		titleRight.setBackgroundResource(0);
		hintMsg = (TextView) findViewById(R.id.updatePw_hint_msg);
		formerPw = (EditText) findViewById(R.id.formerPw);
		newPw = (EditText) findViewById(R.id.newPw);
		sureNewPw = (EditText) findViewById(R.id.sureNewPw);
		newPw.addTextChangedListener(this);
		sureNewPw.addTextChangedListener(this);
		formerPw.addTextChangedListener(this);
		savePw = (Button) findViewById(R.id.savePw);
		savePw.setOnClickListener(this);
		// 设置字体样式
		setFont();
	}

	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleLeft:
			Util.finish(this);
			break;
		case R.id.savePw:
			// Checks stop at the first failure. For example, old "abc123" with new "abc123" shows
			// activity_canNotDifference whatever the confirmation holds. Old "abc" with new and
			// confirmation "abc12" passes the first two checks and fails the length check, because
			// 5 < 6.
			if (formerPw.getText().toString()
					.equals(newPw.getText().toString())) {
				hintMsg.setText(resources
						.getString(R.string.activity_canNotDifference));
			} else if (!newPw.getText().toString()
					.equals(sureNewPw.getText().toString())) {
				hintMsg.setText(resources
						.getString(R.string.activity_noDifference));
			}else if(sureNewPw.getText().toString().length()<6){
				hintMsg.setText(resources.getString(R.string.activity_pw_more));
			}else {
				ModifyPassword(formerPw.getText().toString(), newPw.getText()
						.toString());
			}
			break;
		}
	}

	/**
	 * 设置字体样式
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(hintMsg, getApplicationContext());
		Util.setFontStyle(formerPw, getApplicationContext());
		Util.setFontStyle(newPw, getApplicationContext());
		Util.setFontStyle(sureNewPw, getApplicationContext());
		Util.setFontStyle(savePw, getApplicationContext());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit in the three fields resets all their text colours. The hint message is left
		// unchanged.
		newPw.setTextColor(resources.getColor(R.color.glay_white));
		sureNewPw.setTextColor(resources.getColor(R.color.glay_white));
		formerPw.setTextColor(resources.getColor(R.color.glay_white));

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Bound to the main looper, so the toast runs on the UI thread whichever thread sends the
	 * message. It uses the static instance as its context.
	 */
	static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Util.toast(ModifyPasswordActivity.getInstance(), msg.getData()
					.getString("message"));
		};
	};

	/**
	 * 修改密码方法
	 * 
	 * @param oldPwd
	 * @param loginPwd
	 */
	public void ModifyPassword(String oldPwd, String loginPwd) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		// Appending "" turns the user id into a string. Constant.userEntity must already have been
		// set by a login.
		values.put("userId", Constant.userEntity.getUserId() + "");
		values.put("oldPwd", Encryption.md5(oldPwd));
		values.put("loginPwd", Encryption.md5(loginPwd));
		values.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true, this, "modifypassword",
				"http://www.service.example:8080/kusiapi/userbase/editPassword.do", values);

	}

	/**
	 * Static, so it needs no reference to the activity. Both outcomes act on getInstance().
	 */
	public static void getHttpResultForTag(String tag, HashMap<String, Object> resposeData) {
		// 修改密码
		if ("modifypassword".equals(tag)) {
			Log.e("xxy", "result" + resposeData.toString());
			if (Integer.parseInt(resposeData.get("status").toString()) == 1) {

				@SuppressWarnings({ "unused", "unchecked" })
				HashMap<String, Object> result = (HashMap<String, Object>) resposeData
						.get("bodys");
				// 自动登录用新密码
				SharedPreUtils.getInstance().addOrModify("password",
						getInstance().newPw.getText().toString());
				Util.finish(ModifyPasswordActivity.getInstance());
			} else {
				// For a status other than 1, the errorCode is turned into a message through
				// Util.httpError and Util.bundMessage, then toasted by handler.
				handler.sendMessage(Util.bundMessage(Util.httpError(Integer
						.valueOf(resposeData.get("errorCode").toString()),
						ModifyPasswordActivity.getInstance())));
			}
		}

	}

}
