/*
 * Wraps a PullToRefreshListView in a FrameLayout together with an inflated no-data prompt that the
 * list uses as its empty view, and forwards the common list setters to it. The prompt starts fully
 * transparent, so an empty list shows nothing until the first setPageInfo call raises its alpha.
 * From then on the list shows the prompt whenever its adapter is empty. Refresh and paging go
 * through setonRefreshListener and setPageInfo, and getListView gives access to anything not
 * forwarded.
 */
package com.lanmevik.base.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanmevik.easyparking.R;
import com.lanmevik.utils.DimenUtils;

/**
 * 
 * @描述：带分页的下拉刷新listView，无数据提示默认透明，须先调用setPageInfo设置分页后才显示
 */
public class GWListLayout extends FrameLayout {
    private PullToRefreshListView listView = null;
    private TextView noDataText = null;
    private View noDataLayout = null;
    private Context context = null;

    public GWListLayout(Context context) {
        super(context);
        initView(context);
    }

    public GWListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public GWListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors; the attribute set is not handed to the inner list, so XML
     * attributes apply only to this frame.
     */
    @SuppressLint("NewApi")
    private void initView(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        listView = new PullToRefreshListView(context);
        listView.setDivider(resources.getDrawable(R.drawable.dividers_style_1_1_c5c5c5));
        listView.setDividerHeight(1);
        listView.setScrollBarSize(DimenUtils.pxToDp(context, 2.0F));
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listView.setSelector(resources.getDrawable(R.drawable.dividers_style_1_1_c5c5c5));
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        // The list is added first, so the prompt added after it draws on top of it in the frame.
        addView(listView, params);

        noDataLayout = LayoutInflater.from(context).inflate(R.layout.no_data_layout, null, false);
        noDataLayout.setVisibility(View.GONE);
        // Alpha 0 keeps the prompt invisible even when the list makes it visible for an empty
        // adapter before any page info has arrived.
        noDataLayout.setAlpha(0.0f);
        addView(noDataLayout);
        listView.setEmptyView(noDataLayout);

        noDataText = (TextView) noDataLayout.findViewById(R.id.id_NoData_marked_words);
    }

    /**
     * 设置分页信息并显示无数据提示
     * 
     * @param currentPage
     * @param totalPage
     */
    public void setPageInfo(int currentPage, int totalPage) {
        listView.setPageInfo(currentPage, totalPage);
        // Only the first call changes the alpha, so later calls just pass the page numbers through
        // to the list.
        if (noDataLayout.getAlpha() <= 0) {
            noDataLayout.setAlpha(1f);
            invalidate();
        }
    }

    public PullToRefreshListView getListView() {
        return listView;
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
        // The text is parsed as HTML, so markup in it is rendered and a literal angle bracket has
        // to be escaped.
        noDataText.setText(Html.fromHtml(text));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setScrollToHeader(Boolean scrollToHeader) {
        listView.setScrollToHeader(scrollToHeader);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /**
     * 设置刷新监听
     * 
     * @param listener
     */
    public void setonRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        listView.setonRefreshListener(listener);
    }
}
