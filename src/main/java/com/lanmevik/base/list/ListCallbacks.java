package com.lanmevik.base.list;

/**
 * 列表回调
 */
public interface ListCallbacks {

    /**
     * Pull refresh (onRefresh, always page 1) and next page (onLoadPage). It is the list's own
     * refresh listener, so a screen that implements it can be passed to
     * GWListLayout.setonRefreshListener.
     */
    public interface OnPageListener extends PullToRefreshListView.OnRefreshListener {
    }
}
