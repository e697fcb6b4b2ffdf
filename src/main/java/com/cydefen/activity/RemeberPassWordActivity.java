/*
 * Asks for an account email and, when it is well formed, posts it with an API token to a
 * password-recovery endpoint under the tag "findpassword". Results come back through the static
 * getHttpResultForTag, which relies on the static INSTANCE and the static userEmail field to reach
 * this screen and read the typed address. A status of 1 opens FindPassWordActivity with that
 * address, and other statuses become toast messages through a main-looper Handler. Typing resets
 * the error colour and toggles the submit drawable.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.cydefen.https.Encryption;
import com.cydefen.https.VolleyResquest;
import com.cydefen.utils.Util;

import java.util.HashMap;

public class RemeberPassWordActivity extends Activity implements
		View.OnClickListener, TextWatcher {

	/**
	 * Assigned in initViews and used by the static callback and handler as the context for
	 * navigation and toasts.
	 */
	private static RemeberPassWordActivity INSTANCE = null;

	public static RemeberPassWordActivity getInstance() {
		return INSTANCE;
	}

	private ImageView titleLeft;
	private TextView title;
	private TextView titleRight;

	private TextView hintMsg;
	/**
	 * Static so getHttpResultForTag can read the typed address when the response arrives; it holds
	 * the field of the most recently created instance.
	 */
	private static EditText userEmail;

	private Resources resources;

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, RemeberPassWordActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remeberpassword);

		initViews();
	}

	private void initViews() {
		resources = getResources();
		// Set before any request can be sent, since the result path has no other way to reach this
		// activity.
		INSTANCE = this;
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);

		titleRight.setOnClickListener(this);

		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(
				R.string.activity_remeberpw_title));
		titleRight.setBackgroundResource(R.drawable.register);

		userEmail = (EditText) findViewById(R.id.remeber_email);
		userEmail.addTextChangedListener(this);

		hintMsg = (TextView) findViewById(R.id.remeberPw_hint_msg);
		setFont();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleLeft:
			Util.finish(this);
			break;
		case R.id.view_titleRight:
			// An empty field is ignored silently. A non-empty but malformed address shows the
			// error hint and turns the text red, which onTextChanged clears on the next keystroke.
			if (!userEmail.getText().toString().equals("")) {
				if (Util.isEmail(userEmail.getText().toString())) {
					remeberPw(userEmail.getText().toString());
				} else {
					hintMsg.setText(resources
							.getString(R.string.activity_loginEmailError));
					userEmail.setTextColor(Color.RED);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Restores the normal colour after a validation error, so the button drawable then depends
		// only on whether the field is non-empty.
		userEmail.setTextColor(getResources().getColor(R.color.glay_white));
		if (!userEmail.getText().toString().equals("")) {
			titleRight.setBackgroundResource(R.drawable.register_next);
		} else {
			titleRight.setBackgroundResource(R.drawable.register);
		}
	}

	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(hintMsg, getApplicationContext());
		Util.setFontStyle(userEmail, getApplicationContext());
	}

	@Override
	public void onBackPressed() {
		// Util.finish runs before the default back handling.
		Util.finish(this);
		super.onBackPressed();
	}

	public void remeberPw(String email) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("APIToken", Encryption.getApiToken());
		// "findpassword" is the only tag getHttpResultForTag handles here.
		VolleyResquest.httpResquest(true, this, "findpassword",
				"http://www.api-server.example:8080/appapi/userbase/findPassword.do", params);
	}

	public static void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		if ("findpassword".equals(tag)) {
			@SuppressWarnings("unused")
			HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");
			// The address is read from the field when the response arrives, not taken from the
			// value sent, so an edit made while the request was in flight is what gets passed on.
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				FindPassWordActivity.entryActivity(getInstance(),
						userEmail.getText().toString());
			} else {
				// The handler drops the empty what-0 message; only the second message, carrying
				// the mapped errorCode text, becomes a toast.
				handler.sendEmptyMessage(0);
				handler.sendMessage(Util.bundMessage(Util.httpError(Integer
						.valueOf(result.get("errorCode").toString()),
						getInstance())));
			}
		}
	}

	static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (!(msg.what == 0 && msg.getData().getString("message") == null)) {
				Util.toast(getInstance(), msg.getData().getString("message"));
			}
			super.handleMessage(msg);
		};
	};
}
