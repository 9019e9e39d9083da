package com.lanmevik.activities.setting;

import com.lanmevik.baseclass.GWBaseWebViewActivity;

/**
 * 使用帮助
 * The browser screen under its own name: the settings screen passes the page ("webUrl") and its
 * title ("title").
 */
public class GWUsHelpWebActivity extends GWBaseWebViewActivity {

}
