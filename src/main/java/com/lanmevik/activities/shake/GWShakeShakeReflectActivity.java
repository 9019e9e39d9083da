/*
 * Entry screen for the shake feature: setupTitle initialises the shared BluetoothScanner with this
 * activity and shows a GIF. A tap on the reflect button opens the shake screen only when the
 * scanner reports Bluetooth available. Activity results go straight to the scanner.
 */
package com.lanmevik.activities.shake;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.bluetooth.BluetoothScanner;
import com.lanmevik.easyparking.R;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

public class GWShakeShakeReflectActivity extends GWBaseActivity {

    private WebView            gifView 			     = null;
	
	@Override
	protected void setupTitle(String title,Boolean showBack, int layoutId, int titleId)
	{
		super.setupTitle(getString(R.string.shake_shake),true,R.layout.shakeshake_reflect_activity,titleId);
		// Initialised here, before the shake screen can be started; that screen uses the scanner
		// and releases it on destroy.
		BluetoothScanner.getInstance().init(this);
		Button reflectButton = (Button) findViewById(R.id.id_shakeshake_reflect_activity_reflect_button);
		reflectButton.setOnClickListener(this);
		
		gifView = (WebView) findViewById(R.id.id_shakeshake_reflect_activity_gifview);
		gifView.loadDataWithBaseURL("file:///android_asset/shake_shake.gif",
									"<HTML><body style=\"margin:0px; padding:0px;\"><Div align=\"center\"  margin=\"0px\"><IMG src='file:///android_asset/shake_reflect.gif' style=\" margin:0px; max-width:100%;width:100%\"/></Div></body></HTML>", 
									"text/html", "utf-8", null);
    	gifView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is forwarded to the scanner, whatever the request code.
		BluetoothScanner.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view)
	{
		// super.onClick runs first for every view; only the reflect button is matched here, and
		// other ids fall through.
		super.onClick(view);
		switch(view.getId())
		{
			case R.id.id_shakeshake_reflect_activity_reflect_button:
				// When the check fails, no navigation happens and the user stays on this screen.
				if(BluetoothScanner.getInstance().checkBluetoothAvailable(this))
				{
					ActivityNavigator.startActivity(GWActivityNames.SHAKE_SHAKE_ACTIVITY);
				}
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		gifView.loadUrl("about:blank");
		gifView.stopLoading();
		super.onDestroy();
		gifView = null;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
