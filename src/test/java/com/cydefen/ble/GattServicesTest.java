/*
 * Checks GattServices.decideProtocol on synthetic services. service builds a primary service with
 * a random UUID whose characteristics carry the given short ids, and protocol passes such services
 * to a GattServices built with null. The expected values show that which ids appear, and on which
 * service, select 1, 2 or 0, and that no services give 0.
 */
package com.cydefen.ble;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class GattServicesTest {
	static BluetoothGattService service(String... shortIds) {
		BluetoothGattService s = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (String id : shortIds) {
			// Each four-digit short id is placed in the Bluetooth base UUID form, with the notify
			// property and no permissions.
			s.addCharacteristic(new BluetoothGattCharacteristic(
					UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
		}
		return s;
	}

	static int protocol(BluetoothGattService... services) {
		List<BluetoothGattService> list = new ArrayList<>(List.of(services));
		return new GattServices(null).decideProtocol(list);
	}

	@Test
	public void braceletProtocolComesFromTheDevicesCharacteristics() {
		// 2a37 and fc20 on one service plus fc22 on another give 1, while fc20 and 2a37 without
		// fc22 give 0, as does fc22 alongside 2a19.
		assertEquals(1, protocol(service("2a37", "fc20"), service("fc22")));
		assertEquals(2, protocol(service("fd19", "2a37")));
		assertEquals(0, protocol(service("fc20", "2a37")));
		assertEquals(0, protocol(service("fc22"), service("2a19")));
		assertEquals(0, protocol());
	}
}
