/*
 * Answers Bluetooth pairing requests automatically, but only for a device BluetoothScanner reports
 * it is connecting. The pairing variant decides whether a PIN or a passkey is set through
 * ReflectUtils. The broadcast is then aborted so later receivers don't handle it.
 */
package com.lanmevik.bluetooth.reciver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmevik.bluetooth.BluetoothScanner;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ReflectUtils;

public class GWBluetoothReciever extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction()))
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// 只应答本应用正在连接的锁，其他设备的配对请求交给系统由用户确认
			if (!BluetoothScanner.getInstance().isConnecting(device))
				return;
			try
			{
				int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0);
				Logger.debug("" + pairingVariant);

				// Only variants 0 and 1 set a value; any other variant sets nothing, yet the
				// broadcast is still aborted.
				switch (pairingVariant)
				{
					case 0:
						Logger.debug("setPairingConfirmation：" + false);
						Logger.debug("setPin："
							+ ReflectUtils.setPin(device.getClass(), device, ""));
						break;
					case 1:
						ReflectUtils.setPasskey(device.getClass(), device, 123456);
						break;
				}
				abortBroadcast();
			}
			catch (Exception e)
			{
				// On failure the device name and MAC are logged and the broadcast is not aborted.
				Logger.logException("" + device.getName() + ",MAC:" + device.getAddress()
					+ "", e);
			}
		}
	}
}
