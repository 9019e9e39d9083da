// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the map behind a MapView. It
// draws no map, only the markers' icons; it keeps the status, overlays and traffic setting, and
// calls the listeners the way the map does (a tap on a marker or on the map).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地图控制器，由 MapView.getMap() 得到。
 * 状态变更（setMapStatus/animateMapStatus）立刻生效，并依次回调监听器的 start、change、finish。
 * 可见范围 bound 用 Web 墨卡托投影算出：缩放级别 z 时整个世界宽 256·2^z dp，MapView 的宽高
 * （还没布局时用屏幕的宽高）以 target 为中心截出可见的一块。
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private static final float MAX_ZOOM = 21;
	private static final float MIN_ZOOM = 3;
	private static final double MAX_LATITUDE = 85.05112878;

	/** A new map starts over the centre of Beijing at level 12, as the map does. */
	private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
	private static final float DEFAULT_ZOOM = 12;

	private final MapView mapView;
	private MapStatus mapStatus;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean loaded = false;

	private boolean trafficEnabled = false;

	private OnMapStatusChangeListener statusChangeListener = null;
	private OnMapLoadedCallback loadedCallback = null;
	private OnMarkerClickListener markerClickListener = null;
	private OnMapClickListener mapClickListener = null;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
		mapStatus = withBound(DEFAULT_TARGET, DEFAULT_ZOOM, 0);
	}

	/**
	 * The map type is ignored here, unlike the SDK, where it switches between the normal,
	 * satellite and blank maps.
	 */
	public void setMapType(int mapType) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/**
	 * Nothing is drawn, so the move ends at once whatever the duration.
	 */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		apply(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/**
	 * This stub never shows a location layer, unlike the SDK, where this call turns on the layer
	 * that setMyLocationData feeds.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * The flag is ignored here; the SDK uses it to show or hide buildings on the base map.
	 */
	public void setBuildingsEnabled(boolean enabled) {
	}

	/**
	 * The position is dropped here, so no location dot appears, unlike the SDK, which draws it
	 * when the location layer is enabled.
	 */
	public void setMyLocationData(MyLocationData data) {
	}

	/**
	 * Ignored in this stub; the SDK uses the configuration to style the location marker.
	 */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	/**
	 * The callback runs once, after the MapView has been attached and laid out.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/**
	 * @return 新加的标注（Marker）
	 */
	public Overlay addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		marker.map = this;
		overlays.add(marker);
		redraw();
		return marker;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	/**
	 * Only the flag is kept; no traffic layer is drawn, unlike the SDK.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		redraw();
	}

	/**
	 * The markers changed: the MapView draws them again.
	 */
	void redraw() {
		mapView.invalidate();
	}

	/**
	 * @return 地图上覆盖物的最大 zIndex
	 */
	int topZIndex() {
		int top = 0;
		for (Overlay overlay : overlays) {
			top = Math.max(top, overlay.zIndex);
		}
		return top;
	}

	/**
	 * Called by the MapView once it is attached and laid out.
	 */
	void onViewLoaded() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	/**
	 * The MapView's size changed: the visible range follows it.
	 */
	void onViewSizeChanged() {
		mapStatus = withBound(mapStatus.target, mapStatus.zoom, mapStatus.overlook);
	}

	/**
	 * The MapView is destroyed: overlays and listeners are dropped.
	 */
	void release() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		statusChangeListener = null;
		loadedCallback = null;
		markerClickListener = null;
		mapClickListener = null;
	}

	private void apply(MapStatusUpdate update) {
		MapStatus start = mapStatus;
		MapStatus next = update.applyTo(mapStatus);
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
		mapStatus = withBound(next.target, zoom, next.overlook);
		redraw();

		OnMapStatusChangeListener listener = statusChangeListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(start);
			listener.onMapStatusChange(mapStatus);
			listener.onMapStatusChangeFinish(mapStatus);
		}
	}

	/**
	 * 在视图坐标 (x, y) 处单击：最上层图标盖住该点的标注交给标注点击监听器，否则交给地图点击监听器。
	 */
	void tap(float x, float y) {
		List<Overlay> byZ = byZIndex();
		for (int i = byZ.size() - 1; i >= 0; i--) {
			if (byZ.get(i) instanceof Marker) {
				Marker marker = (Marker) byZ.get(i);
				if (iconRect(marker).contains((int) x, (int) y)) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(marker);
					}
					return;
				}
			}
		}
		if (mapClickListener != null) {
			DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
			double world = 256 * Math.pow(2, mapStatus.zoom);
			double px = worldX(mapStatus.target, world) + (x - viewWidth() / 2.0) / metrics.density;
			double py = worldY(mapStatus.target, world) + (y - viewHeight() / 2.0) / metrics.density;
			mapClickListener.onMapClick(new LatLng(latitudeAt(py, world), longitudeAt(px, world)));
		}
	}

	/**
	 * 按 zIndex 从下到上画出各标注的图标，图标的底边中点落在标注的位置上。
	 */
	void draw(Canvas canvas) {
		for (Overlay overlay : byZIndex()) {
			if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
				Rect rect = iconRect((Marker) overlay);
				canvas.drawBitmap(((Marker) overlay).icon.bitmap, rect.left, rect.top, null);
			}
		}
	}

	private List<Overlay> byZIndex() {
		List<Overlay> sorted = new ArrayList<Overlay>(overlays);
		Collections.sort(sorted, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return sorted;
	}

	/**
	 * @return 标注图标在视图中占的矩形
	 */
	private Rect iconRect(Marker marker) {
		DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
		double world = 256 * Math.pow(2, mapStatus.zoom);
		int x = (int) Math.round(viewWidth() / 2.0
				+ (worldX(marker.position, world) - worldX(mapStatus.target, world)) * metrics.density);
		int y = (int) Math.round(viewHeight() / 2.0
				+ (worldY(marker.position, world) - worldY(mapStatus.target, world)) * metrics.density);
		int width = marker.icon != null ? marker.icon.bitmap.getWidth() : 0;
		int height = marker.icon != null ? marker.icon.bitmap.getHeight() : 0;
		return new Rect(x - width / 2, y - height, x - width / 2 + width, y);
	}

	private int viewWidth() {
		return mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
	}

	private int viewHeight() {
		return mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 按 Web 墨卡托投影算出以 target 为中心、MapView 大小的可见范围。
	 */
	private MapStatus withBound(LatLng target, float zoom, float overlook) {
		DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
		double halfWidth = viewWidth() / metrics.density / 2;
		double halfHeight = viewHeight() / metrics.density / 2;

		double world = 256 * Math.pow(2, zoom);
		double x = worldX(target, world);
		double y = worldY(target, world);

		LatLng northeast = new LatLng(latitudeAt(y - halfHeight, world), longitudeAt(x + halfWidth, world));
		LatLng southwest = new LatLng(latitudeAt(y + halfHeight, world), longitudeAt(x - halfWidth, world));
		return new MapStatus(target, zoom, overlook, new LatLngBounds(northeast, southwest));
	}

	private static double worldX(LatLng point, double world) {
		return (point.longitude + 180) / 360 * world;
	}

	private static double worldY(LatLng point, double world) {
		double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
	}

	private static double longitudeAt(double x, double world) {
		return x / world * 360 - 180;
	}

	private static double latitudeAt(double y, double world) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
