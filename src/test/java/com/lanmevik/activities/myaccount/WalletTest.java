/*
 * Covers the wallet screens after a token login: the income statement's list of money flows and
 * balance, its link to the balance help page, and the recharge screen. The recharge screen has a
 * grid of amounts, payment channels and a custom amount dialog. logIn starts the home screen and
 * logs in through the shared LoginSession. openRecharge then starts the recharge screen and waits
 * for the grid to fill from the server. Checks read row views built by the adapters, toasts,
 * dialogs, started intents and a log tag.
 */
package com.lanmevik.activities.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.baseclass.GWBaseWebViewActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The wallet: income statement, balance help page and recharge. */
public class WalletTest extends AppTestBase {

    private GWHomePageActivity logIn() throws Exception {
        // The app's start: token login goes back to the home screen through the current screen.
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken("13800138000", PASSWORD_HASH);
        return home;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private GWMyAccountActivity openRecharge() throws InterruptedException {
        // Started with no bundle; the grid's amounts arrive asynchronously, so the adapter is
        // polled until it has any entries.
        GWMyAccountActivity recharge = start(GWMyAccountActivity.class, (Bundle) null);
        GridView grid = recharge.findViewById(R.id.gridView_account);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        return recharge;
    }

    @Test
    public void statementListsTheFlowsAndBalanceAndOpensTheHelpPage() throws Exception {
        GWHomePageActivity home = logIn();
        home.findViewById(R.id.id_home_page_activity_wallet_btn).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GWMyIncomeStatementActivity.class.getName(), opened.getComponent().getClassName());
        GWMyIncomeStatementActivity statement = start(GWMyIncomeStatementActivity.class, opened);
        ListView flows = statement.findViewById(R.id.my_money_account_listView);
        // Two flows are expected: a spend in row 0 and a top-up in row 1, with the sign carried in
        // the amount text.
        waitFor(() -> flows.getAdapter().getCount() == 2);
        View spent = flows.getAdapter().getView(0, null, flows);
        assertEquals(statement.getString(R.string.cwh_12), rowText(spent, R.id.recharge_type));
        assertEquals("-20.0", rowText(spent, R.id.recharge_pay_money));
        assertEquals("2026-11-25", rowText(spent, R.id.recharge_date));
        View topUp = flows.getAdapter().getView(1, null, flows);
        assertEquals(statement.getString(R.string.this_chongzhi_yue), rowText(topUp, R.id.recharge_type));
        assertEquals("+100.0", rowText(topUp, R.id.recharge_pay_money));
        // The header must show the session user's coin value as Java string concatenation renders
        // it; a coin of 80.0, for example, reads 80.0.
        assertEquals("" + LoginSession.getInstance().getUserEntity().getCoin(),
                ((TextView) statement.findViewById(R.id.account_detail_money)).getText().toString());

        statement.findViewById(R.id.into_balance_web).performClick();
        Intent help = shadowOf(statement).getNextStartedActivity();
        assertEquals(GWBaseWebViewActivity.class.getName(), help.getComponent().getClassName());
        // The intent carries its arguments in a params bundle, and that bundle is what start is
        // given here.
        GWBaseWebViewActivity page = start(GWBaseWebViewActivity.class, help.getBundleExtra("params"));
        assertEquals(UrlConfig.getBalanceHelpUrl(), shadowOf((WebView) page.findViewById(R.id.id_base_webview)).getLastLoadedUrl());
    }

    @Test
    public void rechargeListsTheServerAmountsAndUnpaidChannelsLeaveTheBalance() throws Exception {
        logIn();
        double before = LoginSession.getInstance().getUserEntity().getCoin();
        GWMyAccountActivity recharge = openRecharge();
        GridView grid = recharge.findViewById(R.id.gridView_account);
        // Five cells: four amounts from the server in positions 0 to 3, and the custom amount
        // entry in position 4.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("50元", rowText(grid.getAdapter().getView(0, null, grid), R.id.myaccount_cpio));
        assertEquals("500元", rowText(grid.getAdapter().getView(3, null, grid), R.id.myaccount_cpio));
        assertEquals("其他金额", rowText(grid.getAdapter().getView(4, null, grid), R.id.myaccount_cpio));

        // Selects position 1, then confirms with two channels in turn.
        grid.performItemClick(null, 1, 1);
        recharge.findViewById(R.id.account_zhifubao).performClick();
        recharge.findViewById(R.id.confirm_pay).performClick();
        recharge.findViewById(R.id.account_yinlian).performClick();
        recharge.findViewById(R.id.confirm_pay).performClick();
        // Runs the main looper forward one second so any delayed work from those attempts is done
        // before the balance is compared within 0.001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, LoginSession.getInstance().getUserEntity().getCoin(), 0.001);
        recharge.findViewById(R.id.account_weixin).performClick();
        recharge.findViewById(R.id.confirm_pay).performClick();
        assertEquals(recharge.getString(R.string.kaifazhong), ShadowToast.getTextOfLatestToast());
        // The third channel only shows the kaifazhong toast and starts no screen.
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void customAmountMustBeFromOneToTenThousand() throws Exception {
        logIn();
        GWMyAccountActivity recharge = openRecharge();
        GridView grid = recharge.findViewById(R.id.gridView_account);
        grid.performItemClick(null, 4, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView amount = dialog.findViewById(R.id.input_money_edit);
        // Empty, zero and one above the maximum must each bring the same toast with the dialog
        // still open. The toast is reset first so each pass reads its own toast, and the refused
        // text is the assert's failure message.
        for (String refused : new String[] {"", "0", "10001"}) {
            ShadowToast.reset();
            amount.setText(refused);
            dialog.findViewById(R.id.determine).performClick();
            assertEquals(refused, recharge.getString(R.string.account_string1), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // 10000 is the upper edge and is accepted: the dialog closes and the last cell shows the
        // amount with its unit.
        amount.setText("10000");
        dialog.findViewById(R.id.determine).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("10000元", rowText(grid.getAdapter().getView(4, null, grid), R.id.myaccount_cpio));
    }

    @Test
    public void aCancelledCustomAmountDoesNotPayTheTierBefore() throws Exception {
        logIn();
        GWMyAccountActivity recharge = openRecharge();
        GridView grid = recharge.findViewById(R.id.gridView_account);
        grid.performItemClick(null, 1, 1);
        // A tier is chosen, then the custom dialog is opened and cancelled; the order that follows
        // must be for 0.0, not for the earlier tier.
        grid.performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        recharge.findViewById(R.id.account_zhifubao).performClick();
        recharge.findViewById(R.id.confirm_pay).performClick();
        // The channel logs under its tag instead of paying, and the first message on that tag
        // carries the amount the order was made for.
        assertEquals("order 账户充值 0.0 not paid: no Alipay here", ShadowLog.getLogsForTag("GWAlipay").get(0).msg);
    }
}
