/*
 * Base activity. onCreate registers with ActivityNavigator, locks portrait and calls setupTitle.
 * Subclasses override setupTitle and call super with their own title, back-button flag and layout,
 * so their views exist as soon as super.onCreate returns. Launch parameters are read from the
 * "params" bundle extra. The back key and the title bar's return button both go through
 * onReturnPressed, so one override covers both.
 */
package com.lanmevik.baseclass;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmevik.busEvent.BusEventManager;
import com.lanmevik.easyparking.R;
import com.lanmevik.windows.ActivityNavigator;

/**
 * 界面基类
 */
public class GWBaseActivity extends FragmentActivity implements View.OnClickListener {

    protected View contentView = null;
    protected View titleFrame = null;
    protected TextView titleView = null;
    protected ImageButton returnButton = null;

    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNavigator.getInstance().register(this);
        lockPortrait();
        // The default call has no content layout. An override's arguments replace these values.
        setupTitle(null, false, 0, R.layout.title_layout);
    }

    /**
     * 初始化标题栏和内容
     */
    protected void setupTitle(String title, Boolean isShowBackButton, int layoutId, int titleId) {
        // The custom title feature has to be requested before setContentView. Android throws if
        // content is added first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // A layoutId of 0 gives an empty FrameLayout as content.
        contentView = layoutId != 0 ? LayoutInflater.from(this).inflate(layoutId, null, false) : new FrameLayout(this);
        setContentView(contentView);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleId);
        // These views come from the custom title layout. They are null when that layout lacks
        // them, hence the null checks below.
        titleFrame = findViewById(R.id.id_TitleFrameLayout);
        titleView = (TextView) findViewById(R.id.id_TitleTextView);
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
        }
        returnButton = (ImageButton) findViewById(R.id.title_return_btn);
        if (returnButton != null) {
            returnButton.setVisibility(isShowBackButton ? View.VISIBLE : View.GONE);
            returnButton.setOnClickListener(this);
        }
    }

    public Bundle getParamsData() {
        // Returns null when the activity was started without a "params" extra.
        return getIntent().getBundleExtra("params");
    }

    public Bundle getReturnData(Intent data) {
        return data.getBundleExtra("returndata");
    }

    protected void lockPortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void onFirstResume() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, not only in onCreate.
        ActivityNavigator.getInstance().register(this);
        // onFirstResume runs once per instance. A recreated activity is a new instance, so it runs
        // again there.
        if (!resumed) {
            resumed = true;
            onFirstResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering is safe even for activities that never registered, because BusEventManager
        // skips objects it does not hold.
        BusEventManager.unregister(this);
        super.onDestroy();
    }

    /**
     * 返回
     */
    protected void onReturnPressed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onReturnPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the return button is handled here. Subclasses call super.onClick and then switch on
        // their own ids.
        if (v.getId() == R.id.title_return_btn) {
            onReturnPressed();
        }
    }
}
