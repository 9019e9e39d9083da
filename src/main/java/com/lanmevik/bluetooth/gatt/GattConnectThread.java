/*
 * Runs one GATT session with one device: connect, discover services, optionally write a single
 * one-byte command chosen by useType, report each outcome to handler, then disconnect. run() only
 * starts the connection; everything after happens in gattCallback. Connecting starts discovery and
 * an RSSI read. Successful discovery posts code 1 and then either closes (CONNECT) or writes a
 * command, and the write callback posts a result code and disconnects. The disconnect callback
 * closes the client and tells the shared scanner. The four public fields must be set before
 * start(), since run() and the callbacks read them.
 */
package com.lanmevik.bluetooth.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanmevik.bluetooth.BluetoothDeviceInfo;
import com.lanmevik.bluetooth.BluetoothScanner;
import com.lanmevik.bluetooth.GWGattConfig;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.Logger;

import java.util.UUID;

@TargetApi(18)
public class GattConnectThread extends Thread {
	
	/**
	 * Passed to connectGatt and used for the 500 ms vibration before each command write.
	 */
	public Context context;
	/**
	 * Receives every result: code 1 or 2 with the item after discovery, and 3 to 6 with a Boolean
	 * after a write.
	 */
	public Handler handler;
	/**
	 * Supplies the device to connect to and stores the RSSI read after connecting; run() stops
	 * early if it or its device is null.
	 */
	public BluetoothDeviceInfo item;
	/**
	 * Chooses what happens after discovery and, for characteristics shared by several commands,
	 * which success code a write reports.
	 */
	public GWGattConfig.ConnectUseType useType;
	
	/**
	 * The framework calls these methods asynchronously after run() has returned, so the thread
	 * itself never waits for the connection.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Ends this connection and also stops the shared scanner's scan. It runs on every final
        // outcome: CONNECT use, discovery failure, any failed write, or a successful write to a
        // known command characteristic. Only disconnects: the client is closed when the
        // disconnect is answered in onConnectionStateChange, as closing first drops that answer.
        private void closeGatt(BluetoothGatt gatt){
            Logger.verbose("closeGatt");
        	gatt.disconnect() ;
    		BluetoothScanner.getInstance().stopScan();
        }
		// Writes one byte to the main write characteristic of the config service. If the service
		// or characteristic is absent, nothing is written, so no write callback or result message
		// follows for this attempt.
		private void openGate(BluetoothGatt gatt) {
			Logger.verbose("准备发送开闸命令…………");

			BluetoothGattService service = gatt.getService(GWGattConfig.SERVICE_UUID);
			if (service != null) {
				BluetoothGattCharacteristic writech = service.getCharacteristic(GWGattConfig.WRITE_CHARACTERISTIC_UUID);
				if (writech != null) {
					AppUtils.vibrate(context, 500);
					writech.setValue(new byte[] { 0x20 });
					gatt.writeCharacteristic(writech);
					Logger.verbose("开闸命令发送完成");
				}
			}
		}
		// Same pattern on the alternate write characteristic; its success is reported as code 5
		// only when useType is LOCK_UP.
		private void lockUp(BluetoothGatt gatt) {
			Logger.verbose("准备发送上锁命令…………");

			BluetoothGattService service = gatt.getService(GWGattConfig.SERVICE_UUID);
			if (service != null) {
				BluetoothGattCharacteristic writech = service.getCharacteristic(GWGattConfig.WRITE_CHARACTERISTIC_ALT_UUID);
				if (writech != null) {
					AppUtils.vibrate(context, 500);
					writech.setValue(new byte[] { 0x20 });
					gatt.writeCharacteristic(writech);
					Logger.verbose("落闸命令发送完成");
				}
			}
		}
		// Writes a different byte to the characteristic the config names for notify; a successful
		// write there reports code 4 whatever useType is.
		private void lockDown(BluetoothGatt gatt) {
			Logger.verbose("准备发送落锁命令…………");

			BluetoothGattService service = gatt.getService(GWGattConfig.SERVICE_UUID);
			if (service != null) {
				BluetoothGattCharacteristic writech = service.getCharacteristic(GWGattConfig.NOTIFY_CHARACTERISTIC_UUID);
				if (writech != null) {
					AppUtils.vibrate(context, 500);
					writech.setValue(new byte[] { 0x30 });
					gatt.writeCharacteristic(writech);
					Logger.verbose("落闸命令发送完成");
				}
			}
		}
		// Writes to the second write characteristic; its success reports code 6.
		private void openAccess(BluetoothGatt gatt) {
			Logger.verbose("准备发送开门禁命令…………");
			BluetoothGattService service = gatt.getService(GWGattConfig.SERVICE_UUID);
			if (service != null) {
				BluetoothGattCharacteristic writech = service.getCharacteristic(GWGattConfig.WRITE_CHARACTERISTIC_2_UUID);
				if (writech != null) {
					AppUtils.vibrate(context, 500);
					writech.setValue(new byte[] { 0x20 });
					gatt.writeCharacteristic(writech);
					Logger.verbose("开门禁命令发送完成");
				}
			}
		}
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Logger.verbose("onCharacteristicChanged");
        }//onCharacteristicChanged
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Logger.verbose("onCharacteristicRead");
            
            if (status == BluetoothGatt.GATT_SUCCESS) {
            	UUID charUuid = characteristic.getUuid();

                if (charUuid.equals(GWGattConfig.READ_CHARACTERISTIC_UUID)) {
                	byte[] value =characteristic.getValue(); 
                	String recAdd  = "";
                	// Appends each byte as its signed decimal value with no separator, so {1, -2,
                	// 3} gives "1-23"; the result is only logged.
                	for (int i = 0; i < value.length; i++) {
                		recAdd += value[i];
        			}
                	Logger.verbose("获取到DevID:"+recAdd);
                }
            }
        }//onCharacteristicRead
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Logger.verbose("onCharacteristicWrite");
            UUID charUuid = characteristic.getUuid();
            // One Message per callback, sent at most once; the branches that only log leave it
            // unused.
            Message message = new Message();
            if (status == BluetoothGatt.GATT_SUCCESS) {
            	
                
                // Success codes by characteristic: gate 3, notify 4, alt 5, second write 6, each
                // with obj true. Indicate or unknown writes only log and keep the connection open.
                // Gate, alt and second write share FFF3, so useType tells them apart.
                if (charUuid.equals(GWGattConfig.WRITE_CHARACTERISTIC_UUID) && useType == GWGattConfig.ConnectUseType.GATE_UP) {
                	closeGatt(gatt);
                	Logger.verbose("开闸命令发送成功");
                	message.what = 3;
                	message.obj = true;
                	handler.sendMessage(message);
                }else if (charUuid.equals(GWGattConfig.INDICATE_CHARACTERISTIC_UUID)) {
                	Logger.verbose("卡号命令发送成功");	
                }else if (charUuid.equals(GWGattConfig.NOTIFY_CHARACTERISTIC_UUID)) {
                	closeGatt(gatt);
                	Logger.verbose("落锁命令发送成功");
                	message.what = 4;
                	message.obj = true;
                	handler.sendMessage(message);
                }else if (charUuid.equals(GWGattConfig.WRITE_CHARACTERISTIC_ALT_UUID) && useType == GWGattConfig.ConnectUseType.LOCK_UP) {
                	closeGatt(gatt);
                	Logger.verbose("上锁命令发送成功");
                	message.what = 5;
                	message.obj = true;
                	handler.sendMessage(message);
                }else if (charUuid.equals(GWGattConfig.WRITE_CHARACTERISTIC_2_UUID)) {
                	closeGatt(gatt);
                	Logger.verbose("开门禁命令发送成功");
                	message.what = 6;
                	message.obj = true;
                	handler.sendMessage(message);
                }else{
                Logger.verbose("命令发送成功:"+charUuid.toString());
                }

                
            }else {
            	
            	// Any failed write disconnects. Only a failure on the main write characteristic is
            	// reported, as code 3 with obj false, whatever useType was; other failures are
            	// only logged.
            	closeGatt(gatt);
            	if (charUuid.equals(GWGattConfig.WRITE_CHARACTERISTIC_UUID)) {
            		Logger.info("开闸命令发送失败！！"+status);
            		message.what = 3;
            		message.obj = false;
            		handler.sendMessage(message);
            	}else {
            		Logger.info("命令发送失败！！"+status);
				}
            	
            	
			}
        }//onCharacteristicWrite
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // On connect, discovery is started, and its result drives the command in
                // onServicesDiscovered. The RSSI request is answered in onReadRemoteRssi.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Logger.verbose("Connected to GATT server.");
                    Logger.verbose("Attempting to start service discovery:" +
                            gatt.discoverServices());
                    gatt.readRemoteRssi();
                    
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Logger.verbose("Disconnected from GATT server.");
                    // Closes the client after closeGatt's disconnect, and also ends an attempt
                    // that failed or dropped before service discovery.
                    gatt.close();
                    // Reports the disconnect for this device to the shared scanner; skipped when
                    // the item holds no device.
                    BluetoothDevice device = item.getDevice();
                    if (device != null) {
                    	BluetoothScanner.getInstance().onDeviceDisconnected(device);
					}
                } 
        }//onConnectionStateChange
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // Only a successful read updates the item's RSSI.
            if (status == BluetoothGatt.GATT_SUCCESS){
                if (item != null){
                	item.setRssi(rssi);
                }
            }
        }//onReadRemoteRssi
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        	Message message = new Message();
        	Logger.verbose("发现Gatt服务 = "+ status);
        	if (status==BluetoothGatt.GATT_SUCCESS) {
        		
        		// Code 1 is sent before any command write, so the handler sees discovery before
        		// the write result.
        		message.what = 1;
        		message.obj = item;
        		handler.sendMessage(message);
        		
        		// CONNECT ends right after discovery; each command type writes once and leaves the
        		// disconnect to onCharacteristicWrite.
        		switch (useType) {
        		case CONNECT:
        			closeGatt(gatt);
                	break;
            	case GATE_UP:
            		openGate(gatt);
            		break;
            	case LOCK_UP:
            		lockUp(gatt);
            		break;
            	case LOCK_DOWN:
            		lockDown(gatt);
            		break;
            	case OPEN_ACCESS:
            		openAccess(gatt);
            		break;
            	default:
            		break;
				}
				
			}else {
				// Failed discovery disconnects and reports code 2 with the item.
				closeGatt(gatt);
				Logger.verbose("发现Gatt服务，但是被拒绝了: "+status);
				message.what = 2;
        		message.obj = item;
        		handler.sendMessage(message);
			}
		}//onServicesDiscovered
    };

	@Override
	public void run() {
		
		// Both guards return before connecting, so no callback fires and the handler gets no
		// message.
		if (item==null) {
			Logger.verbose("警告GWGattConnectThread：gattItem==null");
			return;
		}
		
		BluetoothDevice device = item.getDevice();
		
		if (device == null) {
			Logger.verbose("警告GWGattConnectThread：mDevice==null");
			return;
		}
		
		Logger.verbose("开始连接Gatt……");
		// autoConnect false makes a direct connection attempt. The call returns at once, and the
		// callback object above handles everything after.
		device.connectGatt(context, false, gattCallback);
	}

}
