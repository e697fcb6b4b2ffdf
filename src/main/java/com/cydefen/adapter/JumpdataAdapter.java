/*
 * Shows jump records, one row each. A row holds the month-day and weekday taken from startTime,
 * whether the data was entered manually or came from a device, the count, and the calories rounded
 * to two decimals. Each getView call inflates a new row.
 */
package com.cydefen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.entity.JumpEntity;
import com.cydefen.utils.Util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class JumpdataAdapter extends BaseAdapter {
	ArrayList<JumpEntity> jumplist;
	Context context;
	static Resources rescources = null;
	public JumpdataAdapter(Context context,ArrayList<JumpEntity> jumplist){
		super();
		this.context = context;
		this.jumplist = jumplist;
	}

	public int getCount() {
		return jumplist.size();
	}

	public Object getItem(int position) {
		return jumplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		rescources = context.getResources();
       LinearLayout item=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.jumpdata_item, null);
       TextView riqi=(TextView) item.findViewById(R.id.textView1);
       TextView xinqi=(TextView) item.findViewById(R.id.textView2);
       TextView t3=(TextView) item.findViewById(R.id.textView4);
       TextView t5=(TextView) item.findViewById(R.id.textView6);
       TextView t6=(TextView) item.findViewById(R.id.textView7);
       // t7 only gets the font style; no text is set on it here.
       TextView t7=(TextView) item.findViewById(R.id.textView9);
       // startTime must begin with yyyy-MM-dd; characters 5 to 10 give "MM-dd", and a shorter
       // string throws StringIndexOutOfBoundsException.
       String riqiString=jumplist.get(position).getStartTime().substring(5, 10);
       int type=jumplist.get(position).getDataType();
       double calorie=jumplist.get(position).getCalorie();
       // new BigDecimal(double) keeps the exact binary value, so 12.345 (stored slightly below)
       // rounds HALF_UP to 12.34, not 12.35.
       BigDecimal b   =   new   BigDecimal(calorie);    
       double   f1   =   b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();  
       riqi.setText(riqiString);
       xinqi.setText(getWeek(jumplist.get(position).getStartTime().substring(0, 10)));
       // Type 1 is labelled as manual data; every other value is labelled as device data.
       if(type==1){
    	   t3.setText(rescources.getString(R.string.shoudong_data));
       }else{
    	   t3.setText(rescources.getString(R.string.ble_data));
       }
       t5.setText(jumplist.get(position).getCounts() + " " + rescources.getString(R.string.frequency));
       t6.setText(f1+"");
       Util.setFontStyle(riqi, context);//设置字体
   		Util.setFontStyle(xinqi, context);
   		Util.setFontStyle(t3, context);
   		Util.setFontStyle(t5, context);
   		Util.setFontStyle(t6, context);
   		Util.setFontStyle(t7, context);
		return item;
	}
	/**
	 * Returns the localized weekday name for a yyyy-MM-dd string. If parsing fails, the Calendar
	 * keeps the current time, so today's weekday is returned.
	 */
	private String getWeek(String pTime) {

		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			 c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}


		// DAY_OF_WEEK matches exactly one of these seven checks, so the result is always a single
		// name; Sunday maps to zhou7.
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			Week += rescources.getString(R.string.zhou7);
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			Week += rescources.getString(R.string.zhou1);
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			Week += rescources.getString(R.string.zhou2);
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			Week += rescources.getString(R.string.zhou3);
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			Week += rescources.getString(R.string.zhou4);
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			Week += rescources.getString(R.string.zhou5);
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			Week += rescources.getString(R.string.zhou6);
		}
		return Week;
	}
}
