/*
 * Makes onReturnPressed public so fragments in other packages can call it; the behaviour is
 * unchanged.
 */
package com.lanmevik.baseclass;

/**
 * 界面基类(Fragment)
 */
public class GWBaseFragmentActivity extends GWBaseActivity {

    /**
     * 返回：其他包的Fragment也会调用
     */
    @Override
    public void onReturnPressed() {
        super.onReturnPressed();
    }
}
