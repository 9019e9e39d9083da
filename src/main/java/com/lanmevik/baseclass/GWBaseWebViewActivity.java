package com.lanmevik.baseclass;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmevik.easyparking.R;

/**
 * 游览器
 */
public class GWBaseWebViewActivity extends GWBaseActivity {

    private WebView webView = null;

    private String webUrl = null;

    private String title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which builds the title through setupTitle.
        Bundle params = getParamsData();
        if (params != null) {
            webUrl = params.getString("webUrl");
            title = params.getString("title");
        }
        super.onCreate(savedInstanceState);
        webView.loadUrl(webUrl);
    }

    @Override
    protected void setupTitle(String pageTitle, Boolean showBack, int layoutId, int titleId) {
        // The caller's title and layout are replaced by the page title and the WebView layout.
        super.setupTitle(title, true, R.layout.base_webview_activity, R.layout.title_layout);
        webView = (WebView) findViewById(R.id.id_base_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false: not handled here, so the WebView loads the page itself.
                return loadUrlInView(view, url);
            }
        });
    }

    /**
     * 拦截页面跳转
     * @param view 当前WebView
     * @param url 将要打开的地址
     * @return true 已处理，不再加载；false 由WebView加载
     */
    protected boolean loadUrlInView(WebView view, String url) {
        return false;
    }

    /**
     * 返回：网页可后退时后退，否则关闭
     */
    @Override
    protected void onReturnPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onReturnPressed();
        }
    }
}
