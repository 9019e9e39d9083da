/*
 * Shows saved search records from PrefsStore with a clear button at the end, and returns a tapped
 * record as a GWCarPark. Loading runs once, through loadDataIfReady, when the base class loaded
 * and visible flags are set and ready is false. It also hands the records to the hosting
 * GWFieldSearchActivity. The clear button empties the activity's copy, the stored data and the
 * adapter. A tap builds a GWCarPark from the record and returns it under the same key the
 * collection tab uses.
 */
package com.lanmevik.activities.findyard.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanmevik.activities.findyard.GWFieldSearchActivity;
import com.lanmevik.activities.findyard.adapter.SearchRecordAdapter;
import com.lanmevik.base.list.GWOrdinaryListLayout;
import com.lanmevik.baseclass.GWBaseFragment;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.network.netdata.findyard.GWSearchRecordResponse;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.windows.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class GWSearchHistoryFragment extends GWBaseFragment implements OnClickListener,OnItemClickListener
{
	private SearchRecordAdapter adapter = null;
	private final String recordKey = "search_record";
	private List<GWSearchRecordResponse> records = null;
	
	public double latitude = 0;
	public double longitude = 0.0;
	
	private void loadDataIfReady()
	{
		if(getDataLoaded() && getUserVisible() && !ready){
			loadData();
		}
	}
	
	private void loadData()
	{
		List<GWSearchRecordResponse> result = PrefsStore.getSearchRecords();
		
		records = result;
		
		// ready is set before showRecords, so later visibility changes do not append the records a
		// second time.
		ready = true;
		
		final GWFieldSearchActivity activity = (GWFieldSearchActivity)getActivity();
		activity.setHistoryRecords(result);
		
		showRecords(result);
	}
	
	@Override
	public void setUserVisible(Boolean visible)
	{
		super.setUserVisible(visible);
		loadDataIfReady();
	}
	
	/**
	 * This does nothing until the base class loaded flag is set. The records are followed by the
	 * String "eliminate_button", which the adapter shows as the clear button. For a null list an
	 * empty list is passed and no button appears. Because addItems appends, a second call adds
	 * another copy of the records and the button.
	 */
	public void showRecords(List<GWSearchRecordResponse> records)
	{
		if(getDataLoaded()){
			List<Object> datas = new ArrayList<Object>();
			if(null != records){
				datas.addAll(records);
				datas.add("eliminate_button");
			}
			adapter.addItems(datas);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.id_field_search_item_btn_empty_btn:
			{
				final GWFieldSearchActivity activity = (GWFieldSearchActivity)getActivity();
				activity.setHistoryRecords(null);
				
				PrefsStore.clearSearchData();
				// clear drops the adapter's list, so getCount returns 0, and the explicit notify
				// then redraws the empty list.
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			break;
	 
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final Bundle bundle = this.getArguments();
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		final View rootView = inflater.inflate(R.layout.field_search_fragment, null, false);
		adapter = new SearchRecordAdapter(inflater.getContext(),this,latitude,longitude);
		
		GWOrdinaryListLayout listView = (GWOrdinaryListLayout)rootView.findViewById(R.id.id_field_search_activity_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		loadDataIfReady();
		
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		if(id != -1 && null != adapter)
		{
			// The last row holds the String "eliminate_button" (the clear button), not a record.
			Object item = adapter.getItem(position);
			GWSearchRecordResponse responce = item instanceof GWSearchRecordResponse ? (GWSearchRecordResponse)item : null;
			
			if(null != responce){
				
				GWCarPark park = new GWCarPark();
				
				park.setAdress(responce.getAddress());
				park.setName(responce.getName());
				park.setLat(responce.getLatitude());
				park.setLon(responce.getLongitude());
				// No park id is taken from the record, so -1 is set in its place.
				park.setParkId(-1);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchrecorddata", park);
				ActivityNavigator.setResultAndFinish(bundle);
				
				((GWFieldSearchActivity)getActivity()).onReturnPressed();
			}
		}
	}
}
