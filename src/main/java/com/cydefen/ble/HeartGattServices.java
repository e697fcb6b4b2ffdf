/*
 * Finds the heart-rate GATT service in a discovered service list and turns on notifications for
 * its read characteristic through the HeartBleService given to the constructor. That service must
 * be non-null, because every matching characteristic calls into it.
 */
package com.cydefen.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.cydefen.utils.SampleGattAttributes;

import java.util.List;
import java.util.UUID;

public class HeartGattServices {

	/**
	 * Holds the last characteristic that notifications were enabled on; only SetGattServices
	 * writes it.
	 */
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	public HeartBleService bluetoothLeService;

	// 获取Services
	public void SetGattServices(List<BluetoothGattService> gattServices) {

		// A null list returns without touching the stored characteristic.
		if (gattServices == null)
			return;

		// 读写UUID
		UUID READ_UUID = UUID
				.fromString(SampleGattAttributes.HEARTREAD_UUID);
		UUID SERVER_UUID = UUID.fromString(SampleGattAttributes.HEARTSERVER_UUID);

		for (BluetoothGattService gattService : gattServices) {

			// 是否存在此UUID
			if (gattService.getUuid().equals(SERVER_UUID)) {

				// 获取Characteristic列表
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				for(BluetoothGattCharacteristic gattCharacteristic:gattCharacteristics){

					// 判断符合条件的Characteristic，存在并获取特征值
					if (gattCharacteristic.getUuid().equals(READ_UUID)) {

						int charaProp = gattCharacteristic.getProperties();
						// Notifications are requested only when the property bitmask has the
						// notify bit, so a characteristic with the right UUID but no notify
						// support is skipped.
						if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
							mNotifyCharacteristic = gattCharacteristic;
							bluetoothLeService.setCharacteristicNotification(
									gattCharacteristic, true);
						}
					}

				}

			}
		}
	}

	public HeartGattServices(HeartBleService mBluetoothLeService) {

		this.bluetoothLeService = mBluetoothLeService;
	}
}
