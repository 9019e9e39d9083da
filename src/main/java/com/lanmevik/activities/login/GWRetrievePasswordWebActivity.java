/*
 * Handles the result pages of a web-based password recovery by reading the status query parameter
 * of each URL loaded in the web view. Status 0 opens the login web page with the app token and
 * shows a success toast. Status 20 shows a toast. Any other status opens a TipDialog with that
 * code. Going back also opens the login web page and then closes this screen.
 */
package com.lanmevik.activities.login;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lanmevik.baseclass.GWBaseWebViewActivity;
import com.lanmevik.base.dialog.TipDialog;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.NumberParser;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

/**
 * File Description: 找回密码的WebView界面
 */
public class GWRetrievePasswordWebActivity extends GWBaseWebViewActivity implements View.OnClickListener
{
	@Override
	protected void setupTitle(String rightPageTitle, Boolean hasSubmitButton, int rightPageViewId, int customViewId)
	{
		super.setupTitle(rightPageTitle, hasSubmitButton, rightPageViewId, customViewId);
	}

	@Override
	protected boolean loadUrlInView(WebView view, String url)
	{
		Logger.verbose(url);
		// false is returned for a missing URL or one with no status parameter. Every URL that has
		// a status returns true.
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

		int tatusNum = NumberParser.parseInt(status);

		if (tatusNum == 0)
		// 跳转登录界面
		{
			Bundle bundle = new Bundle();
			// The token is appended directly to the login URL, so the login page gets it as part
			// of its address.
			bundle.putString("webUrl", UrlConfig.getLoginThrowUrl() + AppConfig.token);
			bundle.putString("title", getString(R.string.loced));
			ActivityNavigator.startActivity(GWActivityNames.LOGINWEB, bundle);
			ToastUtils.showToast(R.string.modify_suss);
			return true;
		}
		else if (tatusNum == 20)
		{
			ToastUtils.showToast(R.string.marked_words81);
			return true;

		}
		else
		{
			new TipDialog(GWRetrievePasswordWebActivity.this, tatusNum).show();
			return true;
		}
	}

	@Override
	protected void onReturnPressed()
	{
		// The login page is opened and this screen finished every time back is used, whatever the
		// recovery outcome.
		super.onReturnPressed();

		Bundle bundle = new Bundle();
		bundle.putString("webUrl", UrlConfig.getLoginThrowUrl() + AppConfig.token);
		bundle.putString("title", getString(R.string.loced));
		ActivityNavigator.startActivity(GWActivityNames.LOGINWEB, bundle);
		finish();

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
