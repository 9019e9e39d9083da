/*
 * Shows a notice detail page in a WebView with JavaScript turned on, and a progress bar that fills
 * as the page loads and hides at 100. The Chrome client answers the page's script dialogs without
 * showing them and drives the bar. The view client stops loading on an error, leaves SSL errors
 * unanswered and keeps followed links inside this WebView. setupTitle installs the layout, looks
 * up both views and attaches the settings and both clients.
 */
package com.lanmevik.activities.notice;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;

public class GWNoticeWebActivity extends GWBaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	
	
	private WebChromeClient chromeClient = new WebChromeClient(){

		// Returning true tells the WebView that the dialog is handled here, so no alert, confirm
		// or prompt dialog is shown; each is answered at once (an alert as read, a confirm or
		// prompt as cancelled) so that the page's script goes on.
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			result.cancel();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress runs from 0 to 100 and goes straight to the bar. Once hidden at 100,
			// nothing in this class makes the bar visible again for a later load.
			progressBar.setProgress(newProgress);    
			// postInvalidate asks for a redraw and may be called off the UI thread.
			progressBar.postInvalidate();
			if (progressBar != null && newProgress == 100) {               
			    progressBar.setVisibility(View.GONE); 
			    }  	
		}

	};
	/**
	 * onPageStarted and onPageFinished only defer to the default behaviour.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Stops the load that failed; no error page or retry is offered.
			view.stopLoading();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书出错时不调用 proceed()，页面不会继续加载。
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);  
            // Returning false lets the WebView handle the navigation itself, so links open in this
            // view and not in an outside browser.
            return false;
		}

	};

	@Override
	protected void setupTitle(String title, Boolean showBack, int layoutId,
			int layoutIdTitle) {
		// The title and the content layout are fixed here; only the title layout id is passed
		// through unchanged.
		super.setupTitle(getString(R.string.notice_detail), true, R.layout.notice_web, layoutIdTitle);
		webView = (WebView) findViewById(R.id.notice_web);
		progressBar = (ProgressBar) findViewById(R.id.pbar);
		WebSettings settings =  webView.getSettings();
		// Scripts on the page run, and their alert, confirm and prompt calls are answered by
		// chromeClient.
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		// Both clients are attached here, so the dialog, progress and error handling only apply
		// after setupTitle has run.
		webView.setWebViewClient(webViewClient);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
