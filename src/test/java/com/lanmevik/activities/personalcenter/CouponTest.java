/*
 * Drives the coupon screen through the real home page. Each test starts home, logs in by token for
 * a fixed phone, taps the coupon button and starts the activity that the click requested, so setup
 * follows the same navigation a user takes. One test reads the three rows that the list adapter
 * builds from the server's coupons. The other follows the help link into the shared web view
 * screen and checks its title and loaded URL.
 */
package com.lanmevik.activities.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.baseclass.GWBaseWebViewActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;

import org.junit.Before;
import org.junit.Test;


public class CouponTest extends AppTestBase {

    /**
     * A fresh coupon activity, opened by openFromHome before each test.
     */
    private GWCouponActivity screen;

    @Before
    public void openFromHome() throws Exception {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken("13700137007", PASSWORD_HASH);
        home.findViewById(R.id.id_home_page_activity_coupon_btn).performClick();
        // getNextStartedActivity only returns the recorded intent, so the coupon activity has to
        // be started here from it or the screen would never run.
        screen = start(GWCouponActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Reads the text of one view in a row; it throws ClassCastException if the id there is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsAmountsDiscountsDeadlinesAndExpiredMarks() throws Exception {
        // The ListView is the first child of the layout container, not the container itself, hence
        // the cast and getChildAt(0).
        ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.id_coupon_activity_ordinary_listlayout)).getChildAt(0);
        // Coupons arrive asynchronously, so the asserts must wait until the adapter holds all
        // three rows. Once it does, the empty-list text must be hidden.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.null_text).getVisibility());

        // getView with a null convertView inflates a new row, so each row is checked on its own
        // view and never on a recycled one.
        View cash = list.getAdapter().getView(0, null, list);
        assertEquals("8", text(cash, R.id.id_coupon_activity_item_money_text));
        // The localized deadline label is joined straight to the date, with no separator between
        // them.
        assertEquals(screen.getString(R.string.deadline) + "2099-06-30", text(cash, R.id.id_coupon_activity_item_lasts_text));
        assertEquals(View.GONE, cash.findViewById(R.id.id_coupon_activity_item_overdue_mark).getVisibility());

        View discount = list.getAdapter().getView(1, null, list);
        assertEquals("9", text(discount, R.id.id_coupon_activity_item_money_text));
        assertEquals(View.VISIBLE, discount.findViewById(R.id.id_coupon_activity_item_first_mark_two).getVisibility());

        View expired = list.getAdapter().getView(2, null, list);
        assertEquals("5", text(expired, R.id.id_coupon_activity_item_money_text));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.id_coupon_activity_item_overdue_mark).getVisibility());
    }

    @Test
    public void helpPageOpens() throws Exception {
        screen.findViewById(R.id.coupon_shuoming).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The target class is checked before the activity is started, so a wrong intent fails here
        // with a clear assertion and not inside start.
        assertEquals(GWBaseWebViewActivity.class.getName(), next.getComponent().getClassName());
        GWBaseWebViewActivity page = start(GWBaseWebViewActivity.class, next);
        assertEquals(screen.getString(R.string.use_shuoming), ((TextView) page.findViewById(R.id.id_TitleTextView)).getText().toString());
        WebView webView = page.findViewById(R.id.id_base_webview);
        // The web view's last loaded URL shows that the page was pointed at the coupon help
        // address from UrlConfig.
        assertEquals(UrlConfig.getCouponHelpUrl(), shadowOf(webView).getLastLoadedUrl());
    }
}
