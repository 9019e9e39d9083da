/*
 * Tests the order screen for a parking card, using seed users on the test server. openOrder starts
 * the order screen from a card number and waits until the server's answer fills the title. The
 * coupon screen is started with the params that the order screen requested it with. Its result is
 * handed back to the order screen with receiveResult, because the two run as separately started
 * activities. The balance test follows the payment through LoginSession, the success toast, the
 * wallet button at home and the newest row of the statement.
 */
package com.lanmevik.activities.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.myaccount.GWMyIncomeStatementActivity;
import com.lanmevik.activities.personalcenter.GWCouponActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.coupon.GWConPon;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The order screen: coupon choice, and paying by balance or through the payment channels. */
public class ParkingPayTest extends AppTestBase {

    /**
     * A seed user with password 123456: 13700137000 has balance 200, coupons of 10 and 5 yuan and an
     * expired one; 13800138000 has coupons of 5 yuan and 8折 and an expired one of 10.
     */
    private GWHomePageActivity logInPayer(String phone) throws Exception {
        // The app's start: token login goes back to the home screen through the current screen.
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        // Home has to be started before the token login, so that the login has a current screen to
        // go back through to home.
        logInByToken(phone, PASSWORD_HASH);
        return home;
    }

    private GWParkingPayMentActivity openOrder(String cardNumber) throws InterruptedException {
        // The same keys the other screens pass when they open an order: the card number under
        // "park" and paytype 1.
        Bundle params = new Bundle();
        params.putString("park", cardNumber);
        params.putInt("paytype", 1);
        GWParkingPayMentActivity order = start(GWParkingPayMentActivity.class, params);
        // The title is empty until the order has arrived from the server.
        waitFor(() -> text(order, R.id.park_title_text).length() > 0);
        return order;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search that returns the first ListView under root, or null when there is none.
     * The list sits inside the screen's own list layout.
     */
    private static ListView listView(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Finds the row index of the coupon with this price and timesta, skipping rows whose couId is
     * 0. Two coupons of the same price can only be told apart by timesta.
     */
    private static int rowOf(AdapterView<?> list, double price, int timesta) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GWConPon coupon = (GWConPon) list.getAdapter().getItem(i);
            if (coupon.getCouId() != 0 && coupon.getCouPrice() == price && coupon.getTimesta() == timesta) {
                return i;
            }
        }
        // Data without the expected coupon fails the test with the price in the message.
        throw new AssertionError("no coupon of " + price);
    }

    @Test
    public void pickedCouponLowersTheFeeAndAnExpiredOneIsRefused() throws Exception {
        logInPayer("13800138000");
        GWParkingPayMentActivity order = openOrder("88001001");
        // The fee before any coupon is 15.0.
        assertEquals("15.0", text(order, R.id.parkdetail_text_money));
        order.findViewById(R.id.into_coupons).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(GWCouponActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1002, pick.intent.getBundleExtra("params").getInt("isClick"));

        GWCouponActivity coupons = start(GWCouponActivity.class, pick.intent.getBundleExtra("params"));
        ListView list = listView(coupons.findViewById(R.id.id_coupon_activity_ordinary_listlayout));
        waitFor(() -> list.getAdapter().getCount() > 1);
        // The coupon of 10 with timesta 1 is the expired one. Choosing it shows the overdue toast
        // and leaves the coupon screen open.
        list.performItemClick(null, rowOf(list, 10.0, 1), 0);
        assertEquals(coupons.getString(R.string.coupon_overdue), ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());

        list.performItemClick(null, rowOf(list, 5.0, 0), 0);
        // A valid coupon finishes the coupon screen and leaves a result behind.
        assertTrue(coupons.isFinishing());
        shadowOf(order).receiveResult(pick.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("使用优惠券5.0元", text(order, R.id.no_us_coupon_text));
        // Worked: 15.0 - 5.0 = 10.0 to pay.
        assertEquals("10.0", text(order, R.id.parking_pay_money_text));

        // 8折 takes 20% off, as the server charges
        GWCouponActivity again = start(GWCouponActivity.class, pick.intent.getBundleExtra("params"));
        ListView rows = listView(again.findViewById(R.id.id_coupon_activity_ordinary_listlayout));
        waitFor(() -> rows.getAdapter().getCount() > 1);
        rows.performItemClick(null, rowOf(rows, 0.8, 0), 0);
        shadowOf(order).receiveResult(pick.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // Worked: 15.0 × 0.2 = 3.0 off, so 15.0 - 3.0 = 12.0 to pay.
        assertEquals("使用优惠券3.0元", text(order, R.id.no_us_coupon_text));
        assertEquals("12.0", text(order, R.id.parking_pay_money_text));
    }

    @Test
    public void balancePaymentDeductsTheFeeAndShowsInTheStatementAndAtHome() throws Exception {
        logInPayer("13700137000");
        // The balance is read from the session before paying, to compare against afterwards.
        double before = LoginSession.getInstance().getUserEntity().getCoin();
        GWParkingPayMentActivity order = openOrder("88001002");
        double due = Double.parseDouble(text(order, R.id.parking_pay_money_text));
        order.findViewById(R.id.button_confirm_pay).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        // The order screen passes the amount due to the pay screen as a double under "park".
        assertEquals(due, next.getBundleExtra("params").getDouble("park"), 0.001);
        GWPayMoneyActivity pay = start(GWPayMoneyActivity.class, next.getBundleExtra("params"));
        assertEquals("余额" + before + "元", text(pay, R.id.pay_balance));

        pay.findViewById(R.id.confirm_pay).performClick();
        // The balance is updated asynchronously. Waiting for any change avoids reading it too
        // early.
        waitFor(() -> LoginSession.getInstance().getUserEntity().getCoin() != before);
        // Worked: if before is 200 and due is d, the balance should be 200 - d.
        double after = before - due;
        assertEquals(after, LoginSession.getInstance().getUserEntity().getCoin(), 0.001);
        assertEquals(pay.getString(R.string.zhifu_susse), ShadowToast.getTextOfLatestToast());

        GWHomePageActivity home = start(GWHomePageActivity.class, shadowOf(pay).getNextStartedActivity());
        String wallet = text(home, R.id.id_home_page_activity_wallet_btn);
        // The check relies on the wallet text containing the new balance as a Java double string,
        // right after a colon.
        assertTrue(wallet, wallet.contains(":" + after));
        GWMyIncomeStatementActivity statement = start(GWMyIncomeStatementActivity.class, (Bundle) null);
        ListView flows = statement.findViewById(R.id.my_money_account_listView);
        // Two statement rows are expected after this payment. The newest comes first at index 0,
        // with the amount written as "-" followed by the amount due.
        waitFor(() -> flows.getAdapter().getCount() == 2);
        View newest = flows.getAdapter().getView(0, null, flows);
        assertEquals(statement.getString(R.string.cwh_12), ((TextView) newest.findViewById(R.id.recharge_type)).getText().toString());
        assertEquals("-" + due, ((TextView) newest.findViewById(R.id.recharge_pay_money)).getText().toString());
        assertEquals("" + after, text(statement, R.id.account_detail_money));
    }

    @Test
    public void channelsLeaveTheOrderUnpaidAndWeChatIsInDevelopment() throws Exception {
        logInPayer("13700137000");
        double before = LoginSession.getInstance().getUserEntity().getCoin();
        Bundle params = new Bundle();
        params.putDouble("park", 15.0);
        params.putInt("couid", 0);
        params.putString("orderNo", "P20261201001");
        GWPayMoneyActivity pay = start(GWPayMoneyActivity.class, params);

        // The WeChat option only shows the in-development toast. The two other channels are chosen
        // and confirmed after it.
        pay.findViewById(R.id.account_weixin).performClick();
        pay.findViewById(R.id.confirm_pay).performClick();
        assertEquals(pay.getString(R.string.kaifazhong), ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.account_zhifubao).performClick();
        pay.findViewById(R.id.confirm_pay).performClick();
        pay.findViewById(R.id.account_yinlian).performClick();
        pay.findViewById(R.id.confirm_pay).performClick();
        // Two seconds of main-looper time let any delayed work from the channel clicks run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // No channel changed the balance or opened another screen. Reopening card 88001001 still
        // shows 15.0 due, so that order is still open.
        assertEquals(before, LoginSession.getInstance().getUserEntity().getCoin(), 0.001);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("15.0", text(openOrder("88001001"), R.id.parkdetail_text_money));
    }
}
