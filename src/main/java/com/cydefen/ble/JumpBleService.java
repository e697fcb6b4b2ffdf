/*
 * BleService using the "JUMP." prefix that also offers single characteristic reads; its
 * LocalBinder returns the subclass type.
 */
package com.cydefen.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 跳绳的 BLE 连接服务，广播以 "JUMP." 开头；读到的值也以 JUMP.ACTION_DATA_AVAILABLE 发出。
 */
public class JumpBleService extends BleService {

	public JumpBleService() {
		super("JUMP.");
	}

	public class LocalBinder extends Binder {
		public JumpBleService getService() {
			return JumpBleService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	/**
	 * Does nothing when not connected; the value arrives in onCharacteristicRead and is broadcast
	 * as hex text.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt != null)
			mBluetoothGatt.readCharacteristic(characteristic);
	}
}
