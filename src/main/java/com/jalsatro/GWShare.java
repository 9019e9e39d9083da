/*
 * Sends a fixed coupon promotion to the channel chosen by ShareTo: QQ, Qzone and WeChat through
 * their SDK singletons, Weibo through its share helper, and SMS and email through Android intents.
 * Most channels build their link from their own UrlConfig base URL plus the share id.
 */
package com.jalsatro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.sina.WeiboShare;
import com.tencent.QQShare;
import com.cynevik.GWWeiChat;

public class GWShare {
	public static enum ShareTo {
		shareToQQ/*0*/,   //QQ
		shareToQZone/*1*/, //QQ空间
		shareToWeiChat/*2*/,   //微信好友
		shareToWeiChatTimeLine/*3*/, //微信朋友圈
		shareToSMS/*4*/,  //短信
		shareToSinaWB/*5*/,   //新浪微博
		shareToEmail/*6*/;  //电子邮箱
	}
	
	/**
	 * Read once when the class loads, so the Weibo case uses the logo URL from that moment, while
	 * the QQ cases call getLogoUrl() on each share.
	 */
	private static final String shareUrl = UrlConfig.getLogoUrl();
	
	/**
	 * shareId is appended in decimal to the base share URL, so 42 gives base + "42".
	 */
	public static void share(Activity activity, ShareTo sharetype, int shareId) {
		// A null sharetype throws NullPointerException here, since switching on an enum
		// dereferences it.
		switch(sharetype) {
		case shareToQQ: {
			String title ="你停车,我买单!";
			String desc = "抢畅停车优惠券，付停车费有优惠。好东西要与朋友分享!";
			String url = UrlConfig.getQqShareUrl()+shareId;
			QQShare.getInstance().shareWebpage(title, desc, url, UrlConfig.getLogoUrl(), 1, activity);
		}
			break;
			
		case shareToQZone: {
			String title ="你停车,我买单!";
			String desc = "抢畅停车优惠券，付停车费有优惠。好东西要与朋友分享!";
			String url = UrlConfig.getQqZoneShareUrl() + shareId;
			// Differs from the QQ call only in the base URL and the int argument, 2 here versus 1.
			QQShare.getInstance().shareWebpage(title, desc, url, UrlConfig.getLogoUrl(), 2, activity);
		}
			break;
			
		case shareToWeiChat: {
			// The launcher icon must be a BitmapDrawable; any other drawable type throws
			// ClassCastException before anything is shared.
			BitmapDrawable bitmapIcon = (BitmapDrawable) activity.getResources().
					getDrawable(R.drawable.ic_launcher);
			String title ="你停车,我买单!";
			String desc = "抢畅停车优惠券，付停车费有优惠。好东西要与朋友分享!";
			String url = UrlConfig.getWeixinShareUrl()+shareId;
			GWWeiChat.getInstance().shareWebpage(title, desc, url, 2, bitmapIcon.getBitmap());
		}
			break;
			
		case shareToWeiChatTimeLine: {
			BitmapDrawable bitmapIcon = (BitmapDrawable) activity.getResources().
					getDrawable(R.drawable.ic_launcher);
			String title ="你停车,我买单!";
			String desc = "抢畅停车优惠券，付停车费有优惠。好东西要与朋友分享!";
			String url = UrlConfig.getFriendShareUrl()+shareId;
			GWWeiChat.getInstance().shareWebpage(title, desc, url, 1, bitmapIcon.getBitmap());
		}
			break;
			
		case shareToSMS: {
			Intent intent = new Intent (Intent.ACTION_VIEW);
			intent.putExtra("sms_body", "抢畅停车优惠券，付停车费有优惠。好东西要与朋友分享!" + UrlConfig.getWeiboShareUrl());
			intent.putExtra("address", "");
			// This MIME type routes ACTION_VIEW to a messaging app, which reads the text from
			// sms_body; with no such app startActivity throws ActivityNotFoundException.
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
		}
			break;
			
		case shareToSinaWB: {
			String title = "抢畅停车优惠券，付停车费有优惠。好东西要与朋友分享!";
			String url = UrlConfig.getWeiboShareUrl() + shareId;
			WeiboShare.getInstance().share(activity, title, url, shareUrl);
		}
			break;
			
		case shareToEmail: {
			Intent intent = new Intent(Intent.ACTION_SEND);  
			intent.setType("message/rfc822");  
			intent.putExtra(Intent.EXTRA_EMAIL, "");
			intent.putExtra(Intent.EXTRA_SUBJECT, "畅停车");
			intent.putExtra(Intent.EXTRA_TEXT, "抢畅停车优惠券，付停车费有优惠。好东西要与朋友分享!" + 
					UrlConfig.getMailShareUrl()+shareId);                    
			// The chooser lists apps accepting message/rfc822, prompting with the given title.
			activity.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
		}
			break;
		}
	}
}
