/*
 * Runs the top-up screen: it lists top-up amounts from the server plus one custom-amount tile,
 * lets the user pick a payment method and amount, and starts the payment. setupTitle binds the
 * views, selects the first payment method and requests the amount list. The list arrives in
 * returnDeleteDataHandle. Tile taps, the custom-amount dialog and the pay button all write the
 * shared amount field. The stored amount is added to the session's coin balance when a pay result
 * of success comes back in onActivityResult or when a "refreshUIForBusiness" broadcast arrives.
 */
package com.lanmevik.activities.myaccount;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.GWAlipay;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.myaccount.adapter.AccountAdapter;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.netdata.account.GWAccount;
import com.lanmevik.network.netdata.account.GWAccountResponse;
import com.lanmevik.network.netdata.account.event.GWMyAccountEvent;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.NumberParser;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ProgressManager;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.vo.PayInfo;
import com.squareup.otto.Subscribe;
import com.unionpay.GWUPPay;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as its own click listener for the payment rows, the pay button and the dialog buttons,
 * and as the event provider for the account-list request.
 */
public class GWMyAccountActivity extends GWBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseEventProvider {

    private LinearLayout weixinLayout, zhifubaoLayout, yinlianLayout;
    private ImageView weixinImage, zhifubaoImage, yinlianImage, selectedImage;
    private Button confirmPayButton;
    private GridView accountGrid;
    private AccountAdapter accountAdapter;
    private EditText moneyEdit;

    /**
     * 保存用户账户列表
     */
    private List<GWAccount> accounts = null;

    /**
     * Payment method code used by the confirm_pay branch: 1 for weixinLayout, 2 for
     * zhifubaoLayout, 3 for yinlianLayout; starts at 1 to match the weixinImage selection made in
     * setupTitle.
     */
    private int payType = 1;
    private Dialog amountDialog;
    /**
     * Current top-up amount: seeded from the first tile on load, then overwritten by tile taps and
     * the custom dialog, and read both when building the order and when crediting the balance.
     */
    private double amount;

    /**
     * 支付订单信息
     */
    private PayInfo payOrder;
    /**
     * 保存Activity对象
     */
    private Context hostContext;


    /**
     * Registered on hostContext in onCreate and removed in onDestroy; any broadcast with this
     * action credits the current amount to the session balance.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {       //接收到刷新广播后更新余额
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("ghcccc", "mBroadcastReceiver    " + action);
            if (action.equals("refreshUIForBusiness")) {
                refreshBalance();
            }
        }
    };

    /**
     * 申请充值金额
     *
     * @param money
     */
    private void applyAmount(double money) {
        // Writes the whole-number part of the amount into every custom tile (istype 2), e.g. 250.0
        // becomes "250", so the grid shows the chosen custom value.
        if (accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getIstype() == 2) {
                    accounts.get(i).setPay_coin(String.valueOf((int) money));
                }
            }
        }
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 选择充值方式
     *
     * @param view
     */
    private void selectPayImage(ImageView view) {
        // Marks the new choice with choose_ok and resets the previous one to choose_cancle, unless
        // the user tapped the same one again, so exactly one payment image stays highlighted.
        if (view != null)
            view.setBackgroundResource(R.drawable.choose_ok);
        if (selectedImage != null) {
            if (selectedImage.getId() == view.getId()) {
                selectedImage = view;
            } else {
                selectedImage.setBackgroundResource(R.drawable.choose_cancle);
                selectedImage = view;
            }
        } else {
            selectedImage = view;
        }
    }

    /**
     * 加载用户的账户列表
     */
    private void loadAccounts() {
        // The reply is posted as a GWMyAccountEvent carrying a GWAccountResponse, which
        // returnDeleteDataHandle consumes.
        EventRequest eventRequest = EventRequest.create(this, false, GWAccountResponse.class, getBaseEvent());

        NetworkManager.getInstance().send(ApiRequest.createWithLogin(UrlConfig.getRechargeNumUrl(), null), eventRequest);
    }

    /**
     * 注册刷新余额的广播接收器
     */
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshUIForBusiness");//更新余额数量的广播
        // Must be paired with unregisterPayReceiver; the receiver stays registered for the
        // Activity's whole life, not only while it is visible.
        hostContext.registerReceiver(payReceiver, filter);
    }

    private void unregisterPayReceiver() {
        if (payReceiver != null) {
            hostContext.unregisterReceiver(payReceiver);
        }
    }

    /**
     * 用户中心余额刷新
     */
    private void refreshBalance() {
        GWUserEntity entity = LoginSession.getInstance().getUserEntity();
        // Only the in-memory session entity changes, e.g. coin 20.0 plus amount 50.0 gives 70.0;
        // screens that read getCoin, such as the income statement's onResume, show the new value.
        entity.setCoin(entity.getCoin() + this.amount);
    }

    /**
     * 清空自定义充值档位的金额
     */
    private void clearPayCoin() {
        // Called when a fixed tile is chosen, so the custom tile no longer shows a stale amount.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getIstype() == 2) {
                accounts.get(i).setPay_coin("");
            }
        }
    }

    /**
     * 弹出自定义充值金额的对话框
     */
    private void showAmountDialog() {
        amountDialog = new Dialog(this, R.style.dialogNotitle);
        // The dialog cannot be closed by the back key or by touching outside, so it closes only
        // through the cancel or determine handlers in onClick.
        amountDialog.setCancelable(false);
        amountDialog.setCanceledOnTouchOutside(false);
        amountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        amountDialog.setContentView(R.layout.money_add_money);
        amountDialog.show();

        moneyEdit = (EditText) amountDialog.findViewById(R.id.input_money_edit);
        TextView determine_tv = (TextView) amountDialog.findViewById(R.id.determine);
        TextView cancel_tv = (TextView) amountDialog.findViewById(R.id.cancel);
        determine_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);

        // Deferred by 100 ms so focus and the soft keyboard are requested after show() has put the
        // dialog on screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                moneyEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) moneyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        // Only digits are accepted, so the text has no sign or decimal point and the determine
        // handler only needs to check the 1–10000 range.
        moneyEdit.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
            }
        });
    }

    @Override
    protected void setupTitle(String title, Boolean showBack, int topLayoutId, int action) {
        // Ignores the passed title, back flag and layout, and always uses the top-up title, a back
        // button and the my_account layout.
        super.setupTitle(getString(R.string.chongzhi), true, R.layout.my_account, action);
        weixinLayout = (LinearLayout) findViewById(R.id.account_weixin);
        zhifubaoLayout = (LinearLayout) findViewById(R.id.account_zhifubao);
        yinlianLayout = (LinearLayout) findViewById(R.id.account_yinlian);
        weixinImage = (ImageView) findViewById(R.id.onclick_image_one);
        zhifubaoImage = (ImageView) findViewById(R.id.onclick_image_two);
        yinlianImage = (ImageView) findViewById(R.id.onclick_image_three);
        confirmPayButton = (Button) findViewById(R.id.confirm_pay);
        accountGrid = (GridView) findViewById(R.id.gridView_account);
        weixinLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);
        confirmPayButton.setOnClickListener(this);
        // The adapter is built on the same list that returnDeleteDataHandle later fills, so the
        // grid and this Activity share one list.
        accountAdapter = new AccountAdapter(this, accounts);
        accountGrid.setOnItemClickListener(this);
        accountGrid.setAdapter(accountAdapter);


        loadAccounts();

        // Matches the default payType of 1.
        selectPayImage(weixinImage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every ACTION_MOVE before any view sees it, so nothing on this screen can scroll
        // or drag; down and up events still pass, so taps keep working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public GWBaseEvent getBaseEvent() {
        return new GWMyAccountEvent();
    }

    @Override
    public GWBaseEvent getBaseEvent(String type) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so a payment screen that closes without setting a
        // result leaves the balance untouched.
        if (data == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");                 //得到新Activity 关闭后返回的数据
        if (result.equalsIgnoreCase("success")) {
            Logger.verbose("支付成功");
            // Only "success" credits the balance; "fail" and "cancel" are just logged.
            refreshBalance();
        } else if (result.equalsIgnoreCase("fail")) {
            Logger.verbose("支付失败");
        } else if (result.equalsIgnoreCase("cancel")) {
            Logger.verbose("取消支付");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.cancel:
                if (amountDialog != null && amountDialog.isShowing()) {
                    amountDialog.dismiss();
                }
                break;

            case R.id.determine:
                String money = moneyEdit.getText().toString().trim();
                // Empty text or a value outside 1–10000 shows a hint and keeps the dialog open,
                // e.g. "0" or "20000" is rejected and "500" is accepted.
                if (TextUtils.isEmpty(money) || Integer.valueOf(money) < 1 || Integer.valueOf(money) > 10000) {
                    ToastUtils.showToast(R.string.account_string1);
                    return;
                }
                this.amount = Integer.valueOf(money);
                if (amountDialog != null && amountDialog.isShowing()) {
                    amountDialog.dismiss();
                }
                // The accepted value is shown on the custom tile and kept in amount for
                // confirm_pay.
                this.applyAmount(amount);
                break;

            case R.id.account_weixin:
                payType = 1;
                selectPayImage(weixinImage);
                break;
            case R.id.account_zhifubao:
                selectPayImage(zhifubaoImage);
                payType = 2;
                break;
            case R.id.account_yinlian:
                selectPayImage(yinlianImage);
                payType = 3;
                break;
            case R.id.confirm_pay:
                // The amount goes into the order as the text of a double, e.g. 50 becomes "50.0",
                // and the same text fills both amount slots.
                payOrder = new PayInfo(LoginSession.getInstance().getUserEntity().getId() + "", LoginSession.getInstance().getUserEntity().getPhone(), "账户充值", new StringBuilder(String.valueOf(amount)).toString(), new StringBuilder(String.valueOf(amount)).toString(), "充值");
                switch (payType) {
                    // Method 1 only shows a toast and starts no payment.
                    case 1:
                        ToastUtils.showToast(R.string.kaifazhong);
                        break;
                    case 2:

                        // The "ali_pay" indicator shown here is cancelled in onRestart when the
                        // user comes back from the payment screen.
                        ProgressManager.show("ali_pay", 3);
                        GWAlipay.a().a(payOrder);
                        Logger.verbose(new StringBuilder(String.valueOf(amount)).toString());
                        break;
                    case 3:
                        ProgressManager.show("ali_pay", 3);
                        GWUPPay.a().a(this, payOrder);
                        break;

                }

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostContext is set before registerPayReceiver, which registers through it.
        hostContext = this;
        // The list is created empty here and only ever appended to in returnDeleteDataHandle.
        accounts = new ArrayList<GWAccount>();
        registerPayReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterPayReceiver();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GWAccount account = accounts.get(position);
        if (account != null) {
            // The custom tile opens the amount dialog; any other tile takes its listed amount
            // directly and clears the custom tile's text.
            if (account.getIstype() == 2) {
                amount = NumberParser.parseDouble(account.getPay_coin());//未输入金额时为0
                showAmountDialog();
            } else {
                amount = NumberParser.parseDouble(account.getPay_coin());
                this.clearPayCoin();
            }
        }
        // The tapped tile becomes the highlighted one whichever branch ran.
        accountAdapter.selectedPosition = position;
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removes the progress indicator started before the payment screen was launched.
        ProgressManager.cancel("ali_pay");
    }

    @Subscribe
    public void returnDeleteDataHandle(final GWMyAccountEvent event) {
        Object target = event.getTarget();
        if (target != null) {
            GWAccountResponse response = (GWAccountResponse) target;
            // Server tiles are appended to the list shared with the adapter, followed by one blank
            // tile of istype 2 that serves as the custom-amount entry.
            accounts.addAll(response.getData());
            GWAccount account = new GWAccount();
            account.setIstype(2);
            accounts.add(account);
            accountAdapter.setAccounts(accounts);
            // Presets the amount to the first tile; if the server sent no tiles, index 0 is the
            // blank custom tile.
            this.amount = NumberParser.parseDouble(accounts.get(0).getPay_coin());
        }
    }
}
