/*
 * Screen for paying by car number. setupTitle swaps in this screen's own title and car_number_pay
 * layout and finds the confirm button. onClick sends every click to the base class before
 * switching on the view id.
 */
package com.lanmevik.activities.personaldata.carpay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;

public class GWCarNumberPayActivity extends GWBaseActivity implements View.OnClickListener{

	private Button payEnsureButton;
	
	@Override
	protected void setupTitle(String title, Boolean isShow, int viewId,
			int rightViewId) {
		// Only rightViewId is passed through; the incoming title, isShow and viewId are replaced
		// by this screen's string, true and layout.
		super.setupTitle(getString(R.string.card_number_payment), true, R.layout.car_number_pay, rightViewId);	
		
		payEnsureButton = (Button) findViewById(R.id.id_carpay_ensure);
		
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, whatever the id.
		super.onClick(v);		
		switch (v.getId()) {
		case R.id.id_carpay_ensure:
			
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
