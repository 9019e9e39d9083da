/*
 * Register web page that inherits the login page's URL handling. Back does not step through the
 * web history; it reopens the login web page and closes this screen.
 */
package com.lanmevik.activities.login;

import android.os.Bundle;

import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

/**
 * File Description: 注册的WebView界面
 */
public class GWRegisterWebActivity extends GWLoginWebActivity
{
	@Override
	protected void onReturnPressed()
	{
		// 返回登录界面
		Bundle bundle = new Bundle();
		// The token is appended directly to the login URL, with no separator added here.
		bundle.putString("webUrl", UrlConfig.getLoginThrowUrl() + AppConfig.token);
		bundle.putString("title", getString(R.string.loced));
		ActivityNavigator.startActivity(GWActivityNames.LOGINWEB, bundle);
		finish();
	}
}
