/*
 * Collects an email address and a password typed twice, checks them locally, and posts them to a
 * registration endpoint through VolleyResquest under the tag "registermail". The network layer
 * reports back through the static getHttpResultForTag. That method reaches the live screen only
 * through the static INSTANCE set in onCreate, and it reads the submitted address from the static
 * emailintent so the success screen can show it. Failures become toast messages posted to a
 * main-looper Handler. onTextChanged swaps the submit button's drawable depending on whether all
 * three fields are filled.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.entity.UserEntity;
import com.cydefen.https.Encryption;
import com.cydefen.https.VolleyResquest;
import com.cydefen.utils.Constant;
import com.cydefen.utils.Util;

import java.util.HashMap;

public class RegisterActivity extends Activity implements View.OnClickListener,TextWatcher{

	
	private ImageView titleLeft;
	private TextView title;
	private TextView titleRight;
	
	private TextView sulerTitle;
	
	private TextView register_hintMsg;
	private TextView suler;
	private EditText userEmail;
	private EditText userPw;
	private EditText userSurePw;
	
	private Resources resources;
	
	/**
	 * Set in onCreate and read by the static callback and handler; it points at the most recently
	 * created instance.
	 */
	private static RegisterActivity INSTANCE = null;

	public static RegisterActivity getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Holds the address of the last accepted submission, written in onClick just before the
	 * request so the static result path can pass it on.
	 */
	private static String emailintent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		// Must run before any request is sent, because the static result callback and handler
		// locate the activity only through INSTANCE.
		INSTANCE = this;
		initView();
	}

	private void initView() {
		resources = getResources();
		titleLeft  = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_welRegister));
		titleRight.setBackgroundResource(R.drawable.register);
		titleRight.setOnClickListener(this);
		
		sulerTitle=(TextView) findViewById(R.id.sulerTitle);
		sulerTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		sulerTitle.setOnClickListener(this);
		
		userEmail = (EditText) findViewById(R.id.register_email);
		userPw = (EditText) findViewById(R.id.register_pw);
		userSurePw = (EditText) findViewById(R.id.register_surepw);
		
		userEmail.addTextChangedListener(this);
		userPw.addTextChangedListener(this);
		userSurePw.addTextChangedListener(this);
		
		register_hintMsg=(TextView) findViewById(R.id.register_hint_msg);
		suler=(TextView) findViewById(R.id.sulerHint);
		
		setFont();
	}

	public static void entryActivity(Activity activity){
		Intent intent=new Intent(activity,RegisterActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_titleLeft://返回
			// Back opens LoginActivity with extra "intent"=1 and closes this screen rather than
			// only finishing.
			Intent intent=new Intent(this,LoginActivity.class);
			intent.putExtra("intent", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.view_titleRight:
			String email=userEmail.getText().toString();
			String pw=userPw.getText().toString();
			String surePw=userSurePw.getText().toString();
			// Submission goes ahead only when the email and password are non-empty and the email
			// passes Util.isEmail; otherwise the tap does nothing and shows no message. The two
			// passwords must then match and have at least 6 characters, e.g. "abc12" (5) shows the
			// length toast while "abc123" is sent.
			if (!email.equals("")&&!pw.equals("")&&Util.isEmail(email)) {
				if (!pw.equals(surePw)) {
					Util.toast(getApplicationContext(), resources.getString(R.string.activity_noDifference));
				} else {
					if (pw.length()<6) {
						Util.toast(getApplicationContext(), resources.getString(R.string.activity_pw_more));
					}else{
						// Stored before the request because the success path reads it later from
						// static context.
						emailintent=email;
						registerForEmail(email, pw);
					}
				}
			}
			break;
		case R.id.sulerTitle:
			RulesActivity.entryActivity(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit to any of the three fields rechecks all three, and only when none is empty does
		// the title button show the "next" drawable. Every edit also resets the text colours and
		// the hint text.
		if (!userEmail.getText().toString().equals("") && !userPw.getText().toString().equals("")
				&&!userSurePw.getText().toString().equals("")) {
			titleRight.setBackgroundResource(R.drawable.register_next);
		} else {
			titleRight.setBackgroundResource(R.drawable.register);
		}
		userEmail.setTextColor(resources.getColor(R.color.glay_white));
		userPw.setTextColor(resources.getColor(R.color.glay_white));
		userSurePw.setTextColor(resources.getColor(R.color.glay_white));
		register_hintMsg.setText(resources.getString(R.string.activity_loginHint));
	}	
	
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(sulerTitle, getApplicationContext());
		Util.setFontStyle(userEmail, getApplicationContext());
		Util.setFontStyle(userPw, getApplicationContext());
		Util.setFontStyle(userSurePw, getApplicationContext());
		
		Util.setFontStyle(suler, getApplicationContext());
		Util.setFontStyle(register_hintMsg, getApplicationContext());
	}	
	
	/**
	 * The password is sent only as its Encryption.md5 digest; the "registermail" tag is what
	 * getHttpResultForTag matches to route the response back here.
	 */
	public void registerForEmail(String email ,String pw){
		HashMap<String, Object>params=new HashMap<String, Object>();
		params.put("email", email);
		params.put("loginpwd", Encryption.md5(pw));
		params.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true, this, "registermail", "http://www.api-server.example:8080/appapi/userbase/register.do", params);  
	}
	
	/**
	 * Status 1 means success: the "bodys" map supplies userId, which becomes the global
	 * Constant.userEntity before moving to RegisterSucceedActivity with the stored email and
	 * finishing this screen. Any other status maps errorCode through Util.httpError into a message
	 * for the handler. Responses with any other tag are ignored.
	 */
	public static void getHttpResultForTag(String tag,HashMap<String,Object> result){
		if ("registermail".equals(tag)) {
			HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");
			if (Integer.parseInt(result.get("status").toString())==1) {
				UserEntity userEntity = new UserEntity();
				userEntity.setUserId(getData.get("userId").toString());
				Constant.userEntity = userEntity;
				RegisterSucceedActivity.entryActivity(getInstance(), emailintent);
				Util.finish(getInstance());
			} else {
				// An empty message with what 0 and no data, which the handler's check drops
				// without a toast.
				handler.sendEmptyMessage(0);
				handler.sendMessage(Util.bundMessage(Util.httpError(Integer.valueOf(result.get("errorCode").toString()),getInstance())));
			}
		}
	}
	
	static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			// Skips only messages with what 0 and no "message" string; everything else, including
			// the bundled error text, is toasted on the current instance.
			if (!(msg.what == 0 && msg.getData().getString("message") == null)) {
				Util.toast(getInstance(), msg.getData().getString("message"));
			}
			super.handleMessage(msg);
		};
	};
	
}
