/*
 * Drives a single Bluetooth LE scan-then-connect cycle for one requested action (open gate, lock,
 * unlock, open access). Each public action first checks that LE is supported and enabled, stores
 * the action in useType, then starts a timed scan. Scan hits arrive through onDeviceFound, which
 * stops the scan at the first device whose name fits the action and hands it to a
 * GattConnectThread. That thread and DeviceConnector report back through commandResultHandler with
 * numbered messages, which update the server map or show a result toast. The Handlers are built at
 * construction, so the shared instance must first be created on a thread that has a Looper.
 */
package com.lanmevik.bluetooth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.lanmevik.bluetooth.GWGattConfig.ConnectUseType;
import com.lanmevik.bluetooth.gatt.GattConnectThread;
import com.lanmevik.bluetooth.manager.DeviceConnector;
import com.lanmevik.bluetooth.reciver.GWBluetoothReciever;
import com.lanmevik.bluetooth.scan.LeScanCallbackImpl;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.timer.HandlerTimer;
import com.lanmevik.utils.timer.TimerEntry;

import java.util.HashMap;
import java.util.Map;

@TargetApi(18)
public class BluetoothScanner {
    private static BluetoothScanner instance;
    /**
     * Keyed by MAC address and recreated on every startScan; a non-null value means a connection
     * was started in this scan, while a null value marks a device that disconnected.
     */
    private HashMap<String, BluetoothDeviceInfo> connectedDevices;
    /**
     * Servers reported by the connect side through message codes 1 and 2, also reset on every
     * startScan.
     */
    private HashMap<String, BluetoothDeviceInfo> serverInfos;
    private DeviceConnector gateCommandSender;
    
    private Activity activity;
    private BluetoothAdapter bluetoothAdapter = null;

    private LeScanCallbackImpl scanCallback;
    private boolean scanning = false;
    private TimerEntry scanTimerTask;
    
    // Stops scanning when the scan timer fires
    private Handler scanTimeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message code 10000 stops the scan; any other message reaching this handler is
            // ignored.
            if (msg != null && msg.what==10000) {
                Logger.verbose("定时器到达，停止扫描");
                ToastUtils.showToast("找不到设备,请确保在设备附近");
                stopScan();
            }
        };
    };
    
    private GWBluetoothReciever receiver;
    private Handler commandResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // Codes 1 and 2 carry a BluetoothDeviceInfo in msg.obj, while codes 3 to 6 carry a
                // Boolean send result that is unboxed here.
                switch (msg.what) {
	                case 1:
	                	BluetoothDeviceInfo addedInfo = (BluetoothDeviceInfo) msg.obj;
	                	if (addedInfo != null) {
							addServer(addedInfo);
						}
	                	break;
	                case 2:
	                	BluetoothDeviceInfo removedInfo = (BluetoothDeviceInfo) msg.obj;
	                	if (removedInfo != null) {
							removeServer(removedInfo);
						}
	                	break;
	                case 3:
	                	boolean result = (Boolean) msg.obj;
	                	onWriteResult(result);
	                	break;
	                case 4:
	                	boolean unlockResult = (Boolean) msg.obj;
	                	onUnlockResult(unlockResult);
	                	break;
	                case 5:
	                	boolean lockResult = (Boolean) msg.obj;
	                	onLockResult(lockResult);
	                	break;
	                case 6:
	                	boolean openResult = (Boolean) msg.obj;
	                	onOpenGateResult(openResult);
	                	break;
					default:
						break;
				}
			}
		}
    };
    
    private Handler handler = new Handler();
    
    private ConnectUseType useType;
    
    /**
     * Lazily creates the one shared instance on first call and returns that same object
     * afterwards.
     */
    public static BluetoothScanner getInstance() {
        if (instance == null) {
            instance = new BluetoothScanner();
        }
        return instance;
    }
	
	private void addServer(BluetoothDeviceInfo device) {
		Logger.verbose("addServer:" + device.getAddress());
		if (device != null) {
			serverInfos.put(device.getAddress(), device);
		}
	}
	
	private void onWriteResult(boolean result) {
		if (result) {
			ToastUtils.showToast("发送成功");
		} else {
			ToastUtils.showToast("发送失败");
		}
		if (gateCommandSender != null) {
			// Passes the write result on, so the sender can decide whether to keep its last MAC.
			gateCommandSender.clearLastMac(result);
		}
	}

	private void removeServer(BluetoothDeviceInfo device) {
		Logger.verbose("removeServer:" + device.getAddress());
		if (device != null) {
			serverInfos.remove(device.getAddress());
		}
	}
	
	private void onUnlockResult(boolean result) {
		if (result) {
			ToastUtils.showToast("解锁发送成功");
		} else {
			ToastUtils.showToast("解锁发送失败");
		}
	}
	
	private void onLockResult(boolean result) {
		if (result) {
			ToastUtils.showToast("上锁发送成功");
		} else {
			ToastUtils.showToast("上锁发送失败");
		}
	}
	
	/**
	 * Picks the entry whose RSSI magnitude is smallest, meaning the strongest signal: with
	 * readings of -60 and -75 the magnitudes are 60 and 75, so the -60 device wins. Because
	 * minRssi starts at 100000, the first entry is always taken unless its magnitude reaches that
	 * value, and an empty map returns null.
	 */
	private BluetoothDeviceInfo findClosestServer() {
		int minRssi = 100000;
		BluetoothDeviceInfo info = null;
		for (Map.Entry<String, BluetoothDeviceInfo> entry : serverInfos.entrySet()) {
			BluetoothDeviceInfo tempInfo = entry.getValue();
			int rssi = Math.abs(tempInfo.getRssi());
			if (rssi < minRssi) {
				minRssi = rssi;
				info = tempInfo;
			}
		}
		return info;
	}

    private void startScan() {
        // The scanning flag makes repeated calls during an active scan do nothing, so a second
        // action request cannot restart the timer or reset the maps mid-scan.
        if (!scanning) {
            scanning = true;
            Logger.verbose("支持节能蓝牙，开始节能蓝牙扫描...");
            
            // The receiver is registered only once and stays registered across scans until release
            // clears it.
            if (receiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
                filter.setPriority(Integer.MAX_VALUE);
                receiver = new GWBluetoothReciever();
                activity.registerReceiver(receiver, filter);
            }
            
            // Any earlier timeout timer is removed before a new one is added, so only one timer
            // can stop this scan.
            if (scanTimerTask != null) {
            	HandlerTimer.getInstance().removeTimer(scanTimerTask);
            	scanTimerTask = null;
			}
            scanTimerTask = HandlerTimer.getInstance().addTimer(scanTimeoutHandler, 80, 1);
            
            // Fresh maps drop records from the previous scan, so a device connected earlier can be
            // matched and connected again.
            connectedDevices = new HashMap<String, BluetoothDeviceInfo>();
            serverInfos = new HashMap<String, BluetoothDeviceInfo>();
            if (gateCommandSender != null) {
				gateCommandSender.clearLastMac(false);
			}
            
            if (scanCallback == null) {
                scanCallback = new LeScanCallbackImpl();
            }
            // The same callback object must be given to stopLeScan later, which is why it is kept
            // in a field and reused.
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the request code passed to startActivityForResult when asking the user to
            // enable Bluetooth; on success init only rechecks availability and does not restart
            // the requested action.
            case 202:
            {
                if (resultCode == Activity.RESULT_OK) {
                    init(activity);
                }
                break;
            }
            default:
                return;
        }
    }

    /**
     * Stores the Activity that all later checks, receiver registration and connections use; every
     * public action returns early while it is null.
     */
    public void init(Activity activity) {
    	this.activity = activity;
        if (!checkBluetoothAvailable(activity)) {
            return;
        }
    }

    public void onDeviceDisconnected(BluetoothDevice device) {
    	if (device != null) {
			String deviceName = device.getName();
			// Uses a prefix test, so a disconnect from any device whose name starts with the fixed
			// prefix is recorded, whatever suffix the name has.
			if (deviceName != null && deviceName.toUpperCase().startsWith("WQHBLUETOOTHDEV")) {
				String mac = device.getAddress();
				// Storing null instead of removing the key makes isConnecting return false and
				// lets onDeviceFound connect to this MAC again.
				connectedDevices.put(mac, null);
				Logger.verbose("蓝牙设备连接断开，删除连接记录Map.");
			}
		}
    }

    /**
     * True while the app is connecting to this device: found in the current scan and not yet
     * disconnected.
     */
    public boolean isConnecting(BluetoothDevice device) {
    	return connectedDevices != null && connectedDevices.get(device.getAddress()) != null;
    }

    public void onDeviceFound(final BluetoothDevice device, final int rssi) {
        if (device != null) {
            String deviceName = device.getName();
            if (deviceName != null) {
            	// The name is uppercased before comparison, so the match ignores case.
            	deviceName = deviceName.toUpperCase();
            	String matchFlag = "WQHBLUETOOTHDEV";
				// GATE_UP requires the prefix followed by 2 and OPEN_ACCESS the prefix followed by
				// 1; LOCK_UP, LOCK_DOWN and the other types fall to default and need the bare
				// prefix exactly.
				switch (useType) {
				case GATE_UP:
					matchFlag += "2";
					break;
				case OPEN_ACCESS:
					matchFlag += "1";
					break;
				default:
					break;
				}

            	
            	if (deviceName.equals(matchFlag)) {
                	String macAddress = device.getAddress();
                	
                	BluetoothDeviceInfo connectInfo = connectedDevices.get(macAddress);
                	boolean hasConnect = connectInfo != null;
                	// Only the first sighting of a MAC in a scan starts a connection; later scan
                	// hits for the same address are skipped.
                	if (!hasConnect) {
                		Logger.verbose("蓝牙设备尚未进行连接，准备连接.");
                		// The scan stops before connecting, so at most one device is connected per
                		// requested action.
                		stopScan();
                		BluetoothDeviceInfo gwInfo = new BluetoothDeviceInfo();
                		gwInfo.setAddress(macAddress);
                		gwInfo.setRssi(rssi);
                		gwInfo.setDevice(device);
                		connectedDevices.put(macAddress, gwInfo);
                		GattConnectThread connectThread = new GattConnectThread();
                		// The thread reports back through commandResultHandler, whose message
                		// codes drive addServer, removeServer and the result toasts.
                		connectThread.handler = commandResultHandler;
                		connectThread.context = activity.getApplicationContext();
                		connectThread.item = gwInfo;
                		connectThread.useType = useType;
                		connectThread.start();
					} 
				}
            }
        }
    }

    public void sendGateCommand(final BluetoothDeviceInfo item) {
        if (!checkBluetoothAvailable(activity)) {
            return;
        }
        
        if (item != null) {
        	if (gateCommandSender == null) {
        		gateCommandSender = new DeviceConnector();
        	}
        	// Context, adapter and handler are assigned on every call, so the reused sender always
        	// gets the adapter just fetched by checkBluetoothAvailable.
        	gateCommandSender.context = activity.getApplicationContext();
        	gateCommandSender.adapter = bluetoothAdapter;
        	gateCommandSender.handler = commandResultHandler;
        	gateCommandSender.connect(item);
		}
    }
    
    protected void onOpenGateResult(boolean result) {
		if (result) {
			ToastUtils.showToast("打开门禁发送成功");
		} else {
			ToastUtils.showToast("打开门禁发送失败");
		}
	}

    public void openGate() {
    	if (!checkBluetoothAvailable(activity)) {
            return;
        }
    	this.useType = ConnectUseType.GATE_UP;
    	startScan();
    }

    /**
     * Besides answering, this refreshes the bluetoothAdapter field that startScan and stopScan
     * use. When the adapter exists but is off, it asks the user to enable Bluetooth and returns
     * false, and the reply comes back through onActivityResult.
     */
    public boolean checkBluetoothAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }

        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.showToast("设备不支持蓝牙4.0");
            return false;
        }

        try {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        } catch (Exception e) {
            ToastUtils.showToast("设备不支持蓝牙4.0");
            return false;
        }

        if (bluetoothAdapter == null) {
            ToastUtils.showToast("设备不支持蓝牙");
            return false;
        } else if (!bluetoothAdapter.isEnabled()) {
            Logger.verbose("蓝牙设备未打开，申请打开蓝牙.");
        	final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, 202);
            return false;
        }

        return true;
    }

	public void lock() {
		if (!checkBluetoothAvailable(activity)) {
            return;
        }
		useType = ConnectUseType.LOCK_UP;
		startScan();
	}
	
	public void unlock() {
		if (!checkBluetoothAvailable(activity)) {
            return;
        }
		useType = ConnectUseType.LOCK_DOWN;
		startScan();
	}
	
	public void openAccess() {
		if (!checkBluetoothAvailable(activity)) {
            return;
        }
		useType = ConnectUseType.OPEN_ACCESS;
		startScan();
	}

    public void stopScan() {
        if (scanning) {
        	// Removing the timer here keeps a late timeout from showing the not-found toast after
        	// a device was already matched.
        	if (scanTimerTask != null) {
            	HandlerTimer.getInstance().removeTimer(scanTimerTask);
            	scanTimerTask = null;
			}
            Logger.verbose("=====停止设备扫描======");
            scanning = false;
            if (bluetoothAdapter != null && scanCallback != null) {
            	Logger.verbose("=====stopLeScan======");
                bluetoothAdapter.stopLeScan(scanCallback);
            }
        }
    }

    public void release() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught so release can still stop the scan.
        try {
            if (activity != null && receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Clearing the field makes the next startScan register a new receiver.
        receiver = null;
        stopScan();
    }

}
