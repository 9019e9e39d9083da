/*
 * Extends the touch-filtering list with a header that drags down to trigger a refresh and a footer
 * that requests the next page once scrolling stops at the bottom. onTouchEvent moves the header
 * through the RELEASE_To_REFRESH, PULL_To_REFRESH, REFRESHING and DONE states, and
 * updateHeaderState redraws the header for each; releasing past the header height calls
 * onRefresh(1). Reaching the end calls onLoadPage with the next page. Each request is answered by
 * setPageInfo or a "request_failure" broadcast, and both end in finishLoading, which re-enables
 * the pull gesture. The broadcast receiver is registered only while the view is attached to a
 * window.
 */
package com.lanmevik.base.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevik.easyparking.R;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.DimenUtils;
import com.lanmevik.utils.Logger;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

/**
 * @描述：支持下拉刷新和分页加载的listView
 */

public class PullToRefreshListView extends TouchInterceptListView implements
        AbsListView.OnScrollListener {

    private RotateAnimation rotateAnimation;

    /**
     * Natural header height, measured once; it is both the hidden offset and the drag distance
     * that arms a refresh.
     */
    private int headerHeight;
    private int headerWidth;

    private LinearLayout headerView;

    private LinearLayout footerView;

    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;

    /**
     * Defaults to 0, which is RELEASE_To_REFRESH; touch handling stays off until finishLoading,
     * which with no page load pending sets DONE first.
     */
    private int state;

    private TextView headTipsTextView;

    private TextView footerTipsTextView;

    private ImageView headArrowImageView;

    private ImageView footerArrowImageView;
    private LayoutInflater inflater;
    private int touchStartY;
    private boolean touchRecorded;
    /**
     * Updated by onScroll; a pull is tracked only while this is 0, i.e. the header row is at the
     * top.
     */
    private int firstVisibleItem;
    private int currentPage = 1;
    private int totalPages = 1;
    private Boolean atListEnd = false;
    /**
     * True while a page load requested by onScrollStateChanged is pending; finishLoading uses it
     * to tell a page load from a refresh.
     */
    private Boolean loading = false;
    private Boolean scrollToHeader = false;
    /**
     * Starts false, so the pull gesture is ignored until the first finishLoading; it is also false
     * while a refresh or page load is pending.
     */
    private Boolean touchEnabled = false;
    /**
     * Marks a drag that has just crossed into release territory, so dragging back below the
     * threshold restarts the arrow spin.
     */
    private boolean releaseFlag;

    public PullToRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);

        // Header and footer are inflated from the same layout, so each has its own
        // head_arrowImageView and head_tipsTextView.
        headerView = (LinearLayout) inflater.inflate(R.layout.listview_head,
                null);
        headerView.setEnabled(false);
        headerView.setClickable(false);

        footerView = (LinearLayout) inflater.inflate(R.layout.listview_head,
                null);
        footerView.setEnabled(false);
        footerView.setClickable(false);

        headArrowImageView = (ImageView) headerView
                .findViewById(R.id.head_arrowImageView);
        headArrowImageView.setVisibility(View.GONE);

        DimenUtils.setMinHeight(headArrowImageView, 100);
        DimenUtils.setMinWidth(headArrowImageView, 100);
        headTipsTextView = (TextView) headerView
                .findViewById(R.id.head_tipsTextView);

        footerTipsTextView = (TextView) footerView
                .findViewById(R.id.head_tipsTextView);
        footerArrowImageView = (ImageView) footerView
                .findViewById(R.id.head_arrowImageView);
        footerArrowImageView.setVisibility(View.GONE);
        DimenUtils.setMinWidth(footerArrowImageView, 100);
        DimenUtils.setMinHeight(footerArrowImageView, 100);

        // Measured before it is attached, because the negative top padding below needs the height
        // up front.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of minus its own height moves the header's content out of view above the
        // list.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Logger.log("size", "width:" + headerWidth + " height:"
                + headerHeight);

        addHeaderView(headerView);
        addFooterView(footerView);

        // The xUtils listener pauses image loading while flinging and forwards scroll events to
        // this view's onScroll and onScrollStateChanged.
        setOnScrollListener(new PauseOnScrollListener(AppConfig.bitmapUtils,
                false, true, this));

        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
    }

    private void measureView(View child) {
        // Measures a detached view: width follows the layout params with no size limit, and height
        // is exact when the params give a positive height and unbounded otherwise, so a
        // wrap_content header reports its natural height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 
     * @Description 更新Footer状态
     * @param
     * @return void
     */
    private void updateFooter() {
        // Runs from setPageInfo after the page is clamped. Page 3 of 3 shows marked_words30 in the
        // footer and page 2 of 3 shows marked_words31; on page 1 the header tip is reset too.
        Context context = inflater.getContext();
        if (currentPage <= 1) {
            headTipsTextView.setText(context.getString(R.string.marked_words29));
        }
        if (currentPage >= totalPages) {
            footerTipsTextView
                    .setText(context.getString(R.string.marked_words30));
        } else {
            footerTipsTextView
                    .setText(context.getString(R.string.marked_words31));
        }

        finishLoading(); // 更新后停止浮动
    }

    /**
     * 
     * @Description 更新headerview状态
     * @param
     * @return void
     */
    private void updateHeaderState() {
        switch (state) {
        case RELEASE_To_REFRESH:// 当前状态，松开刷新
            headTipsTextView.setVisibility(View.VISIBLE);
            headArrowImageView.startAnimation(rotateAnimation);
            headTipsTextView.setText(R.string.marked_words33);
            Logger.log("abc", "当前状态，松开刷新");
            break;
        case PULL_To_REFRESH:// 当前状态，下拉刷新
            headTipsTextView.setVisibility(View.VISIBLE);
            headArrowImageView.clearAnimation();

            if (releaseFlag) {
                releaseFlag = false;
                headArrowImageView.clearAnimation();
                headArrowImageView.startAnimation(rotateAnimation);
                headTipsTextView.setText(R.string.marked_words29);
            } else {
                headTipsTextView.setText(R.string.marked_words29);
            }
            Logger.log("abc", "当前状态，下拉刷新");

            break;
        case REFRESHING: // 当前状态,正在刷新...
            headerView.setPadding(0, 0, 0, 0);
            headerView.invalidate();

            headArrowImageView.clearAnimation();
            headArrowImageView.setVisibility(View.GONE);

            headTipsTextView.setText(R.string.marked_words32);
            Logger.log("abc", "当前状态,正在刷新...");

            break;
        case DONE:// 当前状态，动画结束了
            // Back to minus the header height, hiding it again; scrollToHeader is set by a pull
            // release and stays true unless setScrollToHeader changes it, so the list then scrolls
            // to its first row.
            headerView.setPadding(0, -1 * headerHeight, 0, 0);
            headerView.invalidate();
            if (scrollToHeader) {
                smoothScrollToPosition(0);
            }
            headArrowImageView.clearAnimation();
            headArrowImageView.setImageResource(R.drawable.load_ball);
            headTipsTextView.setText(R.string.marked_words29);
            Logger.log("abc", "当前状态，动画结束了");
            break;
        }
    }

    /**
     * 
     * @Description 停止浮动加载
     * @param
     * @return void
     */
    private void finishLoading() {
        // With a page load pending, only the footer arrow stops; otherwise the call ends a
        // refresh, so the header returns to DONE and hides.
        if (loading && footerArrowImageView != null) {
            footerArrowImageView.clearAnimation();
        } else {
            state = DONE;
            updateHeaderState();
        }

        touchEnabled = true;
        loading = false;
    }

    /**
     * 
     * @Description 通过松开刷新触发刷新回调
     * @param
     * @return void
     */
    private void triggerRefresh() {
        // Touch stays disabled until the result comes back through setPageInfo or the failure
        // broadcast.
        touchEnabled = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(1);
        }
    }

    public interface OnRefreshListener {
        public void onRefresh(int page);

        public void onLoadPage(int page);
    }

    /**
     * Public, so it can also be assigned directly; while it is null, refresh and page requests are
     * skipped.
     */
    public OnRefreshListener refreshListener;

    /**
     * 
     * @Description 注册数据加载失败的广播事件接收器
     * @param
     * @return void
     */
    protected void registerFailureReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("request_failure");
        inflater.getContext().registerReceiver(requestFailureReceiver, filter);
    }

    /**
     * 列表分页信息
     * 
     * @param currentPage
     * @param totalPages
     */
    public void setPageInfo(int currentPage, int totalPages) {
        // With no pages, the scroll listener is removed, so onScroll and onScrollStateChanged stop
        // and no further page is requested. Page fields stay unchanged; the load still finishes.
        // Real pages put the listener back.
        if (totalPages <= 0) {
            setOnScrollListener(null);
            finishLoading();
        } else {
            setOnScrollListener(new PauseOnScrollListener(AppConfig.bitmapUtils,
                    false, true, this));
            this.currentPage = currentPage;
            this.totalPages = totalPages;
            if (totalPages < 1) {
                totalPages = 1;
            }
            // The stored page is clamped into 1..totalPages, e.g. (5, 3) stores page 3 and (0, 3)
            // stores page 1.
            if (this.currentPage > totalPages) {
                this.currentPage = totalPages;
            } else if (this.currentPage < 1) {
                this.currentPage = 1;
            }
            updateFooter();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册接收数据加载失败的广播事件
        registerFailureReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            inflater.getContext().unregisterReceiver(requestFailureReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Clearing here on every scroll callback means the footer spin started in
        // onScrollStateChanged lasts only until the list moves again.
        this.firstVisibleItem = firstVisibleItem;
        if (footerArrowImageView != null) {
            footerArrowImageView.clearAnimation();
        }
        // The end counts only when the first visible row is not row 0, so a list short enough to
        // fit on screen never asks for another page; totalItemCount includes the header and footer
        // rows.
        if (firstVisibleItem != 0
                && firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0) {
            atListEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only once scrolling comes to rest after the end was reached; the flag is cleared
        // even when no page is requested.
        if (atListEnd && scrollState == SCROLL_STATE_IDLE) {
            atListEnd = false;
            if (footerArrowImageView != null) {
                footerArrowImageView.startAnimation(rotateAnimation);
            }
            // E.g. on page 2 of 3 with no load pending, currentPage becomes 3 and onLoadPage(3)
            // runs; on page 3 of 3 nothing is requested.
            if (currentPage < totalPages && !loading
                    && refreshListener != null) {
                loading = true;
                touchEnabled = false;
                currentPage++;
                refreshListener.onLoadPage(currentPage);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While touch is disabled the event goes straight to ListView, so neither a new pull nor
        // any header state change happens during a refresh or page load.
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can start only while the list is at its first row; touchRecorded keeps
                // the first start point for the rest of the gesture.
                if (firstVisibleItem == 0 && !touchRecorded) {
                    touchStartY = (int) event.getY();
                    touchRecorded = true;

                    Logger.log("abc", "在down时候记录当前位置‘");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                if (!touchRecorded && firstVisibleItem == 0) {
                    Logger.log("abc", "在move时候记录下位置");
                    touchRecorded = true;
                    touchStartY = y;
                }
                if (state != REFRESHING && touchRecorded) {
                    // A drag back under the header height drops to PULL_To_REFRESH, and one back
                    // to or above the start point drops to DONE.
                    if (state == RELEASE_To_REFRESH) {
                        if (y - touchStartY < headerHeight
                                && y - touchStartY > 0) {
                            state = PULL_To_REFRESH;
                            updateHeaderState();
                            Logger.log("abc", "由松开刷新状态转变到下拉刷新状态");
                        } else if (y - touchStartY <= 0) {
                            state = DONE;
                            updateHeaderState();
                            Logger.log("abc", "由松开刷新状态转变到done状态");
                        }
                    }
                    if (state == PULL_To_REFRESH) {
                        if (y - touchStartY >= headerHeight) {
                            state = RELEASE_To_REFRESH;
                            releaseFlag = true;
                            updateHeaderState();
                            Logger.log("abc", "由done或者下拉刷新状态转变到松开刷新");
                        } else if (y - touchStartY <= 0) {
                            state = DONE;
                            updateHeaderState();
                            Logger.log("abc", "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    if (state == DONE && y - touchStartY > 0) {
                        state = PULL_To_REFRESH;
                        updateHeaderState();
                    }
                    // With headerHeight 120, a 50 px drag gives padding -70 and shows 50 px of
                    // header; in RELEASE_To_REFRESH a 150 px drag gives +30, pushing the header
                    // below its natural place.
                    if (state == PULL_To_REFRESH) {
                        headerView.setPadding(0, -1 * headerHeight
                                + (y - touchStartY), 0, 0);
                        headerView.invalidate();
                    }
                    if (state == RELEASE_To_REFRESH) {
                       
                        Logger.log("VVVVV", (y - touchStartY -headerHeight) + ">>>>");
                        headerView.setPadding(0, y - touchStartY
                                -headerHeight, 0, 0);

                        headerView.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing before the threshold collapses the header; releasing past it starts
                // the refresh and later scrolls back to the top when it ends.
                if (state != REFRESHING) {
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        updateHeaderState();
                        Logger.log("abc", "由下拉刷新状态，到done状态");
                    }
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        updateHeaderState();
                        scrollToHeader = true;
                        triggerRefresh();
                        Logger.log("abc", "由松开刷新状态，到done状态");
                    }
                }
                // Cleared on every release so the next gesture records a fresh start point.
                touchRecorded = false;
                releaseFlag = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchStartY = 0;
                touchRecorded = false;
                releaseFlag = false;
                break;
            }

            return super.onTouchEvent(event);
        }

    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Header and footer rows report an id of -1 through ListView's header adapter, so taps on
        // them are consumed here and never reach the item click listener; an adapter row with a
        // negative id is treated the same.
        if (id <= -1) {
            return true;
        } else {
            return super.performItemClick(view, position, id);
        }
    }

    /**
     * 
     * @Description 是否滚动到headview
     * @param scrollToHeader
     * @return void
     */
    public void setScrollToHeader(Boolean scrollToHeader) {
        this.scrollToHeader = scrollToHeader;
    }

    /**
     * 
     * @Description 添加刷新回调
     * @param listener
     * @return void
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    // 数据加载失败接收器
    private BroadcastReceiver requestFailureReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "request_failure" broadcast ends whichever load is pending and re-enables touch.
            // A failed page load steps the page back, so the next scroll asks for it again.
            if (intent.getAction().equals("request_failure")) {
                if (loading) {
                    currentPage--;
                }
                finishLoading();
            }
           
        }
    };

}
