/*
 * Lets the user type a card number and opens the parking payment screen with that number and pay
 * type 1. Either the confirm button or the edit text's key callback starts this. setupTitle
 * inflates the layout through the base class before looking up views, so the listeners are
 * attached only after that call.
 */
package com.lanmevik.activities.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lanmevik.base.GWEditText;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

public class GWCardNumberPaymentActivity extends GWBaseActivity  implements GWEditText.KeyListener {
	
	private GWEditText cardNumberText = null;
	
	@Override 
	protected void setupTitle(String title, Boolean isBackEnabled ,int backResourceID, int rightResourceID){
		super.setupTitle(getString(R.string.card_number_payment), true, R.layout.card_number_payment_activity, rightResourceID);
		// set click listener for button.
		Button ensureBtn = (Button) findViewById(R.id.id_card_number_payment_activity_ensure_button);
		ensureBtn.setOnClickListener(this);
		
		cardNumberText = (GWEditText)findViewById(R.id.id_card_number_payment_activity_textview);
		cardNumberText.setOnKeyCallBack(this);
	}
	
	@Override
	public void onClick(View view){
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case R.id.id_card_number_payment_activity_ensure_button:
			String cardNumber = cardNumberText.getText().toString().trim();
			payByCardNumber(cardNumber);
			break;

		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * 通过卡片号进行支付
	 * @param cardNumber
	 */
	private void payByCardNumber(String cardNumber){
		// An empty number only shows a toast, and nothing is started.
		if(TextUtils.isEmpty(cardNumber)){
			ToastUtils.showToast(R.string.marked_words69);
			return;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("park", cardNumber);
		bundle.putInt("paytype", 1);
		ActivityNavigator.startActivity(GWActivityNames.PARKING_PAY_MENT, bundle);
	}

	@Override
	public void onKeyAction(GWEditText edittext) {
		// Unlike the button path, this text is not trimmed, so surrounding spaces are passed along
		// and an entry of only spaces passes the emptiness check.
		String cardNumber = cardNumberText.getText().toString();
		payByCardNumber(cardNumber);
	}

}
