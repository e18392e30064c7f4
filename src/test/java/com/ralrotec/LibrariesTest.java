/*
 * Checks HttpUtils requests and downloads, and ViewPager layout, under Robolectric with a plain
 * Application, so the app's own startup code does not run. A local HttpServer on a free port
 * answers every request. recorder() callbacks append each answer to heard, tagged with whether
 * they ran on the main thread. awaitAnswers waits for them by sleeping and idling the main looper,
 * since results posted to it run only when it is idled.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The outside libraries as the app joins them: the xUtils stand-in over Apache's proxy types, and ViewPager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibrariesTest {

    /**
     * Started before and stopped after each test; its port is picked by the system.
     */
    private HttpServer proxy;
    /**
     * Each entry is "main " or "other " followed by the result or the failure message, in the
     * order callbacks ran.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startProxy() throws Exception {
        // Answers as an HTTP proxy would: it gets the whole target URL and echoes the request.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context on "/" receives every path, including full target URLs sent through a
        // proxy.
        proxy.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            // A path ending in /missing gets no body; any other gets its URI, a space and the
            // request body as UTF-8.
            byte[] body = uri.endsWith("/missing") ? new byte[0]
                    : (uri + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            // For HttpServer, -1 means no body follows and 0 would mean a chunked body of unknown
            // length, so the empty 404 must use -1.
            exchange.sendResponseHeaders(uri.endsWith("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            // Closing ends the exchange; without it the client would wait for the rest of the
            // answer.
            exchange.close();
        });
        proxy.start();
    }

    @After
    public void stopProxy() {
        // Stops at once, with no delay for open exchanges, so the next test can start its own
        // server.
        proxy.stop(0);
    }

    private <T> RequestCallBack<T> recorder() {
        return new RequestCallBack<T>() {
            public void onSuccess(T result) {
                heard.add((onMainThread() ? "main " : "other ") + result);
            }

            public void onFailure(Exception error, String msg) {
                heard.add((onMainThread() ? "main " : "other ") + "failed " + msg);
            }
        };
    }

    /**
     * Compares loopers, which tells whether a callback was delivered on the main thread.
     */
    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, ending early once enough answers are
        // in; it does not fail by itself, the assertions after it do.
        for (int i = 0; i < 500 && heard.size() < count; i++) {
            Thread.sleep(10);
            // Runs what is queued on the main looper, including the request callbacks posted
            // there.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestsGoThroughTheWapProxyAndAnswerOnTheMainThread() throws Exception {
        HttpUtils http = new HttpUtils();
        http.configTimeout(30000);
        // No retries, so the 404 produces exactly one failure callback.
        http.configRequestRetryCount(0);
        // With the local server as default proxy, requests to a host that does not exist reach it
        // with their full URL.
        http.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                new HttpHost("127.0.0.1", proxy.getAddress().getPort(), "http"));
        RequestParams pairs = new RequestParams();
        pairs.addBodyParameter("seatInfo", "[1,2]");
        // The null pair must not reach the body: the echo shows only seatInfo.
        pairs.addBodyParameter(null, null);
        http.send(HttpMethod.POST, "http://ticketapp.example/lock", pairs, recorder());
        awaitAnswers(1);
        http.send(HttpMethod.GET, "http://ticketapp.example/missing", recorder());
        awaitAnswers(2);

        // The body is form-encoded, so [1,2] arrives as %5B1%2C2%5D after the full URL and a
        // space.
        assertEquals("main http://ticketapp.example/lock seatInfo=%5B1%2C2%5D", heard.get(0));
        // A 404 is delivered to onFailure with a message starting "HTTP 404".
        assertTrue(heard.get(1), heard.get(1).startsWith("main failed HTTP 404"));
    }

    @Test
    public void aDownloadFillsTheTargetFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        // The download goes to the server directly, with no proxy.
        String url = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/update.apk";
        new HttpUtils().download(url, target.getPath(), false, true, recorder());
        awaitAnswers(1);

        // A finished download reports the target's path to onSuccess.
        assertEquals("main " + target.getPath(), heard.get(0));
        // The file holds what the server echoed: the path and a space, since a GET sends no body.
        assertEquals("/update.apk ", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void theGuidePagerLaysOutItsPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Five pages, each a TextView that is also the key instantiateItem returns, so
        // isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 5;
            }

            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }
        });
        activity.setContentView(pager);
        // Idling runs the first layout, which gives the pager its size.
        shadowOf(Looper.getMainLooper()).idle();
        // Jumps to page 1 without animation, so the scroll is already in place after the next
        // idle.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        int width = pager.getWidth();
        assertTrue(width > 0);
        // Pages 0, 1 and 2 exist: the current page and one on each side.
        assertEquals(3, pager.getChildCount());
        assertEquals(width, pager.getChildAt(0).getWidth());
        // Page 1 starts one page width in, so the scroll equals the width.
        assertEquals(width, pager.getScrollX());
    }
}
