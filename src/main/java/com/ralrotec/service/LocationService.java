/*
 * Service with no behaviour of its own; the app starts and stops it.
 */
package com.ralrotec.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location service that exiting the app stops. The screens locate through AMap themselves, so
 * it holds no work of its own.
 */
public class LocationService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind to it; it can only be started and stopped.
		return null;
	}
}
