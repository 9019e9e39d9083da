package com.lanmevik.activities.login;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.base.dialog.TipDialog;
import com.lanmevik.baseclass.GWBaseWebViewActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.NumberParser;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

/**
 * File Description: 注册的WebView界面
 * The register page answers with a URL carrying "status" and, on success, "token": a new user is
 * logged in with that token. Leaving the screen reopens the login page.
 */
public class GWRegisterWebActivity extends GWBaseWebViewActivity
{
	@Override
	protected boolean loadUrlInView(WebView view, String url)
	{
		Logger.verbose(url);
		if (url == null || url.equals(""))
		{
			return false;
		}

		Uri uri = Uri.parse(url);
		String status = uri.getQueryParameter("status");
		if (status == null || status.equals(""))
		{
			return false;
		}

		int statusNum = NumberParser.parseInt(status);
		String token = uri.getQueryParameter("token");
		if (statusNum == 0 && token != null && !token.equals(""))
		// 注册成功，直接登录
		{
			GWLoginManager.getInstance().loginWithToken(token);
			finish();
		}
		else
		{
			new TipDialog(GWRegisterWebActivity.this, statusNum).show();
		}
		return true;
	}

	@Override
	protected void onReturnPressed()
	{
		// 返回登录界面
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", UrlConfig.getLoginThrowUrl() + AppConfig.token);
		bundle.putString("title", getString(R.string.loced));
		ActivityNavigator.startActivity(GWActivityNames.LOGINWEB, bundle);
		finish();
	}
}
