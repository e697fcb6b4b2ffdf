/*
 * Shows the confirmation screen after a password-recovery mail has been sent. It appends the
 * address passed in the "email" extra to a success hint. Its button opens LoginActivity and
 * finishes this screen.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.utils.Util;

/**
 * 找回密码成功界面
 *
 */
public class FindPassWordActivity extends BaseActivity {

	private TextView email;
	private Button backLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpw);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		email = (TextView) findViewById(R.id.sendSucceedHint);
		// The address comes from the "email" extra that entryActivity puts on the intent. If the
		// screen is opened without that extra, getStringExtra returns null and the concatenation
		// shows "null".
		email.setText(getResources().getString(R.string.email_succeed_hint)+getIntent().getStringExtra("email"));
		
		backLogin = (Button) findViewById(R.id.back_login);
		backLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FindPassWordActivity.this,LoginActivity.class);
				startActivity(intent);
				// Finishing takes this screen off the back stack, so Back from the login screen
				// does not return here.
				finish();
			}
		});
	}

	/**
	 * This is the entry point that supplies the "email" extra that initViews reads.
	 */
	public static void entryActivity(Activity activity,String email) {
		Intent intent = new Intent(activity, FindPassWordActivity.class);
		intent.putExtra("email", email);
		activity.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		Util.finish(this);
		super.onBackPressed();
	}

}
