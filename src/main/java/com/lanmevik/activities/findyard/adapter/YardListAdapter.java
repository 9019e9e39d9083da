/*
 * Lists GWCarPark results with name, address, a count badge and a navigation button. addYards
 * appends each batch to the held list and refreshes the view. getView builds or reuses a
 * YardViewHolder and fills it. Unlike the search adapters, the distance shown comes from the
 * park's own getDistance value, not from coordinates.
 */
package com.lanmevik.activities.findyard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.utils.AppUtils;

import java.util.List;

public class YardListAdapter extends BaseListAdapter
{
	/**
	 * The first list given to addYards is kept by reference and later batches are appended into
	 * it. clear() empties that list object.
	 */
	private List<GWCarPark> yards  = null;
	private OnClickListener clickListener = null;

	
	public YardListAdapter(Context context,OnClickListener clickListener)
	{
		super(context);
		this.clickListener = clickListener;
	}
	
	@Override
	public void clear()
	{
		super.clear();
		if(null != yards){
			yards.clear();
		}
		yards = null;
	}
	
	public void addYards(List<GWCarPark> datas)
	{
		if(null == this.yards){
			this.yards = datas;
		}else{
			this.yards.addAll(datas);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		return yards == null ? 0 : yards.size();
	}

	@Override
	public Object getItem(int position)
	{
		return yards == null ? null : yards.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	class YardViewHolder
	{
		public TextView nameText = null;
		public TextView distanceText = null;
		public TextView addressText = null;
		public TextView openText = null;
		
		private LinearLayout navigationButton = null;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		YardViewHolder holder = null;
		if(null == convertView)
		{	
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new YardViewHolder();
			
			convertView = inflater.inflate(R.layout.yard_list_item, null,false);
			
			holder.nameText = (TextView)convertView.findViewById(R.id.id_yard_list_item_name_text);
			holder.distanceText = (TextView)convertView.findViewById(R.id.id_yard_list_item_distance_text);
			holder.addressText = (TextView)convertView.findViewById(R.id.id_yard_list_item_address_text);
			holder.openText = (TextView)convertView.findViewById(R.id.id_yard_list_item_open_text);
			holder.navigationButton = (LinearLayout)convertView.findViewById(R.id.id_yard_list_item_navigation_btn);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (YardViewHolder)convertView.getTag();
		}
		
		GWCarPark yard = yards.get(position);
		
		if(null != yard)
		{	
			// The row position is stored on the button so that the shared click listener can read
			// which yard was tapped through getTag.
			holder.navigationButton.setTag(position);
			holder.navigationButton.setOnClickListener(clickListener);
			
			holder.nameText.setText(yard.getName() + "");
			holder.addressText.setText(yard.getAdress() + "");
			
			int count =	yard.getCount();
			
			// The count is shown in three bands, each with its own color. Below 5 shows "<5" (for
			// example 3), above 99 shows "99+" (for example 120), and 5 to 99 shows the number
			// itself (for example 42).
			if(count < 5){
				holder.openText.setText("<5");
				holder.openText.setTextColor(context.getResources().getColor(R.color.pure_dc2b11));
			}else if(count > 99){
				holder.openText.setText("99+");
				holder.openText.setTextColor(context.getResources().getColor(R.color.pure_02b278));
			}else{
				holder.openText.setText(String.valueOf(count));
				holder.openText.setTextColor(context.getResources().getColor(R.color.pure_f08300));
			}
			// getDistance is formatted directly, so the park's latitude and longitude are not used
			// here.
			holder.distanceText.setText(AppUtils.formatDistance(yard.getDistance()));
		}
		return convertView;
	}
}
