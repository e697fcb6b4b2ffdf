/*
 * BleService using the "HEART." prefix, whose own LocalBinder lets clients get the subclass type
 * from getService.
 */
package com.cydefen.ble;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 心率带的 BLE 连接服务，广播以 "HEART." 开头。
 */
public class HeartBleService extends BleService {

	public HeartBleService() {
		super("HEART.");
	}

	public class LocalBinder extends Binder {
		public HeartBleService getService() {
			return HeartBleService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
}
