/*
 * Inspects the discovered services of a wristband connection: decideProtocol classifies the device
 * from its characteristic UUIDs, and SetheartGattServices enables heart-rate notifications through
 * the BleService it was built with, so both need the service list from after discovery.
 */
package com.cydefen.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.cydefen.utils.SampleGattAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 手环：判断协议类型，并通过 BleService 打开心率特征值（2a37）的通知。
 */
public class GattServices {

	private static final UUID SHOUHUAN1 = UUID.fromString("0000fc20-0000-1000-8000-00805f9b34fb");
	private static final UUID SHOUHUAN2 = UUID.fromString("0000fc22-0000-1000-8000-00805f9b34fb");
	private static final UUID NEWWRIST = UUID.fromString("0000fd19-0000-1000-8000-00805f9b34fb");

	public BleService bluetoothLeService;

	public GattServices(BleService mBluetoothLeService) {
		this.bluetoothLeService = mBluetoothLeService;
	}

	// 1：fc20 和 fc22 的手环，2：fd19 的手环，0：都不是。和添加设备时一样，看整个设备的特征值
	public int decideProtocol(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return 0;
		List<UUID> listuuid = new ArrayList<UUID>();
		for (BluetoothGattService gattService : gattServices) {
			for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
				listuuid.add(gattCharacteristic.getUuid());
			}
		}
		// Both fc20 and fc22 are required for 1; a device with all three UUIDs still gets 1
		// because this test runs first.
		if (listuuid.contains(SHOUHUAN1) && listuuid.contains(SHOUHUAN2))
			return 1;
		if (listuuid.contains(NEWWRIST))
			return 2;
		return 0;
	}

	// 手环的心率特征值可能不在标准心率服务下，所以查找所有服务
	public void SetheartGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		UUID READ_UUID = UUID.fromString(SampleGattAttributes.HEARTREAD_UUID);
		for (BluetoothGattService gattService : gattServices) {
			for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
				// Only characteristics with the NOTIFY property bit qualify, and every match
				// across all services is enabled, not just the first.
				if (gattCharacteristic.getUuid().equals(READ_UUID)
						&& (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					bluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
				}
			}
		}
	}
}
