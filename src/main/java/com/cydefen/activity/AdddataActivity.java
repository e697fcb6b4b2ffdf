/*
 * Screen for entering one manual exercise record: a date chosen through a dialog, a duration in
 * minutes and a count. Once both fields hold text, tapping the title's right button works out a
 * calorie figure from the age, sex and weight saved in SharedPreUtils. It then posts the record
 * through BaseActivity.httpResquest under the tag add_bledate. The date string in data, the parsed
 * date parts and calorie are shared by onCreate, the dialog callback, onClick and setHttpData, and
 * a reply for that tag moves on to the jump history screen.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.globle.LogUtils;
import com.cydefen.https.Encryption;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;
import com.cydefen.view.TimeRegionChoiseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements TextWatcher so that one listener instance serves both edit fields.
 */
public class AdddataActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	private TextView title;
	private ImageView titleLeft;
	private TextView titleRight;
	private Button saveBornTimesetting;
	private TextView textView2 ;
	String data;
    int nian,yue,day;
    /**
     * Index 0 is the tag passed to httpResquest, and getHttpResultForTag compares against it, so
     * the two must stay the same string.
     */
    private String[] httpTag={"add_bledate"};
    Resources rescources ;
	private EditText time;
    private EditText sum;
    int age,sex;
    RelativeLayout timeLayoutsetting;
    /**
     * Set in onClick just before setHttpData: timedate holds the duration in seconds as text, and
     * sumdate holds the raw count text.
     */
    String sumdate,timedate,weight;
    double calorie;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddata);
		rescources = getResources();
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleRight.setBackgroundResource(R.drawable.register);	
		textView2 = (TextView) findViewById(R.id.textView2);	
		title.setText(getResources().getString(R.string.luru_title));
		nian=getYear();
		day=getDays();
		// Calendar months count from 0, so one is added to show January as 1.
		yue=getMonth()+1;
		
		// Age and sex default to 0 when never saved; sex 1 selects the first formula in onClick,
		// and any other value selects the second.
		age=SharedPreUtils.getInstance().getInt("age", 0);
		sex=SharedPreUtils.getInstance().getInt("sex", 0);
		weight=SharedPreUtils.getInstance().getString("weight", "");
		
		textView2.setText(""+Util.inttostr(nian)+"-"+Util.inttostr(yue)+"-"+Util.inttostr(day));
		// The time part is always midnight, and the date dialog rebuilds data the same way;
		// setHttpData sends it as both start and end time.
		data=textView2.getText().toString()+" "+"00:00:00";
		textView2.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		saveBornTimesetting=(Button) findViewById(R.id.saveBornTimesetting);
		saveBornTimesetting.setOnClickListener(this); 
		time=(EditText) findViewById(R.id.et_time);
		sum=(EditText) findViewById(R.id.et_sum);
		time.addTextChangedListener(this);
		sum.addTextChangedListener(this);
		timeLayoutsetting = (RelativeLayout) findViewById(R.id.timeLayoutsetting);
		
		List<String> year = new ArrayList<String>();
        for (int i = 1900; i <= 2100; i++) {
            year.add("" + i);
        }
  
        List<String> mouth = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            mouth.add((i < 10) ? ("0" + i) : ("" + i));
        }
 	     setfont(); 
	}

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, AdddataActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Runs for edits in either field, so both fields are rechecked each time. Empty text is
		// greyed, and the right title button shows register_next only while both fields hold text,
		// which matches the guard in onClick.
		if(time.getText().toString().equals("")){
        	time.setTextColor(getResources().getColor(R.color.glay_white));
        }else{
        	time.setTextColor(getResources().getColor(R.color.black));
        }
		if(sum.getText().toString().equals("")){
        	sum.setTextColor(getResources().getColor(R.color.glay_white));
        }else{
        	sum.setTextColor(getResources().getColor(R.color.black));
        }
		if(time.getText().toString().equals("")||sum.getText().toString().equals("")){
    		titleRight.setBackgroundResource(R.drawable.register);
    		
    	}else{
    		
    		titleRight.setBackgroundResource(R.drawable.register_next);
    	}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	
    /**
     * Returns the day of the month from the current calendar.
     */
    private int getDays() {
        Calendar c = Calendar.getInstance();
       return  c.get(Calendar.DATE);
    }
    private int getMonth() {
        Calendar c = Calendar.getInstance();
       return  c.get(Calendar.MONTH);
    }
    
    /*
     * 拜网络提交数据
     */
    private void setHttpData(){
    	HashMap<String, Object> params = new HashMap<String, Object>();
	    // Constant.userEntity is dereferenced here, so a logged-in user must be set before the
	    // save button is used.
	    params.put("userId", Constant.userEntity.getUserId());
		params.put("exerType", 1);
		params.put("counts", sumdate);
		params.put("calorie", calorie);
		params.put("timeConsuming", timedate);
		params.put("startTime", data);
		params.put("endTime", data);
		params.put("dataType", 1);
		params.put("APIToken", Encryption.getApiToken());
		// exerType and dataType are fixed at 1, while counts and timeConsuming go as the strings
		// set in onClick.
		httpResquest(httpTag[0], "http://server.example:8080/kusiapi/exercise/addExercise.do", params);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleLeft:
			// Going back opens Jumping before this screen finishes, rather than simply returning
			// to the previous screen.
			Jumping.entryActivity(this);
			Util.finish(this);
			break;
		case R.id.textView2:
			TimeRegionChoiseDialog dialog = new TimeRegionChoiseDialog(
					AdddataActivity.this, "", Util.inttostr(nian),Util.inttostr(yue),Util.inttostr(day),
					new TimeRegionChoiseDialog.BthSaveDialogListener() {
						
						@Override
						public void refreshActivity(String time1, String time2,String time3) {
							// The dialog hands back year, month and day as strings; they are
							// parsed into nian, yue and day so the next opening of the dialog
							// starts from the chosen date.
							textView2.setText(""+time1+"-"+time2+"-"+time3);
							nian=Integer.valueOf(time1);
							yue=Integer.valueOf(time2);
							day=Integer.valueOf(time3);
							data=time1+"-"+time2+"-"+time3+" "+"00:00:00";	
						}

						@Override
						public void onClick(View v) {
							
						}
					});
			dialog.show();
			break;
		case R.id.view_titleRight:
			// Does nothing unless both fields have text.
			if(!time.getText().toString().equals("")&&!sum.getText().toString().equals("")){
			String datatime1=time.getText().toString();
			// Minutes become seconds, for example "10" gives "600".
			timedate=(Integer.parseInt(datatime1)*60)+"";
			sumdate=sum.getText().toString();
			// A missing saved weight falls back to 50; the field keeps that value for later taps,
			// but nothing is written back to preferences.
			if(weight.equals("")){
				weight="50";
			}
			
			// With sex 1, age 30, weight 50 and 10 minutes: 0.2017*30 + 0.1988*50 - 7.7794 =
			// 8.2116, times 600 seconds gives 4926.96, and dividing by 251.04 gives about 19.63.
			if(sex==1){
				double cc=(0.2017*age)+(0.1988*Integer.parseInt(weight))-7.7794;
				double totalcc=cc*Integer.parseInt(timedate);
				calorie=totalcc/251.04;
			}else{
				double cc=(0.074*age)+(0.1263*Integer.parseInt(weight))+8.6658;
				double totalcc=cc*Integer.parseInt(timedate);
				calorie=totalcc/251.04;
			}
			LogUtils.e(""+calorie);
			setHttpData();
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		// Only the add_bledate reply leads on to the next screen; the super call after it still
		// runs for every tag, which closes the progress indicator.
		if (httpTag[0].equals(tag)) {
			
			JumpHistoryActivity.entryActivity(AdddataActivity.this);
			Util.finish(AdddataActivity.this);
			
		} 
		super.getHttpResultForTag(tag, result);
	}
/**
 * Looks the views up again by id, including the two edit fields cast to TextView, which works
 * because EditText extends TextView.
 */
public void setfont(){
	Util.setFontStyle(title, getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.textView2), getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.textView1), getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.textView3), getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.et_sum), getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.textView4), getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.textView5), getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.et_time), getApplicationContext());
	Util.setFontStyle((TextView) findViewById(R.id.textView6), getApplicationContext());

	
}
}
