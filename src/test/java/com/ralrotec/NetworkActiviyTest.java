/*
 * Drives a screen's network-error overlay through its retry button. Each test starts at the hot
 * movies list and opens the first movie's detail while the request fails, then checks the overlay.
 * A failure can come three ways: the stub server is stopped, the phone is on a mobile connection
 * routed through an unreachable proxy, or the server answers with a refusal. Each test then checks
 * whether the retry button loads the detail or the overlay shows the server's message.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;

import com.ralrotec.api.ApiRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

/**
 * A request's round trip through a screen's in-page overlay (NetworkActiviy), against the stand-in
 * server: a movie's detail, opened from the hot movies, when the server can't be reached or refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkActiviyTest {

    /**
     * Runs after every test, including ones that restarted the server partway through, so no test
     * leaves it running for the next.
     */
    @After
    public void seedAgain() {
        StubServer.stop();
    }

    @Test
    public void aFailedConnectionOffersARetryThatLoadsAgain() {
        AppDriver app = MoviesTest.atHotMovies();
        // The movie list has already loaded, so only the detail request meets the stopped server.
        StubServer.stop();
        app.tapItem("movieGallery", 0);
        assertEquals("MovieDetail", app.describe());
        assertEquals(View.VISIBLE, app.find("retry_button").getVisibility());
        // Checking that the message is not empty keeps the next comparison from passing when both
        // texts are blank.
        assertFalse(ApiRequest.networkErrorMessage.isEmpty());
        assertEquals(ApiRequest.networkErrorMessage, SeatMapTest.text(app, "message"));

        AppDriver.startServer();
        app.tap("retry_button");
        assertEquals(View.GONE, app.find("network_error_layout").getVisibility());
        // The detail's runtime text appears only if the retried request reached the restarted
        // server.
        assertTrue(app.texts().toString(), app.texts().contains("136分钟"));
    }

    @Test
    public void aRequestOnWifiAfterOneOverAWapApnGoesDirect() {
        AppDriver app = MoviesTest.atHotMovies();
        ConnectivityManager phone = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile and connected, and its extra info "cmwap" is what sends
        // requests through NetworkActiviy.cmwapProxy.
        NetworkInfo wap = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.CONNECTED);
        shadowOf(wap).setExtraInfo("cmwap");
        shadowOf(phone).setActiveNetworkInfo(wap);
        // The static proxy is saved and restored in finally, so a failed tap cannot leave the
        // other tests pointing at the dead proxy.
        String operators = NetworkActiviy.cmwapProxy;
        NetworkActiviy.cmwapProxy = "127.0.0.1"; // a proxy on this machine that doesn't answer
        try {
            app.tapItem("movieGallery", 0);
        } finally {
            NetworkActiviy.cmwapProxy = operators;
        }
        assertEquals(View.VISIBLE, app.find("retry_button").getVisibility());

        // Once wifi is the active network, the retry must skip the proxy; the proxy was already
        // restored, so this checks the network type and not the proxy value.
        shadowOf(phone).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        app.tap("retry_button");
        assertTrue(app.texts().toString(), app.texts().contains("136分钟"));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        AppDriver app = MoviesTest.atHotMovies();
        Class<?> store = Class.forName("stubserver.Store");
        // The entry is removed while holding the Store class's monitor, through reflection on its
        // static "movies" map.
        synchronized (store) { // the film is taken off the server's list after the phone loaded it
            ((Map<?, ?>) ReflectionHelpers.getStaticField(store, "movies")).remove("3001");
        }
        app.tapItem("movieGallery", 0);
        assertEquals(View.VISIBLE, app.find("retry_button").getVisibility());
        // The overlay's message shows the server's refusal text in place of
        // ApiRequest.networkErrorMessage.
        assertEquals("影片不存在", SeatMapTest.text(app, "message"));
    }
}
