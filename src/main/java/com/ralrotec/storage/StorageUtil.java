/*
 * Static helpers to check that external storage is usable and to build paths under it.
 */
package com.ralrotec.storage;

import android.os.Environment;

/**
 * The shared external storage where the app keeps its cache and saved pictures.
 */
public class StorageUtil {
	/**
	 * Only the MEDIA_MOUNTED state counts; a read-only mount returns false.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The storage root, ending in "/".
	 */
	public static String getStorageRoot() {
		// The trailing "/" lets callers add a file name straight after it.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
