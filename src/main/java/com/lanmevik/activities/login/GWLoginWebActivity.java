/*
 * Intercepts page navigations inside the login web page. A URL without a "status" query is a link:
 * register and retrieve links open their own web screens and close this one, and any other link is
 * left to the WebView. A URL with a status carries the login outcome. Status 0 with a token logs
 * in by token and closes the screen, and any other outcome shows a TipDialog. Returning true stops
 * the WebView from loading the URL.
 */
package com.lanmevik.activities.login;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.base.dialog.TipDialog;
import com.lanmevik.baseclass.GWBaseWebViewActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.NumberParser;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

/**
 * File Description: 登录的WebView界面
 */
public class GWLoginWebActivity extends GWBaseWebViewActivity
{
	@Override
	protected boolean loadUrlInView(WebView view, String url)
	{
		Logger.verbose(url);
		// Null or empty URLs go back to the WebView unchanged.
		if (url == null || url.equals(""))
		{
			return false;
		}

		Uri uri = Uri.parse(url);
		String status = uri.getQueryParameter("status");
		if (status == null || status.equals(""))
		{
			// 页面上的注册、忘记密码链接
			if (url.contains("register"))
			{
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", UrlConfig.getRegisterThrowUrl());
				bundle.putString("title", getString(R.string.register_activity_title));
				ActivityNavigator.startActivity(GWActivityNames.REGISTERWEB, bundle);
				// The register and retrieve screens reopen the login page when they are left.
				finish();
				return true;
			}
			else if (url.contains("retrieve"))
			{
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", UrlConfig.getRetrievePasswordThrowUrl());
				bundle.putString("title", getString(R.string.passwordrecovery));
				ActivityNavigator.startActivity(GWActivityNames.RETRIEVE_PASSWORD_WEB, bundle);
				finish();
				return true;
			}
			return false;
		}

		// Example: "status=0&token=abc" calls loginWithToken("abc"). "status=0" with no token
		// shows a dialog for status 0.
		int statusNum = NumberParser.parseInt(status);
		String token = uri.getQueryParameter("token");
		if (statusNum == 0 && token != null && !token.equals(""))
		// 登录成功
		{
			GWLoginManager.getInstance().loginWithToken(token);
			finish();
		}
		else
		{
			new TipDialog(GWLoginWebActivity.this, statusNum).show();
		}
		// Every URL that carries a status is consumed, whether login succeeded or not.
		return true;
	}
}
