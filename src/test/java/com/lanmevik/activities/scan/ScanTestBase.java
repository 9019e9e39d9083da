package com.lanmevik.activities.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanmevik.AppTestBase;
import com.lanmevik.easyparking.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Drives the real scan screen: Robolectric makes no preview surface, so the test creates it, and
 * the camera shadow is fed an NV21 preview frame holding a QR code.
 */
public abstract class ScanTestBase extends AppTestBase {

    /** Opens the scan screen the caller asked for, shows it the code and hands its result back. */
    protected GWCodeScanActivity scan(Activity caller, String text) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(GWCodeScanActivity.class.getName(), request.intent.getComponent().getClassName());
        GWCodeScanActivity scan = start(GWCodeScanActivity.class, request.intent);
        Camera camera = createSurface(scan);
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        assertTrue(scan.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return scan;
    }

    /** Creates the preview surface, which opens the camera; returns the camera. */
    protected static Camera createSurface(GWCodeScanActivity scan) {
        SurfaceView view = scan.findViewById(R.id.id_code_scan_activity_surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return ReflectionHelpers.getField(scan, "camera");
    }

    /** A preview frame of the camera's size: the code black on white (none when text is null). */
    protected static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = text == null ? null
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean black = code != null && x < code.getWidth() && code.get(x, y);
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
