/*
 * Launches the app from a clean or pre-filled preference store and checks where each launch path
 * ends up. The paths are the guide with the city picker, a direct start on the tabs, a
 * server-stopped version, push turned off, and a launch from the Alipay wallet. ranBefore() fills
 * the preferences of a phone that has run the app before, and PromoTest and SeatMapTest use it
 * too. The results are read from the screen's description, its texts and toasts, and from static
 * request data such as MovieListRequest.movies.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.ralrotec.api.request.MovieListRequest;
import com.ralrotec.util.SecurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app launches as on a phone (the Application, the launcher activity, the welcome
 * screen, the guide, the tabs) and Tab1's start-up chain brings the hot movies of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static SecurePrefs prefs() {
        return AppDriver.prefs();
    }

    /** The phone has run the app before: device registered, guide seen, Beijing chosen. */
    static void ranBefore() {
        // The keys carry version-like suffixes exactly as the app reads them, so a changed key
        // would send the launch back to the guide or the city picker.
        prefs().putSecureString("SHARE_DEVICEID", "d1");
        prefs().putBoolean("SHARE_GUIDE2.6.1", true);
        prefs().putBoolean("SHARE_LAUCH_TO_CITY_LIST2.4.8", true);
        prefs().putSecureString("SHARE_CITY_ID", "499");
        prefs().putSecureString("SHARE_CITY_NAME", "北京市");
    }

    @Test
    public void firstLaunchGoesThroughTheGuideAndTheCityPickerToTheHotMovies() {
        AppDriver app = AppDriver.start();
        assertEquals("Guide", app.describe());
        // The loop swipes four times, moving from the first guide page to the fifth, where
        // guide_start is tapped.
        for (int page = 1; page < 5; page++) {
            app.swipe("guidePages");
        }
        app.tap("guide_start");
        assertEquals("SelectCity", app.describe());
        app.tapText("北京市");
        assertTrue(app.texts().toString(), app.texts().contains("海报图模式"));
        app.tapText("海报图模式");
        assertTrue(app.texts().contains("查看详情"));
        app.tap("cancel");

        assertEquals("TabManager > Tab1", app.describe());
        assertEquals(3, MovieListRequest.movies.size());
        assertEquals("星际远航", MovieListRequest.movies.get(0).getName());
        assertTrue(app.texts().toString(), app.texts().contains("星际远航"));
        assertEquals("499", prefs().getString("SHARE_CITY_ID"));
        // The test stores no device id before launch, so a non-empty value shows the app created
        // one itself.
        assertTrue(prefs().getString("SHARE_DEVICEID").length() > 0);
        assertTrue(prefs().getBoolean("SHARE_GUIDE2.6.1"));
    }

    @Test
    public void laterLaunchGoesStraightToTheTabsShowingOnlyTheUnexpiredPromotion() {
        ranBefore();
        String live = "http://localhost:" + stubserver.StubServer.PORT + "/files/promo_501.png";
        prefs().putSecureString("SHARE_PROMOTION", live);
        // The first promotion expires far in the future and the second is already expired, so only
        // the first URL is kept and the second comes back as an empty string.
        prefs().putSecureString("SHARE_PROMOTION_OVERTIME", "2999-01-01 00:00:00");
        prefs().putSecureString("SHARE_PROMOTION2", "http://localhost:" + stubserver.StubServer.PORT + "/files/promo_502.png");
        prefs().putSecureString("SHARE_PROMOTION2_OVERTIME", "2000-01-01 00:00:00");

        AppDriver app = AppDriver.start();

        TabManager tabs = (TabManager) app.topActivity();
        assertEquals(live, tabs.promotionImageUrl);
        assertEquals("", tabs.promotionImageSecondUrl);
        assertTrue(app.texts().contains("海报图模式"));
        app.tapText("列表模式");
        assertEquals("TabManager > Tab1", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("长街少年"));
        app.tap("mine_layout");
        assertEquals("TabManager > Tab4", app.describe());
        app.tap("home_radiobutton");
        assertEquals("TabManager > Tab1", app.describe());
    }

    @Test
    public void aVersionTheServerStoppedOnlyOffersTheUpdate() {
        ranBefore();
        Application app0 = RuntimeEnvironment.getApplication();
        // The installed versionName is changed through Robolectric's package manager before the
        // app starts, so the launch checks that version against the server.
        shadowOf(app0.getPackageManager()).getInternalMutablePackageInfo(app0.getPackageName()).versionName = "1.9.0";

        AppDriver app = AppDriver.start();

        // The texts are joined before searching, so the message is found even when it is split
        // across several views.
        assertTrue(app.texts().toString(), String.join("", app.texts()).contains("当前版本已被停用"));
        assertTrue(app.texts().contains("退出"));
        assertEquals(android.view.View.VISIBLE, app.topActivity().findViewById(R.id.center_image).getVisibility());
        Tab1 tab1 = (Tab1) app.current();
        // A requestStep of -1, together with the hidden posters, shows that Tab1's start-up
        // requests were not made.
        assertEquals(-1, tab1.requestStep);
        assertEquals(android.view.View.GONE, tab1.posterContainer.getVisibility());
    }

    @Test
    public void theWelcomeScreenStopsPushWhenTheUserTurnedItOff() {
        prefs().putSecureString("SHARE_NOTIFICATION", "0");
        // The flag is set to true first, so a false afterwards can only come from the welcome
        // screen stopping push.
        PushManager.working = true;
        AppDriver app = AppDriver.start();
        assertEquals("Guide", app.describe());
        assertFalse(PushManager.working);
    }

    @Test
    public void anAlipayWalletLaunchSignsInThenGoesOnToTheCity() {
        ranBefore();
        Intent wallet = new Intent(Intent.ACTION_MAIN).putExtra("source", "alipay_wallet").putExtra("auth_code", "a1");
        // The launcher activity is opened with the wallet's source and auth code, as the wallet
        // would open it, and AppDriver.last() picks up the activity that was started.
        AppDriver.open(MainActivity.class, wallet);
        AppDriver app = AppDriver.last();

        assertEquals("支付宝账户尚未绑定，请登录后购票", app.toast());
        app.tapText("海报图模式");
        app.tap("cancel");
        assertEquals("TabManager > Tab1", app.describe());
        assertEquals(3, MovieListRequest.movies.size());
    }

    @Test
    public void backTwiceOnTheTabsLeavesTheApp() {
        ranBefore();
        AppDriver app = AppDriver.start();
        app.tapText("海报图模式");
        app.tap("cancel");

        app.back();
        assertNotNull(app.toast());
        assertTrue(app.toast().startsWith("再按一次后退出"));
        // The first Back only shows the toast and does not leave; the second Back, which comes
        // while that toast is up, leaves the app.
        assertEquals(null, app.left());
        app.back();
        assertEquals("exit", app.left());
    }
}
