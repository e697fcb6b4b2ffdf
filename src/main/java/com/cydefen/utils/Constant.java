/*
 * Static state shared across screens; userEntity is null until set, and SettingUserActivity
 * dereferences it.
 */
package com.cydefen.utils;

import android.app.Activity;

import com.cydefen.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	// 打开的activity, 退出登录时全部关闭
	public static List<Activity> activityList = new ArrayList<Activity>();
	// 当前登录用户
	public static UserEntity userEntity;
	// 蓝牙设备是否已连接
	public static boolean isconnected = false;
}
