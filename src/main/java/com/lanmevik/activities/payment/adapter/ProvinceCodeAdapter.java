/*
 * Grid adapter for province records from the city database. Each cell shows the province code and
 * is marked selected when selectedCode contains it. setItems swaps in a new list and notifies the
 * grid. Cells reuse a holder stored in the view tag.
 */
package com.lanmevik.activities.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.citydb.ProvinceRecord;
import com.lanmevik.easyparking.R;

import java.util.List;

public class ProvinceCodeAdapter extends BaseListAdapter {
	
	class ProvinceCodeViewHolder {
		public TextView	text = null;
	}
	
	private List<ProvinceRecord>	items = null;
	/**
	 * Must not be null; getView calls indexOf on it for every cell.
	 */
	private String selectedCode = "";
	
	public ProvinceCodeAdapter(Context context, String code) {
		super(context);
		this.selectedCode = code;
	}
	
	/**
	 * Clears the held list in place, so the list given to setItems is emptied when the items are
	 * next replaced or cleared.
	 */
	@Override
	public void clearItems() {
		super.clearItems();
		if (this.items != null) {
			this.items.clear();
		}
		this.items = null;
	}
	
	public void setItems(List<ProvinceRecord> list) {
		clearItems();
		this.items = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (this.items==null)?(0):(this.items.size());
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns Integer 0 instead of a ProvinceRecord, so a caller's cast to
		// ProvinceRecord needs items to be set.
		return (this.items==null)?(Integer.valueOf(0)):(this.items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceCodeViewHolder holder = null;
		if (convertView == null) {
			holder = new ProvinceCodeViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.code_choice_item,
					null, false);
			holder.text = (TextView)convertView.findViewById(R.id.id_code_choice_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceCodeViewHolder)convertView.getTag();
		}
		ProvinceRecord province = this.items.get(position);
		if (province != null) {
			holder.text.setText("" + province.code);
			// Containment: with selectedCode "AB", province "A" is marked selected.
			holder.text.setSelected( this.selectedCode.indexOf(province.code) != -1 );
		}
		return convertView;
	}

}
