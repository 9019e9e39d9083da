/*
 * Grid adapter over a list of strings. It inflates one layout per cell and keeps the label view in
 * a holder stored as the view's tag. A null list counts as empty, so getCount returns 0 and
 * getItem returns null.
 */
package com.lanmevik.activities.parkinglock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevik.easyparking.R;

import java.util.List;

public class ParkingLockAdapter extends BaseAdapter {

	private Context context = null;
	private List<String> items = null;
	private View.OnClickListener clickListener = null;

	public ParkingLockAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled cells take the holder from their tag instead of looking the label up again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.parking_lock_list_item, null, false);
			holder.label = (TextView) convertView.findViewById(R.id.id_parking_lock_list_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	class ViewHolder {
		public TextView label = null;
	}

}
