/*
 * Second step of the code picker: shows the letters A to Z in a grid. A tap appends the letter to
 * the province prefix received as "province_code" and sends the result to the plate payment screen
 * as "selected_code". Any earlier full code passed as "code" goes to the adapter, which marks the
 * letters it contains. onCreate reads both params before calling super.onCreate, and setupTitle
 * reads selectedCode when it builds the adapter.
 */
package com.lanmevik.activities.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmevik.activities.payment.adapter.CityCodeAdapter;
import com.lanmevik.base.GWGridViewLayout;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

import java.util.ArrayList;
import java.util.List;

public class GWProvinceCityCodeChoiceActivity extends GWBaseActivity
	implements AdapterView.OnItemClickListener {

	private CityCodeAdapter cityAdapter = null;
	private String selectedCode = "";
	private String provincePrefix = "";
	/**
	 * Split on ';' into 26 grid items in alphabetical order.
	 */
	private String letterList = "A;B;C;D;E;F;G;H;I;J;K;L;M;N;O;P;Q;R;S;T;U;V;W;X;Y;Z";
	
	@Override
	protected void setupTitle(String titleText, Boolean showBack, int resourceId,
			int rightId) {
		super.setupTitle(getString(R.string.city_code), true, R.layout.province_code_choice_activity, rightId);
		cityAdapter = new CityCodeAdapter(this, this.selectedCode);
		GWGridViewLayout layout = (GWGridViewLayout)this.findViewById(R.id.id_province_code_choice_activity_gridviewlayout);
		layout.setAdapter(cityAdapter);
		String [] letters = letterList.split(";");
		List<String> itemList = new ArrayList<String>();
		for (String c : letters) {
			itemList.add(c);
		}
		cityAdapter.setItems(itemList);
		layout.setOnItemClickListener(this);
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getParamsData();
        if (bundle != null && bundle.containsKey("code"))
        	this.selectedCode = bundle.getString("code");
        if (bundle != null && bundle.containsKey("province_code"))
        	this.provincePrefix = bundle.getString("province_code");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's id equals the position, so it indexes the letter list; -1 is skipped.
		// Example: prefix "P" and a tap at position 2 give letter "C" and code "PC".
		if (id != -1 && cityAdapter!=null) {
			String	letter = "" + cityAdapter.getItem((int)id);
			this.selectedCode = "" + this.provincePrefix + letter;
			Bundle bundle = new Bundle();
			bundle.putString("selected_code", this.selectedCode);
			ActivityNavigator.startActivity(GWActivityNames.PLATE_NUMBER_PAYMENT_ACTIVITY, bundle);
		}
	}
	
}
