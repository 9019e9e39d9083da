/*
 * Shows the user's coin balance and a list of balance flows. onResume first displays the cached
 * session balance and then requests the flow list on every resume. The response handler replaces
 * the list and overwrites the balance with the server's value. The two clickable views open the
 * account list screen or a help page in the in-app browser.
 */
package com.lanmevik.activities.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.myaccount.adapter.IncomeAdapter;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.netdata.income.GWIncome;
import com.lanmevik.network.netdata.income.GWIncomeResponse;
import com.lanmevik.network.netdata.income.event.GWIncomeEvent;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细的主界面
 */
public class GWMyIncomeStatementActivity extends GWBaseActivity implements View.OnClickListener, BaseEventProvider {

    private TextView balanceText;
    private Button detailButton;
    private LinearLayout balanceWebLayout;

    private SwipeMenuListView listView;
    private IncomeAdapter adapter = null;
    /**
     * 保存用户余额的流水列表
     */
    private List<GWIncome> incomes = null;


    /**
     * 加载余额流水明细
     */
    private void loadIncomes() {
        EventRequest eventRequest = EventRequest.create(this, false, GWIncomeResponse.class, getBaseEvent());
        // The reply is posted as a GWIncomeEvent carrying a GWIncomeResponse, handled by
        // returnDeleteDataHandle.
        NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.coinDetailUrl, null), eventRequest);
    }

    /**
     * 初始化Activity
     *
     * @param title
     * @param showBack
     * @param topLayoutId
     * @param action
     */
    @Override
    protected void setupTitle(String title, Boolean showBack, int topLayoutId, int action) {
        // Ignores the passed title, back flag and layout, and always uses the income statement
        // title, a back button and the my_account_detailed layout.
        super.setupTitle(getString(R.string.income_statement1), true, R.layout.my_account_detailed, action);
        balanceText = (TextView) findViewById(R.id.account_detail_money);
        listView = (SwipeMenuListView) findViewById(R.id.my_money_account_listView);
        detailButton = (Button) findViewById(R.id.my_account_detail_button);
        balanceWebLayout = (LinearLayout) findViewById(R.id.into_balance_web);

        detailButton.setOnClickListener(this);
        balanceWebLayout.setOnClickListener(this);

        // Starts with the list still null; real data reaches the adapter through setIncomes when
        // the response arrives.
        adapter = new IncomeAdapter(this, incomes);
        listView.setAdapter(adapter);
    }

    @Override
    public GWBaseEvent getBaseEvent() {
        return new GWIncomeEvent();
    }

    @Override
    public GWBaseEvent getBaseEvent(String type) {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_account_detail_button:
                ActivityNavigator.startActivity(GWActivityNames.MY_ACCOUNTLIST_ACTIVITY, null);
                break;
            case R.id.into_balance_web:
                // The browser screen reads the page address from "webUrl" and its title from
                // "title".
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", UrlConfig.getBalanceHelpUrl());
                bundle.putString("title", getString(R.string.balance_explain));
                ActivityNavigator.startActivity(GWActivityNames.BROWESER, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session balance is shown at once, so the screen has a value before the network
        // reply; a missing session entity leaves the text unchanged.
        GWUserEntity entity = LoginSession.getInstance().getUserEntity();
        if (entity != null) {
            balanceText.setText(entity.getCoin() + "");
        }
        // Runs on every resume, so returning from another screen refetches the flows.
        this.loadIncomes();
    }

    @Subscribe
    public void returnDeleteDataHandle(final GWIncomeEvent event) {
        Object target = event.getTarget();
        if (target != null) {
            // A fresh list is built for each response, so repeated resumes replace the flows
            // instead of stacking them.
            incomes = new ArrayList<GWIncome>();
            GWIncomeResponse response = (GWIncomeResponse) target;
            incomes.addAll(response.getFlows());
            adapter.setIncomes(incomes);
            // The server's balance replaces the session value shown in onResume.
            balanceText.setText(response.getCoin() + "");
        }
    }

}
