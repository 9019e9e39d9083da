/*
 * Builds a FrameLayout that holds an ExpandedGridView and an inflated no-data view, and reads
 * column count and spacing from styled attributes. The grid fills the frame. The no-data view is
 * registered as the grid's empty view, so the grid shows whichever one fits as its adapter fills
 * or empties. Callers set the adapter, the click listener, the selection and the no-data message
 * through this layout. Each call is passed on to the grid or to the no-data text view, so the
 * constructor must have built both first.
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

public class GWOtherGridViewLayout extends FrameLayout {

	private ExpandedGridView grid = null;
	private TextView noDataText = null;
	private View noDataView = null;

	public GWOtherGridViewLayout(Context context) {
		this(context, null);
	}

	public GWOtherGridViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	@SuppressLint("NewApi")
	public GWOtherGridViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float horizontalSpacing = 0;
		float verticalSpacing = 0;
		int numColumns = 0;
		// When an attribute is missing from the XML, its default is used: 32 for horizontal
		// spacing, 4 columns, and 30 for vertical spacing.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.GWOtherGridViewLayout);
		try {
			// 0: 水平间距, 1: 列数, 2: 垂直间距
			horizontalSpacing = ta.getDimension(StyleableIds.GWOtherGridViewLayout_horizontalSpacing, 32f);
			numColumns = ta.getInteger(StyleableIds.GWOtherGridViewLayout_numColumns, 4);
			verticalSpacing = (int) ta.getDimension(StyleableIds.GWOtherGridViewLayout_verticalSpacing, 30f);
			ta.recycle();
		}catch(Exception e) {
			e.printStackTrace();
		}

		Resources res = context.getResources();
		// The grid is built from this layout's own AttributeSet, so GridView attributes written on
		// the same XML tag are read by the grid as well.
		grid = new ExpandedGridView(context, attrs);
		grid.setScrollBarSize(DimenUtils.pxToDp(context, 2f));
		grid.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		grid.setSelector(res.getDrawable(R.drawable.dividers_style_1_00ffffff));
		grid.setCacheColorHint(res.getColor(R.color.pure_00ffffff));
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setHorizontalSpacing((int)horizontalSpacing);
		grid.setVerticalSpacing((int)verticalSpacing);
		grid.setNumColumns(numColumns);
		// The grid is added before the no-data view. In a FrameLayout the no-data view is
		// therefore drawn on top whenever both are visible.
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		noDataView = LayoutInflater.from(context).inflate(R.layout.no_data_layout, null, false);
		// The view starts hidden. setEmptyView below makes it VISIBLE whenever the adapter is
		// empty or null, and at alpha 1 it then shows.
		noDataView.setVisibility(View.GONE);
		noDataView.setAlpha(1f);
		addView(noDataView);
		grid.setEmptyView(noDataView);
		// This looks up the text view inside the inflated no-data layout. setNoDataText depends on
		// this lookup having found it.
		noDataText = (TextView) noDataView.findViewById(R.id.id_NoData_marked_words);
	}

	public void setAdapter(ListAdapter adapter) {
		grid.setAdapter(adapter);
	}

	public void setNoDataText(String text) {
		noDataText.setText(text);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}
	
	public void setSelection(int position) {
		grid.setSelection(position);
	}
}
