/*
 * Hosts a TouchInterceptListView and an inflated no-data prompt in a FrameLayout, with the prompt
 * set as the list's empty view so it appears whenever the adapter is empty. There is no refresh or
 * page handling here; the public setters simply forward to the inner list.
 */
package com.lanmevik.base.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanmevik.easyparking.R;
import com.lanmevik.utils.DimenUtils;

/**
 * 
 * @描述：一般类型的listView
 */
public class GWOrdinaryListLayout extends FrameLayout {
    private TouchInterceptListView listView = null;
    private TextView noDataText = null;
    private View noDataLayout = null;

    public GWOrdinaryListLayout(Context context) {
        this(context, null);
    }

    public GWOrdinaryListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public GWOrdinaryListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The two shorter constructors chain here with a null attribute set and a zero default
        // style.
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The same attribute set is passed on, so attributes declared on this layout in XML are
        // also read by the inner list.
        listView = new TouchInterceptListView(context, attrs);
        listView.setDivider(resources.getDrawable(R.drawable.dividers_style_1_1_c5c5c5));
        listView.setDividerHeight(1);
        listView.setScrollBarSize(DimenUtils.pxToDp(context, 2.0F));
        listView.setDescendantFocusability(TouchInterceptListView.FOCUS_AFTER_DESCENDANTS);
        listView.setSelector(resources.getDrawable(R.drawable.dividers_style_1_00ffffff));
        listView.setCacheColorHint(resources.getColor(R.color.pure_00ffffff));
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        addView(listView, params);

        noDataLayout = LayoutInflater.from(context).inflate(R.layout.no_data_layout, null, false);
        // Starts gone; the list's empty-view handling switches it to visible when the adapter has
        // no rows.
        noDataLayout.setVisibility(View.GONE);
        // Fully opaque, so the prompt shows whenever the list swaps it in for an empty adapter.
        noDataLayout.setAlpha(1.0f);
        addView(noDataLayout);
        listView.setEmptyView(noDataLayout);

        // Relies on no_data_layout containing this id; without it setNoDataText would hit a null
        // reference.
        noDataText = (TextView) noDataLayout.findViewById(R.id.id_NoData_marked_words);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setDivider(int resId) {
        listView.setDivider(getResources().getDrawable(resId));
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setNoDataText(String text) {
        // Set as plain text, with no HTML parsing.
        noDataText.setText(text);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }
}
