/*
 * Screen showing a grid backed by ParkingLockAdapter. setupTitle inflates the fixed layout and
 * attaches the adapter, with this activity as its click listener.
 */
package com.lanmevik.activities.parkinglock;

import android.view.View;
import android.widget.AdapterView;

import com.lanmevik.base.GWOtherGridViewLayout;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;

public class GWParkingLockListActivity extends GWBaseActivity implements AdapterView.OnItemClickListener {

	private GWOtherGridViewLayout gridLayout = null;
	private ParkingLockAdapter adapter = null;

	@Override
	protected void setupTitle(String title, Boolean showBackButton, int layoutId, int titleId) {
		// The title, back-button flag and layout id passed in are replaced by this screen's own
		// values.
		super.setupTitle(getString(R.string.choice_parking_lock), true,
				R.layout.parking_lock_list_activity, titleId);

		adapter = new ParkingLockAdapter(this, this);
		gridLayout = (GWOtherGridViewLayout) findViewById(R.id.id_parking_lock_list_activity_gridview);
		gridLayout.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
