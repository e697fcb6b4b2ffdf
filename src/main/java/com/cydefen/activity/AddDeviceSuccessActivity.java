/*
 * Confirms that a device was added and offers two ways on. The add button reopens
 * `AddBleForBlueToothActivity` and the centre button opens `BleCenterActivity`; both finish this
 * screen after starting the next one, and the back arrow just closes it. `onCreate` makes the
 * window full screen without a title bar before inflating the layout. `initView` then wires the
 * title bar and buttons and applies the shared font.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.utils.Util;

public class AddDeviceSuccessActivity extends Activity  implements
View.OnClickListener {
	private Button btn_add_device;
	private Button btn_device_centre;
	private Resources resources;
	private TextView title;
	private ImageView titleLeft;
	private TextView titleRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and `requestWindowFeature` must come before `setContentView`;
		// `requestWindowFeature` throws once content has been set.
		getWindow() .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevice_success);
		initView();
	}
	
	private void initView(){
		resources = getResources();
		titleLeft = (ImageView)this.findViewById(R.id.view_titleLeft);
		title = (TextView)this.findViewById(R.id.view_titleContent);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		// Reuses the add-device title string from the scanning screen.
		title.setText(getResources().getString(R.string.activity_addBle));
		titleRight = (TextView)this.findViewById(R.id.view_titleRight);
		titleRight.setBackgroundResource(0);
		btn_add_device = (Button) findViewById(R.id.btn_add_device);
		btn_device_centre = (Button) findViewById(R.id.btn_device_centre);
		btn_add_device.setOnClickListener(this);
		btn_device_centre.setOnClickListener(this);
		// Called last because it uses `btn_add_device` and `btn_device_centre`, which are only
		// assigned just above.
		setfont();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_device:
			AddBleForBlueToothActivity.entryActivity(AddDeviceSuccessActivity.this);
			finish();
			break;
		case R.id.btn_device_centre:
			BleCenterActivity.entryActivity(AddDeviceSuccessActivity.this);
			finish();
			break;
		case R.id.view_titleLeft:
			AddDeviceSuccessActivity.this.finish();
			break;
		}
	}
	
	public void setfont(){
		Util.setFontStyle((TextView)this.findViewById(R.id.tv_connect_success), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.tv_auto_add), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.tv_continue_add), this.getApplicationContext());
		Util.setFontStyle(btn_add_device, this.getApplicationContext());
		Util.setFontStyle(btn_device_centre, this.getApplicationContext());
		// Looks up `view_titleContent` again; it is the same view held in `title`.
		Util.setFontStyle((TextView)this.findViewById(R.id.view_titleContent), this.getApplicationContext());
	}

}
