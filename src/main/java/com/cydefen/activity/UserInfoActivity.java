/*
 * Shows a form for sex, height, weight, birth month and phone, checks the phone number, and posts
 * the values to a remote user endpoint through VolleyResquest under the tag "updateuserinfo". The
 * server's reply comes back to the static getHttpResultForTag. That method has no instance, so the
 * activity, the chosen sex and the computed age are kept in static fields (INSTANCE, sex, age),
 * and toasts go through a static main-looper handler. A year/month picker overlay updates
 * yearLabel and monthLabel as it scrolls. Only saveBornTime copies those labels into bornTime and
 * recomputes age.
 */
package com.cydefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.globle.GToast;
import com.cydefen.https.Encryption;
import com.cydefen.https.VolleyResquest;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;
import com.cydefen.view.CustomProgress;
import com.cydefen.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends Activity implements View.OnClickListener{
	private TextView title;
	private TextView titleRight;
	private EditText phone ,height,weight;
    private TextView bornTime;
    /**
     * Static so the result callback can save them after the request returns; sex starts at 2, the
     * same value the woman button sets.
     */
    static int sex=2,age;
    RadioButton man,woman;
    int year;
    /**
     * Initial picker labels; until the user saves a pick, age is the current year minus 2000.
     */
    String yearLabel="2000";
    String monthLabel="07";
    RelativeLayout timeLayout;
    PickerView pickerViewYear,pickerViewMonth;
    private TextView brithday;
    private Button saveBornTime;
    private Resources rescources = null;
	/**
	 * Assigned in onCreate and used by the static callback and handler as their Context, so it
	 * refers to the most recently created instance.
	 */
	private static UserInfoActivity INSTANCE;
	public static void entryActivity(Activity activity){
		Intent intent=new Intent(activity,UserInfoActivity.class);
	    activity.startActivity(intent);
	}
	public static UserInfoActivity getInstance(){
		return INSTANCE;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		INSTANCE=this;
		year=getYear();
		initView();
		// Runs after initView and uses the default yearLabel, because no picker selection has
		// happened yet.
		age=year-Integer.parseInt(yearLabel);
	}
	
	protected int getYear() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);		
		return year;
	}
	@SuppressLint("CutPasteId") 
	private void initView() {
		rescources = getResources();
		titleRight = (TextView)findViewById(R.id.view_titleRight);
		title = (TextView)findViewById(R.id.view_titleContent);
		title.setText(rescources.getString(R.string.activity_userSetting));
		titleRight.setOnClickListener(this);
		titleRight.setBackgroundResource(R.drawable.register_next);
		bornTime=(TextView) findViewById(R.id.bornTime);
		bornTime.setOnClickListener(this);
		saveBornTime=(Button) findViewById(R.id.saveBornTime);
		saveBornTime.setOnClickListener(this);
		timeLayout=(RelativeLayout) findViewById(R.id.timeLayout);
		/**
		 * 年
		 */
		pickerViewYear=(PickerView) findViewById(R.id.pickerView);
		/**
		 * 月
		 */
		pickerViewMonth=(PickerView) findViewById(R.id.pickerView2);
		List<String> data1 = new ArrayList<String>(); 
	    // Year choices are the strings "1900" through "2100"; Integer.parseInt on yearLabel relies
	    // on them being plain digits.
	    for(int i=1900;i<=2100;i++) {         
	                data1.add("" + i); 
	                } 
	    pickerViewYear.setData(data1);
	    
	    List<String>data2=new ArrayList<String>();
	    // Months are zero-padded ("01" to "12") so the saved text always has the form yyyy-MM.
	    for(int i=1;i<=12;i++){
	    	if(i<10){
	    		data2.add("0"+i);
	    	}else{
	    		data2.add(""+i);
	    	}
            
	    }
	    pickerViewMonth.setData(data2);
	    
	    // The listeners only record the label; the form and age stay unchanged until saveBornTime
	    // is pressed.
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
		setFont();
		height=(EditText) findViewById(R.id.userHeight);
		weight=(EditText) findViewById(R.id.userWeight);
		phone=(EditText) findViewById(R.id.userPhone);	
		brithday=(TextView) findViewById(R.id.bornTime);
		
		man=(RadioButton) findViewById(R.id.rButtonMan);
		woman=(RadioButton) findViewById(R.id.rButtonWomen);	
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.view_titleRight:
			// If neither radio button is checked, sex keeps whatever value the static field
			// already holds.
			if(man.isChecked()){
				sex=1;
			}else if(woman.isChecked()){
				sex=2;
			}
			 boolean ss=Util.is_Network_Available(this);
			 Log.e("ly", "" + ss);
		 if(ss){
			 if (Util.isNull(phone.getText().toString())) {
					// When Util.isNull reports true for the phone text, the number must have 11
					// characters and begin with digit 1; otherwise a toast appears and nothing is
					// sent.
					if (phone.getText().toString().length() == 11 && Integer.valueOf(phone.getText().toString().substring(0, 1)) == 1) {
							
					}else{
						GToast.show(UserInfoActivity.getInstance(), getResources().getString(R.string.STR_ID_ADDALERT_SERVICE10));
						return;
					}
					
				}
		    CustomProgress.getInstance(this).show();
		    if(bornTime.getText().toString()!=null&&!bornTime.getText().toString().equals("")){
		    	// "-01" turns the yyyy-MM text into a full yyyy-MM-dd value on the first day of
		    	// the month.
		    	updateUserInfo(sex, height.getText().toString(), weight.getText().toString(), bornTime.getText().toString()+"-01", phone.getText().toString(), "", age);
		    }else{
		    	updateUserInfo(sex, height.getText().toString(), weight.getText().toString(), "", phone.getText().toString(), "", age);
		    }
		 }else{
			 GToast.show(this, "无网络");
		 }
			break;
		case R.id.bornTime:
			// Making the overlay clickable lets it consume touches, so they do not reach the form
			// underneath.
			timeLayout.setVisibility(View.VISIBLE);
			timeLayout.setClickable(true);
			break;
		case R.id.saveBornTime:
			timeLayout.setVisibility(View.GONE);
			bornTime.setText(yearLabel+"-"+monthLabel);
			// Age is whole years from the birth year only; the month is ignored.
			age=year-Integer.parseInt(yearLabel);
			break;
		}
	}
	private void setFont() {
		Util.setFontStyle(title,getApplicationContext());
		Util.setFontStyle(titleRight,getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.sex_tv),getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.height_tv),getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.weight_tv),getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.born_tv),getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.phone_tv),getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.heightUnit_tv),getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.weightUnit_tv),getApplicationContext());
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open picker overlay and only leaves the screen when the overlay is
		// hidden.
		if(timeLayout.getVisibility()==View.VISIBLE){
			timeLayout.setVisibility(View.GONE);
		}else{
			Util.finish(this);
		}
	}
	/**
	 * Builds the request map and sends it under the tag "updateuserinfo", which
	 * getHttpResultForTag matches. An empty birthday leaves the key out entirely.
	 */
	public void updateUserInfo(int sex,String height,String weight,String birthday,String phone,String photo,int age){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", Constant.userEntity.getUserId());
		map.put("nickname", "");
		map.put("sex", sex+"");
		map.put("height", height);
		map.put("weight", weight);
		if(!birthday.equals("")){
			map.put("birthday", birthday);
		}
		map.put("cellphone", phone);
		map.put("photo", photo);
		// Step length is height times 0.404, so a height of "170" gives about 68.68. A non-numeric
		// height makes parseFloat throw here.
		map.put("singleStep", Util.isNull(height)?(Float.parseFloat(height)*0.404f)+"":"");
		map.put("age", age+"");
		map.put("APIToken", Encryption.getApiToken());	
		VolleyResquest.httpResquest(true, this, "updateuserinfo", "http://api.example:8080/kusiapi/userbase/modifyUser.do", map);
	}
	/**
	 * A status of 1 means success: age and sex are persisted, then the next activity opens and
	 * this one finishes. Any other status shows the toast built from errorCode.
	 */
	public static void getHttpResultForTag(String tag,HashMap<String ,Object> resultmap){
		if("updateuserinfo".equals(tag)){
			HashMap<String, Object> bodys=(HashMap<String, Object>) resultmap.get("bodys");
			int status = Integer.parseInt(resultmap.get("status").toString());
			if(status==1){
				SharedPreUtils.getInstance().addOrModify("age", age);
				SharedPreUtils.getInstance().addOrModify("sex", sex);
				// An empty message with what 0 carries no "message" string, so the handler shows
				// nothing for it.
				handler.sendEmptyMessage(0);
		    	Jumping.entryActivity(UserInfoActivity.getInstance());
		    	Util.finish(UserInfoActivity.getInstance());
			}else{
				handler.sendEmptyMessage(0);
				handler.sendMessage(Util.bundMessage(Util.httpError(Integer.valueOf(resultmap.get("errorCode").toString()),UserInfoActivity.getInstance())));
		     }

		}
	}
    /**
     * Bound to the main looper, so its toasts run on the UI thread whatever thread posts the
     * message. For what 0 a toast appears only when "message" is present; any other what value
     * always toasts.
     */
    static Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				if(msg.getData().getString("message")!=null){
					Util.toast(UserInfoActivity.getInstance(), msg.getData().getString("message"));
				}
				break;
			default:
				Util.toast(UserInfoActivity.getInstance(), msg.getData().getString("message"));
				break;
			}
			super.handleMessage(msg);
		}
	};  
    

}
