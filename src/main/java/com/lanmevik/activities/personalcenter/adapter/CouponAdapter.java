/*
 * Supplies the rows of a coupon list, binding each GWConPon to a recycled row view. setData swaps
 * in a new list through clearData and then asks the list to redraw. getCount and getItem treat a
 * null list as empty. getView inflates a row once and caches its child views in a ViewHolder kept
 * on the view's tag. On every call it sets the row's visibility and background again from the
 * coupon's type, expiry and whether it has id 0.
 */
package com.lanmevik.activities.personalcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevik.baseclass.BaseListAdapter;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.coupon.GWConPon;

import java.util.List;

public class CouponAdapter extends BaseListAdapter
{

	// 数据源
	private List<GWConPon> coupons = null;

	// 上下文
	private Context context;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * @param coupons
	 *            优惠券列表
	 */
	public CouponAdapter(Context context, List<GWConPon> coupons)
	{
		super(context);
		this.context = context;
		this.coupons = coupons;
	}

	/**
	 * 清空资源
	 */
	@Override
	public void clearData()
	{
		// coupons.clear() empties the list object the caller handed in, so the caller's own list
		// is emptied as well.
		super.clearData();
		if (this.coupons != null)
			coupons.clear();
		// A null list is what makes getCount report 0 until setData supplies a new one.
		this.coupons = null;
	}

	/**
	 * 设置资源
	 * 
	 * @param coupons
	 *            优惠券列表
	 */
	public void setData(List<GWConPon> coupons)
	{
		// The old list and the base adapter state are cleared before the new list is stored, and
		// only then is the view told to redraw.
		this.clearData();
		this.coupons = coupons;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Without a list this returns null; with a list, a position outside it throws from
		// List.get.
		return coupons == null ? null : coupons.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids do not stay with a coupon when the list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflated with no parent and not attached, so the list view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_activity_item, null, false);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_coupon_activity_item_relativelayout);
			viewHolder.moneyText = (TextView) convertView
					.findViewById(R.id.id_coupon_activity_item_money_text);
			viewHolder.lastsText = (TextView) convertView
					.findViewById(R.id.id_coupon_activity_item_lasts_text);
			viewHolder.moneyMarkText = (TextView) convertView
					.findViewById(R.id.id_coupon_activity_item_money_mark);
			viewHolder.firstMarkText = (TextView) convertView
					.findViewById(R.id.id_coupon_activity_item_first_mark);
			viewHolder.firstMarkTwoText = (TextView) convertView
					.findViewById(R.id.id_coupon_activity_item_first_mark_two);
			viewHolder.overdueMarkView = (ImageView) convertView
					.findViewById(R.id.id_coupon_activity_item_overdue_mark);
			viewHolder.noCouponLayout = (RelativeLayout) convertView
					.findViewById(R.id.no_us_coupon);
			// The holder rides on the tag so that a recycled view skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		final GWConPon source = coupons.get(position);
		// Type 2 is a discount coupon: the price is multiplied by 10 and truncated, so a price of
		// 0.75 shows as 7.
		if (source.getCouType() == 2)
		{
			// 折扣券
			int oneDiscount = (int) (source.getCouPrice() * 10.0);
			viewHolder.moneyText.setText(oneDiscount + "");
			viewHolder.moneyMarkText.setVisibility(View.INVISIBLE);
			viewHolder.firstMarkTwoText.setVisibility(View.VISIBLE);
			viewHolder.firstMarkText.setVisibility(View.GONE);
			viewHolder.itemLayout.setBackgroundResource(R.drawable.dazhe);
			viewHolder.firstMarkText.setTextColor(context.getResources()
					.getColor(R.color.white_ffffff));
		} else
		{
			viewHolder.moneyMarkText.setVisibility(View.VISIBLE);
			viewHolder.firstMarkTwoText.setVisibility(View.GONE);
			viewHolder.firstMarkText.setVisibility(View.VISIBLE);

			// The cast truncates, so a price of 5.9 shows as 5.
			viewHolder.moneyText
					.setText((int) source.getCouPrice() + "");
			// The background cycles with the row position, not with the amount: rows 0, 3 and 6
			// get the first drawable, rows 1 and 4 the second.
			switch (position % 3)
			{
			case 0:
				viewHolder.itemLayout
						.setBackgroundResource(R.drawable.wuyuanyouhui2);
				break;
			case 1:
				viewHolder.itemLayout
						.setBackgroundResource(R.drawable.bayuanyouhuiquan);
				break;
			case 2:
				viewHolder.itemLayout
						.setBackgroundResource(R.drawable.shiyuanyouhuiquan);
				break;
			}
		}

		viewHolder.lastsText.setText(context.getString(R.string.deadline)
				+ source.getEndTime());
		if ((source.getEndTime() == null) || ("".equals(source.getEndTime())))
		{
			viewHolder.lastsText
					.setText(context.getString(R.string.deadline));
		} else
		{
			// Only the text before the first space is kept, which drops a time part that follows
			// the date.
			String endDate = source.getEndTime().split(" ")[0];
			viewHolder.lastsText.setText(context.getString(R.string.deadline)
					+ endDate);
		}
		// The expired background is set after the type-based one so that it takes precedence; the
		// else branch hides the mark again on reused rows.
		if (source.getTimesta() == 1)
		{
			// 说明该优惠券已经是过期的了
			viewHolder.overdueMarkView.setVisibility(View.VISIBLE);
			viewHolder.itemLayout.setBackgroundResource(R.drawable.guoqiyouhui);
		}
		else
		{
			// 复用的行不带过期标记
			viewHolder.overdueMarkView.setVisibility(View.GONE);
		}
		// An int argument selects ImageView's 0–255 alpha, so the mark is about 39% opaque.
		viewHolder.overdueMarkView.setAlpha(100);
		//假如该优惠券是空的话,那么就显示一个空的提示，并且隐藏优惠券view
		if (source.getCouId() == 0)
		{
			//显示没有优惠券的提示,隐藏优惠券
			viewHolder.noCouponLayout.setVisibility(View.VISIBLE);
			// A coupon with id 0 is a placeholder row that shows only the empty hint; both
			// branches set both layouts so that a recycled row does not keep the other state.
			viewHolder.itemLayout.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.noCouponLayout.setVisibility(View.GONE);
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/** ListView UI绑定 */
	class ViewHolder
	{

		// 项目
		public RelativeLayout itemLayout = null;
		// 没有优惠券的提示布局
		public RelativeLayout noCouponLayout = null;
		// 显示金额
		public TextView moneyText = null;
		// 显示过期日期
		public TextView lastsText = null;
		// 显示金额的单位
		public TextView moneyMarkText = null;
		/**
		 * Shown only for coupons that are not type 2.
		 */
		public TextView firstMarkText = null;
		/**
		 * Shown only for type 2 (discount) coupons, in place of firstMarkText.
		 */
		public TextView firstMarkTwoText = null;
		// 过期标记
		public ImageView overdueMarkView = null;
	}
}
