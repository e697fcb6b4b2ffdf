/*
 * Pairs a BluetoothDevice with an RSSI value and an integer state, all set and read through plain
 * accessors.
 */
package com.cydefen.entity;

import android.bluetooth.BluetoothDevice;

public class BlueTooth {
	private BluetoothDevice device;
	private int rssi;
	private int state;

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
