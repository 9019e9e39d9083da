// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. The fix comes from
// Android's LocationManager (the newest last-known location of the enabled GPS, network and
// passive providers, plus updates while started when the scan span is 1000 ms or more); the
// address comes from android.location.Geocoder. Fixes reach the listeners on the main looper;
// with no fix nothing is delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位客户端：start 之后定位一次（scanSpan ≥ 1000 时持续定位），stop 结束定位。
 */
public class LocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
			LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started = false;

	private final LocationListener updateListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context, LocationClientOption option) {
		this.context = context;
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 开始定位。
	 */
	public void start() {
		if (started) {
			return;
		}
		started = true;

		if (option.scanSpan >= 1000) {
			LocationManager manager = manager();
			for (String provider : enabledProviders(manager)) {
				// The passive provider hears the other providers' fixes again, so it is left out here.
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					continue;
				}
				try {
					manager.requestLocationUpdates(provider, option.scanSpan, 0, updateListener,
							Looper.getMainLooper());
				} catch (SecurityException e) {
					// no location permission: no updates from this provider
				}
			}
		}

		requestLocation();
	}

	/**
	 * 停止定位，尚未送出的结果不再回调。
	 */
	public void stop() {
		started = false;
		manager().removeUpdates(updateListener);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 已经 start 时再定位一次：取最新的已知位置回调给监听器。
	 */
	public void requestLocation() {
		if (!started) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location location = lastKnownLocation();
				if (location != null) {
					deliver(location);
				}
			}
		});
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private List<String> enabledProviders(LocationManager manager) {
		List<String> providers = new ArrayList<String>();
		for (String provider : PROVIDERS) {
			if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
				continue;
			}
			if (manager.isProviderEnabled(provider)) {
				providers.add(provider);
			}
		}
		return providers;
	}

	/**
	 * @return 各个可用定位源中最新的已知位置，没有时为 null
	 */
	private Location lastKnownLocation() {
		LocationManager manager = manager();
		Location best = null;
		for (String provider : enabledProviders(manager)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// no location permission: nothing from this provider
			}
		}
		return best;
	}

	private void deliver(Location location) {
		if (!started) {
			return;
		}
		BDLocation result = new BDLocation(location, option.isNeedAddress ? geocode(location) : null);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(result);
		}
	}

	/**
	 * @return Geocoder 查到的地址，Geocoder 不在或没有答案时为 null
	 */
	private Address geocode(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.SIMPLIFIED_CHINESE)
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
