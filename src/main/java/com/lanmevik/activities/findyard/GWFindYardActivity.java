/*
 * Map screen that shows car parks around the visible area and details for the selected one, with
 * map handling delegated to FindYardMapController. The controller calls scheduleRefresh, which
 * debounces through HandlerTimer and RefreshHandler and then sends the visible bounds in an
 * adjacent-park request. The Otto-subscribed carParkHandle receives GWFindYardEvent responses and
 * passes the parks back to the controller as markers. A selected park fills the details panel
 * through showParkDetails, and its buttons open yard details or navigation. The title opens place
 * search or the park list for a result, and onActivityResult hands any returned bundle to the
 * controller. Most actions need currentLocation to be set first.
 */
package com.lanmevik.activities.findyard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lanmevik.activities.findyard.event.GWFindYardEvent;
import com.lanmevik.base.search.GWSearchView;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.network.netdata.findyard.GWFindYardRequest;
import com.lanmevik.network.netdata.findyard.GWFindYardResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.navigate.GWNavigateUtil;
import com.lanmevik.utils.timer.HandlerTimer;
import com.lanmevik.utils.timer.TimerEntry;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

import java.util.List;

public class GWFindYardActivity extends GWBaseActivity implements BaseEventProvider, SensorEventListener {

	private MapView mapView = null;

	private TextView nameText = null;
	private TextView totalText = null;
	private TextView vacantText = null;
	private TextView addressText = null;
	private LinearLayout vacantLayout = null;
	private LinearLayout detailsLayout = null;
	private TextView navigationButton = null;
	private TextView detailsText = null;
	private TextView distanceText = null;
	/**
	 * Stays null until setCurrentLocation is called; details, navigation, search, the park list
	 * and sensor updates are all refused or ignored while it is null.
	 */
	private BDLocation currentLocation = null;
	private GWSearchView searchView = null;
	private Drawable arrowDrawable = null;
	private FindYardMapController mapController = null;
	/**
	 * pendingTask and refreshHandler together debounce map refreshes; see scheduleRefresh.
	 */
	private TimerEntry pendingTask = null;
	private RefreshHandler refreshHandler = null;
	private TextView zoomInButton = null;
	private TextView zoomOutButton = null;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so a result from either the search screen or the park list
		// is passed to showSearchResult.
		if (resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}

			Bundle bundle = getReturnData(data);
			// 显示搜索返回的位置信息
			mapController.showSearchResult(bundle);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		// A new event object is made on each call; requestCarParks passes it to EventRequest, and
		// carParkHandle subscribes to this same event type.
		return new GWFindYardEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String url) {
		return null;
	}

	public void setCurrentLocation(BDLocation location) {
		currentLocation = location;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.id_find_yard_activity_location_button: {
			mapController.relocate();
		}
			break;

		case R.id.id_find_yard_activity_traffic_button: {
			mapController.toggleTraffic(view);
		}
			break;

		case R.id.id_find_yard_activity_map_type_button: {
			mapController.toggleTilt(view);
		}
			break;

		case R.id.id_find_yard_activity_map_plus_button: {
			// Zooming in always re-enables the minus button, and when zoomIn returns true the plus
			// button is disabled until minus is pressed; the reduction case mirrors this.
			zoomOutButton.setEnabled(true);
			if (mapController.zoomIn()) {
				zoomInButton.setEnabled(false);
			}

		}
			break;

		case R.id.id_find_yard_activity_map_reduction_button: {
			zoomInButton.setEnabled(true);
			if (mapController.zoomOut()) {
				zoomOutButton.setEnabled(false);
			}
		}
			break;

		case R.id.id_find_yard_activity_details_btn: {
			if (currentLocation == null) {
				ToastUtils.showToast(R.string.marked_words74);
				return;
			}

			GWCarPark carPark = mapController.getSelectedPark();
			if (carPark.getParkId() != -1) {// -1 marks a searched place rather than a car park
				Bundle bundle = new Bundle();
				// These keys are what the yard details screen is given: park id, name and
				// coordinates, plus the user's city and position.
				bundle.putLong("yardId", carPark.getParkId());
				bundle.putString("locationName", carPark.getName());
				bundle.putString("cityName", currentLocation.getCity());
				bundle.putDouble("latitude", carPark.getLat());
				bundle.putDouble("longitude", carPark.getLon());
				bundle.putDouble("userLatitude", currentLocation.getLatitude());
				bundle.putDouble("userLongitude", currentLocation.getLongitude());
				ActivityNavigator.startActivity(GWActivityNames.YARD_DETAILS_ACTIVITY, bundle);
			}

		}
			break;

		case R.id.id_find_yard_activity_navigation_btn: {
			if (currentLocation == null) {
				ToastUtils.showToast(R.string.marked_words74);
				return;
			}

			GWCarPark carPark = mapController.getSelectedPark();
			// Navigation runs from the user's current position and address to the selected park,
			// in the user's city.
			GWNavigateUtil.Destination end = new GWNavigateUtil.Destination();
			end.latitude = carPark.getLat();
			end.longitude = carPark.getLon();
			end.name = carPark.getName();

			GWNavigateUtil.Destination start = new GWNavigateUtil.Destination();
			start.latitude = currentLocation.getLatitude();
			start.longitude = currentLocation.getLongitude();
			start.name = currentLocation.getAddrStr();

			NavigationPicker.getInstance().startNavigation(start, end, currentLocation.getCity());
		}
			break;

		case R.id.id_find_yard_search_activity_title_searchview: {
			if (currentLocation == null) {
				ToastUtils.showToast(R.string.marked_words74);
				return;
			}
			// These three keys are the ones GWFieldSearchActivity.onCreate reads.
			Bundle bundle = new Bundle();
			bundle.putString("city", currentLocation.getCity());
			bundle.putDouble("latitude", currentLocation.getLatitude());
			bundle.putDouble("longitude", currentLocation.getLongitude());
			ActivityNavigator.startActivityForResult(GWActivityNames.FIELD_SEARCH_ACTIVITY, bundle);
		}
			break;

		case R.id.id_find_yard_search_activity_title_field_btn: {
			if (currentLocation == null) {
				ToastUtils.showToast(R.string.marked_words74);
				return;
			}
			// The park list gets the centre of the visible map area as well as the user's
			// position.
			LatLngBounds bounds = mapController.getMapStatus().bound;
			Bundle bundle = new Bundle();
			bundle.putDouble("centerLatitude", bounds.getCenter().latitude);
			bundle.putDouble("centerLongitude", bounds.getCenter().longitude);
			bundle.putDouble("latitude", currentLocation.getLatitude());
			bundle.putDouble("longitude", currentLocation.getLongitude());
			bundle.putString("cityName", currentLocation.getCity());
			ActivityNavigator.startActivityForResult(GWActivityNames.YARD_LIST_ACTIVITY, bundle);
		}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loaded before super.onCreate, so the drawable exists before the base class starts its
		// setup.
		arrowDrawable = getResources().getDrawable(R.drawable.personal_arrow);
		super.onCreate(savedInstanceState);
		// Collected parks are loaded after the base onCreate has run.
		CollectedParkStore.getInstance().load();
	}

	@Override
	protected void onDestroy() {

		// The timer and queued messages are cleared before mapController.release, so no delayed
		// refresh can query the map status after it has been released.
		if (pendingTask != null) {
			HandlerTimer.getInstance().removeTimer(pendingTask);
		}
		pendingTask = null;

		if (refreshHandler != null) {
			refreshHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		mapController.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tracking is paused here and restarted in onResume, so it only runs while the screen is
		// in the foreground.
		mapController.pauseTracking();
	}

	@Override
	protected void onResume() {
		// The search view gets a click listener in setupTitle and opens the search screen instead
		// of taking input directly.
		searchView.setChildrenNonTouch(true);
		super.onResume();
		mapController.startTracking();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sensor events are ignored until a location is known.
		if (currentLocation != null) {
			mapController.onSensorChanged(event);
		}
	}

	@Override
	protected void setupTitle(String title, Boolean showBack, int contentLayoutId, int titleLayoutId) {
		// Baidu's SDK must be initialized before a layout containing a MapView is inflated, so
		// this runs before super.setupTitle.
		SDKInitializer.initialize(AppConfig.context);
		super.setupTitle(" ", true, R.layout.find_yard_activity, R.layout.find_yard_search_activity_title);

		detailsLayout = (LinearLayout) findViewById(R.id.id_find_yard_activity_details_layout);
		// The details panel starts hidden and appears on the first showParkDetails call.
		detailsLayout.setVisibility(LinearLayout.GONE);

		nameText = (TextView) findViewById(R.id.id_find_yard_activity_name_textView);
		totalText = (TextView) findViewById(R.id.id_find_yard_activity_total_parking_textView);
		vacantText = (TextView) findViewById(R.id.id_find_yard_activity_parking_textView);
		addressText = (TextView) findViewById(R.id.id_find_yard_activity_price_textview);

		vacantLayout = (LinearLayout) findViewById(R.id.id_find_yard_activity_linearLayout);
		detailsText = (TextView) findViewById(R.id.id_find_yard_activity_details_text);
		distanceText = (TextView) findViewById(R.id.id_find_yard_activity_distance_textview);
		navigationButton = (TextView) findViewById(R.id.id_find_yard_activity_navigation_btn);
		navigationButton.setOnClickListener(this);

		searchView = (GWSearchView) findViewById(R.id.id_find_yard_search_activity_title_searchview);
		searchView.setOnClickListener(this);

		// The details button. The detailsLayout field keeps the details panel.
		LinearLayout detailsButton = (LinearLayout) findViewById(R.id.id_find_yard_activity_details_btn);
		detailsButton.setOnClickListener(this);

		TextView sureButton = (TextView) findViewById(R.id.id_find_yard_search_activity_title_field_btn);
		sureButton.setOnClickListener(this);

		Button locationButton = (Button) findViewById(R.id.id_find_yard_activity_location_button);
		locationButton.setOnClickListener(this);

		Button trafficButton = (Button) findViewById(R.id.id_find_yard_activity_traffic_button);
		trafficButton.setOnClickListener(this);

		Button tiltButton = (Button) findViewById(R.id.id_find_yard_activity_map_type_button);
		tiltButton.setOnClickListener(this);

		zoomInButton = (TextView) findViewById(R.id.id_find_yard_activity_map_plus_button);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (TextView) findViewById(R.id.id_find_yard_activity_map_reduction_button);
		zoomOutButton.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.id_find_yard_activity_mapview);
		// The built-in zoom controls are hidden because the plus and minus buttons drive zoom
		// through the controller.
		mapView.showZoomControls(false);
		// The controller is created last, once every view it may touch has been looked up.
		mapController = new FindYardMapController(this, mapView);
	}

	/**
	 * The northeast corner fills the top fields, the southwest corner the down fields, and the map
	 * target the centre fields.
	 */
	protected void requestCarParks(LatLng northeast, LatLng center, LatLng southwest) {
		GWFindYardRequest request = new GWFindYardRequest();
		request.setTop_lon(northeast.longitude);
		request.setTop_lat(northeast.latitude);
		request.setCenter_lon(center.longitude);
		request.setCenter_lat(center.latitude);
		request.setDown_lon(southwest.longitude);
		request.setDown_lat(southwest.latitude);

		// The response is wrapped in a fresh GWFindYardEvent, which carParkHandle receives.
		EventRequest eventRequest = EventRequest.create(this, false, GWFindYardResponse.class, getBaseEvent());
		NetworkManager.getInstance().send(ApiRequest.createWithLocation(ApiUrls.adjacentParkUrl, request),
				eventRequest);
	}

	public void hideDetails() {
		detailsLayout.setVisibility(LinearLayout.GONE);
	}

	public void showParkDetails(GWCarPark carPark) {
		if (detailsLayout.getVisibility() != LinearLayout.VISIBLE) {
			detailsLayout.setVisibility(LinearLayout.VISIBLE);
		}

		nameText.setText(carPark.getName() + "");
		totalText.setText(getString(R.string.total_park) + "：" + carPark.getTotal());

		// The vacant count is wrapped in red HTML and rendered through Html.fromHtml.
		String countString = getString(R.string.vacantparkingspace) + "："
				+ AppUtils.toColorHtml(carPark.getCount() + "", "#ff0000");
		vacantText.setText(Html.fromHtml(countString));
		// A negative total hides the vacant-space row, and any total of 0 or more shows it.
		if(carPark.getTotal()<0){
			vacantLayout.setVisibility(LinearLayout.GONE);
		}else{
			vacantLayout.setVisibility(LinearLayout.VISIBLE);
		}
		// The details link is shown only for real parks; searched places carry park id -1.
		detailsText.setVisibility(carPark.getParkId() != -1 ? LinearLayout.VISIBLE : LinearLayout.GONE);
		addressText.setText(getString(R.string.address) + ":" + carPark.getAdress());
		// Without a known location the distance text is not updated and keeps whatever it showed
		// before.
		if (currentLocation != null) {
			double distance = AppUtils.distance(currentLocation.getLatitude(), currentLocation.getLongitude(),
					carPark.getLat(), carPark.getLon());
			distanceText.setText(AppUtils.formatDistance(distance));
		}
	}

	@Subscribe
	public void carParkHandle(GWFindYardEvent event) {
		Object target = event.getTarget();
		// Events whose target is not a GWFindYardResponse are ignored.
		if (target == null || !(target instanceof GWFindYardResponse))
			return;

		GWFindYardResponse response = (GWFindYardResponse) target;
		List<GWCarPark> list = response.getParkInfoList();
		// An empty park list adds no markers and leaves the ones already on the map in place.
		if (list.size() > 0) {
			mapController.addParkMarkers(list);
		}
	}

	class RefreshHandler extends Handler {

		public RefreshHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Fires the request for whatever area the map shows at this moment, not where it was
			// when the refresh was scheduled.
			case 10000:
				if (pendingTask != null) {
					HandlerTimer.getInstance().removeTimer(pendingTask);
				}
				pendingTask = null;

				// 地图状态
				MapStatus status = mapController.getMapStatus();
				LatLngBounds bounds = status.bound;
				requestCarParks(bounds.northeast, status.target, bounds.southwest);
				break;
			}
		}
	}

	/**
	 * Each call cancels the previous timer and any queued messages, so a burst of calls ends in a
	 * single request; three quick calls, for example, send one request from the last call's timer.
	 */
	public void scheduleRefresh() {
		if (pendingTask != null) {
			HandlerTimer.getInstance().removeTimer(pendingTask);
		}

		pendingTask = null;

		if (refreshHandler != null) {
			refreshHandler.removeCallbacksAndMessages(null);
		} else {
			refreshHandler = new RefreshHandler();
		}

		pendingTask = HandlerTimer.getInstance().addTimer(refreshHandler, 5, 1);
	}

}
