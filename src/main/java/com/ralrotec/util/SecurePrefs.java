/*
 * Keeps values in one named private SharedPreferences file, encrypting strings with AesUtil under
 * the fixed cipherKey and storing ints and booleans as they are. Every write commits synchronously
 * and returns the commit result. The overloads at the end only delegate, choosing the encrypted
 * string path or the plain boolean path by the argument's type.
 */
package com.ralrotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SecurePrefs {
	private final SharedPreferences prefs;
	private final String cipherKey = "YOUR_PREFS_KEY";
	private final int mode = Context.MODE_PRIVATE;
	
	public SecurePrefs(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, mode);
	}

	/**
	 * A missing key gives null, and an empty stored string comes back as ""; if decryption throws,
	 * the stored text is returned unchanged because ret already holds it.
	 */
	public String getSecureString(String name) {
		String ret = null;
		try {
			ret = prefs.getString(name, null);
			if (ret != null && !"".equals(ret)) {
				ret = AesUtil.decrypt(cipherKey, ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean putInt(String name, int aValue) {
		boolean result = false;
		Editor editor = prefs.edit();
		editor.putInt(name, aValue);
		result = editor.commit();
		return result;
	}

	/**
	 * aValue is unboxed, so it must not be null.
	 */
	public boolean putBoolean(String name, Boolean aValue) {
		boolean result = false;
		Editor editor = prefs.edit();
		editor.putBoolean(name, aValue);
		result = editor.commit();
		return result;
	}

	public boolean putSecureString(String name, String aValue) {
		boolean result = false;
		Editor editor = prefs.edit();
		try {
			// A null aValue fails inside encrypt, and the fallback then puts null, which
			// SharedPreferences treats as removing the key. A non-hex plain value left by a failed
			// encryption reads back as itself, since fromHex rejects it and the getters return the
			// raw string.
			editor.putString(name, AesUtil.encrypt(cipherKey, aValue));
			
		} catch (Exception e) {
			editor.putString(name, aValue);
			e.printStackTrace();
		}
		result = editor.commit();
		return result;
	}

	public boolean getBooleanOrDefault(String name, boolean aDefault) {
		return prefs.getBoolean(name, aDefault);
	}

	public int getInt(String name, int aDefault) {
		return prefs.getInt(name, aDefault);
	}

	/**
	 * Unlike getSecureString, an empty stored string yields aDefault; a decryption failure still
	 * returns the raw stored text, not the default.
	 */
	public String getStringOrDefault(String name, String aDefault) {
		String ret = null;
		try {
			ret = prefs.getString(name, null);
			if (ret == null) {
				return aDefault;
			} else if ("".equals(ret)) {
				return aDefault;
			}
			ret = AesUtil.decrypt(cipherKey, ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getBoolean(String name) {
		return prefs.getBoolean(name, false);
	}

	public boolean remove(String name) {
		Editor editor = prefs.edit();
		editor.remove(name);
		return editor.commit();
	}

	// The names the screens use.
	public String getString(String name) {
		return getSecureString(name);
	}

	public String get(String name) {
		return getSecureString(name);
	}

	public String getString(String name, String aDefault) {
		return getStringOrDefault(name, aDefault);
	}

	public boolean getBoolean(String name, boolean aDefault) {
		return getBooleanOrDefault(name, aDefault);
	}

	public boolean getFlag(String name) {
		return getBoolean(name);
	}

	public boolean putString(String name, String aValue) {
		return putSecureString(name, aValue);
	}

	public boolean saveString(String name, String aValue) {
		return putSecureString(name, aValue);
	}

	public boolean put(String name, String aValue) {
		return putSecureString(name, aValue);
	}

	public boolean putValue(String name, String aValue) {
		return putSecureString(name, aValue);
	}

	public boolean put(String name, Boolean aValue) {
		return putBoolean(name, aValue);
	}

	public boolean putValue(String name, Boolean aValue) {
		return putBoolean(name, aValue);
	}

	public boolean updateSearchRange(String name, int aValue) {
		return putInt(name, aValue);
	}
}
