/*
 * Changes the account phone number in two network steps. sendVerificationCode validates both
 * numbers and posts a type-3 GWCaptchasRequest for the new number to sendCodeUrl. codeHandle takes
 * the GWverificationEvent that getBaseEvent supplies for that URL; on status 0 it starts a
 * HandlerTimer that drives countdownHandler to tick the send button's label. changePhoneNumber
 * validates both numbers and the code, then posts a GWModifyRequest to updatePersonUrl, whose
 * GWLoginRespons reaches returnDataHandle through a GWPersonPhoneNumEvent. isSending blocks a
 * second code request until a refusal, a null reply or message 10000 clears it.
 */
package com.lanmevik.activities.personaldata.gender;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lanmevik.activities.personaldata.event.GWPersonPhoneNumEvent;
import com.lanmevik.activities.personaldata.event.GWverificationEvent;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.base.GWEditText;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.login.GWCaptchasRequest;
import com.lanmevik.network.netdata.login.GWCaptchasResponse;
import com.lanmevik.network.netdata.login.GWLoginRespons;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.netdata.modift.GWModifyRequest;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.timer.HandlerTimer;
import com.lanmevik.utils.timer.TimerEntry;
import com.squareup.otto.Subscribe;

import org.json.JSONException;

/***
 * 更改手机号 controller
 *
 */
public class GWModifyPhoneNumActivity extends GWBaseActivity implements View.OnClickListener,BaseEventProvider {

	private GWEditText oldPhoneInput;
	private GWEditText newPhoneInput;
	private GWEditText codeInput;
	private Button sendCodeButton;
	private Button ensureButton;
	
	/**
	 * Used both for the first label shown and as the timer's count, so changing it changes both.
	 */
	private int countdownSeconds = 60;
	/**
	 * Set when a code request goes out; onClick and sendVerificationCode both check it before
	 * sending.
	 */
	private Boolean isSending = false;
	private TimerEntry countDownTimer = null;			//倒数计时器
	
	/**
	 * Checks run in order and the first failing one shows its toast and stops: isSending, empty
	 * new number, empty old number, invalid old, invalid new. Only the new number goes into the
	 * request.
	 */
	private void sendVerificationCode(String phoneNum,String phoneNew){
		if(isSending){
			ToastUtils.showToast(R.string.marked_words44);
		}else if(phoneNew.equals("")){
			ToastUtils.showToast(R.string.marked_words4);
		}else if (phoneNum.equals("")){
			ToastUtils.showToast(R.string.marked_words4);
		}else if (!AppUtils.isValidPhone(phoneNum)) {
			ToastUtils.showToast(R.string.marked_words19);
		}else if (!AppUtils.isValidPhone(phoneNew)){
			ToastUtils.showToast(R.string.marked_words19);
		}else{
			// Set before the request is sent, so taps while the reply is pending are refused.
			isSending = true;
			sendCodeButton.setText(getString(R.string.marked_words24));
			GWCaptchasRequest request = new GWCaptchasRequest();
			request.setPhone(phoneNew);
			request.setType(3);
			// getBaseEvent(sendCodeUrl) gives a GWverificationEvent, the type codeHandle
			// subscribes to.
			EventRequest eventRequest = EventRequest.create(this, false, GWCaptchasResponse.class, getBaseEvent(ApiUrls.sendCodeUrl), false);
			NetworkManager.getInstance().send(ApiRequest.createWithLocation(ApiUrls.sendCodeUrl, request), eventRequest);
		}
	}
	
	/**
	 * Order of checks: empty old, invalid old, empty new, invalid new, then code. For example, a
	 * four-character code "1234" fails with marked_words21 and nothing is sent.
	 */
	private void changePhoneNumber(String oldPhone,String newPhone,String code){
		if (oldPhone.equals("")){
			ToastUtils.showToast(R.string.marked_words1_2);
		}else if (!AppUtils.isValidPhone(oldPhone)) {
			ToastUtils.showToast(R.string.marked_words19);
		}else if (newPhone.equals("")){
			ToastUtils.showToast(R.string.marked_words1_3);
		}else if (!AppUtils.isValidPhone(newPhone)) {
			ToastUtils.showToast(R.string.marked_words19);
		}else if (code.equals("") || code.length() < 5){
			ToastUtils.showToast(R.string.marked_words21);
		}else {
			GWModifyRequest request = new GWModifyRequest();
			request.setOldPhone(oldPhone);
			request.setPhone(newPhone);
			request.setVarCode(code);
			// getBaseEvent(updatePersonUrl) gives a GWPersonPhoneNumEvent, the type
			// returnDataHandle subscribes to.
			EventRequest eventRequest = EventRequest.create(this, false, GWLoginRespons.class, getBaseEvent(ApiUrls.updatePersonUrl));
			NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.updatePersonUrl, request), eventRequest);
		}		
	}
	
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
					// countDownTimer is the entry that codeHandle stored; with countdownSeconds 60
					// and fireCount 15 the label reads "45秒".
					sendCodeButton.setText((countdownSeconds - countDownTimer.fireCount) + "秒");
					sendCodeButton.setBackgroundResource(R.drawable.person_sendyanzheng_buttonstyle);
				break;

			default:
				break;
			}
			// After the switch the message still goes to Handler's default dispatch.
			super.dispatchMessage(msg);
		}
		
	};
	
	/***
	 * 标题等视图 controller
	 */
	@Override
	protected void setupTitle(String title, Boolean isShow, int viewId, int rightViewId) {
		// Only rightViewId passes through; the other arguments are replaced by this screen's
		// title, true and layout.
		super.setupTitle(getString(R.string.person_phone), true, R.layout.person_modify_phonenum, rightViewId);
		
		oldPhoneInput = (GWEditText) findViewById(R.id.person_modify_old_phonenum);
		newPhoneInput = (GWEditText) findViewById(R.id.person_modify_new_phonenum);
		codeInput     = (GWEditText) findViewById(R.id.person_modify_yanzheng_ma);
		sendCodeButton = (Button) findViewById(R.id.person_send_yanzheng_ma);
		ensureButton = (Button) findViewById(R.id.id_phonenum_ensure);
		
		sendCodeButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		
	}
	
	/***
	 * 修改手机号验证码数据回调
	 * 
	 * @param event
	 * @throws JSONException
	 */
	@Subscribe
	public void codeHandle(GWverificationEvent event) throws JSONException {
		// A null target (the request failed) resets the button as a refusal does, then returns.
		Object target = event.getTarget();
		if(target == null){
			isSending = false;
			sendCodeButton.setText(R.string.marked_words25);
			return;
		}
		
		GWCaptchasResponse result = (GWCaptchasResponse) target;
		// Any non-zero status counts as a refusal: the flag and label reset so the user can ask
		// again, and no countdown starts.
		if(result.getStatus() != 0){
			isSending = false;
			sendCodeButton.setText(R.string.marked_words25);
		}else{
			ToastUtils.showToast(R.string.marked_words23);
			// Shows the full count at once, before the first tick arrives.
			sendCodeButton.setText(countdownSeconds + "秒");
            // Any earlier timer is removed first, so only the new countdown drives the label.
            if(countDownTimer!=null){
            	HandlerTimer.getInstance().removeTimer(countDownTimer);
            	countDownTimer = null;
            }
            // The returned entry is kept so its fireCount can be read for the label and the entry
            // removed later.
            countDownTimer = HandlerTimer.getInstance().addTimer(countdownHandler, 10, countdownSeconds);
		}
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		
		return null;
	}

	@Override
	public GWBaseEvent getBaseEvent(String typeString) {
		// Appending "" only makes the URL constant a String for equals; any other URL gets null.
		if(typeString.equals(ApiUrls.sendCodeUrl + "")){
			return new GWverificationEvent();
		}else if(typeString.equals(ApiUrls.updatePersonUrl + "")){
			return new GWPersonPhoneNumEvent();
		}else
			return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_send_yanzheng_ma:
			// A tap while isSending is true is ignored here with no toast.
			if(!isSending){
				String phoneNum = oldPhoneInput.getText().toString().trim();
				String newPhone = newPhoneInput.getText().toString().trim();		
				sendVerificationCode(phoneNum,newPhone);
			}
			break;
		case R.id.id_phonenum_ensure:
			// All three inputs are trimmed, so surrounding spaces never count toward validation or
			// the request.
			changePhoneNumber(oldPhoneInput.getText().toString().trim(), 
					newPhoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/***
	 * new手机数据请求回调
	 * 
	 * @param event
	 */
	@Subscribe
	public void returnDataHandle(GWPersonPhoneNumEvent event) {
		Object target = event.getTarget();
		// A null target returns with no toast and leaves the session user unchanged.
		if(target ==  null) return;
		
		GWLoginRespons result = (GWLoginRespons) target;
		GWUserEntity userEntity = result.userEntity;
		// Only status 0 replaces the session user, shows the success toast and leaves the screen.
		if(result.getStatus() == 0){
			LoginSession.getInstance().setUserEntity(userEntity);
			ToastUtils.showToast(R.string.modify_suss);
			onReturnPressed();
		}
	}
	
}
