/*
 * Login screen with phone and password fields. GWBaseActivity.onCreate calls the setupTitle
 * override, which inflates the layout and wires the three click targets. login checks the input
 * and hands it to GWLoginManager. The outcome arrives later over the Otto bus: a success event
 * closes the screen, and a login event with a non-zero status shows a TipDialog. The
 * forgotten-password and register screens are started for a result, so a phone number they send
 * back can be filled in.
 */
package com.lanmevik.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.event.GWLoginEvent;
import com.lanmevik.account.login.event.GWUserLoginSuccessEvent;
import com.lanmevik.base.GWEditText;
import com.lanmevik.base.dialog.TipDialog;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BusEventManager;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.login.GWLoginRespons;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

/**
 * File Description: 登录界面（手机号 + 密码）
 */
public class GWLoginActivity extends GWBaseActivity
{
	private GWEditText phoneText = null;
	private GWEditText passwordText = null;

	@Override
	protected void setupTitle(String rightPageTitle, Boolean hasSubmitButton, int rightPageViewId, int customViewId)
	{
		// The caller's arguments are ignored. This screen always uses its own title, back button
		// and layout.
		super.setupTitle(getString(R.string.loced), true, R.layout.login_activity, R.layout.title_layout);
		phoneText = (GWEditText) findViewById(R.id.id_login_activity_phone_text);
		passwordText = (GWEditText) findViewById(R.id.id_login_activity_password_text);
		Button loginButton = (Button) findViewById(R.id.id_login_activity_login_button);
		TextView forgetText = (TextView) findViewById(R.id.id_login_activity_forget_password_text);
		TextView registerText = (TextView) findViewById(R.id.id_login_activity_register_text);

		loginButton.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, once the views exist. GWBaseActivity.onDestroy
		// unregisters it, and BusEventManager ignores repeated registrations.
		BusEventManager.register(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.id_login_activity_login_button:
				login();
				break;
			case R.id.id_login_activity_forget_password_text:
				// Both screens are started for a result so that onActivityResult can copy the
				// returned "loginName" into the phone field.
				ActivityNavigator.startActivityForResult(GWActivityNames.RETRIEVE_PASSWORD);
				break;
			case R.id.id_login_activity_register_text:
				ActivityNavigator.startActivityForResult(GWActivityNames.REGIST);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// 找回密码、注册成功后带回手机号
		if (resultCode == RESULT_OK && intent != null)
		{
			String loginName = intent.getStringExtra("loginName");
			if (loginName != null)
			{
				phoneText.setText(loginName);
			}
		}
	}

	/**
	 * 登录
	 */
	private void login()
	{
		String phone = phoneText.getText().toString();
		String password = passwordText.getText().toString();
		// The checks run in order: empty phone, bad phone format, empty password. The first one
		// that fails shows its toast and returns without sending a request. For example, an empty
		// phone with an empty password shows only the phone message.
		if (phone.equals(""))
		{
			ToastUtils.showToast(R.string.marked_words4);
			return;
		}
		else if (!AppUtils.isValidPhone(phone))
		{
			ToastUtils.showToast(R.string.marked_words19);
			return;
		}
		else if (password.equals(""))
		{
			ToastUtils.showToast(R.string.login_activity_password_empty);
			return;
		}
		// The password is passed first and the phone second.
		GWLoginManager.getInstance().loginWithPassword(password, phone);
	}

	// 登录成功
	@Subscribe
	public void loginSuccessHandle(GWUserLoginSuccessEvent e)
	{
		// The screen closes only when the success event arrives, not when the request is sent.
		finish();
	}

	// 登录被拒：密码错误、用户不存在
	@Subscribe
	public void loginHandle(GWLoginEvent e)
	{
		GWLoginRespons respons = (GWLoginRespons) e.getTarget();
		// Status 0 counts as no error here. A null target produces no dialog, so the screen stays
		// silent in that case.
		if (respons != null && respons.getStatus() != 0)
		{
			new TipDialog(GWLoginActivity.this, respons.getStatus()).show();
		}
	}
}
