/*
 * Shows the parks from CollectedParkStore in a list and returns the tapped one to the caller.
 * onCreateView builds the list view and adapter. Loading then runs once, through loadDataIfReady,
 * when the base class reports the loaded and visible flags and ready is still false. A tap puts
 * the GWCarPark under "searchrecorddata", sets it as the result and returns through the hosting
 * GWFieldSearchActivity.
 */
package com.lanmevik.activities.findyard.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanmevik.activities.findyard.GWFieldSearchActivity;
import com.lanmevik.activities.findyard.CollectedParkStore;
import com.lanmevik.activities.findyard.adapter.CarParkSearchAdapter;
import com.lanmevik.base.list.GWOrdinaryListLayout;
import com.lanmevik.baseclass.GWBaseFragment;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.windows.ActivityNavigator;

import java.util.List;

public class GWCollectionFragment extends GWBaseFragment implements OnItemClickListener
{
	private CarParkSearchAdapter adapter = null;
	
	public double latitude = 0.0;
	public double longitude = 0.0;
	
	
	private void loadDataIfReady()
	{
		// Both setUserVisible and onCreateView call this, so loading happens at whichever call
		// finds the flags set, and ready then blocks any reload.
		if(getDataLoaded() && getUserVisible() && !ready){
			loadData();
		}
	}
	
	private void loadData()
	{
		List<GWCarPark> result = CollectedParkStore.getInstance().getParks();
		ready = true;
		adapter.setCarParks(result);
	}
	
	@Override
	public void setUserVisible(Boolean visible)
	{
		super.setUserVisible(visible);
		loadDataIfReady();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final Bundle bundle = this.getArguments();
		// getDouble returns 0.0 for a missing key, but the arguments bundle itself must be
		// present.
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		final View rootView = inflater.inflate(R.layout.field_search_fragment, null, false);
		adapter = new CarParkSearchAdapter(inflater.getContext(),latitude,longitude);
				
		GWOrdinaryListLayout listView = (GWOrdinaryListLayout)rootView.findViewById(R.id.id_field_search_activity_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		loadDataIfReady();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// getItemId returns the position, so the id check passes for every row this adapter
		// supplies.
		if(id != -1 && null != adapter)
		{
			GWCarPark park = (GWCarPark)adapter.getItem(position);
			if(null != park){
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchrecorddata", park);
				ActivityNavigator.setResultAndFinish(bundle);
				((GWFieldSearchActivity)getActivity()).onReturnPressed();
			}
		}
	}
}
