/*
 * Drives the app's promotions from launch through the events tab, a promotion's web page, the
 * coupon pay page and the purchase result screen, checking each payment channel against the
 * StubServer at localhost. Every test builds its screen with the helper chain: atEvents, then
 * atPromotion, then pressPageButton, then atPayPage, so a change to one step shows up in all later
 * ones. The page script's JavaScript call is simulated by reading the terms straight out of the
 * page's HTML and handing them to the JSNotify interface. Payment state lives in static fields
 * such as PayStatus.orderCode, the Alipay and UPPayAssistEx test answers and AppActivityDetail's
 * promotion fields, so the @After method clears them for the next test.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.Alipay;
import com.ralrotec.activity.Activity_CouponPay_New;
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.api.request.PayStatus;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.OrderInfo;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The events tab, a promotion's page, buying its coupons through each way to pay and the
 * purchase's result, from the app's own start against the stand-in (Beijing's 周末观影特惠: one
 * ¥19.9 coupon; the demo user has ¥100).
 */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private static final String PHONE = "13900001111";

    @After
    public void unpaidAgain() {
        // Static fields outlive a single test in the same JVM, so an answer or promotion code left
        // here would change how the next test's pay page or seat map behaves.
        Alipay.answerForTests(null);
        UPPayAssistEx.answerForTests(null);
        AppActivityDetail.promoType = "";
        AppActivityDetail.codeId = "";
    }

    /** The app of a phone that ran it before in this city, nobody signed in, on the events tab. */
    private static AppDriver atEvents(String cityId, String cityName) {
        // These preferences are all written before AppDriver.start(), so the launched app begins
        // with the device already registered and this city chosen.
        StartTest.ranBefore();
        AppDriver.prefs().putSecureString("SHARE_CITY_ID", cityId);
        AppDriver.prefs().putSecureString("SHARE_CITY_NAME", cityName);
        CommonUtils.markLoggedOut();
        // A chained assignment sets both fields to null, so no session or balance carries over
        // from an earlier test.
        AppConfig.sessionId = AppConfig.balance = null;
        Activity_CouponPay_New.payMode = -1;
        AppDriver app = AppDriver.start();
        app.tapText("海报图模式");
        // The poster-mode step may or may not bring up a details dialog, so it is cancelled only
        // when it appears and the tab tap below is not blocked.
        if (app.texts().contains("查看详情")) {
            app.tap("cancel");
        }
        app.tap("cinema_radiobutton");
        assertEquals("TabManager > AppActivity", app.describe());
        return app;
    }

    /** Beijing's 周末观影特惠 opened from the events tab. */
    private static AppDriver atPromotion() {
        // City 499 has two promotions; the first row (index 0) is 周末观影特惠.
        AppDriver app = atEvents("499", "北京市");
        app.tapItem("lv_cinema_lvCinema", 0);
        assertEquals("AppActivityDetail", app.describe());
        return app;
    }

    /**
     * The user types the phone into the promotion's page and taps its buy button (sid "") or its
     * share button (the promotion's id): the page's script hands its terms to JSNotify.
     */
    private static void pressPageButton(AppDriver app, String phone, String sid) throws Exception {
        WebView page = (WebView) app.find("detail_webview");
        // The regular expression is non-greedy and '.' does not cross line breaks, so the terms
        // object must sit on one line and ends at the first "};" that follows it.
        Matcher script = Pattern.compile("var terms = (\\{.*?\\});").matcher(get(shadowOf(page).getLastLoadedUrl()));
        assertTrue(script.find());
        // The terms object comes from the served page itself, so its fields match what the page
        // would send; only the typed phone and sid are overwritten.
        JSONObject terms = new JSONObject(script.group(1)).put("phone", phone).put("sid", sid);
        ((AppActivityDetail.JSNotify) shadowOf(page).getJavascriptInterface("JSNotify")).showMessage(terms.toString());
        app.settle();
    }

    private static String get(String url) throws Exception {
        // The try-with-resources closes the stream even when reading fails; the whole body is
        // decoded as UTF-8 so the Chinese text inside it survives.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The pay page of 周末观影特惠 for the phone 13900001111. */
    static AppDriver atPayPage() throws Exception {
        AppDriver app = atPromotion();
        // An empty sid picks the buy button, and a valid eleven-digit phone lets the page continue
        // to the pay page.
        pressPageButton(app, PHONE, "");
        assertEquals("Activity_CouponPay_New", app.describe());
        return app;
    }

    /** Chooses the way to pay (its row's button), pays and confirms the purchase. */
    private static void pay(AppDriver app, String methodButton) {
        app.tap(methodButton);
        app.tap("btn_pay_now");
        // The confirmation text is matched exactly, including its two spaces and line break, and
        // the assertion message prints every text on screen when it is missing.
        assertTrue(app.texts().toString(), app.texts().contains("您确定购买  周末观影特惠 的券\n1张么?"));
        app.tap("dialog_positive");
    }

    /** Whether the stand-in counts the coupon order paid. */
    private static boolean paid(String orderCode) throws Exception {
        String port = String.valueOf(StubServer.PORT);
        // The order counts as paid only when data.status is "1"; any other status returns false,
        // and a missing key throws JSONException and fails the test.
        return new JSONObject(get("http://localhost:" + port + "/api/activity/order-status?order=" + orderCode))
                .getJSONObject("data").getString("status").equals("1");
    }

    private static String text(AppDriver app, String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    @Test
    public void theEventsTabListsTheCitysPromotionsAndItsJoinButtonPicksACinema() {
        AppDriver app = atEvents("499", "北京市");
        ListView list = (ListView) app.find("lv_cinema_lvCinema");
        // Beijing lists two promotions; the second one (index 1) is the booking promotion used
        // further down.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(app.texts().toString(), app.texts().contains("周末观影特惠"));
        assertEquals("通兑券限时抢购", ((OrderInfo) list.getAdapter().getItem(1)).getShopName());

        app.tapText("参加活动");
        assertTrue(app.texts().toString(), app.texts().contains("选择活动影院"));
        app.tapText("银幕时光影院(中关村店)");
        assertEquals("SelectMovies_by_tab2", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("银幕时光影院(中关村店)"));
    }

    @Test
    public void aCityWithoutPromotionsSaysSo() {
        AppDriver app = atEvents("765", "广州市");
        assertTrue(app.texts().toString(), app.texts().contains("暂无最新活动信息，敬请期待~"));
        assertFalse(app.texts().contains("参加活动"));
    }

    @Test
    public void aPromotionsPageShowsItSharesItAndNeedsAPhoneToBuy() throws Exception {
        AppDriver app = atPromotion();
        assertEquals("周末观影特惠", text(app, "detail_title"));
        assertTrue(shadowOf((WebView) app.find("detail_webview")).getLastLoadedUrl().endsWith("/pages/promo?id=501"));

        // An empty phone with sid "501" stands for the share button, so OnekeyShare records what
        // would have been shown.
        pressPageButton(app, "", "501");
        assertEquals("周末观影特惠", OnekeyShare.lastShown.title);
        assertEquals("指定影院购《星际远航》立减20元", OnekeyShare.lastShown.text);

        // "1390000" has only seven digits, so the page refuses it with a toast and stays open.
        pressPageButton(app, "1390000", "");
        assertEquals("请输入正确的手机号码", app.toast());
        assertEquals("AppActivityDetail", app.describe());
    }

    @Test
    public void aBookingPromotionsPageLeadsToTheShowsWhereItsCodesHold() throws Exception {
        AppDriver app = atEvents("499", "北京市");
        // Row 1 is the booking promotion; buying it leads to a cinema list instead of the pay
        // page.
        app.tapItem("lv_cinema_lvCinema", 1);
        assertEquals("通兑券限时抢购", text(app, "detail_title"));
        pressPageButton(app, PHONE, "");
        assertEquals("CinemaListFromHotlist", app.describe());
        assertEquals("通兑券限时抢购", text(app, "xuan_zuo"));
        // The promotion's codes and phone are kept in static fields of AppActivityDetail, so the
        // seat map can read them later; @After clears the codes again.
        assertEquals("5021,5022", AppActivityDetail.codeId);
        assertEquals(PHONE, AppActivityDetail.phone);
    }

    @Test
    public void buyingThroughCmbLeavesTheOrderUnpaidUntilTheBankPaysIt() throws Exception {
        AppDriver app = atPayPage();
        assertEquals("周末观影特惠", text(app, "coupon_name"));
        assertEquals("1张", text(app, "coupon_num"));
        assertEquals("短信接收手机号: " + PHONE, text(app, "pay_phone_hint"));

        pay(app, "btn_cmbc_pay_now");
        assertEquals("WapViewActiviy", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("周末观影特惠"));
        // Leaving the bank's web page with Back lands on the result screen, while the order on the
        // server is still unpaid.
        app.back();
        assertEquals("Activity_CouponPayResult", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("支付方式：招商银行"));
        assertEquals("查询结果", text(app, "result_action"));
        assertFalse(paid(PayStatus.orderCode));

        // markPaid returns true once the server has flagged the order, as if the bank had paid it;
        // the next tap on result_action then queries again and turns the action into 立即使用.
        assertTrue(StubServer.markPaid(PayStatus.orderCode));
        app.tap("result_action");
        assertEquals("立即使用", text(app, "result_action"));
        app.tap("result_action");
        assertEquals("CouponDetail", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("订单状态: 抢券成功"));
    }

    @Test
    public void buyingThroughAlipaysWebPageLeavesTheOrderUnpaid() throws Exception {
        AppDriver app = atPayPage();
        pay(app, "btn_pay_wap_now");
        assertEquals("WapViewActiviy", app.describe());
        WebView page = (WebView) app.find("UnionCardWapView");
        // The Alipay web flow is told apart from the bank flow only by the channel=alipayWap
        // suffix on the loaded URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("channel=alipayWap"));
        app.back();
        assertTrue(app.texts().toString(), app.texts().contains("支付方式：支付宝网页"));
        assertEquals("查询结果", text(app, "result_action"));
        assertFalse(paid(PayStatus.orderCode));
    }

    @Test
    public void theAlipayAppAnsweringCancelledLeavesTheOrderUnpaidAndPaidLeadsToTheResult() throws Exception {
        AppDriver app = atPayPage();
        pay(app, "btn_alipay_now");
        // The Alipay answer was reset to null in @After, so this first attempt fails and the page
        // stays open.
        assertEquals("支付失败", app.toast());
        assertEquals("Activity_CouponPay_New", app.describe());
        assertFalse(paid(PayStatus.orderCode));

        Alipay.answerForTests("9000");
        // The pay mode chosen in the failed attempt is still selected, so the retry taps only pay
        // and confirm.
        app.tap("btn_pay_now");
        app.tap("dialog_positive");
        assertEquals("Activity_CouponPayResult", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("支付方式：支付宝"));
    }

    @Test
    public void unionPayWithoutItsPluginOffersToInstallItAndItsAnswerLeadsToTheResult() throws Exception {
        AppDriver app = atPayPage();
        pay(app, "btn_union_now");
        // With a null UnionPay answer the app behaves as if the plugin were missing and offers to
        // install it; declining keeps the pay page open.
        assertTrue(app.texts().toString(), app.texts().contains("完成充值需要安装银联支付控件，是否安装？"));
        assertFalse(paid(PayStatus.orderCode));
        app.tap("dialog_negative");

        UPPayAssistEx.answerForTests("success");
        app.tap("btn_pay_now");
        app.tap("dialog_positive");
        assertTrue(app.texts().toString(), app.texts().contains("支付成功！"));
        app.tap("dialog_positive");
        assertEquals("Activity_CouponPayResult", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("支付方式：银联在线支付"));
    }

    @Test
    public void theAccountBalancePaysForTheCouponsAtOnce() throws Exception {
        AppDriver app = atPayPage();
        app.tap("btn_leying");
        assertEquals("Login", app.describe());
        app.type("username", "13800138000");
        app.type("password", "123456");
        app.tap("add_user");
        assertEquals("Activity_CouponPay_New", app.describe());
        // The demo user's ¥100 covers the ¥19.9 coupon, and the test expects the extra
        // amount-to-pay row to be hidden.
        assertEquals(View.GONE, app.find("pay_amount").getVisibility());

        app.tap("btn_pay_now");
        app.tap("dialog_positive");
        assertEquals("Activity_CouponPayResult", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("支付方式：账户余额支付"));
        assertEquals("立即使用", text(app, "result_action"));
        assertTrue(paid(PayStatus.orderCode));
        // 100.00 − 19.90 = 80.10; balance payment finishes at once, so the order is already paid
        // and the result offers 立即使用.
        assertEquals("80.10", AppConfig.balance);

        app.tap("result_action");
        assertEquals("CouponDetail", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("订单状态: 抢券成功"));
    }

    @Test
    public void theHelpPageTakesTheBackKeyAndLeavesTheVolumeKeysToThePhone() throws Exception {
        AppDriver app = atPayPage();
        app.tap("btn_close");
        assertEquals("WapViewForAppActivity", app.describe());
        // dispatchKeyEvent returns false for volume up, which leaves the key to the system, and
        // true for Back, which the help page handles itself by closing.
        assertFalse(app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        app.settle();
        assertEquals("Activity_CouponPay_New", app.describe());
    }

    @Test
    public void aBalanceShortOfThePriceStillWantsAWayToPay() throws Exception {
        // A freshly registered account is used, and this test expects its balance to fall short of
        // ¥19.9.
        AccountTestSupport.ranBeforeSignedOut();
        AppDriver app = atPayPage();
        app.tap("btn_leying");
        app.tap("register");
        app.type("register_username", "13900007777");
        app.tap("send_code");
        app.type("register_phone", AccountTestSupport.smsTo("13900007777"));
        app.type("register_password", "abc123");
        app.tap("register_next");
        assertEquals("Activity_CouponPay_New", app.describe());
        app.tap("btn_leying");
        // Because the balance does not cover the price, the amount row stays visible and balance
        // alone is not accepted as a way to pay.
        assertEquals(View.VISIBLE, app.find("pay_amount").getVisibility());
        app.tap("btn_pay_now");
        assertEquals("请您先选择支付方式", app.toast());
    }

    @Test
    public void thePayPageWantsAWayToPayOffersHelpAndEndsAfterFifteenMinutes() throws Exception {
        AppDriver app = atPayPage();
        app.tap("btn_pay_now");
        assertEquals("请您先选择支付方式", app.toast());

        app.tap("btn_close");
        assertEquals("WapViewForAppActivity", app.describe());
        WebView help = (WebView) app.current().findViewById(R.id.webview);
        // Robolectric's WebView loads no pages and fires no client callbacks, so onPageFinished is
        // called by hand to trigger what the page does once it has loaded, such as setting the
        // title.
        shadowOf(help).getWebViewClient().onPageFinished(help, shadowOf(help).getLastLoadedUrl());
        app.settle();
        assertEquals("用户帮助", text(app, "title_tv"));
        assertTrue(app.find("helpButton").isShown());
        app.tap("backButton");
        assertEquals("Activity_CouponPay_New", app.describe());

        // The pay page's countdown is cut to one second; the 2.5-second real sleep below leaves a
        // margin so it has surely run out before the next tap.
        ReflectionHelpers.setField(app.current(), "countdownSeconds", 1);
        Thread.sleep(2500);
        app.tap("btn_pay_now");
        assertTrue(app.texts().toString(), app.texts().contains("订单已超时，请返回重新选择。"));
        app.tap("dialog_positive");
        assertEquals("AppActivityDetail", app.describe());
    }
}
