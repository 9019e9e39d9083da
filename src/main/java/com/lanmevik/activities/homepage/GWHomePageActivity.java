package com.lanmevik.activities.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatro.update.GWUpdateChecker;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.account.login.event.GWUserLoginSuccessEvent;
import com.lanmevik.base.GWHeadImageView;
import com.lanmevik.baseclass.GWBaseFragmentActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.BusEventManager;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.netdata.message.GWMessageEvent;
import com.lanmevik.network.netdata.message.GWMessageResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.location.LocationHelper;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.otto.Subscribe;

/**
 * Home screen: a drag layout holding the personal drawer, the main fragment in a container, and
 * login-dependent user info. Implements BaseEventProvider so network responses come back as bus
 * events.
 */
public class GWHomePageActivity extends GWBaseFragmentActivity implements BaseEventProvider{

	private ImageView noticeRedParkImage;//我的消息红色数量标志
	private ImageView redParkImage;//右侧抽屉的小红点
	private GWDragLayout dragLayout;//抽屉布局
	private GWHeadImageView titleHeadPhoto;//顶栏头像
	private ImageView shareButton;//分享
	private GWHeadImageView personalHead;//个人界面头像
	private TextView nameText;//名字
	private TextView personalWordText;//签名
	private TextView walletText;//存款
	private int couponClickFlag= 1001;

	private void initDragLayout() {//初始化抽屉手势 移动以及抽屉的显示
		dragLayout = (GWDragLayout) findViewById(R.id.id_home_page_activity_draglayoutl);
		dragLayout.setDragListener(new GWDragLayout.DragListener() {
			@Override
			public void onOpen() {
			}
			@Override
			public void onDrag(float percent) {
				// The value falls as the drawer opens: percent 0 gives 1, 0.25 gives 0.75, 1 gives
				// 0.
				ViewHelper.setAlpha(titleHeadPhoto, 1 - percent);
			}
			@Override
			public void onClose() {
			}
		});
	}

	//刷新用户信息
	private void refreshUserInfo() {
		// 从LoginSession拿到用户的个人信息
		GWUserEntity userInfo = LoginSession.getInstance().getUserEntity();
		// 设置用户信息
		if (userInfo!= null) {//已登录
			nameText.setText(userInfo.getNickName());
			String temp = getString(R.string.my_wallet)+"("+getString(R.string.balance)+":"+userInfo.getCoin() + getString(R.string.first_mark)+")";
			SpannableString msp = new SpannableString(temp);
			// The span starts at index 4, so the text must be at least 4 characters long or
			// setSpan throws. Everything from index 4 to the end is drawn at 24 px.
			msp.setSpan(new AbsoluteSizeSpan(24), 4, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			walletText.setText(msp);
			titleHeadPhoto.resetLoading();
			titleHeadPhoto.setBitmapSource(userInfo.getPhoto());
			personalHead.resetLoading();
			personalHead.setBitmapSource(userInfo.getPhoto());
			//是否有未读消息
			requestMessages();
		} else {//未登录
			nameText.setText("");
			personalHead.resetLoading();
			personalHead.setBitmapSource("");//设置默认头像
			String temp = getString(R.string.my_wallet)+"("+"我的余额:0.0"+")";
			SpannableString msp = new SpannableString(temp);
			// Same index-4 span rule as the logged-in branch.
			msp.setSpan(new AbsoluteSizeSpan(24), 4, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			walletText.setText(msp);
			titleHeadPhoto.resetLoading();
			titleHeadPhoto.setBitmapSource("");
			// No message request is sent when logged out, so the dots are hidden here directly.
			// Otherwise they would keep their last logged-in state.
			noticeRedParkImage.setVisibility(View.GONE);
			redParkImage.setVisibility(View.GONE);
		}
	}

	//请求信息接口
	private void requestMessages() {
		// getBaseEvent(url) maps this URL to a GWMessageEvent, which returnDataHandle receives.
		// The request carries no parameters.
		EventRequest eventRequest = EventRequest.create(GWHomePageActivity.this, false, GWMessageResponse.class,
				getBaseEvent(ApiUrls.messageTotalUrl));
		NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.messageTotalUrl, null), eventRequest);
	}

	@Override
	protected void onFirstResume() {//当需要在实例化该类时,只想跑一次的方法
		super.onFirstResume();
		// Runs once per instance, not on every resume, so returning from other screens does not
		// repeat the version check.
		GWUpdateChecker.getInstance().checkVersion(false);
	}

	@Override
	protected void setupTitle(String title, Boolean isShowBackButton, int layoutId, int titleId){//重写父类的方法  初始化标题栏
		// This override ignores its parameters and builds the whole layout. Every view field is
		// null until it runs, and refreshUserInfo and the click handlers dereference them.
		setContentView(R.layout.home_page_activity);
		initDragLayout();
		personalHead =  (GWHeadImageView) findViewById(R.id.id_home_page_activity_personal_head);
		nameText = (TextView) findViewById(R.id.id_home_page_activity_main_name);
		personalWordText = (TextView) findViewById(R.id.id_home_page_activity_main_personalword);
		personalHead.setOnClickListener(this);
		walletText = (TextView) findViewById(R.id.id_home_page_activity_wallet_btn);
		titleHeadPhoto = (GWHeadImageView) findViewById(R.id.id_home_page_title_headphoto_btn);
		shareButton = (ImageView) findViewById(R.id.id_home_page_title_share_btn);
		noticeRedParkImage = (ImageView) findViewById(R.id.notice__redpark_image);
		redParkImage = (ImageView) findViewById(R.id.id_home_page_activity_red_park);
		titleHeadPhoto.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		((TextView) findViewById(R.id.id_home_page_activity_set_up_btn)).setOnClickListener(this);//点击设置
		((TextView) findViewById(R.id.id_home_page_activity_feedback_btn)).setOnClickListener(this);//点击反馈

	}

	//登录成功
	@Subscribe
	public void autologinHandle(GWUserLoginSuccessEvent event) {
		// Until the next refreshUserInfo on resume, the name field shows the phone number here.
		if (LoginSession.getInstance().isLoggedIn()) {
			GWUserEntity userInfo = LoginSession.getInstance().getUserEntity();
			nameText.setText(userInfo.getPhone());
			personalHead.resetLoading();
			personalHead.setBitmapSource(userInfo.getPhoto());
		}
	}

	//点击事件
	public void clickTab(View v){
		// Account screens open only when checkLogin() returns false. The recommend entry opens
		// regardless of login.
		switch (v.getId()) {
		case R.id.id_home_page_activity_wallet_btn://点击钱包
			if(!LoginSession.getInstance().checkLogin()) {//检测是否已经登录
				ActivityNavigator.startActivity(GWActivityNames.INCOMESTATEMENT, null);//进入收入账单界面
			}
			break;
		case R.id.id_home_page_activity_coupon_btn ://点击优惠券
			if(!LoginSession.getInstance().checkLogin()) {//检测是否已经登录
				Bundle bundle = new Bundle();
				bundle.putInt("isClick", couponClickFlag);//判断是在停车界面进入  还是在我的界面进入	
				ActivityNavigator.startActivity(GWActivityNames.COUPON_ACTIVITY, bundle);//跳转到我的优惠券界面
			}			
			break;
		case R.id.id_home_page_activity_parking_record_btn ://点击停车记录
			if(!LoginSession.getInstance().checkLogin()) {//检测是否已经登录
				ActivityNavigator.startActivity(GWActivityNames.PARK_RECORD_ACTIVITY, null);//跳转停车记录界面
			}			
			break;
		case R.id.id_home_page_activity_notice_btn ://点击我的消息
			if(!LoginSession.getInstance().checkLogin()) {//检测是否已经登录
				ActivityNavigator.startActivity(GWActivityNames.MY_NOTICE_ACTIVITY, null);//跳转我的消息界面
			}			
			break;
		case R.id.id_home_page_activity_recommend_btn ://点击推荐
			ActivityNavigator.startActivity(GWActivityNames.RECOMMEND, null);//跳转推荐界面
			break;
		default:
			break;
		}
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		return null;
	}

	@Override
	public GWBaseEvent getBaseEvent(String url) {
		if (ApiUrls.messageTotalUrl.equals(url)) {
			return new GWMessageEvent();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//对应停车交费获取的界面二维码扫描
		// Canceled results and results without data are ignored. The returned card_number is
		// forwarded under the key "park".
		if(resultCode== Activity.RESULT_OK&&data!=null){
			Bundle parkinfoBundle = getReturnData(data);
			Bundle bundle = new Bundle();
			bundle.putString("park", parkinfoBundle.getString("card_number"));
			bundle.putInt("paytype", 2);
			ActivityNavigator.startActivity(GWActivityNames.PARKING_PAY_MENT, bundle);
		}
	}

	@Override
	public void onClick(View v) {//界面里除TAB以外的点击事件
		super.onClick(v);
		// super.onClick runs first for every view, before the ids below.
		switch (v.getId()) {
		case R.id.id_home_page_activity_personal_head://点击个人头像
			if(!LoginSession.getInstance().checkLogin()) {
				ActivityNavigator.startActivity(GWActivityNames.PERSONALDATA);//跳转个人资料界面
			}
			break;
		case R.id.id_home_page_activity_set_up_btn://点击设置
			ActivityNavigator.startActivity(GWActivityNames.SETTING, null);//跳转设置界面
			break;
		case R.id.id_home_page_activity_feedback_btn://点击意见反馈
			ActivityNavigator.startActivity(GWActivityNames.PERSONAL_CENTER_OPINION_ACTIVITY);
			break;
		case R.id.id_home_page_title_headphoto_btn://点击头像 弹出/移除左侧抽屉
			dragLayout.toggle();
			break;
		case R.id.id_home_page_title_share_btn://点击扫码
			if(!LoginSession.getInstance().checkLogin()){
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				ActivityNavigator.startActivityForResult(GWActivityNames.CODE_SCAN_ACTIVITY, bundle);//进入到对应的扫码界面
			}
			break;
		default:
			break;
		}

	}

	//初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//进入该界面的时候先去定位
		LocationHelper.getInstance().requestLocation(this, null);
		if (findViewById(R.id.id_home_page_activity_fragment) != null) {
			// On recreation the fragment manager restores the existing fragment, so adding another
			// here would stack a duplicate.
			if (savedInstanceState == null) {
				GWHomePageFragment firstFragment = new GWHomePageFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.id_home_page_activity_fragment, firstFragment).commit();
			}
		}
		BusEventManager.register(this);
	}

	@Override
	protected void onDestroy() {
		GWUpdateChecker.getInstance().reset();
		super.onDestroy();
	}

	//点击后退键 弹出是否退出的对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(GWHomePageActivity.this);

			// A new dialog is built on every back press.
			final AlertDialog exitDialog = builder.create();
			exitDialog.setTitle(R.string.marked_words7);
			exitDialog.setMessage(getString(R.string.marked_words8));
			exitDialog.setButton(AlertDialog.BUTTON1, getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			exitDialog.setButton(AlertDialog.BUTTON2, getString(R.string.ensure),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// System.exit ends the process without waiting for onDestroy, so the
							// checker is reset here as well.
							GWUpdateChecker.getInstance().reset();
							ActivityNavigator.finishAll();
							System.exit(0);	
						}
					});
			exitDialog.show();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made on other screens, such as login or profile edits,
		// show on return.
		refreshUserInfo();
	}

	//要先登入后才可以看到消息红点
	@Subscribe
	public void returnDataHandle(GWMessageEvent event) {
		Object target = event.getTarget();
		if (target != null) {
			GWMessageResponse response = (GWMessageResponse) target;
			// Login is checked again because the response can arrive after logout. A null target
			// leaves the dots as they are.
			if (response.getNoReads() > 0 && LoginSession.getInstance().isLoggedIn()) {
				noticeRedParkImage.setVisibility(View.VISIBLE);
				redParkImage.setVisibility(View.VISIBLE);
			} else {
				noticeRedParkImage.setVisibility(View.GONE);
				redParkImage.setVisibility(View.GONE);
			}
		}
	}
}
