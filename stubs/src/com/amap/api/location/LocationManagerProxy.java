package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AMap's location manager (a device location SDK, not served by any registry). Each
 * request is answered once, on the main thread, with the position of the string resource
 * {@code amap_location}: "latitude,longitude,citycode,description". Without that setting no
 * position is reported.
 */
public class LocationManagerProxy {

	private final Context context;
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private final Set<AMapLocationListener> listeners = new HashSet<>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy(activity);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		int id = context.getResources().getIdentifier("amap_location", "string", context.getPackageName());
		if (id == 0) {
			return;
		}
		String[] parts = context.getString(id).split(",", 4);
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		Bundle extras = new Bundle();
		extras.putString("citycode", parts[2].trim());
		extras.putString("desc", parts[3].trim());
		location.setExtras(extras);
		listeners.add(listener);
		mainThread.post(() -> {
			if (listeners.remove(listener)) {
				listener.onLocationChanged(location);
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}
}
