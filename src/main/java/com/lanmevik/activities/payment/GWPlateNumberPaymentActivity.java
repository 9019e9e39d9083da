/*
 * Collects a licence plate as a region code plus a typed number, and opens the parking payment
 * screen with the two joined. On resume, a "selected_code" param sent back by the city-letter
 * picker sets the code. If there is still no code, a location request runs and its onLocated
 * callback looks the code up in CityInfoDb. Tapping the code button opens the province picker with
 * the current code. Either the confirm button or a key action in the input calls payParking.
 * plateButton and plateNumberInput are bound in setupTitle, so onResume and onLocated rely on that
 * having run first.
 */
package com.lanmevik.activities.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.location.LocationHelper;
import com.location.LocationInfo;
import com.lanmevik.base.GWEditText;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.citydb.CityInfoDb;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

public class GWPlateNumberPaymentActivity extends GWBaseActivity
	implements LocationHelper.LocationCallback, GWEditText.KeyListener {

	private TextView plateButton = null;
	/**
	 * Empty until a code is picked or found by location; onResume treats empty as "not known yet".
	 */
	private String provinceCode = "";
	private GWEditText plateNumberInput = null;
	
	/**
	 * Sends the code and number concatenated as one "park" string, so code "AB" and number "12345"
	 * give "AB12345", together with paytype 3; if either part is empty only a toast is shown.
	 */
	private void payParking(String code, String number) {
		if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(code)) {
			Bundle bundle = new Bundle();
			bundle.putString("park", "" + code + number);
			bundle.putInt("paytype", 3);
			ActivityNavigator.startActivity(GWActivityNames.PARKING_PAY_MENT, bundle);
		} else {
			ToastUtils.showToast(R.string.marked_words70);
		}
	}
	
	@Override
	public void onLocated(LocationInfo info) {
		// Maps the located city name to a city id and that id to its code; the result replaces any
		// code held and is shown on the button.
		CityInfoDb	db = CityInfoDb.checkVersion();
		this.provinceCode = db.getCityCode(db.getCityId(info.cityName));
		this.plateButton.setText(this.provinceCode);
	}
	
	@Override
	public void onKeyAction(GWEditText component) {
		payParking(provinceCode, plateNumberInput.getText().toString());
	}
	
	@Override
	protected void setupTitle(String titleText, Boolean showBack, int resourceId,
			int rightId) {
		super.setupTitle(getString(R.string.plate_number_payment), true, R.layout.plate_number_payment_activity, rightId);
	    this.plateButton = (TextView)this.findViewById(R.id.id_plate_number_payment_activity_plate_btn);
	    this.plateButton.setOnClickListener(this);
	    Button button = (Button)this.findViewById(R.id.id_plate_number_payment_activity_ensure_button);
	    button.setOnClickListener(this);
	    this.plateNumberInput = (GWEditText)this.findViewById(R.id.id_plate_number_payment_activity_plate_text);
	    this.plateNumberInput.setOnKeyCallBack(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_plate_number_payment_activity_plate_btn:
			Bundle bundle = new Bundle();
			bundle.putString("code", this.provinceCode);
			ActivityNavigator.startActivity(GWActivityNames.PROVINCE_CODE_CHOICE_ACTIVITY, bundle);
			break;
		case R.id.id_plate_number_payment_activity_ensure_button:
			payParking(provinceCode, this.plateNumberInput.getText().toString());
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent reads see the one just delivered, not the
		// one that first started this activity.
		this.setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bundle	bundle = this.getParamsData();
		// A picked code overrides the held one; without the key the earlier code is kept.
		if (bundle!=null && bundle.containsKey("selected_code")) {
			this.provinceCode = bundle.getString("selected_code");
		}
		// With no code yet, a location request runs and fills it later through onLocated;
		// otherwise the button shows the current code.
		if ( TextUtils.isEmpty(this.provinceCode) )
			LocationHelper.getInstance().requestLocation(this, this);
		else
			this.plateButton.setText(this.provinceCode);
	}
	
}
