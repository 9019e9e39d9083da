package com.lanmevik.activities.setting;

import com.lanmevik.baseclass.GWBaseWebViewActivity;

/**
 * 关于我们
 * The browser screen under its own name: the settings screen passes the page ("webUrl") and its
 * title ("title").
 */
public class GWAboutWeWebActivity extends GWBaseWebViewActivity {

}
