/*
 * First step of the code picker: lists the provinces from CityInfoDb in a grid and marks those
 * whose code appears in the current code passed as "code". A tap opens the city-letter picker with
 * the tapped province's code as "province_code". The current code is forwarded only when it
 * contains that province code, so the next screen marks a letter only for the same province.
 */
package com.lanmevik.activities.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmevik.activities.payment.adapter.ProvinceCodeAdapter;
import com.lanmevik.base.GWGridViewLayout;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.citydb.CityInfoDb;
import com.lanmevik.citydb.ProvinceRecord;
import com.lanmevik.easyparking.R;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

public class GWProvinceCodeChoiceActivity extends GWBaseActivity
	implements AdapterView.OnItemClickListener {

	private ProvinceCodeAdapter provinceAdapter = null;
	private String selectedCode = "";
	
	@Override
	protected void setupTitle(String titleText, Boolean showBack, int resourceId,
			int rightId) {
		super.setupTitle(getString(R.string.province_code), true, R.layout.province_code_choice_activity, rightId);
		provinceAdapter = new ProvinceCodeAdapter(this, this.selectedCode);
		GWGridViewLayout layout = (GWGridViewLayout)this.findViewById(R.id.id_province_code_choice_activity_gridviewlayout);
		layout.setAdapter(provinceAdapter);
		CityInfoDb db = CityInfoDb.checkVersion();
		provinceAdapter.setItems(db.getProvinces());
		layout.setOnItemClickListener(this);
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getParamsData();
        if (bundle != null && bundle.containsKey("code"))
        	this.selectedCode = bundle.getString("code");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id != -1 && provinceAdapter!=null) {
			// The id is the position (see the adapter's getItemId), so it indexes the province
			// list directly.
			ProvinceRecord province = (ProvinceRecord)provinceAdapter.getItem((int)id);
			Bundle bundle = new Bundle();
			bundle.putString("province_code", province.code);
			// Containment test: with current code "AB", tapping province "A" forwards "AB", while
			// tapping "C" forwards nothing and the letter grid starts with no cell marked.
			if (this.selectedCode.indexOf(province.code) != -1) {
				bundle.putString("code", this.selectedCode);
			}
			ActivityNavigator.startActivity(GWActivityNames.PROVINCE_CITY_CODE_CHOICE_ACTIVITY, bundle);
		}
	}
	
}
