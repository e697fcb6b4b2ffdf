/*
 * Holds one GATT connection to a BLE device and reports each event as a broadcast whose action is
 * prefix plus a fixed name. A caller binds, calls initialize, then connect; once connected the
 * callback starts service discovery, and after ACTION_GATT_SERVICES_DISCOVERED the caller reads
 * getSupportedGattServices and enables notifications, after which read and notified values arrive
 * as ACTION_DATA_AVAILABLE. Subclasses differ in the prefix, so several services can run side by
 * side without mixing their broadcasts.
 */
package com.cydefen.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * 手环的 BLE 连接服务（添加设备时也用它）。连接、发现服务、收到数据都以 prefix 开头的广播发出。
 */
public class BleService extends Service {

	/**
	 * Standard Client Characteristic Configuration descriptor (0x2902), which a device checks
	 * before sending notifications.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final String prefix;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Protected so subclasses can issue their own GATT calls on the same connection; null before
	 * connect and after close.
	 */
	protected BluetoothGatt mBluetoothGatt;

	public BleService() {
		this("com.marktest.ui.");
	}

	protected BleService(String prefix) {
		this.prefix = prefix;
	}

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Releases the GATT connection when clients unbind.
		close();
		return super.onUnbind(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Discovery starts here automatically, so callers just wait for the discovery
			// broadcast; the status argument is not checked.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate("ACTION_GATT_CONNECTED");
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate("ACTION_GATT_DISCONNECTED");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery sends nothing, so listeners simply never get the discovered
			// broadcast.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate("ACTION_GATT_SERVICES_DISCOVERED");
			}
		}

		// API 33 起系统调用带 value 的回调，不再调用旧的
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				byte[] value, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic, value);
			}
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic, characteristic.getValue());
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				byte[] value) {
			// Notifications carry no status and are forwarded as they come.
			broadcastData(characteristic, value);
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic, characteristic.getValue());
		}
	};

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(prefix + action));
	}

	// 数据以空格分隔的十六进制字节发出，如 "0A 1B 00"
	private void broadcastData(BluetoothGattCharacteristic characteristic, byte[] data) {
		// Null or empty values produce no broadcast.
		if (data == null || data.length == 0)
			return;
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			if (sb.length() > 0)
				sb.append(' ');
			// %02X prints a negative byte as its unsigned value, so bytes 0x7F and -1 become "7F
			// FF".
			sb.append(String.format("%02X", b));
		}
		Intent intent = new Intent(prefix + "ACTION_DATA_AVAILABLE");
		// The data key carries the prefix but "uuid" does not, so receivers must read both names
		// this way.
		intent.putExtra(prefix + "EXTRA_DATA", sb.toString());
		intent.putExtra("uuid", characteristic.getUuid().toString());
		sendBroadcast(intent);
	}

	/**
	 * Caches the adapter; false means no Bluetooth manager or adapter, and connect then refuses.
	 */
	public boolean initialize() {
		if (mBluetoothAdapter == null) {
			BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (manager != null)
				mBluetoothAdapter = manager.getAdapter();
		}
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null)
			return false;
		// autoConnect false asks for a direct connection attempt; the outcome arrives later in
		// onConnectionStateChange.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false,
				mGattCallback);
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		// Keeps the GATT object so the disconnect event can still be delivered; close releases it.
		if (mBluetoothGatt != null)
			mBluetoothGatt.disconnect();
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		// Null until connect succeeds, and the list is only filled once discovery has finished.
		if (mBluetoothGatt == null)
			return null;
		return mBluetoothGatt.getServices();
	}

	// 打开/关闭通知，并写 CCC 描述符让设备开始/停止发送
	@SuppressWarnings("deprecation")
	public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
			boolean enabled) {
		if (mBluetoothGatt == null)
			return false;
		// Enabling locally routes notifications to mGattCallback, while writing the descriptor
		// tells the device to send them; the result is true only when both succeed, and without
		// the descriptor only the local step counts.
		boolean result = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			result = mBluetoothGatt.writeDescriptor(descriptor) && result;
		}
		return result;
	}
}
