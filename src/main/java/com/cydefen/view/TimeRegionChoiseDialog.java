/*
 * A bottom-anchored dialog picks a date with three wheels for year, month and day. It starts from
 * the labels given to the constructor. Each wheel's select callback overwrites its label field.
 * The OK button turns those strings into numbers, caps the day at the month's length and passes
 * all three to the listener. Cancel only dismisses.
 */
package com.cydefen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydefen.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeRegionChoiseDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView label_name;
	private FrameLayout cancel_dialog, ok_dialog;
	private PickerView1 pickerViewsetting;
	private PickerView1 pickerView2setting;
	private PickerView1 pickerView3setting;
	/**
	 * These defaults are always replaced by the four-argument constructor's values before onCreate
	 * reads them.
	 */
	String yearLabel = "09";
	String monthLabel = "00";
	String dayLabel = "12";

	private BthSaveDialogListener listener;
	private String title;
	Activity context;

	public interface BthSaveDialogListener {
		public void onClick(View v);

		public void refreshActivity(String year, String month, String day);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_dialog:
			this.dismiss();
			break;
		case R.id.ok_dialog:
			// Sends whatever each wheel last reported, or the values passed to the constructor if
			// a wheel was never moved; a day past the month's end becomes its last day. The
			// listener must be non-null.
			Calendar month = Calendar.getInstance();
			// Calendar months are zero-based, hence the -1. Day 1 makes getActualMaximum refer to
			// this month: year "2024" and month "02" give 29. Every label must parse as an
			// integer, or this throws.
			month.set(Integer.parseInt(yearLabel), Integer.parseInt(monthLabel) - 1, 1);
			int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			// For example, day "31" in February 2023 becomes "28".
			if (Integer.parseInt(dayLabel) > last)
				dayLabel = last + "";
			listener.refreshActivity(yearLabel, monthLabel, dayLabel);

			this.dismiss();
			break;

		}

	}

	public TimeRegionChoiseDialog(Activity context, String title, String year,
			String month, String day, BthSaveDialogListener listener) {
		// The delegated constructor only calls super with the style, so every field is set here
		// afterwards.
		this(context, R.style.MyDialogStyle, title, year, month, day, listener);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.yearLabel = year;
		this.monthLabel = month;
		this.dayLabel = day;
	}

	public TimeRegionChoiseDialog(Context context, int defStyle, String title,
			String year, String month, String day,
			final BthSaveDialogListener listener) {
		super(context, defStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_region_choise_layout);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f; // 设置透明度
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;

		window.setAttributes(wl);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		pickerViewsetting = (PickerView1) findViewById(R.id.pickerViewsetting);
		pickerView2setting = (PickerView1) findViewById(R.id.pickerView2setting);
		pickerView3setting = (PickerView1) findViewById(R.id.pickerView3setting);
		label_name = (TextView) findViewById(R.id.label_name);// 名字
		label_name.setText(title);
		cancel_dialog = (FrameLayout) findViewById(R.id.cancel_dialog);
		ok_dialog = (FrameLayout) findViewById(R.id.ok_dialog);
		cancel_dialog.setOnClickListener(this);
		ok_dialog.setOnClickListener(this);

		List<String> year = new ArrayList<String>();
		// Years run from 1970 to 2100, so the zero-padding branch never applies to them.
		for (int i = 1970; i <= 2100; i++) {
			year.add(i < 10 ? "0" + i : i + "");
		}

		int pos = 0;
		for (int i = 0; i < year.size(); i++) {
			// The match is an exact string comparison. A label with no match leaves the wheel at
			// index 0, the first entry.
			if (year.get(i).equals(yearLabel))
				pos = i;
		}
		pickerViewsetting.setData1(year, pos);// 设置年在滚轮中间出现
		pickerViewsetting.setOnSelectListener(new PickerView1.onSelectListener() {
			@Override
			public void onSelect(String text) {
				yearLabel = text;
			}
		});

		List<String> day = new ArrayList<String>();
		// The day list runs from "01" to "31", whatever the selected month.
		for (int i = 1; i <= 31; i++) {
			day.add(i < 10 ? "0" + i : i + "");
		}

		int posday = 0;
		for (int i = 0; i < day.size(); i++) {
			if (day.get(i).equals(dayLabel))
				posday = i;
		}
		pickerView3setting.setData2(day, posday);// 设置日在滚轮中间出现
		pickerView3setting.setOnSelectListener(new PickerView1.onSelectListener() {
			@Override
			public void onSelect(String text) {
				dayLabel = text;
			}
		});

		List<String> month = new ArrayList<String>();
		// Months are zero-padded, so a starting month of "3" won't match "03" and starts at "01".
		// The same holds for days.
		for (int i = 1; i <= 12; i++) {
			month.add(i < 10 ? "0" + i : i + "");
		}

		int posmonth = 0;
		for (int i = 0; i < month.size(); i++) {
			if (month.get(i).equals(monthLabel))
				posmonth = i;
		}
		pickerView2setting.setData(month, posmonth);// 设置月在滚轮中间出现
		pickerView2setting.setOnSelectListener(new PickerView1.onSelectListener() {
			@Override
			public void onSelect(String text) {
				monthLabel = text;
			}
		});

	}

}
