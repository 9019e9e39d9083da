/*
 * Gets a single location fix through the Baidu location client. requestLocation starts a client,
 * takes the first result, stops the client and stores the result in the shared instance, where
 * getLocationInfo reads it later. The optional callback receives the same LocationInfo object that
 * is stored. Each call builds a new client, and the stored info is replaced by whichever request
 * reports last.
 */
package com.location;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位帮助类（单例）：发起一次定位，保存最近一次的位置信息。
 */
public class LocationHelper {

	private static LocationHelper instance = null;

	//最近一次定位得到的位置信息
	private LocationInfo locationInfo = null;

	/**
	 * 定位完成的回调
	 */
	public interface LocationCallback {
		void onLocated(LocationInfo info);
	}

	private LocationHelper() {
	}

	/**
	 * synchronized, so threads calling at the same time share one instance.
	 */
	public static synchronized LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * @return 最近一次的位置信息，还没有定位成功时为null
	 */
	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	/**
	 * 发起定位，拿到第一个定位结果后保存位置信息、通知回调，然后停止定位
	 * @param activity    发起定位的页面
	 * @param callback    定位完成的回调，可以为null
	 */
	public void requestLocation(Activity activity, final LocationCallback callback) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll requests latitude and longitude in Baidu's coordinate system, so the stored
		// coordinates are in that system.
		option.setCoorType("bd09ll");
		//还没有已知位置时，等待后续的位置更新
		option.setScanSpan(1000);
		//需要省、市、区
		option.setIsNeedAddress(true);
		option.setOpenGps(true);

		// Built on the application context rather than the activity itself.
		final LocationClient client = new LocationClient(activity.getApplicationContext(), option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				//只要第一个定位结果
				client.unRegisterLocationListener(this);
				client.stop();

				LocationInfo info = new LocationInfo();
				info.latitude = location.getLatitude();
				info.longitude = location.getLongitude();
				info.province = location.getProvince();
				info.city = location.getCity();
				// cityName receives the same value as city.
				info.cityName = location.getCity();
				info.district = location.getDistrict();
				// Stored before the callback runs, so getLocationInfo already returns it inside
				// onLocated.
				locationInfo = info;

				if (callback != null) {
					callback.onLocated(info);
				}
			}
		});
		// start comes after the listener is registered, so the first result reaches it.
		client.start();
	}
}
