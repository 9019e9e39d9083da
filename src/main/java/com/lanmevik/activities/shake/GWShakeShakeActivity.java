/*
 * Shake-to-open screen: onResume and onPause attach and detach the activity as accelerometer
 * listener, and onSensorChanged, after three strong readings in a row, asks the shared
 * BluetoothScanner to open the door or the gate according to the checked radio button. shakeCount
 * is the only state kept between sensor callbacks. sensorManager and gifView are set in setupTitle
 * and used without null checks later, so setupTitle must have run before the lifecycle methods.
 */
package com.lanmevik.activities.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.bluetooth.BluetoothScanner;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.Logger;

public class GWShakeShakeActivity extends GWBaseActivity implements SensorEventListener{

	private RadioGroup    openGroup;
	private RadioButton   doorButton;
	private RadioButton   gateButton;
	
	private final int sensorRate 		 		   = SensorManager.SENSOR_DELAY_NORMAL;
	
	private LinearLayout  firstLayout			   = null;
	private LinearLayout  secondLayout 			   = null;
	
	private SensorManager sensorManager 		   = null;
	
	private WebView       gifView 	           	   = null;
	
	/**
	 * Count of consecutive readings above the threshold; a weaker reading or an open sets it back
	 * to 0.
	 */
	private int 		  shakeCount 		       = 0;
	
	@Override
	protected void setupTitle(String title, Boolean showBack, int layoutId, int titleId)
	{
		// The title, back flag and layout passed in are ignored. The views looked up below must
		// exist in the layout passed here.
		super.setupTitle(getString(R.string.shake_shake),true,R.layout.shakeshake_activity,titleId);
		gifView = (WebView) findViewById(R.id.id_shakeshake_activity_gifview);
		// The base URL under android_asset lets the inline page load the bundled GIF, scaled to
		// the full view width.
		gifView.loadDataWithBaseURL("file:///android_asset/shake_shake.gif",
									"<HTML><body style=\"margin:0px; padding:0px;\"><Div align=\"center\"  margin=\"0px\"><IMG src='file:///android_asset/shake_shake.gif' style=\" margin:0px; max-width:100%;width:100%\"/></Div></body></HTML>", 
									"text/html", "utf-8", null);
    	gifView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		openGroup  = (RadioGroup)  findViewById(R.id.open_shake);
		doorButton = (RadioButton) findViewById(R.id.open_door);
		gateButton = (RadioButton) findViewById(R.id.open_dapzha);
		
		TextView explainText = (TextView) findViewById(R.id.id_shakeshake_activity_textView);
		explainText.setText(Html.fromHtml(getString(R.string.marked_words60)));
		
		firstLayout = (LinearLayout)findViewById(R.id.id_shakeshake_activity_linearLayout1);
		firstLayout.setVisibility(View.VISIBLE);
		
		secondLayout = (LinearLayout)findViewById(R.id.id_shakeshake_activity_linearLayout2);
		secondLayout.setVisibility(View.GONE);
		
		sensorManager = (SensorManager) GWShakeShakeActivity.this.getSystemService(Context.SENSOR_SERVICE);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy){}

	@Override
	protected void onDestroy()
	{
		// Releases the shared scanner that the reflect screen initialised.
		BluetoothScanner.getInstance().release();
		// Blank the page and stop loading before super.onDestroy; the field is cleared only
		// afterwards.
		gifView.loadUrl("about:blank");
		gifView.stopLoading();
		super.onDestroy();
		gifView = null;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with onPause, so shakeCount only advances while the screen is in the foreground.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorRate);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if(sensorType == Sensor.TYPE_ACCELEROMETER)
		{
			// three consecutive strong readings on any axis count as a shake
			if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)
			{
				shakeCount++;
				// Example: readings of 18, 20, 19 give counts 1, 2, 3 and one open; 18, 5, 19 give
				// 1, 0, 1 and none. Values are in m/s² and include gravity (about 9.8).
				if(shakeCount >= 3)
				{
					shakeCount = 0;
					// The gate opens whenever the door button is unchecked, even if neither button
					// is checked.
					if(doorButton.isChecked())
					{
						BluetoothScanner.getInstance().openAccess();
						Logger.verbose("打开门禁");
					}
					else
					{
						BluetoothScanner.getInstance().openGate();
						Logger.verbose("打开道闸");
					}
				}
			}
			else
			{
				shakeCount = 0;
			}
		}
	}
}
