/*
 * Mutable record pairing a found BluetoothDevice with its address and the signal strength seen at
 * discovery; the scanner fills one per match and keys its maps by the address.
 */
package com.lanmevik.bluetooth;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceInfo {
	private BluetoothDevice device;
	private String address;
	private int rssi;
	public String getAddress() {
		return address;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getRssi() {
		return rssi;
	}
	public BluetoothDevice getDevice() {
		return device;
	}
}
