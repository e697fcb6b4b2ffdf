/*
 * Shared helpers for UI text, network checks, request query strings, hex parsing and
 * history-screen date steps. The day, week and month steppers each shift a timestamp by one unit,
 * store the result in a static field of JumpHistoryActivity and return a label.
 */
package com.cydefen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.cydefen.activity.JumpHistoryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

public class Util {
	/**
	 * Loaded once from the first caller's assets and reused for every TextView.
	 */
	private static Typeface typeface;
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static void setFontStyle(TextView textView, Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/chinaesefont.ttf");
		}
		textView.setTypeface(typeface);
	}

	public static void finish(Activity activity) {
		// Removing the activity from Constant.activityList keeps that list to screens still open.
		Constant.activityList.remove(activity);
		activity.finish();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean is_Network_Available(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity manager or no active network counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	// 有值且不为空时返回 true
	public static boolean isNull(Object value) {
		// E.g. "x" gives true, while "  " and null give false.
		return value != null && value.toString().trim().length() > 0;
	}

	public static String inttostr(int value) {
		// Pads 0 to 9 to two digits: 7 gives "07", 12 gives "12"; negatives stay unpadded.
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	public static Message bundMessage(String message) {
		// Taken from the shared Message pool; the text sits under the "message" key.
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("message", message);
		msg.setData(data);
		return msg;
	}

	// 服务器错误码对应的提示
	public static String httpError(int errorCode, Context context) {
		switch (errorCode) {
		case 1001:
			return "APIToken缺失或错误";
		case 1002:
			return "该邮箱已注册";
		case 1003:
			return "该邮箱未注册";
		case 1004:
			return "密码错误";
		case 1005:
			return "用户不存在";
		case 1006:
			return "记录不存在";
		case 1007:
			return "缺少参数";
		default:
			// Codes outside 1001 to 1007 fall back to a generic message with the code appended.
			return "请求失败，错误码：" + errorCode;
		}
	}

	public static String getHttpParams(Map<String, ?> params) {
		if (params == null || params.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// "?" goes before the first pair and "&" before the rest; pair order follows the
				// map's iteration order.
				sb.append(sb.length() == 0 ? "?" : "&");
				Object value = entry.getValue();
				// Keys and values are URL-encoded and null becomes empty, e.g. userId "a b" gives
				// "?userId=a+b".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public static byte[] hexStringToByte(String hex) {
		// Reads two hex digits per byte: "0AFF" gives {10, -1}; an odd trailing character is
		// dropped, so "ABC" gives one byte 0xAB.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	public static String getnowtime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Shifts mil by amount units of field on a default-time-zone calendar; adding carries into
	 * larger fields, e.g. one day after a month's last day lands on the 1st of the next.
	 */
	private static Calendar move(long mil, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mil);
		cal.add(field, amount);
		return cal;
	}

	private static String day(long mil, int amount) {
		Calendar cal = move(mil, Calendar.DATE, amount);
		JumpHistoryActivity.dayMil = cal.getTimeInMillis();
		return new SimpleDateFormat("yyyy年MM月dd日").format(cal.getTime());
	}

	// 年份取周所属的年, 跨年周解析回来仍是同一周
	private static String week(long mil, int amount) {
		Calendar cal = move(mil, Calendar.WEEK_OF_YEAR, amount);
		JumpHistoryActivity.weekMil = cal.getTimeInMillis();
		// Week numbering follows the default locale's first day of week and minimal days, which
		// also decide when getWeekYear differs from the calendar year.
		return cal.getWeekYear() + "年第" + cal.get(Calendar.WEEK_OF_YEAR) + "周";
	}

	private static String month(long mil, int amount) {
		Calendar cal = move(mil, Calendar.MONTH, amount);
		JumpHistoryActivity.monthMil = cal.getTimeInMillis();
		// Adding a month clamps the day, e.g. the 31st moved into a 30-day month becomes the 30th.
		return new SimpleDateFormat("yyyy年MM月").format(cal.getTime());
	}

	public static String getBeforeDate3(long mil) {
		return day(mil, -1);
	}

	public static String getAfterDate3(long mil) {
		return day(mil, 1);
	}

	public static String getBeforeWeek3(long mil) {
		return week(mil, -1);
	}

	public static String getAfterWeek3(long mil) {
		return week(mil, 1);
	}

	public static String getBeforeMonth3(long mil) {
		return month(mil, -1);
	}

	public static String getAfterMonth3(long mil) {
		return month(mil, 1);
	}
}
