/*
 * UUID strings used to find BLE services and characteristics; 180d and 2a37 are the standard Heart
 * Rate service and measurement characteristic.
 */
package com.cydefen.utils;

public class SampleGattAttributes {
	public static final String HEARTSERVER_UUID = "0000180d-0000-1000-8000-00805f9b34fb";
	public static final String HEARTREAD_UUID = "00002a37-0000-1000-8000-00805f9b34fb";
	public static final String JUMPREAD_UUID = "8fc3fc25-f21d-11e3-976c-0002a5d5c51b";
	// 跳绳服务UUID: 无资料给出, 取与跳绳特征值同一base的自选值
	public static final String JUMPSERVER_UUID = "8fc3fc00-f21d-11e3-976c-0002a5d5c51b";
}
