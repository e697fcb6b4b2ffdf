/*
 * Settings menu linking to profile editing, password change, the BLE centre, the help centre and
 * version info, plus logout. The login type saved in SharedPreUtils hides the password row for
 * "third" logins. isOneOpen records whether the user has left for a sub-screen, so onResume
 * reloads the avatar only after such a visit, while the nickname is refreshed on every resume.
 * Both the title back control and the hardware back key open Jumping and finish this screen.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;
import com.cydefen.utils.ViewUtil;

public class SettingActivity extends Activity implements View.OnClickListener{
	
	private TextView titleLeft;
	private TextView title;
	
	private RelativeLayout updatePw;
	private RelativeLayout updateUserInfo;
	private RelativeLayout bleCenter;
	private RelativeLayout helpCenter;
	private RelativeLayout version;
	
	private static int intenttype;
	
	private TextView name;
	private TextView passWrod;
	private TextView ble2;
	private TextView help;
	private TextView banben;
	
	private ImageView nameIcon;
	private Button exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		ViewUtil.setUserImage(this, nameIcon);
	}
	
	private void initViews(){
		// Read once per creation; with the empty default, the password row stays visible unless
		// the stored value is exactly "third".
		String logintype = SharedPreUtils.getInstance().getString("logintype", "");
		nameIcon	=(ImageView) findViewById(R.id.nameIcon);
		titleLeft	=(TextView) findViewById(R.id.tv_back);
		title		=(TextView) findViewById(R.id.tv_title);
		
		titleLeft.setBackgroundResource(R.drawable.title_back);
		banben=(TextView) findViewById(R.id.banben);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_settiing));
		
		name	=(TextView) findViewById(R.id.name);
		passWrod=(TextView) findViewById(R.id.password);
		ble2	=(TextView) findViewById(R.id.ble2);
		help	=(TextView) findViewById(R.id.helpCenter);
		
		exit	=(Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		
		updatePw=(RelativeLayout) findViewById(R.id.item2);
		updatePw.setOnClickListener(this);
		
		updateUserInfo=(RelativeLayout) findViewById(R.id.item1);
		updateUserInfo.setOnClickListener(this);
		
		bleCenter=(RelativeLayout) findViewById(R.id.item5);
		bleCenter.setOnClickListener(this);
		
		helpCenter=(RelativeLayout) findViewById(R.id.item8);
		helpCenter.setOnClickListener(this);
		
		version=(RelativeLayout) findViewById(R.id.item9);
		version.setOnClickListener(this);
		if (logintype.equals("third")) {
			updatePw.setVisibility(View.GONE);
		}
		setFont();
	}
	
	public static void entryActivity(Activity activity){
		Intent intent=new Intent(activity,SettingActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Starts true so the first onResume after onCreate does not load the avatar a second time; any
	 * navigation to a sub-screen clears it, and nothing sets it back.
	 */
	boolean isOneOpen = true;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item1://修改用户信息
			isOneOpen = false;
			SettingUserActivity.entryActivity(this,2);
			break;
		case R.id.item2://修改密码
			isOneOpen = false;
			ModifyPasswordActivity.entryActivity(this);
			break;
		case R.id.tv_back://返回
			// Same path as the hardware back key in onKeyDown, so both ways out lead to Jumping.
			Jumping.entryActivity(this);
			Util.finish(this);
			break;
		case R.id.item5://ble center
			isOneOpen = false;
			BleCenterActivity.entryActivity(this);
			break;
		case R.id.item8://help center
			isOneOpen = false;			
			HelpCenterActivity.entryActivity(this);
			break;
		case R.id.item9://banben
			isOneOpen = false;
			ActivityIntroduce.entryActivity(this);
			break;
		case R.id.exit://logout
			// Logout finishes every activity in the global Constant.activityList, clears the user
			// and saved preferences, then starts LoginActivity with extra "intent"=1, the same
			// extra RegisterActivity uses when returning to login.
			for (int i = 0; i < Constant.activityList.size(); i++) {
				Constant.activityList.get(i).finish();
			}
			Constant.userEntity=null;
			SharedPreUtils.clearData(this);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("intent", 1);
			startActivity(intent);
			Util.finish(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Falls back to "Jumper" when no nickname is stored, e.g. once logout has cleared the
		// preferences.
		name.setText(SharedPreUtils.getInstance().getString("nickname", "Jumper"));
		// Reloads the avatar only after a sub-screen visit, where the profile may have changed.
		if (!isOneOpen) {
			ViewUtil.setUserImage(this, nameIcon);
		}
	}
	
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(name, getApplicationContext());
		Util.setFontStyle(passWrod, getApplicationContext());
		Util.setFontStyle(ble2, getApplicationContext());
		Util.setFontStyle(help, getApplicationContext());
		Util.setFontStyle(banben, getApplicationContext());
		Util.setFontStyle(exit, getApplicationContext());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Jumping and finishes, then still passes the event on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Jumping.entryActivity(this);
			Util.finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
