/*
 * Tests the parking-lock screen under Robolectric against a shadowed Bluetooth LE adapter. Each
 * test fakes a nearby device that offers the configured GATT service and presses the raise or
 * lower button. It then feeds the device to the screen's scan callback and checks four things: the
 * byte written, the toast shown, whether the GATT client was closed, and whether scanning stopped.
 * The helpers build on each other: device creates the peer, find delivers it to the scan and waits
 * for the connect thread, and findAndConnect also reports the connection and drains the main
 * looper. Pairing requests go out as ordered broadcasts to see which receiver answers them.
 */
package com.lanmevik.activities.parkinglock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.bluetooth.BluetoothScanner;
import com.lanmevik.bluetooth.GWGattConfig;
import com.lanmevik.bluetooth.gatt.GattConnectThread;
import com.lanmevik.bluetooth.reciver.GWBluetoothReciever;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.timer.TimerEntry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ParkingLockTest extends AppTestBase {

    /**
     * Set again before every test by bluetoothOn, and shared by the helpers so that they all talk
     * to the same application and adapter.
     */
    private Application app;
    private BluetoothAdapter adapter;

    /**
     * Runs before each test. It declares the BLE feature and turns the adapter on, so the screen
     * starts scanning when a button is pressed. bluetoothOffAsksToEnableItFirst switches the
     * adapter off again to cover the other branch.
     */
    @Before
    public void bluetoothOn() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** A lock (or gate) in range under the given name, offering the FFF0 service with FFF3 and FFF1. */
    private BluetoothDevice device(String name) {
        // Every call uses this one fixed address. The last test asks for a second address so that
        // its two devices can be told apart.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        BluetoothGattService service = new BluetoothGattService(GWGattConfig.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(GWGattConfig.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(GWGattConfig.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The service is added only when the app opens a GATT connection, so the app's service
        // discovery finds the write and notify characteristics there.
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        return device;
    }

    /** The scan sees the device and the app starts connecting to it. */
    private BluetoothGatt find(BluetoothDevice device) throws InterruptedException {
        // This relies on the button click having already registered the screen's LE scan callback.
        // The device is handed straight to that callback at signal strength -60 with an empty scan
        // record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
        // The connection is listed before connectGatt sets its callback: wait, as the app does, for the
        // connect thread to come back from connectGatt.
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty() && Thread.getAllStackTraces().keySet()
                .stream().noneMatch(thread -> thread instanceof GattConnectThread));
        // This is the client the connect thread opened. Later asserts read the bytes written
        // through it and whether it was closed.
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    /** The scan sees the device; once the app connects, the device accepts and the command is written. */
    private BluetoothGatt findAndConnect(BluetoothDevice device) throws InterruptedException {
        BluetoothGatt gatt = find(device);
        // Reporting the connection starts the app's side of the exchange. Idling the main looper
        // then runs what the app posted in reply, so the write and the toast have happened before
        // the caller asserts.
        shadowOf(gatt).notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    /** The device asks to pair with a PIN; the request goes through the receivers. */
    private void pairingRequest(BluetoothDevice device) {
        app.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GWParkingLockActivity startLock() {
        // The cast to Bundle picks that overload of start, since a bare null would be ambiguous.
        return start(GWParkingLockActivity.class, (Bundle) null);
    }

    @Test
    public void raiseFromHomeWritesTheLockCommandThenCoolsDown() throws Exception {
        // The screen is reached the way a user reaches it: the home button starts it, and the
        // intent it recorded is replayed with start.
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        home.findViewById(R.id.id_home_page_fragment_lot_lock).performClick();
        GWParkingLockActivity lock = start(GWParkingLockActivity.class, shadowOf(home).getNextStartedActivity());
        BluetoothDevice device = device("WQHBLUETOOTHDEV");

        lock.findViewById(R.id.id_parking_lock_activity_reflect_button).performClick();
        BluetoothGatt gatt = findAndConnect(device);

        // The raise button's command is the single byte 0x20. After the write the client is closed
        // and no scan callback stays registered.
        assertArrayEquals(new byte[] {0x20}, shadowOf(gatt).getLatestWrittenBytes());
        assertTrue(shadowOf(gatt).isClosed());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals("上锁发送成功", ShadowToast.getTextOfLatestToast());
        // The app has disconnected from the lock, so a pairing request from it is left to the system.
        pairingRequest(device);
        // No receiver set a PIN for the device.
        assertNull(shadowOf(device).getPin());

        // A second press right after a successful command only shows the marked_words83 toast and
        // starts no scan.
        lock.findViewById(R.id.id_parking_lock_activity_reflect_button).performClick();
        assertEquals(lock.getString(R.string.marked_words83), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void lowerWritesItsOwnCommand() throws Exception {
        GWParkingLockActivity lock = startLock();
        BluetoothDevice device = device("WQHBLUETOOTHDEV");

        lock.findViewById(R.id.id_parking_lock_activity_fall_button).performClick();
        BluetoothGatt gatt = findAndConnect(device);

        // The lower button writes the single byte 0x30 through the same scan-connect-write path.
        // The toast text differs from the raise case.
        assertArrayEquals(new byte[] {0x30}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("解锁发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothOffAsksToEnableItFirst() {
        // With Bluetooth off when the screen starts, the screen asks for ACTION_REQUEST_ENABLE for
        // a result with request code 202.
        shadowOf(adapter).setEnabled(false);
        GWParkingLockActivity lock = startLock();
        ShadowActivity.IntentForResult request = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(202, request.requestCode);

        // The user turns Bluetooth on: the screen checks again and asks no more.
        shadowOf(adapter).setEnabled(true);
        // Delivers RESULT_OK to the screen as if the system dialog had returned. The screen checks
        // the adapter again, finds it on, and starts no second request.
        shadowOf(lock).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(lock).getNextStartedActivityForResult());
        lock.findViewById(R.id.id_parking_lock_activity_reflect_button).performClick();
        // Exactly one scan callback after the click shows that scanning works once Bluetooth has
        // been enabled this way.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }

    @Test
    public void noLockWithinTheScanTimeSaysNoneFound() throws Exception {
        GWParkingLockActivity lock = startLock();
        // This device's name differs from the one the other tests use. Seeing it leads to no GATT
        // connection.
        BluetoothDevice gate = device("WQHBLUETOOTHDEV2");

        lock.findViewById(R.id.id_parking_lock_activity_reflect_button).performClick();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(gate, -60, new byte[0]);
        assertTrue(shadowOf(gate).getBluetoothGatts().isEmpty());

        // The scan timer counts real 100 ms ticks on its own thread (16 s in all); move it to its
        // last tick instead of waiting.
        Field task = BluetoothScanner.class.getDeclaredField("scanTimerTask");
        // This reaches into the private field of the BluetoothScanner singleton. If the field is
        // renamed, or TimerEntry changes its counters, the test fails with a reflection error
        // rather than an assertion.
        task.setAccessible(true);
        TimerEntry entry = (TimerEntry) task.get(BluetoothScanner.getInstance());
        entry.fireCount = entry.maxCount;
        entry.tickCount = entry.interval;
        // The timer runs on its own thread, so this polls until the timeout toast has been posted.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("找不到设备,请确保在设备附近", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void scanReceiverAnswersPairingOfTheLockBeingConnectedUntilTheScreenCloses() throws Exception {
        // Built through an ActivityController so that the test can later drive the screen through
        // pause, stop and destroy.
        ActivityController<GWParkingLockActivity> screen = Robolectric.buildActivity(GWParkingLockActivity.class).setup();
        BluetoothDevice device = device("WQHBLUETOOTHDEV");
        // A second address stands for a device that the app is not connecting to.
        BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:66");
        screen.get().findViewById(R.id.id_parking_lock_activity_fall_button).performClick();
        // find only opens the connection and does not report it as connected. The pairing requests
        // below therefore arrive while the lock is still being connected.
        BluetoothGatt gatt = find(device);

        // Another device's request is left to the system; the lock's is answered.
        pairingRequest(phone);
        pairingRequest(device);
        // A PIN, here an empty array, was set only for the device being connected. The other
        // device got none.
        assertArrayEquals(new byte[0], shadowOf(device).getPin());
        assertNull(shadowOf(phone).getPin());

        // The connection attempt fails: its client is closed.
        shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(shadowOf(gatt).isClosed());

        // Once the screen is destroyed, no GWBluetoothReciever may stay registered and no LE scan
        // may stay active.
        screen.pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse("receiver still registered", wrapper.getBroadcastReceiver() instanceof GWBluetoothReciever);
        }
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
