/*
 * Lets the user choose how to pay the owed amount and reports a successful payment to the server.
 * setupTitle reads amount, couponId and orderNo from the launch bundle and checks balance as the
 * starting channel. Clicks on the channel rows change payFlag and the checked image, and the
 * confirm button acts on payFlag. A balance payment sends the pay request at once. Alipay and
 * UnionPay outcomes return through onActivityResult or the refreshUIForBusiness broadcast, each of
 * which resends the request one second later. A status-0 reply stores the new coin balance in the
 * login session and opens the home page.
 */
package com.lanmevik.activities.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.GWAlipay;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.netdata.paymoney.GWPayMoneyRequest;
import com.lanmevik.network.netdata.paymoney.GWPayMoneyResponse;
import com.lanmevik.network.netdata.paymoney.event.GWPayMoneyEvent;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ProgressManager;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.vo.PayInfo;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;
import com.unionpay.GWUPPay;

public class GWPayMoneyActivity extends GWBaseActivity implements View.OnClickListener, BaseEventProvider{

	/**--------支付方式--------*/
	//支付
	private Button confirmButton = null;
	//支付金额
	private TextView amountText = null;
	//账户余额
	private TextView balanceText = null;
	///单选框
	private ImageView balanceCheck = null;
	private ImageView weixinCheck = null;
	private ImageView zhifubaoCheck = null;
	private ImageView yinlianCheck = null;
	//布局
	private LinearLayout weixinLayout = null;
	private LinearLayout zhifubaoLayout = null;
	private LinearLayout yinlianLayout = null;
	private LinearLayout balanceLayout = null;
	
	
	/**
	 * The currently checked channel image, kept so selectChannel can uncheck it when another
	 * channel is picked.
	 */
	private ImageView selectedCheck = null; 
	private double amount = 0.00;
	/**
	 * Channel code sent as payFlag: 1 is balance, 2 is WeChat, 3 is Alipay and 4 is UnionPay,
	 * matching the click cases.
	 */
	private int payFlag = 1;
	private int couponId;
	private String orderNo;
	private Context context;
	//订单信息
	private PayInfo payOrderInfo;
	
	@Override 
	protected void setupTitle(String title, Boolean isBackEnabled ,int backResourceID, int rightResourceID){
		super.setupTitle(getString(R.string.zhifu), true, R.layout.pay_money_activity, rightResourceID);
		Bundle bundle = getParamsData();
		//从上个Activity中将数据传递过来。
		amount = bundle.getDouble("park");
		couponId = bundle.getInt("couid");
		orderNo = bundle.getString("orderNo");
		balanceText = (TextView)findViewById(R.id.pay_balance);
		amountText = (TextView)findViewById(R.id.parking_text_money);
		balanceCheck = (ImageView)findViewById(R.id.onclick_image_one);
		weixinCheck = (ImageView)findViewById(R.id.onclick_image_two);
		zhifubaoCheck = (ImageView)findViewById(R.id.onclick_image_three);
		yinlianCheck = (ImageView)findViewById(R.id.onclick_image_four);
		weixinLayout = (LinearLayout)findViewById(R.id.account_weixin);
		zhifubaoLayout = (LinearLayout)findViewById(R.id.account_zhifubao);
		yinlianLayout = (LinearLayout)findViewById(R.id.account_yinlian);
		balanceLayout = (LinearLayout)findViewById(R.id.account_balance);
		confirmButton = (Button)findViewById(R.id.confirm_pay);
		confirmButton.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		zhifubaoLayout.setOnClickListener(this);
		yinlianLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		// Checks the balance image to match the initial payFlag of 1.
		selectChannel(balanceCheck);

		amountText.setText(String.valueOf(amount));
		
	}
	
	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWPayMoneyEvent();
	}
	
	@Override
	public GWBaseEvent getBaseEvent(String flag) {
		return null;
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Nothing is done when the returning screen sends no data.
		if (data == null) {
			return;
		}

		/*************************************************
		 * 处理支付控件返回的支付结果
		 ************************************************/
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		// Only success triggers the delayed server request; fail and cancel are just logged, and
		// any other value does nothing.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功";
			Logger.verbose(msg);
			delayRefresh();
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败";
			Logger.verbose(msg);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "取消支付";
			Logger.verbose(msg);
		}

	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.account_weixin:
			payFlag  = 2;
			selectChannel( weixinCheck);
			break;
		case R.id.account_zhifubao:
			payFlag  = 3;
			selectChannel( zhifubaoCheck);
			break;
		case R.id.account_yinlian:
			payFlag = 4;
			selectChannel( yinlianCheck);
			break;
		case R.id.confirm_pay:
			// The order info carries the session user's id and phone, the amount twice as text and
			// the fixed type 2. It is built on every confirm, even for channels that do not use
			// it.
			payOrderInfo = new PayInfo(LoginSession.getInstance()
					.getUserEntity().getId()+"", LoginSession.getInstance()
					.getUserEntity().getPhone(), "支付",amount+"",amount+"","支付",2);
			switch (payFlag) {
			case 1://余额
				// The progress shown under the key ali_pay is cancelled by a status-0 reply or
				// when the activity restarts.
				ProgressManager.show("ali_pay", 3);
				requestPay(couponId, orderNo, payFlag);
				break;
			case 2://微信支付
				// WeChat only shows a toast; no progress or request is started.
				ToastUtils.showToast(R.string.kaifazhong);
				break;
			case 3:
				ProgressManager.show("ali_pay", 3);  
				GWAlipay alipayInterface = GWAlipay.a();
				alipayInterface.a(payOrderInfo);
				break;
			case 4 :
				ProgressManager.show("ali_pay", 3);  
				GWUPPay.a().a(GWPayMoneyActivity.this, payOrderInfo); 
				break;
			}
			break;
		case R.id.account_balance:
			payFlag = 1;
			selectChannel(balanceCheck);
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册广播
		context = this;
		registerRefreshReceiver();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterRefreshReceiver();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity from another one restarts it, which dismisses the ali_pay
		// progress.
		ProgressManager.cancel("ali_pay");
	}
	
	/**
	 * 改变状态
	 */
	private void selectChannel( ImageView selected){
		if(selected!=null)
			selected.setBackgroundResource(R.drawable.choose_ok);
		// Selecting the image that is already checked leaves it checked, since the old one is
		// reset only when the ids differ.
		if(selectedCheck != null && selectedCheck.getId()!= selected.getId()){
			selectedCheck.setBackgroundResource(R.drawable.choose_cancle);
			
		}
		selectedCheck = selected;
	}
	//刷新广播接收器
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() { 

		@Override
		public void onReceive(Context context, Intent intent) {
			//判断广播的事件是不是我们感兴趣的指定事件:
			String action = intent.getAction();
			Logger.verbose("mBroadcastReceiver    "+action);
			// Only the refreshUIForBusiness action, the one registered below, triggers the delayed
			// request.
			if (action.equals("refreshUIForBusiness")) {
				delayRefresh();
			}
		}
	};
 
	/**
	 * 延长1s 执行请求
	 */
	private void delayRefresh(){
		// The Handler binds to the calling thread's looper. The runnable reads couponId, orderNo
		// and payFlag when it runs, one second later, not when it is posted.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Logger.verbose("延迟了一秒");
				requestPay(couponId, orderNo, payFlag);
			}
		}, 1000);
	}
	
	
	
	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshUIForBusiness"); // 添加这个receiver对这个事件感兴趣!
 
		// From API 33 (TIRAMISU) the receiver is registered with the RECEIVER_NOT_EXPORTED flag;
		// earlier levels use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(refreshReceiver, intentFilter);
		}
	}
 
	private void unregisterRefreshReceiver() {
		if (refreshReceiver != null) {
			context.unregisterReceiver(refreshReceiver);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//设置余额
		GWUserEntity entity = LoginSession.getInstance().getUserEntity();;
		
		if(entity!=null){
			balanceText.setText("余额"+entity.getCoin()+"元");
		}
	}
	
	/**
	 * 发送支付请求
	 */
	public void requestPay(int coup ,String orderNo,int payFlag){
		GWPayMoneyRequest request = new GWPayMoneyRequest();
		request.setCouId(coup);
		request.setOrderNo(orderNo);
		request.setPayFlag(payFlag);
		EventRequest requestEvent = EventRequest.create(this, false, GWPayMoneyResponse.class,this.getBaseEvent());
		ApiRequest apiRequest = ApiRequest.createWithLogin(ApiUrls.parkPaySuccessUrl, request);
		NetworkManager.getInstance().send(apiRequest,requestEvent);
	}
	
	
	@Subscribe
	public void returnDataHandle(GWPayMoneyEvent event){
		Object target = event.getTarget();
		if(target == null)
			return;
		GWPayMoneyResponse response = (GWPayMoneyResponse)target;
		// Replies with a non-zero status change nothing on screen.
		if(response.getStatus()==0){
			double d = response.getUserCoin();
			GWUserEntity entity = LoginSession.getInstance().getUserEntity();
			// The session's user is updated with the returned coin value before navigating home.
			entity.setCoin(d);
			LoginSession.getInstance().setUserEntity(entity);
			
			balanceText.setText(d+"");
			ActivityNavigator.startActivity(GWActivityNames.HOME_PAGE_ACTIVITY, null);
			ProgressManager.cancel("ali_pay");
			ToastUtils.showToast(R.string.zhifu_susse);
		}
	}
}
