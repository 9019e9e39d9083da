package com.lanmevik.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.hashing.util.digest.UrlHasher;
import com.lanmevik.activities.login.event.GWNoteEvent;
import com.lanmevik.activities.login.event.GWRegisterEvent;
import com.lanmevik.base.GWEditText;
import com.lanmevik.base.dialog.TipDialog;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.login.GWCaptchasRequest;
import com.lanmevik.network.netdata.login.GWCaptchasResponse;
import com.lanmevik.network.netdata.login.GWRetrievePasswordRequest;
import com.lanmevik.network.netdata.login.GWUserRegisterResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.timer.HandlerTimer;
import com.lanmevik.utils.timer.TimerEntry;
import com.squareup.otto.Subscribe;

/**
 * File Description: 注册界面（手机号、验证码、两次密码）
 * On success the phone goes back to the caller as "loginName" with RESULT_OK, as the
 * retrieve-password screen does.
 */
public class GWRegisterActivity extends GWBaseActivity implements BaseEventProvider
{
	private GWEditText phoneText = null;
	private GWEditText identifyingCodeText = null;
	private GWEditText password1Text = null;
	private GWEditText password2Text = null;
	private Button verificationCodeButton = null;
	private TimerEntry countdownTask = null;
	private Boolean codeSending = false;// 标记是否在发送验证码
	private final int countdownSeconds = 60;// 倒计时的时间，单位：秒

	private Handler handler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
				case 10000:// 计时完毕
					codeSending = false;
					verificationCodeButton.setText(getString(R.string.marked_words25));
					break;
				case 10001:// 计时器倒计时
					verificationCodeButton.setText((countdownSeconds - countdownTask.fireCount) + "秒");
					break;
				default:
					break;
			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void setupTitle(String rightPageTitle, Boolean hasSubmitButton, int rightPageViewId, int customViewId)
	{
		super.setupTitle(getString(R.string.register_activity_title), true, R.layout.register_activity, R.layout.title_layout);
		phoneText = (GWEditText) findViewById(R.id.id_register_activity_phone_text);
		identifyingCodeText = (GWEditText) findViewById(R.id.id_register_activity_identifying_code_text);
		verificationCodeButton = (Button) findViewById(R.id.id_register_activity_verification_code_button);
		password1Text = (GWEditText) findViewById(R.id.id_register_activity_password_text1);
		password2Text = (GWEditText) findViewById(R.id.id_register_activity_password_text2);
		Button button = (Button) findViewById(R.id.id_register_activity_button);

		verificationCodeButton.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.id_register_activity_verification_code_button:
				requestVerificationCode(phoneText.getText().toString());
				break;
			case R.id.id_register_activity_button:
				submitRegister();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// The entry is kept so that a tick already queued can still read fireCount.
		if (countdownTask != null)
		{
			HandlerTimer.getInstance().removeTimer(countdownTask);
		}
		super.onDestroy();
	}

	/**
	 * 请求验证码
	 * 
	 * @param phono 手机号码
	 */
	private void requestVerificationCode(String phono)
	{
		if (codeSending == true)
		{
			ToastUtils.showToast(R.string.marked_words44);
			return;
		}
		if (phono.equals(""))
		{
			ToastUtils.showToast(R.string.marked_words4);
			return;
		}
		else if (!AppUtils.isValidPhone(phono))
		{
			ToastUtils.showToast(R.string.marked_words19);
			return;
		}
		codeSending = true;
		verificationCodeButton.setText(getString(R.string.marked_words24));

		GWCaptchasRequest request = new GWCaptchasRequest();
		request.setPhone(phono);
		// 1: 注册
		request.setType(1);
		EventRequest res = EventRequest.create(this, false, GWCaptchasResponse.class, getBaseEvent(ApiUrls.sendCodeUrl), false);
		NetworkManager.getInstance().send(ApiRequest.createWithLocation(ApiUrls.sendCodeUrl, request), res);
	}

	// 验证码
	@Subscribe
	public void codeHandle(GWNoteEvent e)
	{
		Object object = e.getTarget();
		GWCaptchasResponse returnmsg = (GWCaptchasResponse) object;
		// No reply or a refused request lets the user ask for a code again.
		if (returnmsg == null || returnmsg.getStatus() != 0)
		{
			codeSending = false;
			verificationCodeButton.setText(getString(R.string.marked_words25));
			return;
		}
		ToastUtils.showToast(R.string.marked_words23);

		verificationCodeButton.setText(countdownSeconds + "秒");

		if (countdownTask != null)
		{
			HandlerTimer.getInstance().removeTimer(countdownTask);
			countdownTask = null;
		}
		countdownTask = HandlerTimer.getInstance().addTimer(handler, 10, countdownSeconds);// 启动倒计时，共执行60次
	}

	/**
	 * 提交注册
	 */
	private void submitRegister()
	{
		String phone = phoneText.getText().toString();
		String identifyingCode = identifyingCodeText.getText().toString();
		String password1 = password1Text.getText().toString();
		String password2 = password2Text.getText().toString();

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
		else if (identifyingCode.equals("") || identifyingCode.length() < 5)
		{
			ToastUtils.showToast(R.string.marked_words21);
			return;
		}
		else if (password1.equals("") || password1.length() < 6)
		{
			ToastUtils.showToast(R.string.register_activity_password_short);
			return;
		}
		else if (password2.equals("") || password2.length() < 6)
		{
			ToastUtils.showToast(R.string.marked_words26);
			return;
		}
		else if (!password1.equals(password2))
		{
			ToastUtils.showToast(R.string.marked_words27);
			return;
		}

		// Same fields as the retrieve-password request: phone, hashed password and the SMS code.
		GWRetrievePasswordRequest request = new GWRetrievePasswordRequest();
		request.setPhone(phone);
		request.setPwd(new UrlHasher().hash(password1));
		request.setVarCode(identifyingCode);

		EventRequest res = EventRequest.create(this, true, GWUserRegisterResponse.class, getBaseEvent(ApiUrls.registerUrl));
		NetworkManager.getInstance().send(ApiRequest.createWithLocation(ApiUrls.registerUrl, request), res);
	}

	// 注册
	@Subscribe
	public void registerHandle(GWRegisterEvent e)
	{
		Object object = e.getTarget();
		if (object == null)
		{
			return;
		}
		GWUserRegisterResponse response = (GWUserRegisterResponse) object;
		if (response.getStatus() != 0)
		{
			new TipDialog(GWRegisterActivity.this, response.getStatus()).show();
			return;
		}
		ToastUtils.showToast(R.string.register_activity_success);
		Intent intent = new Intent();
		intent.putExtra("loginName", phoneText.getText().toString());
		setResult(RESULT_OK, intent);
		onReturnPressed();
	}

	@Override
	public GWBaseEvent getBaseEvent()
	{
		return null;
	}

	@Override
	public GWBaseEvent getBaseEvent(String eventKey)
	{
		if (eventKey.equals(ApiUrls.sendCodeUrl))
		{
			return new GWNoteEvent();
		}
		else if (eventKey.equals(ApiUrls.registerUrl))
		{
			return new GWRegisterEvent();
		}
		return null;
	}
}
