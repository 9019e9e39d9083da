/*
 * Tests the three ways of reaching a parking order from the payment screen: typing a card number,
 * entering a plate number and scanning a card. Each path is followed screen by screen. startNext
 * checks which activity the last click recorded and starts it with its "params" bundle, and
 * waitForOrder waits until the order has loaded from the server. The asserts read the order
 * screen's title, time, fee and coupon text, and check the messages for empty or unknown input.
 */
package com.lanmevik.activities.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.scan.GWCodeScanActivity;
import com.lanmevik.easyparking.R;
import com.location.LocationInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Paying for parking from the payment screen: by card number, by plate number and by scan. */
public class PaymentTest extends AppTestBase {

    private GWHomePageActivity logIn(String phone, String passwordHash) throws Exception {
        // The app's start: token login goes back to the home screen through the current screen.
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken(phone, passwordHash);
        return home;
    }

    /** The screen the last click opened, started as the app would with its "params". */
    private <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next.getBundleExtra("params"));
    }

    /**
     * A depth-first search that returns the first AdapterView under root, or null when there is
     * none. It is used for the chooser grids, which sit inside their layouts.
     */
    private static AdapterView<?> adapterView(View root) {
        if (root instanceof AdapterView) {
            return (AdapterView<?>) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            AdapterView<?> found = adapterView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The order screen fills its title only after the order has loaded. Waiting on it keeps the
     * following reads from seeing empty fields.
     */
    private static GWParkingPayMentActivity waitForOrder(GWParkingPayMentActivity order) throws InterruptedException {
        waitFor(() -> text(order, R.id.park_title_text).length() > 0);
        return order;
    }

    @Test
    public void cardNumberShowsItsOrderWithTheFeeFromEntryTime() throws Exception {
        GWHomePageActivity home = logIn("13900139000", "fce1e4229fc8b9e55d2ce54ffbd2b2df");
        home.findViewById(R.id.id_home_page_fragment_pay_btn).performClick();
        GWPaymentActivity payment = startNext(home, GWPaymentActivity.class);
        payment.findViewById(R.id.id_payment_activity_card_number_btn).performClick();
        GWCardNumberPaymentActivity card = startNext(payment, GWCardNumberPaymentActivity.class);
        // Pressing confirm with no card number shows the marked_words69 toast.
        card.findViewById(R.id.id_card_number_payment_activity_ensure_button).performClick();
        assertEquals(card.getString(R.string.marked_words69), ShadowToast.getTextOfLatestToast());

        ((TextView) card.findViewById(R.id.id_card_number_payment_activity_textview)).setText(" 88001001 ");
        card.findViewById(R.id.id_card_number_payment_activity_ensure_button).performClick();
        GWParkingPayMentActivity order = waitForOrder(startNext(card, GWParkingPayMentActivity.class));
        assertEquals("市民中心停车场", text(order, R.id.park_title_text));
        assertTrue(text(order, R.id.parking_pay_the_sum), text(order, R.id.parking_pay_the_sum).startsWith("2小时"));
        // The entry time is shown as hours, minutes and seconds only.
        assertTrue(text(order, R.id.parking_pay_into_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        // 2 hours 5 minutes at 5 yuan an hour, every begun hour counted; this user has no coupon
        assertEquals("15.0", text(order, R.id.parkdetail_text_money));
        assertEquals(order.getString(R.string.no_coupons), text(order, R.id.no_us_coupon_text));
        assertEquals("15.0", text(order, R.id.parking_pay_money_text));
    }

    @Test
    public void unknownCardShowsNothingAndReturns() throws Exception {
        logIn("13900139000", "fce1e4229fc8b9e55d2ce54ffbd2b2df");
        Bundle params = new Bundle();
        params.putString("park", "99999999");
        params.putInt("paytype", 1);
        GWParkingPayMentActivity order = start(GWParkingPayMentActivity.class, params);
        // An unknown card finishes the order screen by itself and leaves the title empty.
        waitFor(order::isFinishing);
        assertTrue(order.isFinishing());
        assertEquals("", text(order, R.id.park_title_text));
    }

    @Test
    public void plateCodeComesFromTheCityAndTheChoosersAndFindsTheOrder() throws Exception {
        logIn("13900139000", "fce1e4229fc8b9e55d2ce54ffbd2b2df");
        GWPlateNumberPaymentActivity plate = start(GWPlateNumberPaymentActivity.class, (Bundle) null);
        LocationInfo located = new LocationInfo();
        located.cityName = "深圳市";
        // onLocated is called directly with only a city name set. The plate prefix button takes
        // its code from that city.
        plate.onLocated(located);
        assertEquals("粤B", text(plate, R.id.id_plate_number_payment_activity_plate_btn));
        plate.findViewById(R.id.id_plate_number_payment_activity_ensure_button).performClick();
        // With the prefix set but no number entered, confirm shows the marked_words70 toast.
        assertEquals(plate.getString(R.string.marked_words70), ShadowToast.getTextOfLatestToast());

        plate.findViewById(R.id.id_plate_number_payment_activity_plate_btn).performClick();
        GWProvinceCodeChoiceActivity provinces = startNext(plate, GWProvinceCodeChoiceActivity.class);
        AdapterView<?> provinceGrid = adapterView(provinces.findViewById(R.id.id_province_code_choice_activity_gridviewlayout));
        // The province grid has 31 entries, and position 18 is drawn as selected before any choice
        // is made.
        assertEquals(31, provinceGrid.getAdapter().getCount());
        assertTrue(provinceGrid.getAdapter().getView(18, null, provinceGrid).isSelected());
        assertEquals("京", ((TextView) provinceGrid.getAdapter().getView(0, null, provinceGrid)).getText().toString());
        // Choosing a province opens the letter chooser. Choosing a letter there returns to a new
        // plate screen, which is why plate is reassigned, showing the combined prefix.
        provinceGrid.performItemClick(null, 0, 0);
        GWProvinceCityCodeChoiceActivity letters = startNext(provinces, GWProvinceCityCodeChoiceActivity.class);
        adapterView(letters.findViewById(R.id.id_province_code_choice_activity_gridviewlayout)).performItemClick(null, 0, 0);
        plate = startNext(letters, GWPlateNumberPaymentActivity.class);
        assertEquals("京A", text(plate, R.id.id_plate_number_payment_activity_plate_btn));

        ((TextView) plate.findViewById(R.id.id_plate_number_payment_activity_plate_text)).setText("88888");
        plate.findViewById(R.id.id_plate_number_payment_activity_ensure_button).performClick();
        GWParkingPayMentActivity order = waitForOrder(startNext(plate, GWParkingPayMentActivity.class));
        assertEquals("国贸中心停车场", text(order, R.id.park_title_text));
        // The order found by plate 88888 has a fee of 8.0.
        assertEquals("8.0", text(order, R.id.parkdetail_text_money));
    }

    @Test
    public void scannedCardGivesTheSameOrderScreen() throws Exception {
        GWHomePageActivity home = logIn("13900139000", "fce1e4229fc8b9e55d2ce54ffbd2b2df");
        home.findViewById(R.id.id_home_page_fragment_pay_btn).performClick();
        GWPaymentActivity payment = startNext(home, GWPaymentActivity.class);
        payment.findViewById(R.id.id_payment_activity_scan_code_btn).performClick();
        // The scan button starts GWCodeScanActivity for a result, with type 3 in its params.
        ShadowActivity.IntentForResult scan = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(GWCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(3, scan.intent.getBundleExtra("params").getInt("type"));

        Bundle scanned = new Bundle();
        scanned.putString("card_number", "88001001");
        // The scan result carries the card number under "card_number" inside a "returndata"
        // bundle.
        shadowOf(payment).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("returndata", scanned));
        // peek leaves the intent in place, so startNext can still take it on the next line.
        Intent next = shadowOf(payment).peekNextStartedActivity();
        // The scan path opens the order with paytype 2, while the typed card number uses 1.
        assertEquals(2, next.getBundleExtra("params").getInt("paytype"));
        GWParkingPayMentActivity order = waitForOrder(startNext(payment, GWParkingPayMentActivity.class));
        assertEquals("市民中心停车场", text(order, R.id.park_title_text));
        // Unlike an unknown card, a scanned card that is known keeps the order screen open.
        assertFalse(order.isFinishing());
    }
}
