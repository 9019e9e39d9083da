/*
 * Logs each BLE scan result's name and address, then forwards the device and its RSSI to the
 * shared BluetoothScanner.
 */
package com.lanmevik.bluetooth.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lanmevik.bluetooth.BluetoothScanner;
import com.lanmevik.utils.Logger;

@TargetApi(18)
public class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {

	@Override
	public void onLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		Logger.verbose("LE扫描回掉onLeScan:"+device.getName()+","+device.getAddress());
		BluetoothScanner.getInstance().onDeviceFound( device,rssi);
	}

}
