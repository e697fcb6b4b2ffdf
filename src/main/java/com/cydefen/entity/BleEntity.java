/*
 * Plain holder for a BLE device's address, name and type strings.
 */
package com.cydefen.entity;

public class BleEntity {
	public String adress;
	public String name;
	public String type;

	public String getAdress() {
		return adress;
	}

	public String getType() {
		return type;
	}
}
