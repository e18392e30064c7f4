/*
 * Gives the id string that the server registration uses for this device.
 */
package com.ralrotec.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The identifier of this device that is registered with the server (DeviceIdRequest).
 */
public class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * The Android id, or a random one on a device that has none.
	 */
	public String getUniqueId() {
		// Reads the platform's ANDROID_ID for this device through the context's content resolver.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The UUID fallback is generated anew on every call, so on a device with no Android id,
		// two calls return different values.
		return StringUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
	}

	/**
	 * Same as getUniqueId, including a fresh random value when there is no Android id.
	 */
	public String getDeviceId() {
		return getUniqueId();
	}
}
