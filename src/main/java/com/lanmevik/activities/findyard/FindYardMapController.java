/*
 * Drives the car park map. Baidu location fixes update the "my location" dot, and the first fix
 * (or the first after relocate) centres the map and sets refreshOnLoad. When the map-loaded
 * callback sees that flag, it asks the activity to refresh. Each finished map move or zoom sends
 * the new bounds to activity.requestCarParks, and the results return through addParkMarkers, which
 * skips parks already drawn. Selection swaps marker icons between the cover_layout1 look and the
 * focused cover_layout2 look while tracking focusedMarker. startTracking, pauseTracking and
 * release follow the page lifecycle.
 */
package com.lanmevik.activities.findyard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类用来控制地图
 */
public class FindYardMapController
{
	/**
	 * Serves as context, as sensor listener (it is registered in startTracking) and as the target
	 * of every details and query callback.
	 */
	private GWFindYardActivity activity = null;
	
	private MapView mapView = null;
	private LocationClient locationClient = null;
	private BaiduMap baiduMap = null;
	private LocationReceiver locationListener = null;
	private BDLocation lastLocation = null;
	/**
	 * Latest applied compass heading; location fixes also draw with it, so the icon keeps its
	 * direction between sensor updates.
	 */
	private float lastHeading = 0;
	
	//视角状态，true表示俯视
	private Boolean tilted = false;
	//用来区分用户手动选择的marker（selectedMarker）和焦点marker
	private Marker selectedMarker = null;
	/**
	 * The marker currently drawn with cover_layout2, or null when none is focused; only selectPark
	 * sets it and a map click clears it.
	 */
	private Marker focusedMarker = null;
	
	private SensorManager sensorManager = null;
	private Sensor accelerometer = null;
	
	//是否是刚刚打开（或重定位）的状态，用来区分是不是要跟随当前定位漂移的时候
	private boolean followLocation = true;
	
	//为true时，地图加载完成后发起一次停车场查询
	private boolean refreshOnLoad = false;
	
	//已经显示在地图上的停车场
	private List<GWCarPark> parks = null;
	
	/**
	 * The level the map starts at and the zoom buttons last set. Each button press steps from the
	 * map's current level, so a pinch zoom is taken into account.
	 */
	private float zoomLevel = 17;
	
	/**
	 * 构造方法
	 * @param activity   所在的页面
	 * @param mapView    地图对象
	 */
	public FindYardMapController(GWFindYardActivity activity, MapView mapView)
	{
		this.activity = activity;
		
		this.mapView = mapView;
		
		// The shown-park list must exist before any markers arrive, and initMap runs last because
		// it reads mapView.
		parks = new ArrayList<GWCarPark>();
		
		//初始化
		initMap();
	}
	
	/**
	 * 创建停车场marker
	 * @param layoutId    布局id
	 * @param remain      剩余车位
	 * @param selected    是否是搜索出来的停车场
	 * @return
	 */
	private BitmapDescriptor buildMarkerIcon(int layoutId, int remain,
			                                 Boolean selected)
	{
		// A fresh view is inflated for each icon, so setting text and images never affects another
		// marker.
		View markerView = LayoutInflater.from(activity).inflate(layoutId, null, false);
		
		ImageView imageView = (ImageView)markerView.findViewById(R.id.id_cover_layout_imageview);
		TextView textView = (TextView)markerView.findViewById(R.id.id_cover_layout_text);
		
		if(selected)  //如果是搜索出来的停车场
		{
			textView.setText("");								
			// cover_layout2 is the focused layout, so it gets the "selected_" or chosen_icon2
			// variant of each image.
			if(layoutId != R.layout.cover_layout2)
			{
				imageView.setImageResource(R.drawable.chosen_icon1);
			}
			else
			{
				imageView.setImageResource(R.drawable.chosen_icon2);
			}
		}	
		else
		{
			// Worked cases: remain -1 gives no text and park_4; 3 gives red "<5" and park_1; 5 or
			// 99 gives the orange number and park_3; 100 gives green "99+" and park_2.
			if(remain < 0)
			{
				textView.setText("");								
				if(layoutId != R.layout.cover_layout2)
				{
					imageView.setImageResource(R.drawable.park_4);
				}
				else
				{
					imageView.setImageResource(R.drawable.selected_park_4);
				}
				
			}								
			else if(remain < 5)
			{
				textView.setText("<5");
				textView.setTextColor(activity.getResources().getColor(R.color.pure_dc2b11));
				if(layoutId != R.layout.cover_layout2)
				{
					imageView.setImageResource(R.drawable.park_1);
				}
				else
				{
					imageView.setImageResource(R.drawable.selected_park_1);
				}
			}
			else if(remain > 99)
			{
				textView.setText("99+");
				textView.setTextColor(activity.getResources().getColor(R.color.pure_02b278));
				if(layoutId != R.layout.cover_layout2)
				{
					imageView.setImageResource(R.drawable.park_2);
				}
				else
				{
					imageView.setImageResource(R.drawable.selected_park_2);
				}
			}
			else
			{
				textView.setText(String.valueOf(remain));
				textView.setTextColor(activity.getResources().getColor(R.color.pure_f08300));
				if(layoutId != R.layout.cover_layout2)
				{
					imageView.setImageResource(R.drawable.park_3);
				}
				else
				{
					imageView.setImageResource(R.drawable.selected_park_3);
				}
			}
		}
				
		// The inflated view is rendered to a bitmap here; later changes to markerView would not
		// reach the marker.
		return BitmapDescriptorFactory.fromView(markerView);
	}
	
	/**
	 * 设置地图视角
	 * @param angle 地图视角
	 */
	private void setOverlook(float angle)
	{
		// The builder starts from the current status, so only the tilt changes and the centre and
		// zoom are kept.
		MapStatus status = baiduMap.getMapStatus();
        MapStatusUpdate updates = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(status)
        .overlook(angle).build());
        baiduMap.setMapStatus(updates);
	}
	
	/**
	 * 去除集合中已经显示在地图上的停车场
	 * @return
	 */
	private List<GWCarPark> removeShown(List<GWCarPark> parks)
	{
		// Filters the passed list in place and returns that same list. For each shown park, at
		// most the first incoming entry with its id is removed. For example, shown {1,2} and
		// incoming {2,3} leave {3}.
		if(this.parks.size() > 0)
		{
			//代表当前传入的停车场数量
			int count = parks.size();
			
			//遍历已经显示的集合
			for(GWCarPark shownPark : this.parks)
			{
				//遍历传入的集合
				for(int i=0; i<count; i++)
				{
					//从传入集合中得到一个停车场对象
					GWCarPark park = parks.get(i);
					
					//如果两个停车场ID相等
					if(shownPark.getParkId() == park.getParkId())
					{
						//从集合中移除该停车场对象
						parks.remove(i);
						
						//要注意集合所对应的数据也随之改变
						count = parks.size();
						
						// Leaving the index loop right after the removal means the shifted indexes
						// are never read for this shown park.
						break;
					}
				}
			}
		}
		
		return parks;
	}
	
	/**
	 * 地图控制类的初始化函数 
	 */
	private void initMap()
	{
		//得到地图对象
		baiduMap = mapView.getMap();
		
		//设置为标准地图模式		
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starts at zoomLevel 17 before any fix arrives.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
		
		//使地图可定位显示
		baiduMap.setMyLocationEnabled(true);
		//使地图可以显示3D建筑物
		baiduMap.setBuildingsEnabled(true);
		
		//创建一个LocationClient的实例，传入应用级上下文
		LocationClientOption option = new LocationClientOption();
		//高精度模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//百度09ll坐标系
		option.setCoorType("bd09ll");
		//设置扫描时间
		option.setScanSpan(30000);
		//返回结果中包含地址
		option.setIsNeedAddress(true);
		//开启gps定位
		option.setOpenGps(true);
		//开启定位通知
		option.setLocationNotify(true);
		//返回结果中包含位置描述
		option.setIsNeedLocationDescribe(true);
		//stop时不杀死定位服务进程
		option.setIgnoreKillProcess(true);
		//允许模拟gps定位
		option.setEnableSimulateGps(true);
		
		// The options ask for a fix every 30000 ms in bd09ll coordinates with GPS on. The listener
		// is only registered in startTracking, so no fixes are handled before that.
		locationClient = new LocationClient(AppConfig.context, option);
		
		locationListener = new LocationReceiver();
		
		//设置地图状态变更监听器
		baiduMap.setOnMapStatusChangeListener(new MapStatusWatcher());
		
		//设置地图加载完成的回调函数
		baiduMap.setOnMapLoadedCallback(new MapLoadedHandler());
		
		//设置地图停车场marker的点击回调函数
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker parkMarker)
			{
				// Every marker this class adds carries its GWCarPark under "info" (see
				// addParkMarkers and showSearchResult), which is what this cast relies on.
				GWCarPark park = (GWCarPark)parkMarker.getExtraInfo().get("info");
				
				//将该marker设为焦点停车场
				selectPark(park, parkMarker);
				
				// Returning true consumes the click, so the map click listener does not also run
				// for it.
				return true;
			}			
		});
		
		//设置地图单击回调函数
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
            @Override
            public void onMapClick(LatLng point)
            {
            	// Puts the focused marker back to the normal layout, keeping the search-result
            	// look when its title is "selected_point".
            	if(focusedMarker != null)  //还原停车锚点
            	{
            		//设置this.focusedMarker选中状态
            		Boolean selected = focusedMarker.getTitle() != null && focusedMarker.getTitle().equals("selected_point") ? true : false;
            		GWCarPark park = (GWCarPark)focusedMarker.getExtraInfo().get("info");
            		focusedMarker.setIcon(buildMarkerIcon(R.layout.cover_layout1, park.getCount(), selected));
            	}
            	
            	//标志停车锚点以及隐藏详情面板
            	focusedMarker = null;
            	// Any tap on empty map clears the focus and closes the details panel, even when
            	// nothing was focused.
            	activity.hideDetails();
            }

            @Override
			public boolean onMapPoiClick(MapPoi poi)
            {
				// POI taps are not handled here and are left to the map.
				return false;
			}			
		});
		
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	/**
	 * 开启地图monitor
	 */
	protected void startTracking()
	{
		//注册方向传感器
		sensorManager.registerListener(activity, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
		
		//设置定位的监听函数
		locationClient.registerLocationListener(locationListener);
		//恢复地图活动状态
		mapView.onResume();
		//开始定位
		locationClient.start();		
	}
	
	/**
	 * 方向传感器数据变化时更新定位图标的方向
	 * @param event    传感器事件
	 */
	public void onSensorChanged(SensorEvent event)
	{
		//当定位后才能调用
		if(lastLocation != null)
		{
			//取当前角度值
			float heading = event.values[0];
			
			// Changes of 1 degree or less are dropped, which limits redraws under
			// SENSOR_DELAY_FASTEST. With lastHeading 90, a reading of 90.8 is ignored and 91.5 is
			// applied.
			if(Math.abs(heading - lastHeading) <= 1)
			{
				return;
			}
			
			lastHeading = heading;
			
			
			Logger.log("VVVVV", heading + "");
			
			// Reuses the last fix's position and accuracy, so only the direction changes on the
			// map.
			MyLocationData data = new MyLocationData.Builder().accuracy(lastLocation.getRadius())
			.direction(heading)
			.latitude(lastLocation.getLatitude())
			.longitude(lastLocation.getLongitude()).build();			
			
			//更新定位数据
			baiduMap.setMyLocationData(data);
		}		
	}

	/**
	 * 处理从后台传递到前台的搜索结果
	 * @param bundle
	 */
	public void showSearchResult(Bundle bundle)
	{
		//移除之前搜索出来的停车场marker，再显示新的搜索结果
		if(selectedMarker != null)
		{
			selectedMarker.remove();
		}
		
		selectedMarker = null;
		
		// The bundle must hold a GWCarPark under "searchrecorddata".
		GWCarPark park = (GWCarPark)bundle.getSerializable("searchrecorddata");
		
		// remain -1 with selected true gives chosen_icon1 and no text, whatever the park's count.
		BitmapDescriptor bitmap = buildMarkerIcon(R.layout.cover_layout1, -1, true);
		LatLng ll = new LatLng(park.getLat(), park.getLon());
		
		//显示的level高一些以显示在标注停车锚点的上方
		MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(bitmap).zIndex(1);
		// zIndex 1 puts it above park markers drawn at index 0 in the same batch.
		selectedMarker = (Marker)baiduMap.addOverlay(markerOptions);
		
		//设置标题为锁定的停车场
		selectedMarker.setTitle("selected_point");
		
		Bundle extraInfo = new Bundle();
		extraInfo.putSerializable("info", park);
		selectedMarker.setExtraInfo(extraInfo);
		
		// Focuses the new marker at once, which opens its details and pans the map to it.
		selectPark(park, selectedMarker);
	}
	
	/**
	 * 开启或关闭实时路况
	 * @param view
	 */
	public void toggleTraffic(View view)
	{
		// The button background follows the traffic layer state it has just switched to.
		if(baiduMap.isTrafficEnabled())
		{
			baiduMap.setTrafficEnabled(false);
			view.setBackgroundResource(R.drawable.traffic_button_style);
		}		
		else
		{
			baiduMap.setTrafficEnabled(true);
			view.setBackgroundResource(R.drawable.traffic_button_style_open);
		}
	}
	
	/**
	 * 居中到某个位置，为null时居中到上次定位的位置
	 * @param target
	 */
	public void centerOn(LatLng target)
	{
		if(target == null)
		{
			// Before the first fix there is nowhere to centre, so a null target does nothing.
			if(lastLocation == null)
			{
				return;
			}
			
			target = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
		}
		
		MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(target);
		// Animates over 100 ms; the finished move then triggers a car park query through
		// MapStatusWatcher.
		baiduMap.animateMapStatus(mapUpdate, 100);
	}
	
	/**
	 * 选择停车场，将对应的marker设为焦点marker
	 * @param park    选中的停车场
	 * @param marker    选中的marker
	 */
	public void selectPark(GWCarPark park, Marker marker)
	{
		//如果是当前的焦点停车场，不要再绘制了
		if(marker.equals(focusedMarker))
		{
			// Tapping the focused marker again skips the details, the pan and the redraw.
			return;
		}

		activity.showParkDetails(park);

		//地图向该位置平移
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(park.getLat(), park.getLon()));
		// Pans with the SDK's default animation; the pan's finish then asks for parks around the
		// new centre.
		baiduMap.animateMapStatus(status);

		if (marker != null)
		{
			//设置新点击的marker选中状态
			Boolean selected = marker.getTitle() != null && marker.getTitle().equals("selected_point") ? true : false;
			// The new marker takes the focused cover_layout2 look before the old focus is
			// restored, and both use their own park's count.
			marker.setIcon(buildMarkerIcon(R.layout.cover_layout2, park.getCount(), selected));

			//还原老的焦点marker
			if(focusedMarker != null)
			{
				//设置this.focusedMarker选中状态
				selected = focusedMarker.getTitle() != null && focusedMarker.getTitle().equals("selected_point") ? true : false;
				GWCarPark preFocusedPark = (GWCarPark) focusedMarker.getExtraInfo().get("info");
				// The old focus goes back to cover_layout1, keeping its search-result look if it
				// had one.
				focusedMarker.setIcon(buildMarkerIcon(R.layout.cover_layout1, preFocusedPark.getCount(), selected));
			}

			//设置当前marker为最高
			marker.setToTop();

			//设置新点击的marker为焦点marker
			focusedMarker = marker;
		}
	}
	
	/**
	 * 添加停车场的marker
	 * @param parkList    停车场集合
	 */
	protected void addParkMarkers(List<GWCarPark> parkList)
	{
		if(parkList.size() > 0)
		{
			//去除已经显示的
			parkList = removeShown(parkList);
			
			// Only parks not already on the map are recorded and drawn, so repeated queries over
			// the same area add nothing.
			if(parkList.size() > 0)
			{
				//如果有，先加入到已显示的停车场集合中
				this.parks.addAll(parkList);
				
				Logger.log("NNNNNN", parkList.get(0).toString());
				
				//添加点
				int zIndex = 0;
				for(GWCarPark park : parkList)
				{
					// New markers always start unfocused, in cover_layout1.
					BitmapDescriptor bitmap = buildMarkerIcon(R.layout.cover_layout1, park.getCount(), false);
					Logger.log("NNNNNN", "到了这里了1");
					
					LatLng ll = new LatLng(park.getLat(), park.getLon());
					Logger.log("NNNNNN", "到了这里了2");
					
					// zIndex restarts at 0 on each call and rises along the list, so later parks
					// in a batch draw above earlier ones.
					MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(bitmap).zIndex(zIndex);
					Logger.log("NNNNNN", "到了这里了3");
					
					Marker parkMarker = (Marker)baiduMap.addOverlay(markerOptions);					
					Logger.log("NNNNNN", "到了这里了4");
					
					Bundle parkInfo = new Bundle();
					parkInfo.putSerializable("info", park);
					// Attaches the park so the click listener and the focus code can read it back
					// under "info".
					parkMarker.setExtraInfo(parkInfo);
					Logger.log("NNNNNN", "到了这里了5");
					
					zIndex++;
				}
			}
		}
	}
	
	/**
	 * 暂停地图
	 */
	protected void pauseTracking()
	{
		// Set so that the next map-loaded callback starts a car park query.
		refreshOnLoad = true;
		
		locationClient.stop();
		// Matches startTracking's registration of the activity as sensor listener.
		sensorManager.unregisterListener(activity);
		
		locationClient.unRegisterLocationListener(locationListener);
		// Paired with mapView.onResume in startTracking.
		mapView.onPause();
	}
	
	/**
	 * 切换地图的视角
	 * @param view    调用此功能的视图
	 */
	public void toggleTilt(View view)
	{
		//从2D到3D
		if(!tilted)
		{
			// -45 tilts the map into the 3D view and 0 returns it to flat; tilted flips after
			// either branch.
			setOverlook(-45);
			view.setBackgroundResource(R.drawable.map_type_button_style_open);
		}
		else
		{
			setOverlook(0);
			view.setBackgroundResource(R.drawable.map_type_button_style);
		}
		tilted = !tilted;
	}
	
	/**
	 * 释放掉地图所占用的资源
	 */
	public void release()
	{
		refreshOnLoad = true;
		
		locationClient.stop();
		
		// Stops fix delivery before the stored favourites are saved and the map view is destroyed.
		locationClient.unRegisterLocationListener(locationListener);
		
		//保存并释放收藏信息
		CollectedParkStore.getInstance().saveAndRelease();
		
		// The map view is destroyed last, after the location client has stopped and the favourites
		// store has been saved and cleared.
		mapView.onDestroy();
	}
	
	/**
	 * 放大地图
	 */
	public Boolean zoomIn()
	{
		// Steps from the map's current zoom and clamps to the maximum. With a maximum of 19, 17
		// goes to 18 and returns false, while 18.4 goes to 19.4, is clamped to 19 and returns
		// true. Reaching the limit exactly also returns true.
		zoomLevel = baiduMap.getMapStatus().zoom + 1;
		
		Boolean hit = false;
		
		if(zoomLevel >= baiduMap.getMaxZoomLevel())
		{
			zoomLevel = baiduMap.getMaxZoomLevel();
			hit = true;
		}
		
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
		
		return hit;
	}
	
	/**
	 * 缩小地图
	 */
	public Boolean zoomOut()
	{
		zoomLevel = baiduMap.getMapStatus().zoom - 1;
		
		Boolean hit = false;
		
		// Mirror of zoomIn: with a minimum of 3, a current zoom of 3.5 gives 2.5, is clamped to 3
		// and returns true.
		if(zoomLevel <= baiduMap.getMinZoomLevel())
		{
			zoomLevel = baiduMap.getMinZoomLevel();
			hit = true;
		}
		
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
		
		return hit;
	}
	
	/**
	 * 重新定位
	 */
	public void relocate()
	{
		// The next fix then recentres the map, sets refreshOnLoad and reports the location to the
		// activity again.
		followLocation = true;
		locationClient.requestLocation();		
	}
	
	/**
	 * 得到选中的停车场对象
	 * @return
	 */
	public GWCarPark getSelectedPark()
	{
		// Valid only while a marker is focused; focusedMarker is null before any selection and
		// after a map tap.
		return (GWCarPark)focusedMarker.getExtraInfo().get("info");
	}
	
	/**
	 * 得到地图状态
	 * @return
	 */
	public MapStatus getMapStatus()
	{
		Logger.log("GGGGG", baiduMap+"");
		return baiduMap.getMapStatus();
	}
	
	//位置监听器，嵌套类
	class LocationReceiver implements BDLocationListener
	{
		/**
		 * Each fix draws the icon with the last sensor heading. The sensor path only turns it after
		 * a change of more than 1 degree from lastHeading.
		 */
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			//保存上次定位
			lastLocation = location;			
			
			//设置定位数据
			MyLocationData data = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(lastHeading)
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			
			//更新定位数据
			baiduMap.setMyLocationData(data);
			
			//定位图标配置
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
			// NORMAL mode with direction enabled and a null icon, reapplied on every fix.
			baiduMap.setMyLocationConfigeration(config);
			
			//首次定位（或重定位）时居中到当前位置，并在地图加载完毕后发起查询
			if(followLocation)
			{
				// Cleared first, so later fixes only move the dot and no longer pull the map back.
				followLocation = false;
				
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				centerOn(latLng);
				
				// The query waits for the map-loaded callback rather than starting here.
				refreshOnLoad = true;
				
				//告知当前位置已经获取
				activity.setCurrentLocation(lastLocation);
			}
			
		}		
	}
	
	//地图加载完毕事件处理类
	class MapLoadedHandler implements BaiduMap.OnMapLoadedCallback
	{
		@Override
		public void onMapLoaded()
		{
			// The flag is consumed, so one load triggers at most one refresh.
			if(refreshOnLoad)         //只有在标志被设置时，才发起停车场查询
			{
				refreshOnLoad = false;
				
				//调用搜索停车场业务函数
		        activity.scheduleRefresh();
			}
		}		
	}
	
	//地图状态监听器，监听地图的改变，包括地图移动和放大缩小等
	class MapStatusWatcher implements BaiduMap.OnMapStatusChangeListener
	{
		/**
		 * The change and start callbacks are left empty; queries are only sent once a move has
		 * finished.
		 */
		@Override
		public void onMapStatusChange(MapStatus mapStatus)
		{		
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus)
		{
	        // Runs after every finished move or zoom, including the animated ones from centerOn,
	        // selectPark and the zoom buttons.
	        LatLngBounds lb = mapStatus.bound;
	        
			//调用搜索停车场业务函数
	        activity.requestCarParks(lb.northeast, mapStatus.target, lb.southwest);
		}
		
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus)
		{
		}		
	}	
}
