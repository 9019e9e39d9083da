package com.lanmevik.activities.setting;

import com.lanmevik.baseclass.GWBaseWebViewActivity;

/**
 * 关于我们
 */
public class GWAboutWeWebActivity extends GWBaseWebViewActivity {

}
