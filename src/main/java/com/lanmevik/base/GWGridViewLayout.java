/*
 * Wraps a GridView in a FrameLayout together with an inflated placeholder that the grid shows when
 * its adapter has no items. The constructor reads the column count and spacings from the
 * GWGridViewLayout styleable, configures the grid and stacks both children. The public methods
 * only forward to the grid or to the placeholder's text view.
 */
package com.lanmevik.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanmevik.easyparking.R;
import com.lanmevik.resources.Styleables.StyleableIds;
import com.lanmevik.utils.DimenUtils;

public class GWGridViewLayout extends FrameLayout
{
	private GridView gridView = null;
	private TextView noDataText = null;
	private View noDataView = null;

	/**
	 * Both shorter constructors delegate to the three-argument one, so attributes are always
	 * parsed; a null AttributeSet yields the defaults.
	 */
	public GWGridViewLayout(final Context _context)
	{
		this(_context, null);
	}

	public GWGridViewLayout(final Context _context, final AttributeSet attrs)
	{
		this(_context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public GWGridViewLayout(final Context _context, final AttributeSet attrs,
			final int defStyle)
	{
		super(_context, attrs, defStyle);
		final TypedArray typedArray = _context.obtainStyledAttributes(attrs,
				StyleableIds.GWGridViewLayout);
		float mHorizontalSpacing = 0;
		int mNumColumns = 0;
		int mVerticalSpacing = 0;
		try
		{
			// Defaults when unset are 32 px horizontal spacing, 4 columns and 30 px vertical
			// spacing; any exception leaves the zero values set above.
			mHorizontalSpacing = typedArray.getDimension(StyleableIds.GWGridViewLayout_horizontalSpacing, 32);
			mNumColumns = typedArray
					.getInteger(StyleableIds.GWGridViewLayout_numColumns, 4);
			mVerticalSpacing = (int) typedArray.getDimension(StyleableIds.GWGridViewLayout_verticalSpacing,
					30);
			typedArray.recycle();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		final Resources resource = _context.getResources();
		// The same attributes are handed to the GridView, so standard grid attributes in the
		// layout XML apply to it too.
		gridView = new GridView(_context, attrs);
		gridView.setScrollBarSize(DimenUtils.pxToDp(_context,2));
		gridView.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		gridView.setSelector(resource.getDrawable(R.drawable.dividers_style_1_00ffffff));
		gridView.setCacheColorHint(resource.getColor(R.color.pure_00ffffff));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing((int) mHorizontalSpacing);
        gridView.setVerticalSpacing(mVerticalSpacing);
        gridView.setNumColumns(mNumColumns);
		addView(gridView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Inflated without a parent, so the root layout params in no_data_layout are dropped and
		// addView applies the frame's defaults.
		noDataView = LayoutInflater.from(_context).inflate(
				R.layout.no_data_layout, null, false);
		noDataView.setVisibility(View.GONE);
		noDataView.setAlpha(1);
		addView(noDataView);
		// setEmptyView makes the grid swap visibility between itself and this placeholder as the
		// adapter's item count moves between zero and non-zero.
		gridView.setEmptyView(noDataView);
		// setNoDataText relies on no_data_layout containing this id; otherwise noDataText is null.
		noDataText = (TextView) noDataView.findViewById(R.id.id_NoData_marked_words);
	}

	public void setAdapter(final ListAdapter adapter)
	{
		gridView.setAdapter(adapter);
	}

	public void setNoDataText(final String text)
	{
		noDataText.setText(text);
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
	{
		gridView.setOnItemClickListener(listener);
	}

	public void setSelection(final int position)
	{
		gridView.setSelection(position);
	}
}
