/*
 * Lets the user reset a forgotten password by entering a phone number, an SMS code and the new
 * password twice. Tapping the code button checks the phone and sends a captcha request. The reply
 * comes back as a GWRetrievePasswordNoteEvent, chosen by getBaseEvent(String) from the URL. When
 * the reply succeeds, a HandlerTimer countdown starts and posts ticks to handler, which relabels
 * the button. codeSending blocks new requests until the countdown ends or the request fails.
 * Submitting checks every field and sends an MD5 hash of the password. The GWRetrievePasswordEvent
 * reply then either shows a TipDialog for the error status or returns RESULT_OK with the phone
 * number.
 */
package com.lanmevik.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanmevik.activities.login.event.GWRetrievePasswordEvent;
import com.lanmevik.activities.login.event.GWRetrievePasswordNoteEvent;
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
import com.lanmevik.network.netdata.login.GWRetrievePasswordResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.timer.HandlerTimer;
import com.lanmevik.utils.timer.TimerEntry;
import org.apache.commons.codec.digest.DigestUtils;
import com.squareup.otto.Subscribe;

/**
 * File Description: 忘记密码界面
 */
public class GWRetrievePasswordActivity extends GWBaseActivity implements GWEditText.KeyListener, BaseEventProvider
{
	private GWEditText phoneText = null;
	private GWEditText identifyingCodeText = null;
	private GWEditText password1Text = null;
	private GWEditText password2Text = null;
	private Button verificationCodeButton = null;
	private TimerEntry countdownTask = null;
	/**
	 * Set before the captcha request goes out, so taps during the request or the countdown are
	 * ignored; cleared by a failed reply or by the countdown's end message.
	 */
	private Boolean codeSending = false;// 标记是否在发送验证码
	private final int countdownSeconds = 60;// 倒计时的时间，单位：秒
	protected int codeType = 2;// 验证码类型：1 注册，2 找回密码
	protected String submitUrl = ApiUrls.searchPwdUrl;// 提交的地址
	protected int successText = R.string.marked_words28;// 成功的提示

	private boolean showPassword1 = false;
	private boolean showPassword2 = false;
	/**
	 * Receives the countdown messages from the timer started in codeHandle; message code 10000
	 * ends the countdown and 10001 is one tick.
	 */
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
					// fireCount is the number of ticks so far, so after 15 ticks the label reads
					// 60 - 15 = "45秒".
					verificationCodeButton.setText((countdownSeconds - countdownTask.fireCount) + "秒");
					break;
				default:
					break;
			}
			// Calling super after the switch keeps the normal Message dispatch running for this
			// handler.
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void setupTitle(String rightPageTitle, Boolean hasSubmitButton, int rightPageViewId, int customViewId)
	{
		// The title, layout and submit-button arguments passed in are ignored and fixed values are
		// used. The view lookups must follow this call, because it is the one given the layout.
		super.setupTitle(getString(R.string.passwordrecovery), true, R.layout.retrieve_password_activity, customViewId);
		phoneText = (GWEditText) findViewById(R.id.id_retrieve_password_activity_phono_text);
		identifyingCodeText = (GWEditText) findViewById(R.id.id_retrieve_password_activity_identifying_code_text);
		verificationCodeButton = (Button) findViewById(R.id.id_retrieve_password_activity_verification_code_button);
		password1Text = (GWEditText) findViewById(R.id.id_retrieve_password_activity_password_text1);
		password2Text = (GWEditText) findViewById(R.id.id_retrieve_password_activity_password_text2);
		Button button = (Button) findViewById(R.id.id_id_retrieve_password_activity_button);

		// Each password field has both a row and a button that toggle visibility; onClick sends
		// both IDs to the same case.
		LinearLayout lin1 = (LinearLayout) findViewById(R.id.id_retrieve_password_activity_display_password_btn1);
		lin1.setOnClickListener(this);

		LinearLayout lin2 = (LinearLayout) findViewById(R.id.id_retrieve_password_activity_display_password_btn2);
		lin2.setOnClickListener(this);

		Button btn1 = (Button) findViewById(R.id.id_retrieve_password_activity_display_password_button1);
		btn1.setOnClickListener(this);

		Button btn2 = (Button) findViewById(R.id.id_retrieve_password_activity_display_password_button2);
		btn2.setOnClickListener(this);

		verificationCodeButton.setOnClickListener(this);
		button.setOnClickListener(this);
		// Pressing the action key in the confirm-password field submits the form through
		// onKeyAction.
		password2Text.setOnKeyCallBack(this);
	}

	@Override
	protected void onReturnPressed()
	{
		super.onReturnPressed();
	}

	@Override
	public void onKeyAction(GWEditText editText)
	{
		submitPasswordReset();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			// A tap during a request or countdown is silently ignored here, before
			// requestVerificationCode runs.
			case R.id.id_retrieve_password_activity_verification_code_button:
				if (codeSending == false)
				{
					requestVerificationCode(phoneText.getText().toString());
				}
				break;
			case R.id.id_retrieve_password_activity_display_password_button1:
			case R.id.id_retrieve_password_activity_display_password_btn1:
				if (showPassword1 == false)
				{
					// Changing the input type moves the cursor, so the selection is put back at
					// the end of the text afterwards.
					password1Text.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else
				{
					password1Text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				password1Text.setSelection(password1Text.getText().length());
				// The flag flips after the type change, so it always records the state that is now
				// shown.
				showPassword1 = !showPassword1;
				break;
			case R.id.id_retrieve_password_activity_display_password_button2:
			case R.id.id_retrieve_password_activity_display_password_btn2:
				if (showPassword2 == false)
				{
					password2Text.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else
				{
					password2Text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				password2Text.setSelection(password2Text.getText().length());
				showPassword2 = !showPassword2;
				break;
			case R.id.id_id_retrieve_password_activity_button:
				submitPasswordReset();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		// The timer is removed first so no more ticks reach the handler, which writes to
		// verificationCodeButton; that field is nulled below.
		if (countdownTask != null)
		{
			HandlerTimer.getInstance().removeTimer(countdownTask);
			countdownTask = null;
		}
		super.onDestroy();
		this.phoneText = null;
		this.identifyingCodeText = null;
		this.password1Text = null;
		this.password2Text = null;
		this.verificationCodeButton = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// 处理ActionBar响应
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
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
		// The empty check comes first so a blank number gets its own message rather than the
		// invalid-format one.
		if (phono.equals(""))
		{
			ToastUtils.showToast(R.string.marked_words4);
			return;
		}
		// 验证手机号码正确
		else if (!AppUtils.isValidPhone(phono))
		{
			ToastUtils.showToast(R.string.marked_words19);
			return;
		}
		// Set before the network call, so a second tap while the request is in flight is refused.
		codeSending = true;
		verificationCodeButton.setText(getString(R.string.marked_words24));

		GWCaptchasRequest request = new GWCaptchasRequest();
		request.setPhone(phono);
		request.setType(codeType);
		// The event comes from getBaseEvent(sendCodeUrl), so the reply is delivered to codeHandle
		// as a GWRetrievePasswordNoteEvent.
		EventRequest res = EventRequest.create(this, false, GWCaptchasResponse.class, getBaseEvent(ApiUrls.sendCodeUrl), false);
		NetworkManager.getInstance().send(ApiRequest.createWithLocation(ApiUrls.sendCodeUrl, request), res);
	}

	// 验证码
	@Subscribe
	public void codeHandle(GWRetrievePasswordNoteEvent e)
	{
		Object object = e.getTarget();
		// A failed request lets the user ask for a code again, as a refusal does.
		if (object == null)
		{
			codeSending = false;
			return;
		}
		GWCaptchasResponse returnmsg = (GWCaptchasResponse) object;
		// A non-zero status clears the flag without a toast, so the button can be tapped again at
		// once.
		if (returnmsg.getStatus() != 0)
		{
			codeSending = false;
			return;
		}
		ToastUtils.showToast(R.string.marked_words23);

		// Hard-coded to match countdownSeconds (60); if that constant changes, change this text
		// too.
		verificationCodeButton.setText("60秒");

		// Any earlier countdown is stopped first, so two timers never update the same label at
		// once.
		if (countdownTask != null)
		{
			HandlerTimer.getInstance().removeTimer(countdownTask);
			countdownTask = null;
		}
		countdownTask = HandlerTimer.getInstance().addTimer(handler, 10, countdownSeconds);// 启动倒计时，共执行60次
	}

	/**
	 * 提交修改密码的请求
	 */
	private void submitPasswordReset()
	{
		String phone = phoneText.getText().toString();
		String identifyingCode = identifyingCodeText.getText().toString();
		String password1 = password1Text.getText().toString();
		String password2 = password2Text.getText().toString();

		// The checks run in order and the first failure shows its toast and stops. For example, a
		// 4-character code fails the length check even when the passwords match.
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
			ToastUtils.showToast(R.string.marked_words2);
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

		GWRetrievePasswordRequest request = new GWRetrievePasswordRequest();
		request.setPhone(phone);
		// Only the lowercase hex MD5 of the password (32 characters) is sent, never the plain
		// text.
		request.setPwd(DigestUtils.md5Hex(password1));
		request.setVarCode(identifyingCode);

		// The event key stays searchPwdUrl even if a subclass changes submitUrl, so the reply
		// always arrives at retrieveHandle.
		EventRequest res = EventRequest.create(this, true, GWRetrievePasswordResponse.class, getBaseEvent(ApiUrls.searchPwdUrl));
		NetworkManager.getInstance().send(ApiRequest.createWithLocation(submitUrl, request), res);
	}

	// 设置密码
	@Subscribe
	public void retrieveHandle(GWRetrievePasswordEvent e)
	{
		GWRetrievePasswordResponse response = (GWRetrievePasswordResponse) e.getTarget();
		// 没有回复或被拒（验证码错误、超时等）时不算成功
		if (response == null)
		{
			return;
		}
		if (response.getStatus() != 0)
		{
			// The server's status code is passed to TipDialog, which turns it into the error shown
			// to the user.
			new TipDialog(GWRetrievePasswordActivity.this, response.getStatus()).show();
			return;
		}
		ToastUtils.showToast(successText);
		Intent intent = new Intent();
		// The result is set before leaving, so the caller gets RESULT_OK and the phone number
		// under "loginName".
		intent.putExtra("loginName", phoneText.getText().toString());
		setResult(RESULT_OK, intent);
		onReturnPressed();
	}

	@Override
	public GWBaseEvent getBaseEvent()
	{
		// No default event is given; replies are only routed through the keyed overload below.
		return null;
	}

	@Override
	public GWBaseEvent getBaseEvent(String eventKey)
	{
		// Appending "" makes each constant a String before the comparison. Any URL other than
		// these two returns null.
		if (eventKey.equals(ApiUrls.sendCodeUrl + ""))
		{
			return new GWRetrievePasswordNoteEvent();
		}
		else if (eventKey.equals(ApiUrls.searchPwdUrl + ""))
		{
			return new GWRetrievePasswordEvent();
		}
		return null;
	}
}
