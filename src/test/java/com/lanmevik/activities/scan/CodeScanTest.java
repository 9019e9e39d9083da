/*
 * Checks QR scanning in two ways. From the home and payment screens, a scanned code must open
 * parking payment with the code as the park and a paytype of 2. On the scan screen itself, a
 * camera preview frame without a code keeps it open, and a frame with a code finishes it with the
 * code and the requested type in the result.
 */
package com.lanmevik.activities.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.payment.GWParkingPayMentActivity;
import com.lanmevik.activities.payment.GWPaymentActivity;
import com.lanmevik.easyparking.R;

import org.junit.Test;

public class CodeScanTest extends ScanTestBase {

    /**
     * Reads the intent the caller started and requires parking payment, with park set to the
     * scanned text and paytype 2 in the "params" bundle.
     */
    private static void assertOpensParkingPayment(Activity caller, String park) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(GWParkingPayMentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(park, next.getBundleExtra("params").getString("park"));
        assertEquals(2, next.getBundleExtra("params").getInt("paytype"));
    }

    @Test
    public void scanFromHomeAndPaymentScreenOpensParkingPaymentWithTheCode() throws Exception {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken("13800138000", PASSWORD_HASH);
        home.findViewById(R.id.id_home_page_title_share_btn).performClick();
        scan(home, "CARD-20170001");
        assertOpensParkingPayment(home, "CARD-20170001");

        // The payment screen is started on its own with an empty bundle, so the second check does
        // not depend on the home screen.
        GWPaymentActivity payment = start(GWPaymentActivity.class, new Bundle());
        payment.findViewById(R.id.id_payment_activity_scan_code_btn).performClick();
        scan(payment, "CARD-20170002");
        assertOpensParkingPayment(payment, "CARD-20170002");
    }

    @Test
    public void frameWithoutCodeKeepsScanningAndTheCodeGoesBackWithTheType() throws Exception {
        Bundle params = new Bundle();
        // The type passed in must come back unchanged in the result bundle.
        params.putInt("type", 2);
        GWCodeScanActivity scan = start(GWCodeScanActivity.class, params);
        Camera camera = createSurface(scan);
        assertTrue(shadowOf(camera).isPreviewing());
        // A frame without a code must not finish the screen, so scanning goes on.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(camera, "17;2-2"));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Bundle result = shadowOf(scan).getResultIntent().getBundleExtra("returndata");
        assertEquals(2, result.getInt("type"));
        assertEquals("17;2-2", result.getString("scan_results"));
        // The same text is returned under both scan_results and card_number.
        assertEquals("17;2-2", result.getString("card_number"));
    }
}
