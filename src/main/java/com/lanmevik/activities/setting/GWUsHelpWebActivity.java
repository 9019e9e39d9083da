package com.lanmevik.activities.setting;

import com.lanmevik.baseclass.GWBaseWebViewActivity;

/**
 * 使用帮助
 */
public class GWUsHelpWebActivity extends GWBaseWebViewActivity {

}
