/*
 * Shows six share targets and a back control. Tapping a target records its number in shareType. If
 * the user is logged in, requestShare asks the server for a share id; otherwise a login prompt is
 * shown. The reply comes back as a GWGetShareIdEvent carrying the type it was made for.
 * returnDataHandle passes that type and the returned id to shareVia, which hands them to GWShare.
 * onActivityResult forwards activity results to the Weibo SSO handler.
 */
package com.lanmevik.activities.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsatro.GWShare;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.recommend.event.GWGetShareIdEvent;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.netdata.share.GWShareRequest;
import com.lanmevik.network.netdata.share.GWShareResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.ToastUtils;
import com.sina.WeiboShare;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.squareup.otto.Subscribe;

public class GWRecommendActivity extends GWBaseActivity implements OnClickListener, BaseEventProvider {
	private ImageView weiboImage; // 微博图标
	private ImageView qqImage; // QQ图标
	private ImageView weixinImage; // 微信图标
	private ImageView pyquanImage; // 朋友圈图标
	private ImageView qzoneImage; // QQ空间图标
	private ImageView emailImage; // 邮箱图标

	private LinearLayout returnLayout; // 返回按钮

	/**
	 * The target last tapped. Each request's event carries its own type, so a second tap before
	 * the first reply arrives does not change which target that reply is used for.
	 */
	private int shareType = 1;// 分享类型(1:qq分享;2:去qq空间;3:微信好友;4:微信圈子;5:微博;6:邮件)

	/**
	 * Sent as a POST carrying only the share type. The reply comes back as a GWGetShareIdEvent.
	 */
	private void requestShare(int shareType) {
		
		GWShareRequest paremeter = new GWShareRequest();
		// Uses the parameter, which shadows the field of the same name; onClick passes the field's
		// current value.
		paremeter.setShare_type(shareType);
		 
		// The event built here carries the type into the reply. The cast holds because
		// getBaseEvent returns a GWGetShareIdEvent.
		GWGetShareIdEvent event = (GWGetShareIdEvent) getBaseEvent();
		event.shareType = shareType;
		EventRequest responseEvent = EventRequest.create(this, GWShareResponse.class, event);
		ApiRequest request = ApiRequest.createWithLogin(UrlConfig.getShareIdUrl(), paremeter);
		NetworkManager.getInstance().send(request, responseEvent);
	}

	private void shareVia(int shareType, int shareId) {
		// Maps the numbers from the shareType list to GWShare targets; for example, 4 goes to
		// ShareTo.shareToWeiChatTimeLine. A number outside 1–6 matches no case, and nothing is
		// shared.
		switch (shareType) {
		case 1:
			GWShare.share(GWRecommendActivity.this, GWShare.ShareTo.shareToQQ, shareId);
			break;
		case 2:
			GWShare.share(GWRecommendActivity.this, GWShare.ShareTo.shareToQZone, shareId);
			break;
		case 3:
			GWShare.share(GWRecommendActivity.this, GWShare.ShareTo.shareToWeiChat, shareId);
			break;
		case 4:
			GWShare.share(GWRecommendActivity.this, GWShare.ShareTo.shareToWeiChatTimeLine, shareId);
			break;
		case 5:
			GWShare.share(GWRecommendActivity.this, GWShare.ShareTo.shareToSinaWB, shareId);
			
			break;
		case 6:
			GWShare.share(GWRecommendActivity.this, GWShare.ShareTo.shareToEmail, shareId);
			break;
		}
		
	}

	@Override
	protected void setupTitle(String title, Boolean showBackIcon, int fragmentResId, int presenterResId) {
		// This calls setContentView directly rather than super.setupTitle, so the title, back
		// icon and fragment arguments are ignored and going back is handled by return_image.
		setContentView(R.layout.recommend_friend);
		weiboImage = (ImageView) findViewById(R.id.share_weibo_image);
		qqImage = (ImageView) findViewById(R.id.share_qq_image);
		weixinImage = (ImageView) findViewById(R.id.share_weixin_image);
		pyquanImage = (ImageView) findViewById(R.id.share_pyquan_image);
		qzoneImage = (ImageView) findViewById(R.id.share_qone_image);
		emailImage = (ImageView) findViewById(R.id.share_email_image);
		returnLayout = (LinearLayout) findViewById(R.id.return_image);
		// 设置点击事件
		returnLayout.setOnClickListener(this);
		// Every icon and the back control use this activity as their listener, and onClick
		// dispatches by view id.
		weiboImage.setOnClickListener(this);
		qqImage.setOnClickListener(this);
		weixinImage.setOnClickListener(this);
		pyquanImage.setOnClickListener(this);
		emailImage.setOnClickListener(this);
		qzoneImage.setOnClickListener(this);
	}
	
	@Override
	public GWBaseEvent getBaseEvent() {
		// Each call returns a new event, so two pending requests never share one event object or
		// its shareType.
		return new GWGetShareIdEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String key) {

		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		SsoHandler ssoHandler = WeiboShare.getInstance().getSsoHandler();
		// If WeiboShare has no SsoHandler, the result goes only to super.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.return_image:
			onReturnPressed();
			break;
		// QQ
		case R.id.share_qq_image:
			// shareType is set before the login check, so it changes even when no request follows.
			// The six share cases differ only in the number they set.
			shareType = 1;
			if (LoginSession.getInstance().isLoggedIn()) {
				requestShare(shareType);
			} else {
				// When not logged in, only a message is shown and no request is sent.
				ToastUtils.showToast(R.string.share_need_login);
			}
		
			break;
		// 微信
		case R.id.share_weixin_image:
			shareType = 3;
			if (LoginSession.getInstance().isLoggedIn()) {
				requestShare(shareType);
			} else {
				ToastUtils.showToast(R.string.share_need_login);
			}
			
			break;
		// 朋友圈
		case R.id.share_pyquan_image:
			shareType = 4;
			if (LoginSession.getInstance().isLoggedIn()) {
				requestShare(shareType);
			} else {
				ToastUtils.showToast(R.string.share_need_login);
			}
			
			break;
		// 新浪微博
		case R.id.share_weibo_image:
			shareType = 5;
			if (LoginSession.getInstance().isLoggedIn()) {
				requestShare(shareType);
			} else {
				ToastUtils.showToast(R.string.share_need_login);
			}
			
			break;
		// QQ空间
		case R.id.share_qone_image:
			shareType = 2;
			if (LoginSession.getInstance().isLoggedIn()) {
				requestShare(shareType);
			} else {
				ToastUtils.showToast(R.string.share_need_login);
			}
			
			break;
		// 邮箱
		case R.id.share_email_image:
			shareType = 6;

			if (LoginSession.getInstance().isLoggedIn()) {
				requestShare(shareType);
			} else {
				ToastUtils.showToast(R.string.share_need_login);
			}
			
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Subscribe
	public void returnDataHandle(GWGetShareIdEvent response) {
		Object object = response.getTarget();
		// A null target ends the handler silently, so no share starts.
		if (object == null) {

			// TODO 显示网络异常错误或超时
			return;
		}
		// The cast matches GWShareResponse, the class requestShare named for the reply.
		GWShareResponse result = (GWShareResponse) object;

	
	
			// Only status 0 starts the share, to the type that sent the request.
			if (result.getStatus() == 0) {
				
				shareVia(response.shareType, result.getShare_id());
			}
		
	}
}
