/*
 * Device hub screen with two rows: the first opens the list of saved devices (BleDrivce), and the
 * second opens AddBleForBlueToothActivity to add one. The back arrow closes the screen, and as a
 * BaseActivity subclass it also binds the BLE service when created.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.utils.Util;

public class BleCenterActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private ImageView titleLeft;
	private TextView titleRight;
	private TextView myBle;
	private TextView addBle;
	private RelativeLayout item1;
	private RelativeLayout item2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blecenter);
		initViews();
	}

	private void initViews() {
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_bleCenter));
		// Resource 0 clears the background, so the right title slot shows nothing.
		titleRight.setBackgroundResource(0);
		myBle = (TextView) findViewById(R.id.myble);
		addBle = (TextView) findViewById(R.id.addBle);
		item1 = (RelativeLayout) findViewById(R.id.item1);
		item2 = (RelativeLayout) findViewById(R.id.item2);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		setFontStyle();
	}

	/**
	 * Static launcher used by other screens; it passes no extras.
	 */
	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, BleCenterActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item1:
			BleDrivce.entryActivity(BleCenterActivity.this);
			break;
		case R.id.item2:
			AddBleForBlueToothActivity.entryActivity(BleCenterActivity.this);
			break;
		case R.id.view_titleLeft:
			Util.finish(BleCenterActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the title and the two row labels get the custom font.
	 */
	private void setFontStyle() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(myBle, getApplicationContext());
		Util.setFontStyle(addBle, getApplicationContext());
	}
}
