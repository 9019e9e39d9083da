/*
 * Screen for binding a phone number. setupTitle inflates the bindingphone layout under the
 * person_phone title. It finds the old-phone, password and code inputs and the send-code and
 * confirm buttons, and makes this activity their click listener. countdownHandler rewrites the
 * send-code button on two message codes: 10001 shows the remaining count and 10000 restores the
 * send label and clears isSending. Both getBaseEvent overloads return null.
 */
package com.lanmevik.activities.personaldata.gender;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lanmevik.base.GWEditText;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.timer.TimerEntry;

/****
 * 绑定手机 controller
 *
 */
public class GWBinDingPhoneActivity extends GWBaseActivity implements View.OnClickListener ,BaseEventProvider{

	private GWEditText oldPhoneInput;
	private GWEditText passwordInput;
	private GWEditText codeInput;
	private Button sendCodeButton;
	private Button ensureButton;
	
	/**
	 * Starting value of the countdown; the label is this minus fireCount, so 60 - 15 shows "45秒".
	 */
	private int countdownSeconds = 60;
	private TimerEntry countDownTimer = null;			//倒数计时器
	/**
	 * Cleared only by the 10000 branch of countdownHandler in this class.
	 */
	private Boolean isSending = false;					//是否正在发送验证码
	
	/**倒数计时,cancel**/
	@SuppressLint("HandlerLeak")
	private Handler countdownHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 10000:
					isSending = false;;					
					sendCodeButton.setText(getString(R.string.marked_words25));
					sendCodeButton.setBackgroundResource(R.drawable.person_sendyanzheng_buttonstyle);
				break;
				
			case 10001:
					// Reads countDownTimer.fireCount, so countDownTimer must be set before any
					// 10001 message arrives.
					sendCodeButton.setText((countdownSeconds - countDownTimer.fireCount) + "秒");
					sendCodeButton.setBackgroundResource(R.drawable.person_sendyanzheng_buttonstyle);
				break;

			default:
				break;
			}
			// After the switch the message still goes to Handler's default dispatch, so a posted
			// callback or handleMessage also runs.
			super.dispatchMessage(msg);
		}
		
	};

	@Override
	protected void setupTitle(String title, Boolean isShow, int viewId, int rightViewId) {
		// Only rightViewId passes through; the other arguments are replaced by this screen's
		// title, true and layout.
		super.setupTitle(getString(R.string.person_phone), true, R.layout.bindingphone, rightViewId);
		
		oldPhoneInput = (GWEditText) findViewById(R.id.person_modify_old_phonenum);
		passwordInput = (GWEditText) findViewById(R.id.person_binding_passroad);
		codeInput     = (GWEditText) findViewById(R.id.person_modify_yanzheng_ma);
		sendCodeButton = (Button) findViewById(R.id.person_send_yanzheng_ma);
		ensureButton = (Button) findViewById(R.id.id_phonenum_ensure);
		
		ensureButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		
	}
	
	@Override
	public GWBaseEvent getBaseEvent() {
					
		return null;
	}

	@Override
	public GWBaseEvent getBaseEvent(String typeString) {
		
		return null;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click before this screen's switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_phonenum_ensure:
			String code = codeInput.getText().toString().trim();
			
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
