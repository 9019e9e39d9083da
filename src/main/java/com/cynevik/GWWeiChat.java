/*
 * Connects the app to the WeChat SDK to share web pages and start payments. One shared instance
 * creates and registers the IWXAPI the first time ensureRegistered runs, and keeps it for later
 * calls. That method checks that WeChat is installed and supports the API before registering. A
 * payment starts when the Otto bus delivers a GWWeiChatEvent whose target is a JSONObject.
 * responseHandle checks its status and passes the prepay fields to sendPayRequest.
 */
package com.cynevik;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.ToastUtils;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cynevik.event.GWWeiChatEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GWWeiChat implements BaseEventProvider {

	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WEIXIN_PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";

	/**
	 * Created on the first getInstance call. The same object then holds the registration state and
	 * api for every caller.
	 */
	private static GWWeiChat instance = null;
	
    public static GWWeiChat getInstance()
    {
    	if (instance == null)
    	{
    		instance = new GWWeiChat();
    	}
    	return instance;
    }
    //应用注册
    protected boolean registered = false;
    /**
     * Created by ensureRegistered on first need and reused afterwards, even when a later check
     * fails.
     */
    protected IWXAPI api;
    
    
    /**
     * Builds a PayReq from the fixed app and partner ids plus the four fields from the server, and
     * sends it through the shared api.
     */
    private void sendPayRequest(String prepayId, String nonceStr, String timeStamp, String sign) {
		PayReq req = new PayReq();
		req.appId = WEIXIN_APP_ID;
		req.partnerId = WEIXIN_PARTNER_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		
		api.sendReq(req);
    }
    
    public void shareWebpage(String title, String desc, String url, int scene, Bitmap thumb)
	{
		// If WeChat is missing or unsupported, this returns without sending, and only the toast
		// from ensureRegistered is shown.
		if (!ensureRegistered())
		{
			return;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// The thumbnail is always scaled to 150x150, whatever its aspect ratio. With a null thumb,
		// the message has no image.
		if (thumb != null)
		{
			int tWidth = 150;
			int tHeight = 150;
			Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, tWidth, tHeight, true);
			msg.setThumbImage(scaledThumb);
		}
		
		SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
		// The transaction tag is the current time in milliseconds, so two requests made in the
		// same millisecond share it.
		sendReq.transaction= String.valueOf(System.currentTimeMillis());
		sendReq.message = msg;
		// scene 1 shares to the timeline, anything else to a chat session
		sendReq.scene= scene == 1 ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
		
		api.sendReq(sendReq);
	}
	
    /**
     * A failed check leaves registered false, so the next call runs the checks again. After
     * success, later calls return true at once.
     */
    protected boolean ensureRegistered()
	{
		if (!registered)
		{
			if (api == null)
			{
				api = WXAPIFactory.createWXAPI(AppConfig.context, WEIXIN_APP_ID, true);
			}
			
			if (api == null)
			{
				return false;
			}
			
			if (!api.isWXAppInstalled())
			{
				ToastUtils.showToast(AppConfig.context, R.string.cwh_3, Toast.LENGTH_LONG);
				return false;
			}
			
			if (!api.isWXAppSupportAPI())
			{
				ToastUtils.showToast(AppConfig.context, R.string.cwh_4, Toast.LENGTH_LONG);
				return false;
			}
			
			api.registerApp(WEIXIN_APP_ID);
			registered = true;
		}
		
		return true;
	}
	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWWeiChatEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String id) {
		return null;
	}
	
	/**
	 * Targets that are not a JSONObject are ignored.
	 */
	@Subscribe
	public void responseHandle(GWWeiChatEvent event)
	{
		Object obj = event.getTarget();
		if (obj instanceof JSONObject)
		{
			try {
				JSONObject jo = (JSONObject)obj;
				if (jo == null) {
					ToastUtils.showToast("生成订单失败");
					return;
				}
				
				// A missing status counts as 0 and goes on to payment. Any other value, for
				// example 1, shows the failure toast and stops.
				int code = 0;
				if (jo.has("status")) {
					code = jo.getInt("status");
				}
				if (code != 0) {
					ToastUtils.showToast("生成订单失败");
					return;
				}
				
				// If any of the four keys is missing, getString throws JSONException. That is
				// caught below, so no payment request is sent.
				sendPayRequest(jo.getString("prepayId"), jo.getString("nonceStr"), jo.getString("timeStamp"), jo.getString("sign"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
