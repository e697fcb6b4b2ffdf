/*
 * Confirmation screen shown after registration succeeds. entryActivity passes the registered email
 * as the "email" extra, and initViews appends it to a hint string. The single button moves on to
 * UserInfoActivity and closes this screen.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.utils.Util;

public class RegisterSucceedActivity extends Activity implements
		View.OnClickListener {
	
	private TextView email;
	
	private Button settingBtn;
	
	private Resources resources;
	
	/**
	 * Stores emailtext under the "email" key that initViews reads back with getStringExtra.
	 */
	public static void entryActivity(Activity activity,String emailtext){
		Intent intent=new Intent(activity, RegisterSucceedActivity.class);
		intent.putExtra("email", emailtext);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registersucced);
		
		initViews();
		setFonts();
	}
	
	private void initViews(){
		resources=getResources();
		email=(TextView) findViewById(R.id.emailSucceedHint);
		settingBtn=(Button) findViewById(R.id.setting_button);
		
		// The message is the resource hint followed directly by the address, with nothing added
		// between them.
		email.setText(resources.getString(R.string.email_succeed_hint)+getIntent().getStringExtra("email"));
		settingBtn.setOnClickListener(this);
	}
	
	private void setFonts(){
		Util.setFontStyle((TextView) findViewById(R.id.registerSucceedHint), getApplicationContext());
		Util.setFontStyle(email, getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.email_start_hint), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.setting_hint), getApplicationContext());
		Util.setFontStyle(settingBtn, getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing after the launch keeps back navigation from user info from returning to this
		// confirmation.
		case R.id.setting_button:
			UserInfoActivity.entryActivity(this);
			finish();
			break;

		default:
			break;
		}
	}

	
}
