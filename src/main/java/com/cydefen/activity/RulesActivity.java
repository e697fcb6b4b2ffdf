/*
 * Shows the rules text in a screen that only supports going back: the right title button is
 * hidden, the left back arrow just finishes, and fonts are applied to the title and the rules
 * body.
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

public class RulesActivity extends Activity implements View.OnClickListener{

	private ImageView titleLeft;
	private TextView title;
	private TextView titleRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		initView();
	}
	
	private void initView(){
		titleLeft  = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		
		// Hidden so that only the back control remains in the shared title bar.
		titleRight.setVisibility(View.GONE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_rulesTitle));
		
		setFont();
		
	}
	
	public static void entryActivity(Activity activity){
		Intent intent=new Intent(activity, RulesActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_titleLeft://返回
			// A plain finish returns to whichever activity launched this one, such as the
			// registration screen.
			finish();
			break;

		default:
			break;
		}
	}
	
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.rulesInfo), getApplicationContext());
	}
	
}
