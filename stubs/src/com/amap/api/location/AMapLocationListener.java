package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener (a device location SDK, not served by any registry).
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
