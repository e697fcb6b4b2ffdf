/*
 * Single wrapper around the private "cydefen" preferences file, created lazily from
 * SysApplication's application context. Writes commit synchronously before returning.
 */
package com.cydefen.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
	private static final String NAME = "cydefen";
	private static final String USER_IMAGE = "userImage";
	private static SharedPreUtils instance;
	private final SharedPreferences sp;

	private SharedPreUtils(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreUtils getInstance() {
		if (instance == null) {
			instance = new SharedPreUtils(SysApplication.getAppContext());
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	// int 存为 int, 其余存为字符串
	public void addOrModify(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public void deleteItem(String key) {
		sp.edit().remove(key).commit();
	}

	public void setUserImage(String url) {
		addOrModify(USER_IMAGE, url);
	}

	public String getUserImage() {
		return sp.getString(USER_IMAGE, null);
	}

	public static void clearData(Context context) {
		// Wipes the same file the singleton reads, so later reads through getInstance see it
		// empty.
		context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
