/*
 * Lists parking records page by page and opens the detail screen for a tapped one. onCreate sets
 * up an empty records list and asks for page 1. Each reply arrives as a GWParkingRecordEvent, and
 * its records are appended to both the activity's list and the adapter before the list layout gets
 * the page index and total. Load-more asks for the page it is given, refresh starts over, and a
 * tap indexes into the activity's list.
 */
package com.lanmevik.activities.parkingrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmevik.activities.parkingrecord.adapter.ParkingRecordAdapter;
import com.lanmevik.activities.parkingrecord.event.GWParkingRecordEvent;
import com.lanmevik.base.list.GWListLayout;
import com.lanmevik.base.list.PullToRefreshListView;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.Parking.GWParking;
import com.lanmevik.network.netdata.Parking.GWParkingRequest;
import com.lanmevik.network.netdata.Parking.GWParkingresponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GWParkingRecordActivity extends GWBaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshListView.OnRefreshListener, BaseEventProvider {

	private GWListLayout listLayout;

	private ParkingRecordAdapter adapter;
	private int pageTotal;
	private List<GWParking> records = null;

	/**
	 * Each call builds a fresh event through getBaseEvent, and the reply comes back to
	 * returnDataHandle.
	 */
	private void requestPage(int pageNum) {
		GWParkingRequest request = new GWParkingRequest();
		request.setPageIndex(pageNum);
		EventRequest eventRequest = EventRequest.create(this, false, GWParkingresponse.class,
				getBaseEvent());
		NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.parkNotesUrl, request), eventRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		records = new ArrayList<GWParking>();
		requestPage(1);
	}
	

	@Override
	public void onLoadPage(int next) {
		requestPage(next);
	}

	@Override
	protected void setupTitle(String title, Boolean showBackButton, int layoutId, int layoutType) {
		super.setupTitle(getString(R.string.parking_record), true, R.layout.park_record_activity,
				layoutType);
		listLayout = (GWListLayout) findViewById(R.id.id_parking_activity_ordinary_listlayout);
		adapter = new ParkingRecordAdapter(this, records);
		listLayout.setAdapter(adapter);
		listLayout.setonRefreshListener(this);
		listLayout.setOnItemClickListener(this);
	}


	@Override
	public void onRefresh(int next) {
		// Both lists are emptied before page 1 comes again, so positions keep matching records.
		adapter.release();
		records.clear();
		requestPage(next);
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWParkingRecordEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String tag) {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one: position 1 opens records.get(0). The two lists must
		// therefore stay in the same order.
		GWParking parking = records.get(position - 1);
		Bundle bundle = new Bundle();
		// "park" is the key GWParkRecordDetailActivity reads its record from.
		bundle.putSerializable("park", parking);
		ActivityNavigator.startActivity(GWActivityNames.PARK_DETAIL_ACTIVITY, bundle);
	}

	@Subscribe
	public void returnDataHandle(GWParkingRecordEvent event) {
		Object result = event.getTarget();
		if (result != null) {
			GWParkingresponse response = (GWParkingresponse) result;
			pageTotal = response.getPageTotal();
			// Records and adapter get the same page appended, so earlier pages stay until a
			// refresh clears them.
			records.addAll(response.getNotesEntities());
			adapter.addItems(response.getNotesEntities());
			listLayout.setPageInfo(response.getPageIndex(), response.getPageTotal());
		}
	}
}
