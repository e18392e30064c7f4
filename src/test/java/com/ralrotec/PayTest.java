/*
 * Tests the ticket pay page end to end, from a locked seat through each way to pay, to the result
 * and order pages. The helpers chain together: payPage locks one seat, pay picks a mode and types
 * PHONE, payAgain confirms, and order asks the stub server for the guest order by its code and
 * that phone. SelectSeatActivity.movieId serves as the order code throughout. Many of the app's
 * values are static (login, session, pay answers, promo fields, card list), so the @After method
 * and withCard reset them to keep tests from leaking into each other.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alipay.Alipay;
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.activity.MyCardsList;
import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.activity.buy_ticket.PayModeController;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_CinemaCard_TicketType;
import com.ralrotec.activity.buy_ticket.Ticket_Code;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.activity.buy_ticket.Ticket_Results_Refresh;
import com.ralrotec.activity.buy_ticket.WapViewActiviy;
import com.ralrotec.api.request.SeatLockRequest;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.model.Ticket;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.unionpay.UPPayAssistEx;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The pay page of tomorrow's 13:30 星际远航 at 星河影城(王府井店) (1排4号, ¥60 + ¥3), reached
 * from the app's start; the order through each way to pay, its result and its ticket code, against
 * the stand-in (the Alipay and UnionPay stand-ins answer unpaid unless a test says otherwise; the
 * demo user 13800138000 has ¥100).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    /**
     * Used both as the phone typed on the pay page and as the key for guest order lookups in
     * order(), so the two must stay equal.
     */
    private static final String PHONE = "13900001111";

    /**
     * Clearing the Alipay and UnionPay answers returns both to answering unpaid. The login,
     * session and promo fields are static and would otherwise carry into the next test.
     */
    @After
    public void unpaidAgain() {
        Alipay.answerForTests(null);
        UPPayAssistEx.answerForTests(null);
        CommonUtils.markLoggedOut();
        AppConfig.sessionId = null;
        AppActivityDetail.promoType = "";
        AppActivityDetail.codeId = "";
    }

    /** The pay page of one locked seat, a guest's, with the phone the last order kept. */
    private static AppDriver payPage(String savedPhone) {
        // The pay page prefills its phone field from this preference, as the first test checks.
        AppDriver.prefs().putString("SHARE_PAY_PHONE", savedPhone);
        AppDriver app = SeatMapTest.openSeatMap("13:30");
        SeatMapTest.lockOneSeat(app);
        assertEquals("Ticket_Pay_New", app.describe());
        return app;
    }

    /** Chooses the way to pay (its row's button), types the phone, pays and confirms. */
    private static void pay(AppDriver app, String modeButton) {
        // A mode must be chosen before paying; without one the pay button only shows the "请选择支付方式"
        // toast.
        app.tap(modeButton);
        app.type("page_pay_phone_edit", PHONE);
        payAgain(app);
    }

    /** Pays through a web page: the stand-in's page of the order for that channel opens. */
    private static void payOnItsPage(AppDriver app, String modeButton, String channel) {
        pay(app, modeButton);
        assertEquals("WapViewActiviy", app.describe());
        // The channel in the loaded URL ties the chosen button to the page that opened, for
        // example cmb to "channel=cmbchina".
        assertTrue(shadowOf((WebView) app.find("UnionCardWapView")).getLastLoadedUrl().endsWith("channel=" + channel));
    }

    /** The pay button and the confirm dialog's OK. */
    private static void payAgain(AppDriver app) {
        app.tap("btn_ticket_pay");
        // The confirm dialog's text comes first in texts(), which is how the dialog is recognised
        // before tapping OK.
        assertTrue(app.texts().toString(), app.texts().get(0).startsWith("您确定购买  星际远航"));
        app.tap("dialog_positive");
    }

    /** The stand-in's answer for the order (a guest's, by its phone). */
    private static JSONObject order(String code) throws Exception {
        // The guest endpoint needs both the order code and the phone it was placed with.
        return SeatMapTest.get("/api/ticket/order-result-guest?id=" + code + "&phone=" + PHONE);
    }

    /** The page in front and texts it shows. */
    private static void assertOn(AppDriver app, String page, String... texts) {
        assertEquals(page, app.describe());
        assertShows(app, texts);
    }

    private static void assertShows(AppDriver app, String... texts) {
        for (String t : texts) {
            // The failure message lists every shown text, so a missing one can be compared with
            // what is actually on screen.
            assertTrue(t + " in " + app.texts(), app.texts().contains(t));
        }
    }

    @Test
    public void thePayPageShowsThePriceCountdownAndHelpAndChecksTheWayToPayAndThePhone() throws Exception {
        AppDriver app = payPage(PHONE);
        assertEquals("the last order's phone", PHONE, SeatMapTest.text(app, "page_pay_phone_edit"));
        // ￥63.0 is the ¥60 ticket plus the ¥3 fee for one seat; [15:00] is the fifteen-minute hold
        // countdown.
        assertShows(app, "星际远航", "1排4号  共1张", "[15:00]", "￥63.0", "(含票价¥60+服务费¥3/张)");

        app.tap("btn_ticket_pay");
        assertEquals("请选择支付方式", app.toast());
        app.tap("btn_pay_mode_cmb");
        // Ten digits starting with 2, against the eleven of PHONE, so the page refuses it.
        app.type("page_pay_phone_edit", "2390000111");
        app.tap("btn_ticket_pay");
        assertEquals("请填写正确的手机号！", app.toast());

        app.tap("ticket2_help");
        assertTrue(app.texts().toString(), app.texts().get(0).startsWith("1. 座位锁定后请在15分钟内完成支付"));
        app.tapText("知道了");

        // Cutting the countdown to 1 second and waiting 2.5 s of real time lets the timer run out;
        // settle() then runs the queued UI work, so the timeout dialog is showing.
        ReflectionHelpers.setField(app.current(), "countdownSeconds", 1);
        Thread.sleep(2500);
        app.settle();
        assertShows(app, "订单已超时，请返回重新选座。");
        app.tap("dialog_positive");
        assertEquals("SelectSeat_Smallmap", app.describe());
    }

    @Test
    public void aGuestPaysThroughTheBanksPageAndTheResultPageFindsTheTicketOncePaid() throws Exception {
        AppDriver app = payPage("");
        payOnItsPage(app, "btn_pay_mode_cmb", "cmbchina");
        String code = SelectSeatActivity.movieId;
        // An unpaid guest order answers with an empty data array.
        assertEquals("[]", order(code).get("data").toString());
        Ticket ticket = new Ticket();
        ticket.recordId = code;
        // Only recordId is set on the Ticket, enough for the detail page to fetch the order
        // itself.
        startFrom(app, new Intent().setClass(app.current(), OrderDetail_Success.class).putExtra("TicketRecored", ticket));
        assertOn(app, "OrderDetail_Success", "订单状态:未支付");
        app.back();

        // The dialog is taken before leaving because the field is unreachable once the page is
        // gone.
        Dialog loading = ReflectionHelpers.getField(app.current(), "loadingDialog3");
        app.back();
        assertFalse("the loading dialog goes with the page", loading.isShowing());
        assertOn(app, "Ticket_Results_Refresh_New", "订单处理中", "￥63", "查询订单");
        // While the order is unpaid, querying keeps the result page in front.
        app.tap("s_button_cancel");
        assertEquals("Ticket_Results_Refresh_New", app.describe());

        // markPaid returns true only when it finds the order; the next query then moves on to the
        // success page.
        assertTrue(StubServer.markPaid(code));
        app.tap("s_button_cancel");
        assertOn(app, "OrderDetail_Success", "订单状态:购票成功", "星际远航");
        JSONObject paid = order(code).getJSONObject("data");
        // The code parts the success page keeps statically must match the server's ticketFlag1 and
        // ticketFlag2.
        assertEquals(paid.getString("ticketFlag1"), OrderDetail_Success.ticketCodeHead);
        assertEquals(paid.getString("ticketFlag2"), OrderDetail_Success.ticketCodeTail);
        assertTrue(((ImageView) app.find("ticketQRImage")).getDrawable() != null);

        app.tap("success_action");
        assertShows(app, "拨打");
        app.back();
        app.tap("success_refund");
        assertEquals("保存成功！", app.toast());
    }

    /** Another phone takes the seat once this phone's hold on it is let go. */
    private static void takenByAnotherPhone(String show) throws Exception {
        // Unlocking with the app's lockFlag releases this phone's hold on seat 105; the second
        // call, without the flag, locks it as a different holder.
        SeatMapTest.get("/cine/seat/unlock?showId=" + show + "&seats=105&lockFlag=" + SeatLockRequest.lockFlag);
        SeatMapTest.get("/cine/seat/lock?showId=" + show + "&seats=105");
    }

    /** A screen that no other starts, opened as its callers would. */
    private static void startFrom(AppDriver app, Intent intent) {
        app.current().startActivity(intent);
        // settle() lets the started activity come to the front before assertions read it.
        app.settle();
    }

    /** Signs the demo user in from the pay page's login button or wallet row. */
    private static void signIn(AppDriver app, String via) {
        app.tap(via);
        assertEquals("Login", app.describe());
        app.type("username", "13800138000");
        app.type("password", "123456");
        app.tap("add_user");
        // After logging in, the app returns to the same pay page instead of a fresh one.
        assertEquals("Ticket_Pay_New", app.describe());
    }

    @Test
    public void seatsTakenBeforeAnAlipayWebPaymentArrivesRefundTheSignedInBuyerAndTheOrderShowsRefunded() throws Exception {
        AppDriver app = payPage("");
        signIn(app, "alipay_login");
        // The wallet row is chosen together with the web Alipay mode, so the signed-in buyer has a
        // balance the refund can go to.
        app.tap("lyt_pay_mode_leying");
        payOnItsPage(app, "btn_pay_mode_wap", "alipayWap");
        takenByAnotherPhone(((WapViewActiviy) app.current()).hall.getPlanId());
        // The payment arrives after the seat was taken, which is the case that triggers the
        // refund.
        assertTrue(StubServer.markPaid(SelectSeatActivity.movieId));

        app.back();
        assertOn(app, "Ticket_Results_Refresh_New", "座位已被他人购买，购票款已退还到您的账户", "返      回");
        app.tap("s_button_cancel");
        assertShows(app, "购票款已经放还到您的星幕账户中，请使用账户余额再次购买，给您带来的不便，敬请原谅！");
        app.tap("dialog_positive");
        assertEquals("TabManager", app.topActivity().getClass().getSimpleName());
        // The refund adds the ¥63 paid to the demo user's ¥100, giving 163.00.
        assertEquals("163.00", SeatMapTest.get("/api/user/balance-log?sid=" + AppConfig.sessionId).getJSONObject("data").getString("balance"));

        Ticket ticket = new Ticket();
        ticket.recordId = SelectSeatActivity.movieId;
        startFrom(app, new Intent().setClass(app.current(), OrderDetail_Success.class).putExtra("TicketRecored", ticket));
        assertOn(app, "OrderDetail_Success", "订单状态:已退款");
        startFrom(app, new Intent().setClass(app.current(), Ticket_Code.class).putExtra("TicketRecored", ticket));
        // Both the detail page and the ticket code page must read the refunded state from the
        // server.
        assertOn(app, "Ticket_Code", "订单状态:已退款");
    }

    @Test
    public void theWalletNeedsALoginThenPaysWhatTheCouponLeavesAndTheOlderPagesShowTheOrder() throws Exception {
        AppDriver app = payPage("");
        signIn(app, "lyt_pay_mode_leying");
        // The wallet row shows the ¥100 balance and two usable coupons only after sign-in.
        assertShows(app, "￥100.00", "有2张可用");
        app.tap("lyt_pay_mode_coupon1");
        app.tapItem("coupon_listview", 0);
        app.tap("selectCoupon_confirmToPayBtn");
        // The coupon covers the ¥60 ticket, so only the ¥3 fee is left to pay.
        assertShows(app, "已使用1张，减¥60.00", "(含票价¥60+券抵扣:-￥60.0+服务费¥3)");
        app.type("page_pay_phone_edit", PHONE);
        payAgain(app);
        assertOn(app, "OrderDetail_Success", "订单状态:购票成功");
        // The wallet paid the ¥3 left after the coupon: 100 - 3 = 97.00.
        assertEquals("97.00", SeatMapTest.get("/api/user/balance-log?sid=" + AppConfig.sessionId).getJSONObject("data").getString("balance"));

        HallInfo hall = ((OrderDetail_Success) app.current()).hall;
        startFrom(app, new Intent().setClass(app.current(), Ticket_Results_Refresh.class).putExtra("selectHall", hall));
        // The older result page shows the order code and the ¥3 actually paid.
        assertOn(app, "Ticket_Results_Refresh", "订单号:" + SelectSeatActivity.movieId, "￥3");
        Activity results = app.current();
        app.back();
        app.tap("dialog_positive");
        // Leaving through the confirm dialog must clear hasPendingPayment, or the page would keep
        // checking the order after it closed.
        assertFalse("leaving ends the polling", (Boolean) ReflectionHelpers.getField(results, "hasPendingPayment"));
        startFrom(app, new Intent().setClass(app.current(), Ticket_Results_Refresh.class).putExtra("selectHall", hall));
        app.tap("snackbar_action");
        assertOn(app, "OrderDetail_Success", "订单状态:购票成功");
        Ticket ticket = new Ticket();
        ticket.recordId = SelectSeatActivity.movieId;
        // With orderType 1, Ticket_Code shows "购买成功" and the two ticket code parts the success
        // page stored.
        ticket.orderType = 1;
        startFrom(app, new Intent().setClass(app.current(), Ticket_Code.class).putExtra("TicketRecored", ticket));
        assertOn(app, "Ticket_Code", "订单状态:购买成功", OrderDetail_Success.ticketCodeHead, OrderDetail_Success.ticketCodeTail);
    }

    @Test
    public void theAlipayAppAnsweringUnpaidKeepsThePayPageAndPaidWaitsOnTheResultPageUntilTheOrderIsPaid() throws Exception {
        AppDriver app = payPage("");
        pay(app, "btn_pay_mode_online");
        // Without a set answer, the Alipay app answers unpaid, so the app shows a toast and stays
        // on the pay page.
        assertEquals("支付失败", app.toast());
        assertEquals("Ticket_Pay_New", app.describe());

        // The answer "9000" moves the app to the result page instead of back to the pay page.
        Alipay.answerForTests("9000");
        payAgain(app);
        assertOn(app, "Ticket_Results_Refresh_New", "订单处理中");
        assertTrue(StubServer.markPaid(SelectSeatActivity.movieId));
        // A real-time wait gives the result page's next order check time to see the paid order;
        // settle() then runs what it queued.
        Thread.sleep(5500);
        app.settle();
        assertOn(app, "OrderDetail_Success", "订单状态:购票成功");
        app.tap("success_pay");
        assertEquals("取票码已经放入支付宝钱包中", app.toast());
    }

    @Test
    public void anOrderForASeatAnotherPhoneTookIsRefusedWithTheReason() throws Exception {
        AppDriver app = payPage("");
        // The seat is taken after the pay page opened, so only the order request finds it
        // occupied.
        takenByAnotherPhone(((Ticket_Pay_New) app.current()).hall.getPlanId());
        pay(app, "btn_pay_mode_cmb");
        assertEquals("座位1排4号已被占用，请重新选择", app.toast());
        assertEquals("Ticket_Pay_New", app.describe());

        app.back();
        app.tapText("确定");
        // Picking another seat and confirming starts a new order on a fresh pay page.
        SeatMapTest.chooseSeats(app, 5);
        app.tap("confirm_button");
        assertEquals("Ticket_Pay_New", app.describe());
        // PayModeController.payMode is static and keeps the cmb choice made for the refused order,
        // so it is expected to be 4 here.
        assertEquals("the way to pay chosen last comes first", 4, PayModeController.payMode);
    }

    @Test
    public void unionPayWithoutItsPluginOffersItAndItsAnswersShowAsDialogs() throws Exception {
        AppDriver app = payPage("");
        // With no answer set, the plugin counts as absent and the app offers to install it;
        // declining returns to the pay page.
        pay(app, "btn_pay_mode_ump");
        assertShows(app, "完成充值需要安装银联支付控件，是否安装？");
        app.tap("dialog_negative");

        UPPayAssistEx.answerForTests("fail");
        payAgain(app);
        assertShows(app, "支付失败！");
        app.tap("dialog_positive");
        assertEquals("Ticket_Pay_New", app.describe());

        UPPayAssistEx.answerForTests("success");
        payAgain(app);
        // After a "success" answer, the order still has to be marked paid before the dialog's OK
        // can lead to the order detail.
        assertTrue(StubServer.markPaid(SelectSeatActivity.movieId));
        app.tap("dialog_positive");
        assertEquals("OrderDetail_Success", app.describe());
    }

    /** The app from its start with this card of 星河影城(王府井店) bound, on the account tab. */
    private static AppDriver withCard(String number, String password) {
        StartTest.ranBefore();
        // These statics would otherwise keep cards, cinema and ticket-type choices from an earlier
        // test.
        MyCardsList.cardList.clear();
        SelectSeatActivity.cinemaInfo = null;
        Ticket_CinemaCard_TicketType.ticketsConfirmed = false;
        AppDriver app = CardsTest.atAccount();
        CardsTest.bindCard(app, number, password);
        app.back();
        return app;
    }

    @Test
    public void aCardPickedFromTheListIsPricedForTheShowTheTotalTakesTheGoodsAndTooSmallABalanceIsRefused() {
        AppDriver app = withCard("6600100002", "654321");
        // With no default card saved, tapping the card row opens the card list instead of using a
        // card directly.
        AppDriver.prefs().putString("SHARE_CINEMA_CARDNUM_PAY", "");
        CardsTest.toPayPage(app, 1);
        app.tap("lyt_pay_mode_cine_card1");
        assertEquals("no default card: the list", "MyCardsList", app.describe());
        app.tapItem("selectCinemaCardList", 0);
        // The card prices the show at ¥54 plus a ¥2 fee, giving ￥56.0, and the card's balance is
        // shown as [￥20].
        assertOn(app, "Ticket_Pay_New", "6600100002", "[￥20]", "￥56.0", "(含票价¥54+服务费¥2)");
        assertTrue(app.find("lyt_pay_mode_cine_card_info").isShown());
        app.tap("lyl_buy_cine_layout");
        app.tap("goodsAdd");
        app.tap("confirm_btn");
        // Adding one ¥25 item brings the total to 56 + 25 = 81.
        assertEquals("the total with the goods", "￥81", SeatMapTest.text(app, "txt_ticket_pay_3"));

        app.tap("btn_ticket_pay");
        // The ¥20 card balance is below the ¥81 total, so the payment is refused.
        assertEquals("您的会员卡余额不足，请选用其他支付方式", app.toast());
    }

    @Test
    public void aCardOrderWhoseResultIsRefusedGoesBackWithTheReason() {
        AppDriver app = withCard("6600100001", "123456");
        CardsTest.toPayPage(app, 1);
        app.tap("lyt_pay_mode_cine_card1");
        CardsTest.press(app, "cinema_ticket_add");
        app.tap("confirm_final_ticket_select_button");
        assertEquals("Ticket_Pay_Cinema_Discount_Pay", app.describe());
        UPPayAssistEx.answerForTests("success");
        app.tap("button_unionpay");
        StubServer.stop();
        // Restarting the server between payment and result means the result query finds no order,
        // which the "订单不存在" toast shows.
        StubServer.start();
        app.tap("dialog_positive");
        assertEquals("订单不存在", app.toast());
        // The refusal returns to the pay page, which shows the card's ¥40 price.
        assertOn(app, "Ticket_Pay_New", "(含票价¥40+服务费¥3/张)");
    }

    @Test
    public void theGoodsRowOfACinemaThatSellsGoodsAddsThemToTheOrder() throws Exception {
        AppDriver app = payPage("");
        assertTrue(app.find("lyl_buy_cine_layout").isShown());
        app.tap("lyl_buy_cine_layout");
        assertOn(app, "MyGoodsList", "爆米花(大)", "¥25");
        app.tap("goodsAdd");
        app.tap("confirm_btn");
        // One ¥25 item on top of the ¥63 ticket and fee gives ￥88.0.
        assertOn(app, "Ticket_Pay_New", "已选择1件商品,共", "￥88.0", "(含票价¥60+服务费¥3/张+特价卖品:¥25)");

        pay(app, "btn_pay_mode_cmb");
        assertTrue(StubServer.markPaid(SelectSeatActivity.movieId));
        // The server's total for the order includes the goods, so the item reached the order and
        // not just the page.
        assertEquals("88.00", order(SelectSeatActivity.movieId).getJSONObject("data").getString("totalPrice"));
    }

    @Test
    public void theCouponPurchasesPayModeDialogSetsTheWayToPay() throws Exception {
        AppDriver app = PromoTest.atPayPage();
        app.tap("coupon_detail_btn_help");
        app.tap("btn_choose_coupon_pay_alipay_wap");
        app.tap("btn_choose_coupon_pay_ok");
        assertEquals("支付宝网页", SeatMapTest.text(app, "alipay_name"));
        app.tap("coupon_detail_btn_help");
        app.tap("btn_choose_coupon_pay_cmbc");
        app.tap("btn_choose_coupon_pay_cancel");
        // Cancel leaves the earlier choice shown, even though a different button was tapped first.
        assertEquals("cancelled: unchanged", "支付宝网页", SeatMapTest.text(app, "alipay_name"));
    }

    @Test
    public void theWalletPaysItsBalanceAndTheBankTheRest() throws Exception {
        AppDriver app = payPage("");
        signIn(app, "alipay_login");
        app.tap("lyl_buy_cine_layout");
        app.tap("goodsAdd");
        app.tap("goodsAdd");
        app.tap("confirm_btn");
        // Two ¥25 items on top of ¥63 give ￥113.0.
        assertShows(app, "￥113.0");
        payOnItsPage(app, "btn_pay_mode_cmb", "cmbchina");
        String bankPage = shadowOf((WebView) app.find("UnionCardWapView")).getLastLoadedUrl();
        // The bank page is fetched over HTTP from the stub server to read the amount it asks for.
        try (InputStream in = new URL(bankPage).openStream()) {
            // The wallet's ¥100 covers most of the ¥113, so the bank is asked for the remaining
            // ¥13.
            assertTrue("the bank takes what the balance leaves", new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("金额：￥13.00"));
        }
        assertTrue(StubServer.markPaid(SelectSeatActivity.movieId));
        // Paying the order used up the whole ¥100 balance, leaving 0.00.
        assertEquals("0.00", SeatMapTest.get("/api/user/balance-log?sid=" + AppConfig.sessionId).getJSONObject("data").getString("balance"));
    }
}
