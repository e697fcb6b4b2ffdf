/*
 * Shows saved Bluetooth devices, one row each, with a type label and the device name; each getView
 * call inflates a new row.
 */
package com.cydefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.entity.BleEntity;
import com.cydefen.utils.Util;

import java.util.ArrayList;

public class MydrivceAdapter extends BaseAdapter{
	 private ArrayList<BleEntity> ble;
	 private Context context;
	 public MydrivceAdapter(Context context,ArrayList<BleEntity> ble){
		 this.ble=ble;
		 this.context=context;
	 }
	public int getCount() {
		return ble.size();
	}

	public Object getItem(int position) {
		return ble.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.drivce_item, null);
		TextView tv1=(TextView) view.findViewById(R.id.textView1);
		TextView tv2=(TextView) view.findViewById(R.id.textView2);
		BleEntity bleDrivceEntity=ble.get(position);
		// type must be non-null, because equals is called on it directly.
		String type=bleDrivceEntity.type;
		String settype="";
		// "shouhuan" gets a fixed label, "heart" and "jump" get resource strings, and any other
		// type leaves the label empty.
		if(type.equals("shouhuan")){
			//手环
			settype="蓝牙手环";
		}else if(type.equals("heart")){
			//心率带
			settype=context.getResources().getString(R.string.heart_device);
		}else if(type.equals("jump")){
			settype=context.getResources().getString(R.string.jump_device);
		}
		tv1.setText(settype);
		tv2.setText(bleDrivceEntity.name);
		Util.setFontStyle(tv1, context);//设置字体
		Util.setFontStyle(tv2, context);
		return view;
	}

}
