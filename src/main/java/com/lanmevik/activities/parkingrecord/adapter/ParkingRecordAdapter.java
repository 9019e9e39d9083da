/*
 * Backs a list view of parking records. The list handed to the constructor is kept by reference,
 * and addItems grows it and refreshes the view. getView binds each record's start time, name,
 * address and payment label into a recycled row. release empties that same list and drops it, so
 * the caller's list is cleared too, and the adapter reports zero rows until addItems supplies a
 * new one.
 */
package com.lanmevik.activities.parkingrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.Parking.GWParking;

import java.util.List;

public class ParkingRecordAdapter extends BaseListAdapter{
	private Context context = null;
	private List<GWParking> items = null;
	public ParkingRecordAdapter(Context context,List<GWParking> list){
		super(context);
		this.context = context;
		this.items = list;
	}
	
	@Override
	public void release(){
		super.release();
		if(items!=null){
			items.clear();
		}
		this.items = null;
	}
	
	/**
	 * Adopts newItems as the backing list when none is held, otherwise appends to it; either way
	 * notifyDataSetChanged makes the view query getCount and getView again.
	 */
	public void addItems(List<GWParking> newItems){
		if(items == null){
			items = newItems;
		}else {
			items.addAll(newItems);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and their views cached in a ViewHolder tag, so recycled rows skip
		// the findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_parking_ecord_activity,null,false);
			holder.timeText = (TextView)convertView.findViewById(R.id.park_record_text_time);
			holder.placeText = (TextView)convertView.findViewById(R.id.park_record_text_place);;
			holder.dialPlaceText = (TextView)convertView.findViewById(R.id.parking_record_text_dail_place);
			holder.payTypeText = (TextView)convertView.findViewById(R.id.parking_record_text_xiaofei_fangshi);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		GWParking entity = items.get(position);
		holder.timeText.setText(entity.getStatime());
		holder.placeText.setText(entity.getName());
		holder.dialPlaceText.setText(entity.getAddress());
		// Pay type 1 shows the cash payment label; every other value, including 0, shows the VIP
		// monthly card label.
		if(entity.getPayType() == 1){
			holder.payTypeText.setText("现金支付");
		}else{
			holder.payTypeText.setText("消费VIP月卡");
		}
		return convertView;
	}

	class ViewHolder{
		
		public TextView timeText = null;
		public TextView placeText = null;
		public TextView dialPlaceText = null;
		public TextView payTypeText = null;
	}

}
