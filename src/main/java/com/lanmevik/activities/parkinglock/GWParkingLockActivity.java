/*
 * Screen that sends lock and unlock commands through the shared BluetoothScanner and shows an
 * animated picture in a WebView. setupTitle builds the layout, initialises the scanner with this
 * activity, hooks both buttons to onClick and loads the page. onActivityResult is forwarded to the
 * scanner. Each button is throttled by its own timestamp.
 */
package com.lanmevik.activities.parkinglock;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.bluetooth.BluetoothScanner;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.ToastUtils;

public class GWParkingLockActivity extends GWBaseActivity {

	private WebView webView = null;

	private long lastReflectTime = 0;
	private long lastFallTime = 0;

	private void loadHtml(String body) {
		webView.loadDataWithBaseURL("file:///android_asset/shake_shake.gif", body, "text/html", "utf-8", null);
	}

	@Override
	protected void setupTitle(String title, Boolean showBackButton, int layoutId, int titleId) {
		super.setupTitle(getString(R.string.parking_lock), true, R.layout.parking_lock_activity,
				titleId);
		BluetoothScanner.getInstance().init(this);
		Button reflectButton = (Button) findViewById(R.id.id_parking_lock_activity_reflect_button);
		reflectButton.setOnClickListener(this);
		Button fallButton = (Button) findViewById(R.id.id_parking_lock_activity_fall_button);
		fallButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.id_parking_lock_activity_gifview);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String body = "<HTML><body style=\"margin:0px; padding:0px;\"><Div align=\"center\"  margin=\"0px\"><IMG src='file:///android_asset/unlock_picture.gif' style=\" margin:0px; max-width:100%;width:100%\"/></Div></body></HTML>";
		loadHtml(body);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BluetoothScanner.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_parking_lock_activity_reflect_button: {
			if (BluetoothScanner.getInstance().checkBluetoothAvailable(this)) {
				long now = System.currentTimeMillis();
				// Integer division means the gap must be at least 6000 ms: 5999 ms gives 5, which
				// is not above 5, so the toast shows; 6000 ms gives 6 and the command is sent. The
				// first press passes because the timestamp starts at 0.
				if ((now - lastReflectTime) / 1000 > 5) {
					BluetoothScanner.getInstance().lock();
					// The time is stored only when a command is sent, so refused presses do not
					// extend the wait.
					lastReflectTime = now;
				} else {
					ToastUtils.showToast(R.string.marked_words83);
				}
			}
			break;
		}
		case R.id.id_parking_lock_activity_fall_button: {
			if (BluetoothScanner.getInstance().checkBluetoothAvailable(this)) {
				long now = System.currentTimeMillis();
				// Same rule as the lock button but with a separate timestamp, so a lock and an
				// unlock can follow each other at once.
				if ((now - lastFallTime) / 1000 > 5) {
					BluetoothScanner.getInstance().unlock();
					lastFallTime = now;
				} else {
					ToastUtils.showToast(R.string.marked_words83);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The scanner's receiver was registered on this screen by startScan; release it here, as
		// GWShakeShakeActivity does. The page is blanked, stopped and destroyed before teardown.
		// The reference is cleared only after super.onDestroy.
		BluetoothScanner.getInstance().release();
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
		webView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
