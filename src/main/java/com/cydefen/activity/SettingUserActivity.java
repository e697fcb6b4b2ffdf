/*
 * Edits the signed-in user's profile. onCreate posts a "settinguserinfo" request keyed by
 * Constant.userEntity, and the static getHttpResultForTag routes the parsed reply to showUserInfo,
 * which fills the form and the year/month pickers. The birth picker is an overlay opened and
 * closed from onClick; scrolling only updates yearLabel and monthLabel, while the bornTime text
 * and age change only when saveBornTime is tapped. save checks the fields and posts
 * "settinguserinfoagain"; on status 1 the saved values go to SharedPreUtils and the screen closes.
 * The static INSTANCE links the static callback to the live activity.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.https.Encryption;
import com.cydefen.https.VolleyResquest;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;
import com.cydefen.view.PickerView;
import com.cydefen.view.PickerView1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 设置 > 修改用户信息：进入时从服务器读取资料(settinguserinfo)，保存时提交(settinguserinfoagain)
 */
public class SettingUserActivity extends Activity implements View.OnClickListener{
	private ImageView titleLeft;
	private TextView title,titleRight,bornTime;
	private EditText nickname,height,weight,phone;
	private RadioButton man,woman;
	private RelativeLayout timeLayout;
	private PickerView1 pickerViewYear,pickerViewMonth;
	private List<String> years=new ArrayList<String>(),months=new ArrayList<String>();
	/**
	 * sex is 1 for man and 2 otherwise; year is the current calendar year, set in onCreate, and
	 * age is always derived as year minus the chosen birth year.
	 */
	int sex=2,age,year;
	/**
	 * yearLabel and monthLabel hold the picker's current choice and start at "2000" and "07",
	 * which match entries of years and months; photo is taken from the server reply and sent back
	 * unchanged on save.
	 */
	String yearLabel="2000",monthLabel="07",photo="",nick,weightValue;
	/**
	 * Set in onCreate; getHttpResultForTag is static and reaches the activity only through this
	 * field.
	 */
	private static SettingUserActivity INSTANCE;

	//type: 入口(设置页传 2); 保存后关闭, 回到进入前的页面
	public static void entryActivity(Activity activity,int type){
		activity.startActivity(new Intent(activity,SettingUserActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settinguser);
		INSTANCE=this;
		year=Calendar.getInstance().get(Calendar.YEAR);
		initView();
		// Default age from the initial yearLabel, i.e. the current year minus 2000.
		age=year-Integer.parseInt(yearLabel);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", Constant.userEntity.getUserId());
		map.put("APIToken", Encryption.getApiToken());
		// Sent after initView so showUserInfo has views to fill when the reply arrives;
		// getHttpResultForTag matches this tag to choose showUserInfo.
		VolleyResquest.httpResquest(true, this, "settinguserinfo", "http://api.jumprope.example:8080/api/userbase/userbase.do", map);
	}

	private void initView() {
		titleLeft=(ImageView) findViewById(R.id.view_titleLeft);
		title=(TextView) findViewById(R.id.view_titleContent);
		titleRight=(TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleRight.setBackgroundResource(R.drawable.save);
		title.setText(getResources().getString(R.string.activity_userSetting));
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		nickname=(EditText) findViewById(R.id.ev_nickname);
		height=(EditText) findViewById(R.id.userHeight);
		weight=(EditText) findViewById(R.id.userWeight);
		phone=(EditText) findViewById(R.id.userPhone);
		man=(RadioButton) findViewById(R.id.rButtonMan);
		woman=(RadioButton) findViewById(R.id.rButtonWomen);
		bornTime=(TextView) findViewById(R.id.bornTime);
		bornTime.setOnClickListener(this);
		((Button) findViewById(R.id.saveBornTime)).setOnClickListener(this);
		timeLayout=(RelativeLayout) findViewById(R.id.timeLayout);
		// 201 year entries from 1900 to 2100, so "2000" sits at index 100.
		for(int i=1900;i<=2100;i++){
			years.add(""+i);
		}
		// Util.inttostr pads to "01" through "12", the same shape as monthLabel and as the month
		// part of a server birthday.
		for(int i=1;i<=12;i++){
			months.add(Util.inttostr(i));
		}
		pickerViewYear=(PickerView1) findViewById(R.id.pickerView);
		pickerViewMonth=(PickerView1) findViewById(R.id.pickerView2);
		pickerViewYear.setData1(years, years.indexOf(yearLabel));
		pickerViewMonth.setData(months, months.indexOf(monthLabel));
		// These listeners only record the scrolled value; nothing is shown or saved until
		// saveBornTime is tapped.
		pickerViewYear.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				yearLabel=text;
			}
		});
		pickerViewMonth.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				monthLabel=text;
			}
		});
		int[] labels={R.id.nikeNameLabel,R.id.sexLabel,R.id.heightLabel,R.id.weightLabel,R.id.bornLabel,R.id.phoneLabel};
		for(int id:labels){
			Util.setFontStyle((TextView) findViewById(id), getApplicationContext());
		}
		Util.setFontStyle(title, getApplicationContext());
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.view_titleLeft:
			Util.finish(this);
			break;
		case R.id.view_titleRight:
			save();
			break;
		case R.id.bornTime:
			timeLayout.setVisibility(View.VISIBLE);
			// A clickable overlay consumes touches, so taps on it don't reach the form underneath.
			timeLayout.setClickable(true);
			break;
		case R.id.saveBornTime:
			timeLayout.setVisibility(View.GONE);
			bornTime.setText(yearLabel+"-"+monthLabel);
			// Recompute age from the picked year, e.g. yearLabel "1990" gives the current year
			// minus 1990.
			age=year-Integer.parseInt(yearLabel);
			break;
		}
	}

	private void save() {
		nick=nickname.getText().toString().trim();
		weightValue=weight.getText().toString();
		String h=height.getText().toString(),p=phone.getText().toString(),born=bornTime.getText().toString();
		// Util.isNull is true for non-blank text, so this stops the save when nickname, height or
		// weight is blank.
		if(!Util.isNull(nick)||!Util.isNull(h)||!Util.isNull(weightValue)){
			Util.toast(this, getResources().getString(R.string.wanshan_error));
			return;
		}
		// Phone is optional; when given it must be 11 characters starting with '1', otherwise the
		// save stops.
		if(Util.isNull(p)&&!(p.length()==11&&p.charAt(0)=='1')){
			Util.toast(this, getResources().getString(R.string.STR_ID_ADDALERT_SERVICE10));
			return;
		}
		// With neither radio button checked, sex falls back to 2.
		sex=man.isChecked()?1:2;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", Constant.userEntity.getUserId());
		map.put("nickname", nick);
		map.put("sex", sex+"");
		map.put("height", h);
		map.put("weight", weightValue);
		// bornTime holds "yyyy-MM", so "1990-05" is sent as "1990-05-01"; an empty label sends an
		// empty birthday.
		map.put("birthday", Util.isNull(born)?born+"-01":"");
		map.put("cellphone", p);
		map.put("photo", photo);
		// Derived from height: "170" gives about 68.68.
		map.put("singleStep", (Float.parseFloat(h)*0.404f)+"");
		map.put("age", age+"");
		map.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true, this, "settinguserinfoagain", "http://api.example:8080/kusiapi/userbase/modifyUser.do", map);
	}

	private void showUserInfo(HashMap<String, Object> bodys) {
		nickname.setText(value(bodys, "nickname"));
		height.setText(value(bodys, "height"));
		weight.setText(value(bodys, "weight"));
		phone.setText(value(bodys, "cellphone"));
		photo=value(bodys, "photo");
		// Sex values other than "1" or "2" leave both radio buttons as they were.
		if("1".equals(value(bodys, "sex"))){
			man.setChecked(true);
		}else if("2".equals(value(bodys, "sex"))){
			woman.setChecked(true);
		}
		String birthday=value(bodys, "birthday");
		// A birthday such as "1990-05-20" yields yearLabel "1990" and monthLabel "05", and the
		// pickers are re-seeded to those entries; without a birthday, a non-blank server age is
		// used instead.
		if(birthday.length()>=7){
			yearLabel=birthday.substring(0, 4);
			monthLabel=birthday.substring(5, 7);
			bornTime.setText(yearLabel+"-"+monthLabel);
			age=year-Integer.parseInt(yearLabel);
			pickerViewYear.setData1(years, years.indexOf(yearLabel));
			pickerViewMonth.setData(months, months.indexOf(monthLabel));
		}else if(Util.isNull(value(bodys, "age"))){
			age=Integer.parseInt(value(bodys, "age"));
		}
	}

	/**
	 * Missing keys and JSON nulls, which JSONUtils turns into null, both come back as "", so
	 * callers never get null.
	 */
	private static String value(HashMap<String, Object> map,String key){
		Object v=map.get(key);
		return v==null?"":v.toString();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open date overlay and only then leaves the screen.
		if(timeLayout.getVisibility()==View.VISIBLE){
			timeLayout.setVisibility(View.GONE);
		}else{
			Util.finish(this);
		}
	}

	@SuppressWarnings("unchecked")
	public static void getHttpResultForTag(String tag,HashMap<String ,Object> resultmap){
		SettingUserActivity activity=INSTANCE;
		// Any status other than 1 shows the errorCode mapped through Util.httpError and stops;
		// status and errorCode are read via toString, so numbers and strings both parse.
		if(Integer.parseInt(resultmap.get("status").toString())!=1){
			Util.toast(activity, Util.httpError(Integer.valueOf(resultmap.get("errorCode").toString()), activity));
			return;
		}
		if("settinguserinfo".equals(tag)){
			activity.showUserInfo((HashMap<String, Object>) resultmap.get("bodys"));
		}else if("settinguserinfoagain".equals(tag)){
			// sex and age are ints and addOrModify stores them with putInt, while nickname and
			// weight go in as strings.
			SharedPreUtils.getInstance().addOrModify("nickname", activity.nick);
			SharedPreUtils.getInstance().addOrModify("sex", activity.sex);
			SharedPreUtils.getInstance().addOrModify("age", activity.age);
			SharedPreUtils.getInstance().addOrModify("weight", activity.weightValue);
			Util.toast(activity, activity.getResources().getString(R.string.wanshan_ok));
			Util.finish(activity);
		}
	}
}
