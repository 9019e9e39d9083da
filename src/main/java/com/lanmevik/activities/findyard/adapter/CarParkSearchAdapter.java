/*
 * Shows a list of GWCarPark rows with name, address and the distance from an origin point given at
 * construction. setCarParks replaces the whole list and refreshes the view, and getCount and
 * getItem return 0 or null while no list is set. getView reuses each row's ViewHolder through the
 * view tag and computes the distance with AppUtils from latitude and longitude.
 */
package com.lanmevik.activities.findyard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.utils.AppUtils;

import java.util.List;

public class CarParkSearchAdapter extends BaseListAdapter
{
	/**
	 * The list is held by reference, not copied. clear() empties this list object, so a list
	 * handed to setCarParks is emptied by the next setCarParks or clear call.
	 */
	private List<GWCarPark> carParks  = null;
	
	/**
	 * These are the origin for the distance text, and a change only shows in rows that are drawn
	 * again.
	 */
	public double latitude = 0.0;
	public double longitude = 0.0;
	
	
	public CarParkSearchAdapter(Context context,double latitude,double longitude)
	{
		super(context);
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void clear()
	{
		super.clear();
		if(null != carParks){
			carParks.clear();
		}
		carParks = null;
	}
	
	public void setCarParks(List<GWCarPark> datas)
	{
		clear();
		this.carParks = datas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		return carParks == null ? 0 : carParks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return carParks == null ? null : carParks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	class ViewHolder
	{
		public TextView nameText = null;
		public TextView distanceText = null;
		public TextView addressText = null;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(null == convertView)
		{	
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.field_search_item, null,false);
			
			holder.nameText = (TextView)convertView.findViewById(R.id.id_field_search_item_name_text);
			holder.distanceText = (TextView)convertView.findViewById(R.id.id_field_search_item_distance_text);
			holder.addressText = (TextView)convertView.findViewById(R.id.id_field_search_item_address_text);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		GWCarPark park = carParks.get(position);
		
		if(null != park)
		{			
			// Appending "" turns a null name or address into the text "null" instead of passing
			// null to setText.
			holder.nameText.setText(park.getName() + "");
			holder.addressText.setText(park.getAdress() + "");
			
			holder.distanceText.setText(AppUtils.formatDistance(AppUtils.distance(latitude, longitude, park.getLat(), park.getLon())));
		}
		return convertView;
	}
}
