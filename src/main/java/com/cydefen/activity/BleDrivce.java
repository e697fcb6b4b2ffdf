/*
 * Lists the Bluetooth devices saved for the user and lets a long press remove one. Up to three
 * entries are read from SharedPreUtils under the keys shouhuan, heart and jump; each is a JSON
 * string with address, name and bletype and becomes a BleEntity row, in that order. Deleting a row
 * clears the matching preference key, deletes the device from CommentDBHelper by user id and
 * address, and then drops it from blelist, the list the adapter shows. It extends Activity
 * directly, so it does not bind the BLE service the way BaseActivity screens do.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.adapter.MydrivceAdapter;
import com.cydefen.db.CommentDBHelper;
import com.cydefen.entity.BleEntity;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;
import com.cydefen.view.MyAlertDialog3;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BleDrivce extends Activity implements View.OnClickListener{
	private TextView title;
	private ImageView titleLeft;
	private TextView titleRight;
	private ListView mListView;
	MydrivceAdapter adapter;
	Dialog exitDialog,skinDialog;
	/**
	 * Backing list of the adapter; each change must be followed by notifyDataSetChanged.
	 */
	ArrayList<BleEntity> blelist=new ArrayList<BleEntity>();
	private LinearLayout bledrivice;
	/**
	 * Reused for each of the three keys and only read while parsing.
	 */
	private JSONObject jsonobject;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bledrivce);
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		mListView=(ListView) findViewById(R.id.showBluelist);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		String shouhuan=SharedPreUtils.getInstance().getString("shouhuan", null);
		String heart=SharedPreUtils.getInstance().getString("heart", null);
		String jump=SharedPreUtils.getInstance().getString("jump", null);
		// A missing key returns null and is skipped. A value that fails to parse or lacks a field
		// throws before add, so that device is left out and the others still load.
		if(shouhuan!=null){
			BleEntity bleEntity=new BleEntity();
			try {
				jsonobject=new JSONObject(shouhuan);
				bleEntity.adress=jsonobject.getString("address");
				bleEntity.name=jsonobject.getString("name");
				bleEntity.type=jsonobject.getString("bletype");
				blelist.add(bleEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(heart!=null){
			BleEntity bleEntity=new BleEntity();
			try {
				jsonobject=new JSONObject(heart);
				bleEntity.adress=jsonobject.getString("address");
				bleEntity.name=jsonobject.getString("name");
				bleEntity.type=jsonobject.getString("bletype");
				blelist.add(bleEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jump!=null){
			BleEntity bleEntity=new BleEntity();
			try {
				jsonobject=new JSONObject(jump);
				bleEntity.adress=jsonobject.getString("address");
				bleEntity.name=jsonobject.getString("name");
				bleEntity.type=jsonobject.getString("bletype");
				blelist.add(bleEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.e("ly","size"+blelist.size());
		adapter= new MydrivceAdapter(BleDrivce.this,blelist);
		mListView.setAdapter(adapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				// Builds a dialog from the OK, cancel and delete-prompt strings; refreshPriorityUI
				// below does the deletion.
				MyAlertDialog3 myAlertDialog=new MyAlertDialog3(BleDrivce.this, getResources().getText(R.string.btn_ok).toString(),getResources().getText(R.string.btn_cancel).toString(),getResources().getText(R.string.sure_delete_device).toString(), new MyAlertDialog3.MyAlertDialog2Listener() {
					
					@Override
					public void refreshPriorityUI() {
						// position is captured at the long press and read when the dialog calls
						// back. The stored type decides which preference key is removed, and a
						// type other than the three keys only drops the row from the list.
						String gettype=blelist.get(position).getType();
						String adress=blelist.get(position).getAdress();
						if (gettype.equals("shouhuan")) {
							SharedPreUtils.getInstance().deleteItem("shouhuan");
							CommentDBHelper.getInstance(BleDrivce.this)
							.deleteble(
									Constant.userEntity.getUserId(), adress);
						}else if (gettype.equals("heart")) {
							SharedPreUtils.getInstance().deleteItem("heart");
							CommentDBHelper.getInstance(BleDrivce.this)
							.deleteble(
									Constant.userEntity.getUserId(),
									adress);
						}else if (gettype.equals("jump")) {
							SharedPreUtils.getInstance().deleteItem("jump");
							CommentDBHelper.getInstance(BleDrivce.this)
							.deleteble(
									Constant.userEntity.getUserId(),
									adress);
						}
						// The row is removed only after the stored records, so the list and
						// storage change together.
						blelist.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
				myAlertDialog.show();
				

				return false;
			}

			
		});
		
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.mydrivce));
		// Resource 0 clears the right title slot.
		titleRight.setBackgroundResource(0);	
		setFontStyle();
			
	}

	/**
	 * Static launcher with no extras, used by BleCenterActivity's first row.
	 */
	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, BleDrivce.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleLeft:
			Util.finish(BleDrivce.this);
			break;
			
		default:
			break;
		}
	}
	
	private void setFontStyle() {
		Util.setFontStyle(title, getApplicationContext());
	}
}
