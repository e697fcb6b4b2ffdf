/*
 * Finds the jump-rope GATT service in a discovered service list, reads its data characteristic and
 * enables notifications on it through JumpBleService. SetGattServices returns false for a null
 * list, a list without the service, or a first characteristic that is either the wrong one or
 * lacks notify. It returns true when the service has no characteristics, and otherwise the result
 * of enabling notifications.
 */
package com.cydefen.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.cydefen.utils.SampleGattAttributes;

import java.util.List;
import java.util.UUID;

public class JumpGattServices {

	private BluetoothGattCharacteristic mNotifyCharacteristic;
	public JumpBleService bluetoothLeService;

	// 获取Services
	public boolean SetGattServices(List<BluetoothGattService> gattServices) {

		if (gattServices == null)
			return false;
		boolean isserverOk = false;

		// 读写UUID
		UUID READ_UUID = UUID.fromString(SampleGattAttributes.JUMPREAD_UUID);
		UUID SERVER_UUID = UUID
				.fromString(SampleGattAttributes.JUMPSERVER_UUID);

		for (BluetoothGattService gattService : gattServices) {

			// 是否存在此UUID
			if (gattService.getUuid().equals(SERVER_UUID)) {
				// Set only once the jump service is found, so a list without it returns false.
				isserverOk = true;

				// 获取Characteristic列表
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				// 只检查第一个Characteristic
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

					// 判断符合条件的Characteristic，存在并获取特征值
					if (gattCharacteristic.getUuid().equals(READ_UUID)) {

						int charaProp = gattCharacteristic.getProperties();
						if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
							// Before a new read, any characteristic kept from an earlier call has
							// its notifications turned off and the field is cleared, so at most
							// one is tracked.
							if (mNotifyCharacteristic != null) {
								bluetoothLeService.setCharacteristicNotification(
										mNotifyCharacteristic, false);
								mNotifyCharacteristic = null;
							}
							bluetoothLeService.readCharacteristic(gattCharacteristic);
						}
						
						if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
							mNotifyCharacteristic = gattCharacteristic;
							 // Returns at once, so later services in the list are never examined.
							 return (bluetoothLeService.setCharacteristicNotification(
									gattCharacteristic, true));
						}
						return false;
					}
					// Reached when the first characteristic's UUID differs, so that single
					// characteristic decides the result.
					return false;

				}

			}
		}
		return isserverOk;
	}

	public JumpGattServices(JumpBleService mBluetoothLeService) {

		this.bluetoothLeService = mBluetoothLeService;
	}
}
