package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CinemaListRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * A request's round trip through a NetworkActiviy screen and the in-page overlay, against the
 * stand-in server. No real screen compiles yet, so a minimal one stands in for them: it shows the
 * overlay and loads a city's cinemas.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkActiviyTest {

    /** A screen with only the overlay; a retry tap loads the cinemas of city 499 again. */
    public static class CinemaScreen extends NetworkActiviy {
        String outcome;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout page = new FrameLayout(this);
            getLayoutInflater().inflate(R.layout.include_network_error, page, true);
            setContentView(page);
            initViews();
        }

        @Override
        protected void onLoadHook() {
            addDebugRecord(new CinemaListRequest("499", "0"));
        }

        @Override
        protected void onRequestFailed() {
            super.onRequestFailed();
            outcome = "success";
        }

        @Override
        protected void onServerError() {
            super.onServerError();
            outcome = "server error";
        }

        @Override
        protected void onNetworkError() {
            super.onNetworkError();
            outcome = "network error";
        }
    }

    private CinemaScreen screen;

    @Before
    public void open() {
        AppDriver.startServer();
        screen = Robolectric.buildActivity(CinemaScreen.class).setup().get();
    }

    @After
    public void close() {
        StubServer.stop();
    }

    private String await() throws InterruptedException {
        for (int i = 0; i < 200 && screen.outcome == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen.outcome;
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void aCityLoadsItsCinemasAndClearsTheOverlay() throws Exception {
        screen.addDebugRecord(new CinemaListRequest("499", "0"));
        assertEquals(View.VISIBLE, visibility(R.id.network_error_layout));

        assertEquals("success", await());
        assertEquals(3, CinemaListRequest.cinemaList.size());
        assertEquals(View.GONE, visibility(R.id.network_error_layout));
        assertEquals(View.GONE, visibility(R.id.retry_button));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        screen.addDebugRecord(new CinemaListRequest("", "0"));

        assertEquals("server error", await());
        assertEquals(View.VISIBLE, visibility(R.id.retry_button));
        assertEquals("请先选择城市", ((TextView) screen.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aFailedConnectionOffersARetryThatLoadsAgain() throws Exception {
        StubServer.stop();
        screen.addDebugRecord(new CinemaListRequest("499", "0"));

        assertEquals("network error", await());
        assertEquals(View.VISIBLE, visibility(R.id.retry_button));
        assertEquals(ApiRequest.networkErrorMessage, ((TextView) screen.findViewById(R.id.message)).getText().toString());
        assertFalse(ApiRequest.networkErrorMessage.isEmpty());

        AppDriver.startServer();
        screen.outcome = null;
        screen.findViewById(R.id.retry_button).performClick();
        assertEquals("success", await());
        assertTrue(CinemaListRequest.cinemaList.size() > 0);
    }
}
