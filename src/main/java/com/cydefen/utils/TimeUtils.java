/*
 * Date string helpers; getAddDateTime3 takes its year from JumpHistoryActivity.weekMil.
 */
package com.cydefen.utils;

import com.cydefen.activity.JumpHistoryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// month 从1开始
	public static int getDaysByYearMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// clear drops the current time fields so only year, month and day 1 are set; February of a
		// leap year gives 29.
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DATE);
	}

	public static String ConverToString3(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	// "MM-dd" 的下一天, 按 JumpHistoryActivity.weekMil 所在的年计算(闰年2月29日)
	public static String getAddDateTime3(String monthDay) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(JumpHistoryActivity.weekMil);
		int year = cal.get(Calendar.YEAR);
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + monthDay));
		} catch (ParseException e) {
			throw new IllegalArgumentException(monthDay, e);
		}
		// Rolls over month and year ends: "12-31" gives "01-01".
		cal.add(Calendar.DATE, 1);
		return ConverToString3(cal.getTime());
	}
}
