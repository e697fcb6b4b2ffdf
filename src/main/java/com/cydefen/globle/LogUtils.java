/*
 * Error-level logging that runs only in debug builds; String.valueOf turns a null message into
 * "null" instead of failing.
 */
package com.cydefen.globle;

import android.util.Log;

import com.cydefen.BuildConfig;

public class LogUtils {
	private static final String TAG = "cydefen";

	public static void e(Object msg) {
		if (BuildConfig.DEBUG)
			Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (BuildConfig.DEBUG)
			Log.e(tag, String.valueOf(msg), tr);
	}
}
