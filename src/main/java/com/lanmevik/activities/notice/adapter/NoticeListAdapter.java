/*
 * Shows notices in a list: each row gets its title, content, the date part of its creation time, a
 * red dot while unread and an icon chosen by type. The list comes from the constructor or is
 * swapped by setData, which runs clearData first. getCount and getItem treat a null list as empty.
 * getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.lanmevik.activities.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.notice.GWNotice;

import java.util.List;

public class NoticeListAdapter extends BaseListAdapter {
	private Context context = null;
	private List<GWNotice> items = null;

	/**
	 * Empties the list in place before dropping the reference, so the list object handed in
	 * earlier is emptied as well.
	 */
	@Override
	public void clearData() {
		super.clearData();
		if (this.items != null) {
			this.items.clear();
		}
		this.items = null;
	}

	 public void setData(List<GWNotice> msgs) {
	        clearData();
	        this.items = msgs;
	        notifyDataSetChanged();
	    }

	public NoticeListAdapter(Context context, List<GWNotice> items) {
		super(context);
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.mynotice_list_adapter, null, false);
			mViewHolder.icon = (ImageView) convertView.findViewById(R.id.notice_image);
			mViewHolder.titleView = (TextView) convertView.findViewById(R.id.notice_text_title);
			mViewHolder.messageView = (TextView) convertView.findViewById(R.id.notice_text_message);
			mViewHolder.timeView = (TextView) convertView.findViewById(R.id.notice_text_time);
			mViewHolder.redDotView = (ImageView) convertView.findViewById(R.id.notice_redpark_image);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final GWNotice item = (GWNotice) this.getItem(position);
		if(item != null) {
			mViewHolder.titleView.setText(item.getMessTitle());			
			mViewHolder.messageView.setText(item.getMessContent());
			String mDateTime = item.getCreateTime();
			// Only the text before the first space is shown: "A B" gives "A", and a value with no
			// space is shown whole.
			String [] dataS = mDateTime.split(" ");
			String date = dataS[0];					
			mViewHolder.timeView.setText(date);
			// Status 0 means unread. Both branches set the visibility, so a recycled row never
			// keeps the previous row's dot.
			if(item.getReadStatus()==0)
			{
				mViewHolder.redDotView.setVisibility(View.VISIBLE);
			}
			else
			{
				mViewHolder.redDotView.setVisibility(View.GONE);
			}
			// Types 1 to 4 each pick an icon; any other type sets nothing, so a recycled row keeps
			// the icon it had before.
			switch(item.getMessType()) {
			case 1:
				mViewHolder.icon.setBackgroundResource(R.drawable.icon_tingche1);
				break;
			case 2:
				mViewHolder.icon.setBackgroundResource(R.drawable.icon_youhui);
				break;				
			case 3:
				mViewHolder.icon.setBackgroundResource(R.drawable.icon_myprice);
				break;
			case 4:
				mViewHolder.icon.setBackgroundResource(R.drawable.notice_huodong);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView icon = null;
		public TextView titleView = null;
		public TextView messageView = null;
		public TextView timeView = null;
		public ImageView redDotView = null;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
