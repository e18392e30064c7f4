/*
 * Robolectric tests, run against a plain Application, check that SecurePrefs returns stored
 * strings and gives the default for empty ones, and that layouts and views referenced by raw
 * numeric ids still resolve.
 */
package com.ralrotec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurePrefsTest {

    @Test
    public void storedStringsReadBackAndEmptyOnesFallBackToTheDefault() {
        SecurePrefs prefs = new SecurePrefs(RuntimeEnvironment.getApplication(), "SHARE_LOGIN_TAG");
        // A key that was never written reads back as null, not as an empty string.
        assertNull(prefs.getSecureString("SHARE_CITY_NAME"));
        prefs.putSecureString("SHARE_CITY_NAME", "北京");
        assertEquals("北京", prefs.getSecureString("SHARE_CITY_NAME"));
        // An empty stored value counts as absent, so getStringOrDefault returns the default
        // "110100" instead of "".
        prefs.putSecureString("SHARE_CITY_ID", "");
        assertEquals("110100", prefs.getStringOrDefault("SHARE_CITY_ID", "110100"));
    }

    @Test
    public void layoutsThatTheCodeNamesByNumberKeepTheirIds() {
        // The layout and the view are named by raw ids, not R fields. If resource numbering
        // shifts, inflate throws or the lookup returns a different view, and the test fails.
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(0x7f030080, null);
        assertTrue(view.findViewById(0x7f0a0373) instanceof ImageView);
    }
}
