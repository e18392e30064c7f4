/*
 * Helpers the account tests call. ranBeforeSignedOut runs before each test to set preferences and
 * reset statics. startApp and atMine bring the app to the mine tab, while signIn, tapInTab and
 * text drive and read screens. smsTo and serviceReplies talk to the stub server. SMS codes are
 * read from standard output, which readTheSmsLog captures once for the whole run into printed.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.AppUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The way to the account's screens for the account tests: the app as a phone that ran it before
 * starts, nobody signed in, and the user goes to the mine tab (Tab4); the demo user
 * 13800138000 / 123456 of the stand-in; the SMS the stand-in sends; the service's replies.
 */
final class AccountTestSupport {

    static final String USER = "13800138000";
    static final String PASSWORD = "123456";

    /**
     * Holds the stream System.out had before capture; being non-null also marks the capture as
     * installed.
     */
    private static PrintStream console;
    /** The SMS lines of the stand-in's log. */
    private static final StringBuffer printed = new StringBuffer();

    private AccountTestSupport() {
    }

    /**
     * The app has run on this phone before (device registered, guide seen, Beijing chosen), is a
     * release build of the current version, and nobody is signed in (the app's statics live on
     * from the last test as in a process that does). The stand-in's SMS are read from its log.
     */
    static void ranBeforeSignedOut() {
        // Written before the app starts, so start-up reads them as an earlier run left them.
        AppDriver.prefs().putSecureString("SHARE_DEVICEID", "d1");
        AppDriver.prefs().putBoolean("SHARE_GUIDE2.6.1", true);
        AppDriver.prefs().putBoolean("SHARE_LAUCH_TO_CITY_LIST2.4.8", true);
        AppDriver.prefs().putSecureString("SHARE_CITY_ID", "499");
        AppDriver.prefs().putSecureString("SHARE_CITY_NAME", "北京市");
        // Clears every session field and update flag an earlier test may have set, e.g. by signing
        // in or being offered an update.
        CommonUtils.markLoggedOut();
        AppConfig.sessionId = AppConfig.userId = AppConfig.username = AppConfig.account = null;
        AppConfig.nickname = AppConfig.bindAccount = AppConfig.balance = null;
        CommonUtils.isDebugBuild = false;
        CommonUtils.feedbackReplyCount = 0;
        CommonUtils.updateAvailable = CommonUtils.forceUpdate = CommonUtils.needShowUpdate = false;
        readTheSmsLog();
    }

    private static void readTheSmsLog() {
        // Installed once for the run; wrapping again would chain wrappers and append each SMS line
        // twice.
        if (console != null) {
            return;
        }
        console = System.out;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                line.write(b);
                if (b == '\n') {
                    String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                    line.reset();
                    if (text.contains("SMS to")) {
                        printed.append(text);
                    }
                    // Every line still reaches the real console; a last line without a newline
                    // stays buffered.
                    console.print(text);
                }
            }
        }, true, StandardCharsets.UTF_8));
    }

    /** The last SMS code the stand-in sent to phone (its log is the phone's inbox). */
    static String smsTo(String phone) {
        // printed is never cleared, so the loop keeps the last match: a phone that was sent two
        // codes yields the second.
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(printed);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        // Fails the test when no SMS went to that phone.
        assertTrue("no SMS to " + phone, code != null);
        return code;
    }

    /** The app starts; the user picks the poster view and closes the day's promotion. */
    static AppDriver startApp() {
        AppDriver app = AppDriver.start();
        app.tapText("海报图模式");
        app.tap("cancel");
        return app;
    }

    /** The app starts and the user opens the mine tab. */
    static AppDriver atMine() {
        AppDriver app = startApp();
        app.tap("mine_radiobutton");
        assertEquals("TabManager > Tab4", app.describe());
        return app;
    }

    /** From the mine tab: login, the demo user's name and this password, "登录". */
    static AppDriver signIn(AppDriver app, String password) {
        app.tap("login_button");
        assertEquals("Login", app.describe());
        app.type("username", USER);
        app.type("password", password);
        app.tap("add_user");
        return app;
    }

    /**
     * Taps a view of the mine tab, scrolled into sight first (a tab's window is a namespace of
     * its own, so the driver finds only what is on screen there).
     */
    static void tapInTab(AppDriver app, String idName) {
        Activity tab = app.current();
        // The id is looked up in the activity in front, which for a tab is the tab's own activity.
        View v = tab.findViewById(tab.getResources().getIdentifier(idName, "id", tab.getPackageName()));
        // With immediate set to true the scroll happens at once, without animation, so after
        // settle the driver finds the view on screen.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        app.settle().tap(idName);
    }

    /** The text of a view of the screen in front (for a tab, of the tab's activity). */
    static String text(AppDriver app, String idName) {
        Activity screen = app.current();
        // A missing id gives null, and the call then fails on getText.
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(idName, "id",
                screen.getPackageName()))).getText().toString();
    }

    /** The phone has this version of the app installed. */
    static void installed(String version) {
        Application phone = RuntimeEnvironment.getApplication();
        // Changes the versionName that the package manager reports for the app itself.
        shadowOf(phone.getPackageManager()).getInternalMutablePackageInfo(phone.getPackageName()).versionName = version;
    }

    /** The service answers the device's latest message, from its own side of the stand-in. */
    static void serviceReplies(String reply) throws Exception {
        URL url = new URL("http://localhost:" + StubServer.PORT + "/pages/service-reply?cid="
                + URLEncoder.encode(AppUtil.getDeviceId(), "UTF-8") + "&reply=" + URLEncoder.encode(reply, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // getResponseCode sends the request; any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
