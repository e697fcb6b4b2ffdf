/*
 * Shows a list of BlueTooth entries, one row each, with the signal strength, device name, hardware
 * address and a connection-state text. Every getView call inflates a new row and does not reuse
 * convertView.
 */
package com.cydefen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.entity.BlueTooth;
import com.cydefen.utils.Util;

import java.util.ArrayList;

public class BlueToothShowAdapter extends BaseAdapter{
	Context context;
	ArrayList<BlueTooth> bluetoothList;
	int selectItem;
	static  Resources rescources = null;
	public BlueToothShowAdapter(Context context,ArrayList<BlueTooth> bluetoothList){
		super();
		this.context=context;
		this.bluetoothList=bluetoothList;
	}

	@Override
	public int getCount() {
		return bluetoothList.size();
	}

	@Override
	public Object getItem(int position) {
		return bluetoothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Resources are read again on each call into a static field that all adapter instances
		// share.
		rescources = context.getResources();
		RelativeLayout item=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_bluetoothlistview, null);
    	TextView rssi=(TextView) item.findViewById(R.id.RSSI);
     	TextView mac=(TextView) item.findViewById(R.id.mac);
     	TextView name=(TextView) item.findViewById(R.id.name);
     	TextView tv_state=(TextView) item.findViewById(R.id.tv_state);
     	// An RSSI of 0 shows an icon in place of a number; otherwise the text is "RSSI" followed
     	// by the value, e.g. -60 gives "RSSI-60".
     	if(bluetoothList.get(position).getRssi()==0){
     		rssi.setBackgroundResource(R.drawable.bluetooth);
     	}else{
     		rssi.setText("RSSI"+bluetoothList.get(position).getRssi());
     	}
     	name.setText(bluetoothList.get(position).getDevice().getName());
     	mac.setText(bluetoothList.get(position).getDevice().getAddress());
     	// State codes 1 to 5 each map to a status string and 0 clears the text. Any other code
     	// leaves the layout's default text.
     	if(bluetoothList.get(position).getState()==1){
     		tv_state.setText(rescources.getString(R.string.connecting));
     	
     	}else if(bluetoothList.get(position).getState()==2){
     		tv_state.setText(rescources.getString(R.string.agreement));
     	}else if(bluetoothList.get(position).getState()==3){
     		tv_state.setText(rescources.getString(R.string.connecterr));
     	}else if(bluetoothList.get(position).getState()==4){
     		tv_state.setText(rescources.getString(R.string.connected));
     	}else if(bluetoothList.get(position).getState()==5){
     		tv_state.setText(rescources.getString(R.string.paired));
     	}else if(bluetoothList.get(position).getState()==0){
     		tv_state.setText("");
     	}
     	Util.setFontStyle(rssi, context);//设置字体
     	Util.setFontStyle(mac, context);
     	Util.setFontStyle(tv_state, context);
     	Util.setFontStyle(name, context);
		return item;
	}
	public void setSelectItem(int selectItem) {
		this.selectItem=selectItem;
	}

}
