/*
 * Shows a help page of five question/answer pairs under a title bar whose left image closes the
 * screen. Every question TextView sends its click to onClick. onClick maps the view id to a number
 * from 1 to 5 and passes it to setVisible, which shows the matching answer and hides the other
 * four. As a result, after any question click exactly one answer is visible.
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

/**
 * 帮助中心
 *
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView titleLeft;
	private TextView title, titleRight, question1, question2, question3,
			question4, question5, answer1, answer2, answer3, answer4, answer5;

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, HelpCenterActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_helpCenter));
		// Resource id 0 removes any background from the right title view. It gets no click
		// listener here, so it never reaches onClick.
		titleRight.setBackgroundResource(0);
		question1 = (TextView) findViewById(R.id.question1);
		question2 = (TextView) findViewById(R.id.question2);
		question3 = (TextView) findViewById(R.id.question3);
		question4 = (TextView) findViewById(R.id.question4);
		question5 = (TextView) findViewById(R.id.question5);
		answer1 = (TextView) findViewById(R.id.answer1);
		answer2 = (TextView) findViewById(R.id.answer2);
		answer3 = (TextView) findViewById(R.id.answer3);
		answer4 = (TextView) findViewById(R.id.answer4);
		answer5 = (TextView) findViewById(R.id.answer5);
		question1.setOnClickListener(this);
		question2.setOnClickListener(this);
		question3.setOnClickListener(this);
		question4.setOnClickListener(this);
		question5.setOnClickListener(this);
		// 文本样式
		setFontStyle();

	}

	/**
	 * 相应按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Ids not listed here fall through without any action. The back image calls Util.finish,
		// and each question id becomes its number for setVisible.
		switch (v.getId()) {
		case R.id.view_titleLeft:
			Util.finish(this);
			break;
		case R.id.question1:
			setVisible(1);
			break;
		case R.id.question2:
			setVisible(2);
			break;
		case R.id.question3:
			setVisible(3);
			break;
		case R.id.question4:
			setVisible(4);
			break;
		case R.id.question5:
			setVisible(5);
			break;
		}
	}

	/**
	 * 设置文本字体的样式
	 */
	private void setFontStyle() {
		// The title is styled with the application context, while the questions and answers use
		// this activity as the context.
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(question1, this);
		Util.setFontStyle(question2, this);
		Util.setFontStyle(question3, this);
		Util.setFontStyle(question4, this);
		Util.setFontStyle(question5, this);
		Util.setFontStyle(answer1, this);
		Util.setFontStyle(answer2, this);
		Util.setFontStyle(answer3, this);
		Util.setFontStyle(answer4, this);
		Util.setFontStyle(answer5, this);
	}

	/**
	 * 控制textview的显隐
	 * 
	 * @param num
	 */
	private void setVisible(int num) {
		// Each answer is tested on its own against num. For example, setVisible(3) makes answer3
		// VISIBLE and sets answers 1, 2, 4 and 5 to GONE, which also removes them from the layout.
		// A number outside 1–5 would hide all five.
		if (num == 1) {
			answer1.setVisibility(View.VISIBLE);
		} else {
			answer1.setVisibility(View.GONE);
		}
		if (num == 2) {
			answer2.setVisibility(View.VISIBLE);
		} else {
			answer2.setVisibility(View.GONE);
		}
		if (num == 3) {
			answer3.setVisibility(View.VISIBLE);
		} else {
			answer3.setVisibility(View.GONE);
		}
		if (num == 4) {
			answer4.setVisibility(View.VISIBLE);
		} else {
			answer4.setVisibility(View.GONE);
		}
		if (num == 5) {
			answer5.setVisibility(View.VISIBLE);
		} else {
			answer5.setVisibility(View.GONE);
		}
	}

}
