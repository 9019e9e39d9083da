// Stand-in for xUtils 2 (com.lidroid.xutils) PauseOnScrollListener: a list scroll listener wrapper.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

/**
 * Hands both scroll callbacks on to the wrapped listener. The stand-in BitmapUtils loads at once,
 * so there are no loads to pause while scrolling or flinging.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final AbsListView.OnScrollListener customListener;

    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling,
                                 AbsListView.OnScrollListener customListener) {
        this.customListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        customListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        customListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
