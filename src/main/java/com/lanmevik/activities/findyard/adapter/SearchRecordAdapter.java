/*
 * Shows search history as a mixed list: GWSearchRecordResponse entries are drawn like car park
 * results and String entries are drawn as a clear button. getItemViewType maps each entry to a
 * layout type and getViewTypeCount reports two. getView then inflates or reuses the matching
 * holder and computes distances from the origin passed to the constructor. addItems appends to the
 * held list, clear drops it, and the click listener given at construction is attached to the
 * button row.
 */
package com.lanmevik.activities.findyard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWSearchRecordResponse;
import com.lanmevik.utils.AppUtils;

import java.util.List;

public class SearchRecordAdapter extends BaseListAdapter
{
	/**
	 * Entries are GWSearchRecordResponse or String. The first list passed to addItems is kept by
	 * reference and later batches are appended into it, so that caller's list grows too.
	 */
	private List<Object> records  = null;
	private OnClickListener clickListener = null;
	
	public double latitude = 0.0;
	public double longitude = 0.0;
	
	public SearchRecordAdapter(Context context,OnClickListener clickListener,double latitude,double longitude)
	{
		super(context);
		this.clickListener = clickListener;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void clear()
	{
		super.clear();
		if(null != records){
			records.clear();
		}
		records = null;
	}
	
	public void addItems(List<Object> datas)
	{
		if(null == this.records){
			this.records = datas;
		}else{			
			this.records.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position)
	{
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Any entry that is neither class, for example an Integer, also gets type 0.
		int type = 0;
		final Object obj = records.get(position);
		if(obj instanceof GWSearchRecordResponse){
			type = 0;
		}else if(obj instanceof String){
			type = 1;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// This must cover every value getItemViewType returns (0 and 1). The list then only
		// recycles a view into a position of the same type, and that is what lets getView cast the
		// tag to that type's holder.
		return 2;
	}
	
	class ItemHolder
	{
		public TextView nameText = null;
		public TextView distanceText = null;
		public TextView addressText = null;
		
	}
	class ButtonHolder
	{
		public TextView emptyButton = null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		ItemHolder  itemHolder  = null;
		ButtonHolder buttonHolder = null;
		
		int type = getItemViewType(position);
		
		if(null == convertView)
		{	
			LayoutInflater inflater = LayoutInflater.from(context);
			
			switch (type)
			{
			case 0:
				itemHolder = new ItemHolder();
				convertView = inflater.inflate(R.layout.field_search_item, null,false);
				itemHolder.nameText = (TextView)convertView.findViewById(R.id.id_field_search_item_name_text);
				itemHolder.distanceText = (TextView)convertView.findViewById(R.id.id_field_search_item_distance_text);
				itemHolder.addressText = (TextView)convertView.findViewById(R.id.id_field_search_item_address_text);
				convertView.setTag(itemHolder);
				break;
			case 1:
				buttonHolder = new ButtonHolder();
				convertView = inflater.inflate(R.layout.field_search_item_btn, null,false);
				buttonHolder.emptyButton = (TextView)convertView.findViewById(R.id.id_field_search_item_btn_empty_btn);
				convertView.setTag(buttonHolder);
				break;

			default:
				break;
			}
		}
		else
		{
			switch (type)
			{
			case 0:
				itemHolder = (ItemHolder)convertView.getTag();
				break;
			case 1:
				buttonHolder = (ButtonHolder)convertView.getTag();
				break;
			default:
				break;
			}
		}
		

		Object obj = records.get(position);
		
		if(obj instanceof GWSearchRecordResponse)
		{	
			GWSearchRecordResponse responce = (GWSearchRecordResponse)obj;
			
			itemHolder.nameText.setText(responce.getName() + "");
			itemHolder.addressText.setText(responce.getAddress() + "");
			
			itemHolder.distanceText.setText(AppUtils.formatDistance(AppUtils.distance(latitude, longitude, responce.getLatitude(), responce.getLongitude())));
		}
		else if(obj instanceof String)
		{
			String string = (String)obj;
			// Only the String "eliminate_button" gets the listener. The listener is shared, so the
			// receiver tells this button apart by its view id.
			if(string.equals("eliminate_button") && null != this.clickListener){
				buttonHolder.emptyButton.setOnClickListener(clickListener);
			}
		}
		return convertView;
	}
}
