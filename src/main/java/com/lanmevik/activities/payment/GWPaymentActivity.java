/*
 * Entry screen offering three ways to find a parking order: scanning a code, typing a card number
 * or typing a plate number. Each button opens its screen for a result only when
 * LoginSession.checkLogin() returns false. Any OK result carrying data is turned into a parking
 * payment request with pay type 2.
 */
package com.lanmevik.activities.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmevik.account.login.LoginSession;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

public class GWPaymentActivity extends GWBaseActivity {
	
	@Override 
	protected void setupTitle(String title, Boolean isBackEnabled ,int backResourceID, int rightResourceID){
		super.setupTitle(getString(R.string.payment), true, R.layout.payment_activity, rightResourceID);
		findViewById(R.id.id_payment_activity_scan_code_btn).setOnClickListener(this);
		findViewById(R.id.id_payment_activity_card_number_btn).setOnClickListener(this);
		findViewById(R.id.id_payment_activity_plate_number_btn).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so an OK result from any of the three screens is read
		// for a card_number entry.
		if(resultCode == RESULT_OK && data != null){
			Bundle bundle = getReturnData(data);
			Bundle bundle2 = new Bundle();
			bundle2.putString("park", bundle.getString("card_number"));
			bundle2.putInt("paytype", 2);
			ActivityNavigator.startActivity(GWActivityNames.PARKING_PAY_MENT, bundle2);
		}
	}
	
	
	@Override
	public void onClick(View view){
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case R.id.id_payment_activity_scan_code_btn:
			if(!LoginSession.getInstance().checkLogin()){
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				ActivityNavigator.startActivityForResult(GWActivityNames.CODE_SCAN_ACTIVITY,bundle);
			}
			break;
		case R.id.id_payment_activity_card_number_btn:
			if(!LoginSession.getInstance().checkLogin()){
				ActivityNavigator.startActivityForResult(GWActivityNames.CARD_NUMBER_PAYMENT_ACTIVITY);
			}
			break;
		case R.id.id_payment_activity_plate_number_btn:
			// As with the other buttons, a true checkLogin() result opens nothing.
			if(!LoginSession.getInstance().checkLogin())
			ActivityNavigator.startActivityForResult(GWActivityNames.PLATE_NUMBER_PAYMENT_ACTIVITY);
			break;
		default:
			break;
		}
	}

}
