/*
 * Grid adapter for single-letter strings. Each cell shows its letter and is marked selected when
 * selectedCode contains that letter. setItems replaces the whole list and notifies the grid. Cells
 * are recycled through a holder kept in the view tag.
 */
package com.lanmevik.activities.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;

import java.util.List;

public class CityCodeAdapter extends BaseListAdapter {
	
	class CityCodeViewHolder {
		public TextView	text = null;
	}
	
	private List<String>	items = null;
	/**
	 * Must not be null; getView calls indexOf on it for every cell.
	 */
	private String selectedCode = "";
	
	public CityCodeAdapter(Context context, String code) {
		super(context);
		this.selectedCode = code;
	}
	
	/**
	 * Empties the held list in place before dropping it, so a list passed to setItems is cleared
	 * by the next clearItems or setItems call.
	 */
	@Override
	public void clearItems() {
		super.clearItems();
		if (this.items != null) {
			this.items.clear();
		}
		this.items = null;
	}
	
	public void setItems(List<String> list) {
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
		// With no list this returns Integer 0 rather than null, so a caller doing "" + getItem
		// gets "0".
		return (this.items==null)?(Integer.valueOf(0)):(this.items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityCodeViewHolder holder = null;
		if (convertView == null) {
			holder = new CityCodeViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.code_choice_item,
					null, false);
			holder.text = (TextView)convertView.findViewById(R.id.id_code_choice_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (CityCodeViewHolder)convertView.getTag();
		}
		String	letter = this.items.get(position);
		if (!TextUtils.isEmpty(letter)) {
			holder.text.setText(letter);
			// Marking uses containment, not equality: with selectedCode "AB" both the A and B
			// cells show as selected.
			holder.text.setSelected( this.selectedCode.indexOf(letter) != -1 );
		}
		return convertView;
	}

}
