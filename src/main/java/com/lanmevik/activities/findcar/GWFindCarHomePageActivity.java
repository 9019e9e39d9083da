/*
 * Keeps a saved "map;slot" string under the "vehicle_position_record" preference and shows the
 * saved map's name. Scanner type 1 records a new position. Type 2 scans the current place and
 * opens the find-car screen when its map id matches the saved one. The name is the first
 * length-prefixed string of the map's ".ebo" file. It is read from the cache, or after a download
 * through downloadFileHandle. The slot field decides which buttons may proceed.
 */
package com.lanmevik.activities.findcar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevik.activities.findcar.event.GWFileDownloadEvent;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.response.EventResult;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.download.DownloadManager;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

import java.io.InputStream;

public class GWFindCarHomePageActivity extends GWBaseActivity implements BaseEventProvider{
	
	/**
	 * Shows the saved map's name; it stays hidden until a name has been read.
	 */
	private TextView textView = null;
	/**
	 * Saved position as "mapId;slot"; empty means none is recorded.
	 */
	private String slot = "";
	// Both find-car screens take GWFileDownloadEvent: each reads only the stream of its own download.
	private GWBaseEvent downloadEvent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setupTitle(String title, Boolean isHasReturn, int layoutId, int titleId) {
		// Passes a fixed title and layout to the base, ignoring the title and layout handed in.
		super.setupTitle(getString(R.string.marked_words53), true, R.layout.find_car_home_page_activity, titleId);
		//初始化各个组件的事件响应对象
		RelativeLayout rlLayout = null;
		rlLayout = (RelativeLayout)findViewById(R.id.id_find_car_home_page_activity_car_location_btn);
		rlLayout.setOnClickListener(this);
		rlLayout = (RelativeLayout)findViewById(R.id.id_find_car_home_page_activity_find_car_btn);
		rlLayout.setOnClickListener(this);	
		textView = (TextView)findViewById(R.id.id_find_car_home_page_activity_car_location_text);
		textView.setText("");
		textView.setVisibility(View.GONE);
	}
	
	/**
	 * Restores any position saved in an earlier session and shows its map name.
	 */
	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		slot = PrefsStore.getString("vehicle_position_record");
		if(!TextUtils.isEmpty(slot)){
			showSavedPosition(slot);
		}
	}
	
	@Subscribe 
	public void downloadFileHandle(GWFileDownloadEvent evt){
		Object result = evt.getTarget();
		// Only the reply to this screen's own last download is read; it holds just the name, the
		// first length-prefixed string.
		if(result != null && result instanceof InputStream && evt == downloadEvent){
			InputStream input = (InputStream)result;	
			if (input != null)
			{
				try
				{
					int leng = AppUtils.readInt(input);
					byte[] data = null;
					data = new byte[leng];
					input.read(data);
					String name = new String(data);
					textView.setText(name);
					textView.setVisibility(View.VISIBLE);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWFileDownloadEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String evt_key) {
		return null;
	}
	
	/**
	 * The type goes to the scan screen in the bundle and comes back in its result, where
	 * onActivityResult uses it to choose recording (1) or routing (2).
	 */
	private void startScanner(int type)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		ActivityNavigator.startActivityForResult(GWActivityNames.CODE_SCAN_ACTIVITY, bundle);
	}
	
	/**
	 * Also updates slot, so a later type-2 scan compares against this position.
	 */
	private void showSavedPosition(String pos)
	{
		slot = pos;
		// The first field is the map id, e.g. "A12;B3" opens the cached file "A12".
		String[] infos = pos.split(";");
		InputStream input = DownloadManager.openEboStream(infos[0] + "");
		if (input != null)
		{
			try (input)
			{
				int leng = AppUtils.readInt(input);
				byte[] data = null;
				data = new byte[leng];
				input.read(data);
				String name = new String(data);
				textView.setText(name);
				textView.setVisibility(View.VISIBLE);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			// With no cached file the name appears later, once downloadFileHandle gets the stream.
			downloadMap(infos[0]);
		}
	}
	
	/**
	 * Same URL rule as the find-car screen: base ".ebo" URL + id + ".ebo". The new event is stored
	 * so only its reply is handled.
	 */
	private void downloadMap(String id)
	{
		final String downloadURL = UrlConfig.getEboFileUrl() + id + ".ebo";
		downloadEvent = getBaseEvent();
		EventResult evtRequest = EventResult.create(this,downloadEvent);

		DownloadManager.getInstance().download(downloadURL, id, "ebo", evtRequest);
	}
	
	/**
	 * Handles scan results. Type 1 saves and shows the new position. Any other type starts routing
	 * if a position is saved.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (resultCode == RESULT_OK)
		{
			if(data == null)
			{
				return;
			}	
			Bundle bundle = getReturnData(data);
			int type = bundle.getInt("type");
			String info= bundle.getString("scan_results");
			if (TextUtils.isEmpty(info)) {
				ToastUtils.showToast(R.string.marked_words64);
				return;
			}
			// The type read back from the result is the value startScanner put in.
			if (type == 1)
			{
				PrefsStore.putString("vehicle_position_record", info);
				showSavedPosition(info);
			}else
			{
				if (!TextUtils.isEmpty(slot))
				{
					String[] newSlots = info.split(";");
					String[] oldSlots = slot.split(";");
					// The map ids differ, so the two points lie on different maps. The message
					// names the saved map, and the screen returns without starting the route.
					if (!(newSlots[0] + "").equals(oldSlots[0] + ""))
					{
						// The regex [*]{3} matches three literal asterisks in the message, which
						// are replaced by the shown map name.
						String text = getString(R.string.marked_words66).replaceAll("[*]{3}", textView.getText().toString());
						AlertDialog dialog = new AlertDialog.Builder(this).create();
						dialog.setTitle(R.string.marked_words65);
						dialog.setMessage(text);
						dialog.setButton(AlertDialog.BUTTON1, getString(R.string.cancel),
								new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}

				                });
						dialog.setButton(AlertDialog.BUTTON2, getString(R.string.ensure), 
								new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                    	
				                    }

				                });
						dialog.show();
						return;
					}				
					// The saved position becomes destination_data and the new scan becomes
					// parking_data. The find-car screen takes its map from parking_data.
					Bundle b = new Bundle();
					b.putString("destination_data", slot);
					b.putString("parking_data", info);
					ActivityNavigator.startActivityForResult(GWActivityNames.FIND_CAR_ACTIVITY,b);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		final int id = view.getId();
		switch(id)
		{
		// With a position already saved, rescanning needs a confirmation first; only the ensure
		// button starts the scanner.
		case R.id.id_find_car_home_page_activity_car_location_btn:
		{
			if (!TextUtils.isEmpty(slot)) {
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.setTitle(R.string.marked_words65);
				dialog.setMessage(getString(R.string.marked_words56));
				dialog.setButton(AlertDialog.BUTTON1, getString(R.string.cancel),
						new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
		                	
		                });
				dialog.setButton(AlertDialog.BUTTON2, getString(R.string.ensure), 
						new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	startScanner(1);
		                    }


		                });
				dialog.show();
			}else
			{
				startScanner(1);
			}
		}
		break;
		// Routing needs a saved position; without one a toast is shown and no scan starts.
		case R.id.id_find_car_home_page_activity_find_car_btn:
		{
			if (TextUtils.isEmpty(slot)) {
				ToastUtils.showToast(R.string.marked_words55);
				return;
			}else
			{
				startScanner(2);
			}
		}
		break;
		default:
			break;
		}
		
	}
}
