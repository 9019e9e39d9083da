/*
 * Draws a route on a map built from a binary ".ebo" file, using two ";"-separated strings passed
 * in the start bundle. onFirstResume splits "parking_data" and "destination_data" and calls
 * openMap with the map id and one field from each. openMap parses a cached file at once with
 * loadMap; otherwise it starts a download and parks slot and floor in fields. When the download
 * arrives, downloadFileHandle feeds the stream to loadMap. loadMap scales the map to the display
 * and hands bitmap, grid and route ends to dragLayout, which setupTitle must have looked up first.
 */
package com.lanmevik.activities.findcar;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmevik.activities.findcar.base.GWDragFrameLayout;
import com.lanmevik.activities.findcar.event.GWFileDownloadEvent;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.response.EventResult;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.BitmapHelper;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.download.DownloadManager;
import com.squareup.otto.Subscribe;

import java.io.InputStream;

public class GWFindCarActivity extends GWBaseActivity implements BaseEventProvider{
	
	/**
	 * Map view that loadMap fills; it is looked up in setupTitle, so it is null until the layout
	 * is inflated.
	 */
	private GWDragFrameLayout dragLayout = null;
	/**
	 * Route ends saved by openMap when a download has to run first; downloadFileHandle reads them
	 * back once the file arrives.
	 */
	private String pendingSlot = "";
	private String pendingFloor = "";
	// Both find-car screens take GWFileDownloadEvent: each reads only the stream of its own download.
	private GWBaseEvent downloadEvent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * Reads the file in a fixed order: a length-prefixed name, the original width and height, the
	 * start x and y, a w by h int grid, then a length-prefixed image. Each readInt moves the
	 * stream on, so the order of these reads must match the file.
	 */
	private void loadMap(InputStream is, String slot, String floor) throws Exception
	{
		// The name is read only to step past it, so that the size fields after it line up.
		int leng = AppUtils.readInt(is);
		byte[] data = null;
		data = new byte[leng];
		is.read(data);
		String name = new String(data);
		int origin_width = AppUtils.readInt(is);
		int origin_height = AppUtils.readInt(is);
		int start_x = AppUtils.readInt(is);
		int start_y = AppUtils.readInt(is);
		int w = AppUtils.readInt(is);
		int h = AppUtils.readInt(is);
		// The grid is indexed [x][y] with x in the outer loop, so the file holds h values for each
		// of its w columns.
		int[][] grid = new int[w][h];
		for (int x = 0; x < w; x++)
		{
			for (int y = 0; y < h; y++)
			{
				int cell = AppUtils.readInt(is);
				// A cell of 2 is stored as 0, so setGrid never receives the value 2.
				if (cell == 2)
				{
					cell = 0;
				}
				grid[x][y] = cell;
			}
		}
		// The second length-prefixed block is the map image, which BitmapHelper decodes below.
		leng = AppUtils.readInt(is);
		data = new byte[leng];
		is.read(data);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dwidth = dm.widthPixels;
		int dheight = dm.heightPixels;
		double ratio1 = (double)dwidth / (double)origin_width;
		double ratio2 = (double)dheight/ (double)origin_height;
		// The larger ratio is used so the scaled map covers the whole display. Example: a
		// 1920x1080 screen and a 960x720 map give ratios 2 and 1.5, so ratio 2 makes the map
		// 1920x1440.
		double ratio = Math.max(ratio1, ratio2);
		// Scaling happens only when ratio > 1, so a map bigger than the screen keeps its size. The
		// grid itself is not scaled; only the sizes and start point change.
		if (ratio > 1) {
			// *= with a double casts the product back to int and drops the fraction, e.g. 333 *
			// 1.5 = 499.5 becomes 499.
			origin_width *= ratio;
			origin_height *= ratio;
			start_x *= ratio;
			start_y *= ratio;
		}
		dragLayout.setMapBitmap(BitmapHelper.decodeBytes(data), origin_width, origin_height);
		dragLayout.setGrid(origin_width, origin_height, start_x, start_y, grid);
		dragLayout.drawRoute(slot,floor);	
	}
	
	/**
	 * Builds the URL from the base ".ebo" URL plus the id, e.g. id "A12" gives base + "A12.ebo".
	 * It keeps the new event in downloadEvent so the handler can tell its own reply apart.
	 */
	private void downloadMap(String id)
	{
		final String downloadURL = UrlConfig.getEboFileUrl() + id + ".ebo";
		downloadEvent = getBaseEvent();
		EventResult evtRequest = EventResult.create(this,downloadEvent);

		// The result comes back later through the bus to downloadFileHandle, not as a return
		// value.
		DownloadManager.getInstance().download(downloadURL, id, "ebo", evtRequest);
	}
	
	private void openMap(String id, String slot, String floor)
	{
		InputStream input = DownloadManager.openEboStream(id + "");
		if (input != null)
		{
			// try-with-resources on the existing variable closes the cached stream after parsing.
			// Errors are only printed, which leaves the map empty.
			try (input)
			{
				loadMap(input, slot, floor);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			// Slot and floor are kept because the download handler has no other way to get them.
			downloadMap(id);
			pendingSlot = slot;
			pendingFloor = floor;
		}
	}
	
	/**
	 * Overrides the base orientation lock to force landscape instead. It asks only when the screen
	 * is not already landscape.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void lockPortrait() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	/**
	 * Inflates find_car_activity itself instead of calling super. requestWindowFeature must come
	 * before setContentView, or Android rejects the custom title.
	 */
	@Override
	protected void setupTitle(String title, Boolean isHasReturn, int layoutId, int titleId) {
		//注释使用inflate填充
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		contentView = LayoutInflater.from(this).inflate(R.layout.find_car_activity, null, false);
		setContentView(contentView);
		/**设置窗口标题**/
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleId);
		/**设置界面标题**/
		titleFrame = findViewById(R.id.id_TitleFrameLayout);
		// A missing title falls back to the find_car string.
		title = (title==null || title=="")?getString(R.string.find_car):title;
		titleView = (TextView)findViewById(R.id.id_TitleTextView);
		titleView.setText(title);
		returnButton = (ImageButton)findViewById(R.id.title_return_btn);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(this);
		
		dragLayout = (GWDragFrameLayout)findViewById(R.id.id_find_car_activity_dragframelayout);
	}
	
	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		Bundle bundle = getParamsData();
		// Both keys are needed; without them the screen shows a toast and closes.
		if(bundle != null && bundle.containsKey("parking_data") && bundle.containsKey("destination_data")){
			String parking_info = bundle.getString("parking_data");
			String destination_info = bundle.getString("destination_data");
			String[] parking_infos = parking_info.split(";");
			String[] destination_infos = destination_info.split(";");
			// 位置须为"地图;车位"，缺少车位时同样提示数据缺失
			if (parking_infos.length < 2 || destination_infos.length < 2) {
				ToastUtils.showToast(R.string.marked_words63);
				onReturnPressed();
				return;
			}
			// Only the parking value picks the map. Example: parking "A12;B3" with destination
			// "A12;C7" gives openMap("A12", "B3", "C7").
			openMap(parking_infos[0]+"", parking_infos[1]+"", destination_infos[1]+"");
		}else {
			ToastUtils.showToast(R.string.marked_words63);
			onReturnPressed();
		}
	}
	
	@Subscribe 
	public void downloadFileHandle(GWFileDownloadEvent evt){
		Object result = evt.getTarget();
		// The identity check on downloadEvent drops replies to any download this screen did not
		// start last.
		if(result != null && result instanceof InputStream && evt == downloadEvent){
			InputStream input = (InputStream)result;	
			if (input != null)
			{
				try
				{
					loadMap(input, pendingSlot, pendingFloor);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else
			{
				ToastUtils.showToast(R.string.marked_words63);
				onReturnPressed();
			}
		}
	}

	/**
	 * Returns a new instance on each call, so each download gets an event that only that request
	 * matches.
	 */
	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWFileDownloadEvent();
	}

	/**
	 * Keyed lookup is not offered here; any key yields null.
	 */
	@Override
	public GWBaseEvent getBaseEvent(String evt_key) {
		return null;
	}
}
