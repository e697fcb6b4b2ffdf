/*
 * Shows a static information screen with a back arrow. `entryActivity` starts it from any
 * activity. `onCreate` inflates the layout, routes back-arrow taps through `onClick` to
 * `Util.finish` and sets the title from the `activity_aboutUs` string. `setfont` then applies
 * `Util.setFontStyle` to the title and to eight fixed text views.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.utils.Util;

public class ActivityIntroduce extends Activity implements View.OnClickListener {

	TextView view_titleContent;
	ImageView view_titleLeft;
	TextView view_titleRight;

	/**
	 * Uses a plain explicit intent with no extras, so the screen needs nothing from the caller.
	 */
	public static void entryActivity(final Activity activity) {
		Intent intent = new Intent(activity, ActivityIntroduce.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introdute);
		view_titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		view_titleLeft.setBackgroundResource(R.drawable.title_back);
		view_titleLeft.setOnClickListener(this);
		view_titleContent = (TextView) findViewById(R.id.view_titleContent);
		view_titleContent.setText(getResources().getString(
				R.string.activity_aboutUs));
		view_titleRight = (TextView) findViewById(R.id.view_titleRight);
		// Resource id 0 clears the background, so the right title slot shows nothing here.
		view_titleRight.setBackgroundResource(0);
		// Must run after the lookups above, because `setfont` uses `view_titleContent` and
		// searches the inflated layout.
		setfont();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleLeft:
			Util.finish(this);
			break;
		}
	}
	
	
	public void setfont(){
		Util.setFontStyle(view_titleContent, this.getApplicationContext());
		// Each id must name a `TextView` in `activity_introdute`; `findViewById` returns null for
		// an id missing from the layout.
		Util.setFontStyle((TextView)this.findViewById(R.id.textView2), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.textView3), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.textView4), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.textView5), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.textView6), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.textView7), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.textView8), this.getApplicationContext());
		Util.setFontStyle((TextView)this.findViewById(R.id.textView9), this.getApplicationContext());
	}

}
