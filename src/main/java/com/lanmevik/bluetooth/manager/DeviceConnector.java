/*
 * Starts one gate-opening GATT attempt per request, after validating the device info, adapter and
 * context. A repeat for the same MAC within two seconds is dropped. Each accepted request gets a
 * new GattConnectThread using useType GATE_UP.
 */
package com.lanmevik.bluetooth.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.lanmevik.bluetooth.BluetoothDeviceInfo;
import com.lanmevik.bluetooth.GWGattConfig;
import com.lanmevik.bluetooth.gatt.GattConnectThread;
import com.lanmevik.utils.Logger;

import java.util.Date;

public class DeviceConnector {
	
	public Handler handler;
	public Context context;
	public BluetoothAdapter adapter;
	/**
	 * Holds only the most recently accepted MAC; it is set only when a thread is started.
	 */
	private String lastMac;
	
	private final long connectIntervalMs = 2000;
	private long lastConnectTime = 0;
	
	/**
	 * Forgets the last MAC, so the next request for it is not throttled.
	 */
	public void clearLastMac(boolean isAll) {
		lastMac = null;
	}
	
	public void connect(BluetoothDeviceInfo deviceInfo) {

		if (deviceInfo == null) {
			return;
		}

		String mac = deviceInfo.getAddress();
		
		if (mac == null || mac.isEmpty()) {
			Logger.debug("Mac地址格式错误："+mac);
			return;
		}

		if (adapter == null || context == null) {
			Logger.debug("mBtAdapter or context is null");
			return;
		}
		
		BluetoothDevice device = deviceInfo.getDevice();
		
		if (device == null) {
			Logger.debug("找不到Mac=["+mac + "]的Device设备");
			return;
		}
		
		// Ignore repeated requests for the same device within the interval
		if (mac.equals(lastMac) && (new Date().getTime()- lastConnectTime < connectIntervalMs)) {
			Logger.info("设备命令发送中");
			return;
		}

		deviceInfo.setDevice(device);
		
		lastMac = mac;

		GattConnectThread connectThread = new GattConnectThread();
		connectThread.handler = handler;
		connectThread.context = context;
		connectThread.item = deviceInfo;
		connectThread.useType = GWGattConfig.ConnectUseType.GATE_UP;
		// For example, a call accepted at 10000 ms blocks the same MAC until 12000 ms, while any
		// other MAC goes through at once.
		lastConnectTime = new Date().getTime();
		connectThread.start();
	}

}
