/*
 * Tab bar built on a RadioGroup and kept in step with a ViewPager. setViewPager creates one
 * equal-width tab per adapter page, titled from the adapter. A tab click moves the pager. Each
 * page selection, whether swiped or clicked, checks the tab with the same index. The adapter must
 * be set on the pager before setViewPager is called.
 */
package com.lanmevik.base.taps;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 标签栏
 */
public class GWTabButtonManageControl extends RadioGroup implements ViewPager.OnPageChangeListener
{
	/** 选中 / 未选中的文字颜色 */
	private static final int CHECKED_TEXT_COLOR = 0xFF1E88E5;
	private static final int NORMAL_TEXT_COLOR = 0xFF666666;
	/** 选中 / 未选中的背景颜色 */
	private static final int CHECKED_BACKGROUND = 0xFFE3F2FD;
	private static final int NORMAL_BACKGROUND = 0xFFFFFFFF;

	private ViewPager viewPager = null;

	public GWTabButtonManageControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Builds the tabs from the pager's adapter (set it first) and checks the current page.
	 */
	public void setViewPager(ViewPager pager)
	{
		viewPager = pager;
		// This replaces any page change listener already set on the pager, since that setter holds
		// only one.
		viewPager.setOnPageChangeListener(this);

		// Calling setViewPager again rebuilds all tabs. Later changes to the adapter's page count
		// are not picked up otherwise.
		removeAllViews();
		final PagerAdapter adapter = pager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Width 0 with weight 1 gives every tab an equal share. For example, three tabs in 900
			// px get 300 px each.
			addView(createTab(i, adapter.getPageTitle(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		checkTab(pager.getCurrentItem());
	}

	private RadioButton createTab(final int position, CharSequence title)
	{
		RadioButton tab = new RadioButton(getContext());
		// Ids run from 1 to count, so the tab at position 2 has id 3. checkTab finds the tab by
		// child index and then reads its id.
		tab.setId(position + 1);
		// A transparent drawable hides the radio circle, so only the text and background show.
		tab.setButtonDrawable(new ColorDrawable(0));
		tab.setGravity(Gravity.CENTER);
		tab.setText(title);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// The empty state set comes last because the first matching set wins. Checked tabs match
		// the first entry, and every other tab falls through to the second.
		int[][] states = new int[][] { new int[] { android.R.attr.state_checked }, new int[0] };
		tab.setTextColor(new ColorStateList(states, new int[] { CHECKED_TEXT_COLOR, NORMAL_TEXT_COLOR }));

		StateListDrawable background = new StateListDrawable();
		background.addState(states[0], new ColorDrawable(CHECKED_BACKGROUND));
		background.addState(states[1], new ColorDrawable(NORMAL_BACKGROUND));
		tab.setBackgroundDrawable(background);

		tab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(position);
			}
		});
		return tab;
	}

	private void checkTab(int position)
	{
		// An out-of-range position is ignored, for example when the adapter has no pages.
		if (position >= 0 && position < getChildCount()) {
			check(getChildAt(position).getId());
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		checkTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
