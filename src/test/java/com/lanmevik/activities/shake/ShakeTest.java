/*
 * Tests opening a gate or door by shaking. The @Before method turns on Bluetooth LE with an
 * enabled adapter and adds an accelerometer, and the tests then send accelerometer readings
 * through the sensor shadow. A strong enough shake starts one LE scan; connect reports two devices
 * to that scan, waits for the app's GATT connection and marks it connected, and the tests then
 * check the bytes written, the closing of the client and the toast. The last test fixes the shake
 * threshold by counting the scans started.
 */
package com.lanmevik.activities.shake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.bluetooth.GWGattConfig;
import com.lanmevik.bluetooth.gatt.GattConnectThread;
import com.lanmevik.easyparking.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class ShakeTest extends AppTestBase {

    private BluetoothAdapter adapter;
    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void bluetoothOnAndAccelerometer() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the LE feature flag the app would not go on to use Bluetooth LE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        sensors = app.getSystemService(SensorManager.class);
        // The sensor must be registered with the manager, or the screen would find no
        // accelerometer to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** A gate or door in range under the given name, offering the FFF0 service with FFF3. */
    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // The service and its write characteristic use the UUIDs from GWGattConfig. The
        // interceptor adds them whenever the app connects, so that service discovery finds the
        // characteristic.
        BluetoothGattService service = new BluetoothGattService(GWGattConfig.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(GWGattConfig.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        return device;
    }

    private void shake(float... values) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
    }

    private void shakeHard() {
        // Twenty on x in each of three readings in a row is enough for one shake.
        for (int i = 0; i < 3; i++) {
            shake(20f, 3f, 9.8f);
        }
    }

    /** The shake screen as the first screen opens it. */
    private GWShakeShakeActivity openShakeScreen() {
        GWShakeShakeReflectActivity first = start(GWShakeShakeReflectActivity.class, (Bundle) null);
        first.findViewById(R.id.id_shakeshake_reflect_activity_reflect_button).performClick();
        return start(GWShakeShakeActivity.class, shadowOf(first).getNextStartedActivity());
    }

    /** The scan sees the devices; the one the command is for accepts the connection and the write. */
    private BluetoothGatt connect(BluetoothDevice ignored, BluetoothDevice device) throws InterruptedException {
        // getSingleLeScanCallback requires exactly one scan running. The ignored device is
        // reported first and with the stronger signal (-50 against -60), so the app's choice is
        // not made by order or by signal strength.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(ignored, -50, new byte[0]);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
        // The connection is listed before connectGatt sets its callback: wait, as the app does, for the
        // connect thread to come back from connectGatt.
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty() && Thread.getAllStackTraces().keySet()
                .stream().noneMatch(thread -> thread instanceof GattConnectThread));
        // The device that is not chosen must never be connected.
        assertTrue(shadowOf(ignored).getBluetoothGatts().isEmpty());
        // Marking the connection as up and idling the main looper lets the app discover the
        // service and write its command.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    @Test
    public void shakeFromHomeOpensTheGate() throws Exception {
        // Takes the full path from home: the shake button, the first screen, and then the shake
        // screen.
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        home.findViewById(R.id.id_home_page_fragment_shake_btn).performClick();
        GWShakeShakeReflectActivity first = start(GWShakeShakeReflectActivity.class, shadowOf(home).getNextStartedActivity());
        first.findViewById(R.id.id_shakeshake_reflect_activity_reflect_button).performClick();
        start(GWShakeShakeActivity.class, shadowOf(first).getNextStartedActivity());

        shakeHard();
        // With the default option, DEV2 is the gate, and DEV1 is only reported first.
        BluetoothDevice gate = device("00:11:22:33:44:02", "WQHBLUETOOTHDEV2");
        BluetoothGatt gatt = connect(device("00:11:22:33:44:01", "WQHBLUETOOTHDEV1"), gate);

        // The command written to the gate is the single byte 0x20.
        assertArrayEquals(new byte[] {0x20}, shadowOf(gatt).getLatestWrittenBytes());
        // The client stays open until the gate answers the disconnect, so that the answer arrives.
        assertFalse(shadowOf(gatt).isClosed());
        // The gate answers the disconnect; only then is the client closed and success shown.
        shadowOf(gate).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doorOptionOpensTheDoor() throws Exception {
        GWShakeShakeActivity shake = openShakeScreen();
        // The door option switches the target: here DEV1 is connected and DEV2 is ignored.
        shake.findViewById(R.id.open_door).performClick();

        shakeHard();
        BluetoothGatt gatt = connect(device("00:11:22:33:44:02", "WQHBLUETOOTHDEV2"),
                device("00:11:22:33:44:01", "WQHBLUETOOTHDEV1"));

        assertArrayEquals(new byte[] {0x20}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("打开门禁发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyThreeReadingsAbove17InARowMakeAShake() {
        // Only the shake screen is needed here, since no device is ever reported.
        openShakeScreen();

        // 17 itself is not strong; a weak reading breaks the streak.
        shake(17f, -17f, 17f);
        shake(17.5f, 0f, 9.8f);
        shake(0f, -18f, 9.8f);
        shake(0f, 0f, 9.8f);
        shake(0f, 0f, 25f);
        shake(0f, 0f, 25f);
        // Before the weak reading at most two strong readings can be in a row, and after it only
        // the two 25s, so no scan has started yet.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        shake(0f, 0f, 25f);
        // The third 25 completes three in a row, and exactly one scan starts.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }
}
