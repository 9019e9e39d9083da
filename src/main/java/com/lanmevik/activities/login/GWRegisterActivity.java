/*
 * Registration reuses the retrieve-password screen. It only swaps the title, code type, submit URL
 * and success text. The two overrides add nothing but the @Subscribe annotation, because Otto only
 * finds subscriber methods declared on the registered object's own class.
 */
package com.lanmevik.activities.login;

import com.lanmevik.activities.login.event.GWRetrievePasswordEvent;
import com.lanmevik.activities.login.event.GWRetrievePasswordNoteEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.squareup.otto.Subscribe;

/**
 * File Description: 注册界面
 */
public class GWRegisterActivity extends GWRetrievePasswordActivity
{
	@Override
	protected void setupTitle(String rightPageTitle, Boolean hasSubmitButton, int rightPageViewId, int customViewId)
	{
		// The parent runs first so titleView exists. The fields are then set afterwards, so these
		// values are the ones in force.
		super.setupTitle(rightPageTitle, hasSubmitButton, rightPageViewId, customViewId);
		titleView.setText(R.string.register_activity_title);
		codeType = 1;
		submitUrl = ApiUrls.registerUrl;
		successText = R.string.register_activity_success;
	}

	// 验证码（otto只找本类声明的订阅方法）
	@Override
	@Subscribe
	public void codeHandle(GWRetrievePasswordNoteEvent e)
	{
		super.codeHandle(e);
	}

	// 注册
	@Override
	@Subscribe
	public void retrieveHandle(GWRetrievePasswordEvent e)
	{
		super.retrieveHandle(e);
	}
}
