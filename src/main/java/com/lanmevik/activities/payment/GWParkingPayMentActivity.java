/*
 * Shows a parking order and lets the user pick a coupon before paying. setupTitle reads the card
 * number and pay type from the launch bundle and, when a number is present, sends an order-info
 * request. The GWPayOrderEvent reply arrives through the bus at returnDataHandle, which fills the
 * views and sets payMoney, orderNo, couponId and couponState. A coupon chosen on the coupon screen
 * comes back through onActivityResult and recomputes deduction, the amount still owed. The confirm
 * button forwards deduction, couponId and orderNo to the money payment screen.
 */
package com.lanmevik.activities.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.pay.GWPayOrderRequest;
import com.lanmevik.network.netdata.pay.GWPayOrderResponse;
import com.lanmevik.network.netdata.pay.event.GWPayOrderEvent;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

public class GWParkingPayMentActivity extends GWBaseActivity implements  View.OnClickListener, BaseEventProvider{

	private TextView titleText = null;
	private TextView sumText = null;
	private TextView intoTimeText = null;
	private TextView intoDateText = null;
	private TextView moneyText = null;
	private TextView payTypeText = null;
	private Button   confirmButton = null;
	private TextView detailMoneyText = null;
	private LinearLayout couponsLayout = null;
	private TextView noCouponText = null;
	private double payMoney;
	private int couponId;
	/**
	 * Passed to the coupon screen as isClick: 1001 when money was already paid or the order
	 * carries no coupon id, 1002 otherwise.
	 */
	private int couponState;
	private double balance;
	private GWPayOrderResponse orderResponse = null;
	//实际需支付金额
	private double deduction = 0;
	/**
	 * The coupon screen must answer with couponResultCode for this request code, or
	 * onActivityResult ignores the result.
	 */
	private final int couponRequestCode = 1;
	private final int couponResultCode = 101;
	private String orderNo = "";

	@Override
	protected void setupTitle(String title, Boolean isBackEnabled ,
			int backResourceID, int rightResourceID) {
		super.setupTitle(getString(R.string.payment), true,
				R.layout.parking_pay_ment, rightResourceID);
		Bundle bundle = getParamsData();
		String park = bundle.getString("park");
		int payType = bundle.getInt("paytype");

		titleText = (TextView)findViewById(R.id.park_title_text);
		payTypeText = (TextView)findViewById(R.id.parking_record_text_xiaofei_fangshi);
		intoTimeText = (TextView)findViewById(R.id.parking_pay_into_time);
		intoDateText = (TextView)findViewById(R.id.parking_pay_into_date);
		couponsLayout = (LinearLayout)findViewById(R.id.into_coupons);
		sumText = (TextView)findViewById(R.id.parking_pay_the_sum);
		moneyText = (TextView)findViewById(R.id.parking_pay_money_text);
		confirmButton = (Button)findViewById(R.id.button_confirm_pay);
		detailMoneyText = (TextView)findViewById(R.id.parkdetail_text_money);
		noCouponText = (TextView)findViewById(R.id.no_us_coupon_text);
		confirmButton.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
		
		// Without a card number no request is sent and the fields stay empty, so the confirm
		// button falls through to its toast branch.
		if(park != null)
			requestPay(park,payType);
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWPayOrderEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String flag) {
		return null;
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == couponRequestCode && resultCode == couponResultCode){
			// The coupon value is read as a double, turned to text and parsed back, so it is
			// unchanged; coutype defaults to 1 when absent.
			String coupon = String.valueOf(data.getDoubleExtra("coupon", 0));
			couponId = data.getIntExtra("couid", 0);
			double cou = Double.parseDouble(coupon);
			// For coutype 2 the value is a rate: with payMoney 20 and rate 0.8 the saving is
			// round(20 × 0.2 × 100) / 100 = 4.0, rounded to cents.
			if(data.getIntExtra("coutype", 1) == 2)//折扣券：优惠金额按折扣算
				cou = Math.round(payMoney * (1 - cou) * 100) / 100.0;
			showCouponDiscount(cou);
			showRemaining(cou,payMoney);
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showCouponDiscount(double cou){
		String payStr = "使用优惠券"+cou+"元";
		SpannableStringBuilder styledText = new SpannableStringBuilder(payStr);
		// Index 5 skips the five prefix characters, so only the amount and the trailing currency
		// character are drawn black, as in 4.0元.
		styledText.setSpan(new ForegroundColorSpan(Color.BLACK), 5, payStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// A couponId of 0 shows the no-coupon text instead of the amount, even when cou is
		// non-zero.
		if(couponId==0){
			noCouponText.setText(R.string.no_coupons);
		}else {
			noCouponText.setText(styledText);
		}
	}
	
	
	private void showRemaining(double cou,double payMoney){
		// A coupon larger than the fee clamps the owed amount to 0. For example, payMoney 12.5
		// with cou 5 leaves 7.5, while cou 15 leaves 0. Equal amounts take the else branch and
		// show 0.0.
		if(cou>payMoney){
			deduction = 0;
			moneyText.setText("0");
		}else {
			deduction = payMoney - cou;
			moneyText.setText(deduction+"");
		}
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case R.id.into_coupons:
			Bundle bundle = new Bundle();
			bundle.putInt("isClick", couponState);
			ActivityNavigator.startActivityForResult(GWActivityNames.COUPON_ACTIVITY, bundle,couponRequestCode);
			break;
		case R.id.button_confirm_pay:
			//余额大于支付金额
			if(balance>payMoney){
				showConfirmDialog();
			} else if(orderResponse != null){
				Bundle bundle1 = new Bundle();
				bundle1.putDouble("park", deduction);
				bundle1.putInt("couid", couponId);
				bundle1.putString("orderNo", orderNo);
				ActivityNavigator.startActivity(GWActivityNames.PAY_MONEY_ACTIVITY, bundle1);
			}else {
				ToastUtils.showToast(R.string.income_statement2);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 显示确认支付框
	 */
	private void showConfirmDialog() {
		// Both buttons only dismiss the dialog; no payment request is sent from here.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_message);
		builder.setTitle(R.string.confirm_title);
		builder.setNegativeButton(R.string.queren_zhifu,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which){
					dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which){
				dialog.dismiss();
			}
		});
		builder.create().show();	
	}

	/**
	 * 发送请求
	 */
	private void requestPay(String num,int  type){
		GWPayOrderRequest request = new GWPayOrderRequest();
		request.setCardNum(num);
		request.setPayType(type);
		// The reply is posted as the GWPayOrderEvent from getBaseEvent, which returnDataHandle
		// subscribes to.
		EventRequest requestEvent = EventRequest.create(GWParkingPayMentActivity.this, false, GWPayOrderResponse.class,this.getBaseEvent());
		requestEvent.cancelable = false;
		ApiRequest apiRequest = ApiRequest.createWithLogin(ApiUrls.parkOrderInfoUrl, request);
		apiRequest.setTag("正在请求数据");
		NetworkManager.getInstance().send(apiRequest,requestEvent);
	}
	
	@Subscribe
	public void returnDataHandle(GWPayOrderEvent event){
		Object target = event.getTarget();
		if(target == null){
			return;
		}
		orderResponse = (GWPayOrderResponse)target;
		// A non-zero status leaves the screen without filling any view.
		if(orderResponse.getStatus()!=0){
			onReturnPressed();
		}else if(orderResponse != null){
			titleText.setText(orderResponse.getName());
			sumText.setText(orderResponse.getParkTime());
			// A non-empty start time must contain a space: the part after it fills the time view,
			// and the part before it, in parentheses, fills the date view.
			if(!orderResponse.getStatime().equals("")){
				intoTimeText.setText(orderResponse.getStatime().split(" ")[1]);
				intoDateText.setText("("+orderResponse.getStatime().split(" ")[0]+")");
			}
			payMoney = orderResponse.getPayMon();
			orderNo = orderResponse.getOrderNo();
			double paidCoin = orderResponse.getPaidCoin();//已经支付的金额
			double couCoin = orderResponse.getCouCoin();//优惠金额
			couponId = orderResponse.getCouId();
			showCouponDiscount(couCoin);
			// When something was already paid, the full payMoney is owed, the coupon entry is made
			// unclickable and couponState is 1001. Otherwise the server's coupon amount is
			// subtracted through showRemaining.
			if(paidCoin > 0){
				couponState = 1001;
				detailMoneyText.setText(paidCoin+"");
				payTypeText.setText(R.string.has_give_money);
				noCouponText.setText("还需缴费"+payMoney+"元");
				moneyText.setText(payMoney+"");
				deduction = payMoney;
				couponsLayout.setClickable(false);
			} else {
				detailMoneyText.setText(payMoney+"");
				couponState = couponId==0?1001:1002;
				showRemaining(couCoin,payMoney);
			}
		}else {
			ToastUtils.showToast(R.string.parking_null);
			onReturnPressed();
		}
	}
}
