/*
 * Shared settings for the Bluetooth code: the entry and connection purpose enums, and the GATT
 * service and characteristic UUIDs that the connect side uses.
 */
package com.lanmevik.bluetooth;

import java.util.UUID;

public class GWGattConfig {
	
	public static enum EnterType {
		IN,
		OUT,
		IN_OUT
	}
	
	public static enum ConnectUseType {
		/**
		 * The purpose chosen here decides which device name the scanner accepts and is passed to
		 * the connect thread.
		 */
		CONNECT, 
		GATE_UP, 
		CARD_ID, 
		LOCK_UP, 
		LOCK_DOWN,
		OPEN_ACCESS
	}
	
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static final UUID SERVICE_UUID = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
	public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000FFF3-0000-1000-8000-00805F9B34FB");
	/**
	 * This constant, WRITE_CHARACTERISTIC_UUID and WRITE_CHARACTERISTIC_2_UUID all hold the same
	 * UUID string, so any of them addresses the same characteristic.
	 */
	public static final UUID WRITE_CHARACTERISTIC_ALT_UUID = UUID.fromString("0000FFF3-0000-1000-8000-00805F9B34FB");
	public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
	
	public static final UUID WRITE_CHARACTERISTIC_2_UUID = UUID.fromString("0000FFF3-0000-1000-8000-00805F9B34FB");
	public static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("0000FFF4-0000-1000-8000-00805F9B34FB");
	public static final UUID INDICATE_CHARACTERISTIC_UUID  = UUID.fromString("0000FFF5-0000-1000-8000-00805F9B34FB");
}
