/*
 * Exposes setSelected through three public setters that all do the same thing: install the list
 * and put index pos at the center. pos is stored exactly as given.
 */
package com.cydefen.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 可指定初始位置的滚轮：setData1 年、setData 月、setData2 日，都把第 pos 项放在滚轮中间。
 */
public class PickerView1 extends PickerView {

	public PickerView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> datas, int pos) {
		setSelected(datas, pos);
	}

	public void setData1(List<String> datas, int pos) {
		setSelected(datas, pos);
	}

	public void setData2(List<String> datas, int pos) {
		setSelected(datas, pos);
	}
}
