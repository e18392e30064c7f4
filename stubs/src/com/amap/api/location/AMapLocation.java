package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location fix (a device location SDK, not served by any registry): a plain
 * Location; {@link LocationManagerProxy} puts "citycode" and "desc" in its extras.
 */
public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
