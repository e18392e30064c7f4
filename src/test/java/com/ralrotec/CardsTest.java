/*
 * Drives the whole app through AppDriver against StubServer. Each test checks screens by the
 * activity name describe returns, by the texts shown, and by what SecurePrefs and static fields
 * hold afterwards. The helpers build on one another: atAccount gets past the home tab's dialogs to
 * the account tab, bindCard expects the card list there to be empty, and toPayPage walks from the
 * tabs through movie, date, cinema, show and seat map to the pay page. The app's static state
 * outlives a single test, so freshState resets it before each one and stopServer stops the server
 * after it. Payment SDK answers are set with answerForTests just before the tap that pays.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;

import com.alipay.Alipay;
import com.ralrotec.activity.MyCardsList;
import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_CinemaCard_TicketType;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.cinemacard.request.CinemaAuth;
import com.ralrotec.cinemacard.request.CinemaConfig;
import com.ralrotec.cinemacard.request.CardRechargeOrder;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.CardInfo;
import com.ralrotec.util.SecurePrefs;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * Cinema member cards, through the app from its start with the stand-in server: a
 * card bound in card mode, its detail, paying an order with it (ticket types and the online
 * part, or its balance after a top-up), booking seats with it or by name and phone, and its
 * records. Seed cards: 6600100001 / 123456 (金卡, ¥200, price types, online pay) and
 * 6600100002 / 654321 (普通卡, ¥20, one price, paid from the balance).
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * Picked by its shown text, so it must equal the cinema name the server sends.
     */
    static final String CINEMA = "星河影城(王府井店)";

    @Before
    public void freshState() {
        // Static fields survive from test to test in one JVM, and each reset here is read by some
        // test below: bindCard needs an empty cardList, and ticketsConfirmed is checked after a
        // refused confirm.
        StartTest.ranBefore();
        CommonUtils.markLoggedOut();
        Alipay.answerForTests(null);
        UPPayAssistEx.answerForTests(null);
        MyCardsList.cardList.clear();
        SelectSeatActivity.cinemaInfo = null;
        Ticket_CinemaCard_TicketType.ticketsConfirmed = false;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The app started, on the account tab. */
    static AppDriver atAccount() {
        AppDriver app = AppDriver.start();
        pastTheTabsDialogs(app);
        app.tap("mine_radiobutton");
        return app;
    }

    /** The home tab's first dialogs: the list mode question, then the day's promotion. */
    static void pastTheTabsDialogs(AppDriver app) {
        app.tapText("海报图模式");
        // The promotion dialog does not always come, so it is closed only when its "查看详情" text is
        // on screen.
        if (app.texts().contains("查看详情")) {
            app.tap("cancel");
        }
    }

    /** Binds a card of 星河影城(王府井店) from the account tab's empty card list. */
    static void bindCard(AppDriver app, String number, String password) {
        // With no card saved, cards_button opens the card login straight away; with cards it shows
        // MyCardsList, so this helper fits only the first card.
        app.tap("cards_button");
        app.tap("create_cinema_select");
        app.tapText(CINEMA);
        app.type("card_username", number);
        app.type("card_password", password);
        // After a good login the app lands on MyCardsList; a wrong password leaves it on Login.
        app.tap("add_user");
    }

    /** From the tabs: tomorrow's 10:00 show of 星际远航 at 王府井, this many seats locked, the pay page. */
    static void toPayPage(AppDriver app, int seats) {
        toPayPage(app, 0, CINEMA, "10:00", seats);
    }

    /** From the tabs: tomorrow's show of the hot movie at index, cinema and time, seats locked, the pay page. */
    static void toPayPage(AppDriver app, int movie, String cinema, String time, int seats) {
        app.tap("home_radiobutton");
        // Each swipe moves the gallery one page, so the movie at that index is the one tapped
        // next.
        for (int i = 0; i < movie; i++) {
            app.swipe("movieGallery");
        }
        app.tapItem("movieGallery", movie);
        app.tap("movie_detail_remind");
        // The date button can show either label, so whichever one is on screen is tapped to open
        // the date list.
        app.tapText(app.texts().contains("今天") ? "今天" : "明天");
        // Tomorrow is now plus 86400000 ms, formatted yyyy/MM/dd after the word and a space, as
        // the date list writes it.
        app.tapText("明天 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 86400000L)));
        app.tapText(cinema);
        app.tapText(time);
        int first = 0;
        // Finds the first seat whose status is "0". The loop has no bound, so a show with no such
        // seat ends in ArrayIndexOutOfBoundsException.
        while (!"0".equals(SelectSeatActivity.seatItems[first].getStatus())) {
            first++;
        }
        // The first seat is pressed once before the loop, so with seats = 2 the presses go to
        // first, first and first + 1.
        tapSeat(app, first);
        for (int i = 0; i < seats; i++) {
            tapSeat(app, first + i);
        }
        app.tap("confirm_button");
        assertEquals("Ticket_Pay_New", app.describe());
    }

    private static void tapSeat(AppDriver app, int position) {
        GridView grid = (GridView) app.find("seat_GridView");
        // The grid's children cover only the rows on screen, so the adapter position is shifted by
        // the first visible one: position 12 with 10 first visible is child 2. A seat scrolled off
        // screen gives null here.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // Presses the middle of the cell in the grid's coordinates, which the grid's touch
        // dispatch expects.
        press(app, grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
    }

    /** A finger's press on the view (the ticket-type page's +/- react to the touch). */
    private static void press(AppDriver app, View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }

    static void press(AppDriver app, String idName) {
        // Presses at (1, 1) in the view's own coordinates, just inside its top-left corner; this
        // works for views at least 2 pixels wide and high.
        press(app, app.find(idName), 1, 1);
    }

    private static SecurePrefs prefs() {
        return LeyingTicketApp.getShareHelper();
    }

    private static void assertShows(AppDriver app, String... texts) {
        List<String> shown = app.texts();
        for (String text : texts) {
            // The message lists every text shown, so a failure also tells what was on screen.
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }

    @Test
    public void aCardBoundInCardModeJoinsTheSavedCards() {
        AppDriver app = atAccount();
        app.tap("cards_button");
        assertEquals("an empty card list opens the card login", "Login", app.describe());
        assertShows(app, "我的影院会员卡", "请选择您的发卡影院");

        app.tap("create_cinema_select");
        assertEquals("CinemasInTheCity", app.describe());
        assertShows(app, CINEMA, "银幕时光影院(中关村店)");
        assertFalse("a cinema without cards is not offered", app.texts().contains("星河影城(三里屯店)"));
        app.tapText(CINEMA);
        assertEquals("Login", app.describe());
        assertShows(app, CINEMA);

        app.type("card_username", "6600100001");
        app.type("card_password", "123456");
        app.tap("add_user");

        assertEquals("MyCardsList", app.describe());
        assertShows(app, "卡号:6600100001", "默认");
        // Binding writes the card into single-value prefs as well as the list: its number, its
        // password, the cinema's id 1001 and name, and the card chosen for paying.
        assertEquals("6600100001", prefs().getString("SHARE_CARDS_NUM", ""));
        assertEquals("123456", prefs().getString("SHARE_CARDS_PW", ""));
        assertEquals("1001", prefs().getString("SHARE_CINEMA_IDS", ""));
        assertEquals(CINEMA, prefs().getString("SHARE_CINEMAS_NAME", ""));
        assertEquals("6600100001", prefs().getString("SHARE_CINEMA_CARDNUM_PAY", ""));
    }

    @Test
    public void aWrongCardPasswordAddsNoCard() {
        AppDriver app = atAccount();
        bindCard(app, "6600100001", "000000");

        assertEquals("Login", app.describe());
        // The refused card reaches neither the static list nor the prefs.
        assertEquals(0, MyCardsList.cardList.size());
        assertEquals("", prefs().getString("SHARE_CARDS_NUM", ""));
    }

    @Test
    public void theCardDetailShowsTheCardAndDeletesIt() {
        AppDriver app = atAccount();
        bindCard(app, "6600100001", "123456");
        app.tapItem("selectCinemaCardList", 0);

        assertEquals("MySingleCardsInfo", app.describe());
        // The test expects the card to run out 365 days from today, written yyyy-MM-dd.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000L));
        assertShows(app, "王小明", CINEMA, "金卡", "¥200", expiry);

        app.tap("delete_btn");
        assertShows(app, "要删除卡信息么?");
        app.tap("dialog_positive");

        assertEquals("MyCardsList", app.describe());
        assertEquals(0, MyCardsList.cardList.size());
        // Deleting the only card empties both the saved number and the paying card.
        assertEquals("", prefs().getString("SHARE_CARDS_NUM", ""));
        assertEquals("", prefs().getString("SHARE_CINEMA_CARDNUM_PAY", ""));
        assertShows(app, "没有添加卡");
    }

    /** A card of 王府井 the phone has saved, as the app saves its cards. */
    private static void saved(String number, String password, String cinemaName) {
        // Every card saved here gets cinema id 1001 whatever name is passed. saveCards writes the
        // whole static list, so each call adds to what earlier calls saved.
        CardInfo card = new CardInfo();
        card.cardNumber = number;
        card.cardPassword = password;
        card.cinemaName = cinemaName;
        card.cinemaId = "1001";
        MyCardsList.cardList.add(card);
        MyCardsList.saveCards();
    }

    @Test
    public void savedCardsComeBackWholeWhenACinemaNameHasASpace() {
        // The first name holds a space; reading the cards back must keep that name whole and keep
        // the second card apart from it.
        saved("6600100001", "123456", "星河影城 王府井店");
        saved("6600100002", "654321", CINEMA);
        AppDriver app = atAccount();
        app.tap("cards_button");
        assertEquals(2, MyCardsList.cardList.size());
        assertEquals("星河影城 王府井店", ((CardInfo) MyCardsList.cardList.get(0)).cinemaName);
        app.tapItem("selectCinemaCardList", 1);
        assertShows(app, CINEMA, "普通卡", "¥20");
    }

    @Test
    public void aCardMadeTheDefaultOnItsPageAndDeletedThereIsNoLongerTheDefault() {
        saved("6600100001", "123456", CINEMA);
        AppDriver app = atAccount();
        app.tap("cards_button");
        app.tapItem("selectCinemaCardList", 0);
        // Making the card the default before deleting it checks that the delete also clears the
        // paying card and the seat page's static cinemaInfo.
        app.tap("selectCard_btn");
        app.tap("delete_btn");
        app.tap("dialog_positive");
        assertEquals("", prefs().getString("SHARE_CINEMA_CARDNUM_PAY", ""));
        assertEquals(null, SelectSeatActivity.cinemaInfo);
    }

    @Test
    public void aCardsTicketTypesAndItsOnlinePartPayTheOrder() {
        AppDriver app = atAccount();
        bindCard(app, "6600100001", "123456");
        app.back();
        // Two seats, matched below by pressing the member ticket type's add twice.
        toPayPage(app, 2);

        app.tap("lyt_pay_mode_cine_card1");
        assertEquals("Ticket_CinemaCard_TicketType", app.describe());
        assertShows(app, "会员特惠票", "¥43/张", "2张");
        press(app, "cinema_ticket_add");
        press(app, "cinema_ticket_add");
        app.tap("confirm_final_ticket_select_button");

        assertEquals("the card pays online: its channel page", "Ticket_Pay_Cinema_Discount_Pay", app.describe());
        assertShows(app, "订单支付", "￥92");
        // The UnionPay answer has to be set before the tap that starts the payment.
        UPPayAssistEx.answerForTests("success");
        app.tap("button_unionpay");
        assertShows(app, "支付成功！");
        // The test marks the order paid on the server itself, keyed by movieId, and expects true.
        assertTrue(StubServer.markPaid(SelectSeatActivity.movieId));
        app.tap("dialog_positive");

        assertEquals("OrderDetail_Success", app.describe());
        assertShows(app, "订单状态:购票成功", "1排1号  1排2号");
        assertFalse("the paid order's pickup code", OrderDetail_Success.ticketCodeHead.isEmpty());
    }

    @Test
    public void ticketTypesTakeNoMoreTicketsThanSeats() {
        AppDriver app = atAccount();
        bindCard(app, "6600100001", "123456");
        app.back();
        // With one seat the second add is refused, so the count stays 1, and minus brings it to 0.
        toPayPage(app, 1);
        app.tap("lyt_pay_mode_cine_card1");

        press(app, "cinema_ticket_add");
        press(app, "cinema_ticket_add");
        assertEquals("1", ((TextView) app.find("cinema_ticket_count")).getText().toString());
        press(app, "cinema_ticket_minus");
        assertEquals("0", ((TextView) app.find("cinema_ticket_count")).getText().toString());
        app.tap("confirm_final_ticket_select_button");
        assertEquals("no ticket for the seat: the page stays", "Ticket_CinemaCard_TicketType", app.describe());
        assertFalse(Ticket_CinemaCard_TicketType.ticketsConfirmed);
    }

    @Test
    public void aToppedUpCardPaysTheOrderFromItsBalance() {
        AppDriver app = atAccount();
        bindCard(app, "6600100002", "654321");
        app.tapItem("selectCinemaCardList", 0);
        app.tap("recharge_btn");
        assertEquals("Recharge_Pay", app.describe());
        assertShows(app, "会员卡充值", "¥20", "提示:充值金额至少¥100");

        // 50 is under the card's least top-up of 100 shown above.
        app.type("amount", "50");
        app.tap("btnUnionPay");
        assertEquals("under the card's least top-up: no order", "Recharge_Pay", app.describe());
        app.type("amount", "100");
        UPPayAssistEx.answerForTests("success");
        app.tap("btnUnionPay");
        assertShows(app, "充值成功！");
        // As with tickets, the test marks the server order paid, here by the recharge order's
        // code.
        assertTrue(StubServer.markPaid(CardRechargeOrder.orderCode));
        app.tap("dialog_positive");
        assertEquals("Recharge_Result_Refresh", app.describe());
        assertShows(app, "充值成功", "¥100");
        app.back();
        app.tap("detail_layout");
        assertEquals("AccountDetail_Card", app.describe());
        assertShows(app, "¥100", "已到账", "合计 ¥100");
        // These three backs leave the record page, the card's detail and the card list, so
        // toPayPage starts from the tabs.
        app.back();
        app.back();
        app.back();

        toPayPage(app, 1);
        app.tap("lyt_pay_mode_cine_card1");
        // This card has one price, so the pay page pays from its balance directly, with a single
        // dialog to confirm.
        app.tap("btn_ticket_pay");
        app.tap("dialog_positive");

        assertEquals("OrderDetail_Success", app.describe());
        assertShows(app, "订单状态:购票成功");
        assertFalse("the pickup code", OrderDetail_Success.ticketCodeHead.isEmpty());
    }

    @Test
    public void seatsBookedWithTheCardShowInItsBookingRecords() {
        AppDriver app = atAccount();
        bindCard(app, "6600100002", "654321");
        app.back();
        toPayPage(app, 1);
        app.tap("lyt_pay_mode_cine_card1");
        // This books rather than buys: the seat is held, not paid.
        app.tap("btn_pay_mode_cine_card");
        assertShows(app, "座位预订后，该座位将被保留至开场前30分钟，确认预订吗？");
        app.tap("dialog_positive");

        assertEquals("OrderDetail_Success", app.describe());
        assertShows(app, "订单状态:预订成功");

        app.back();
        // Back on the tabs, the home dialogs come again and must be passed before the account tab
        // can be reached.
        pastTheTabsDialogs(app);
        app.tap("mine_radiobutton");
        app.tap("cards_button");
        app.tapItem("selectCinemaCardList", 0);
        app.tap("book_layout");
        assertEquals("Buy_and_Book_Record_List", app.describe());
        assertShows(app, "预订记录");
        app.tapItem("record_list", 0);
        assertEquals("OrderDetail_Success", app.describe());
        assertShows(app, "星际远航", "订单状态:已预订");
    }

    @Test
    public void withoutACardTheSeatsAreBookedByNameAndPhone() {
        AppDriver app = AppDriver.start();
        pastTheTabsDialogs(app);
        toPayPage(app, 1);
        app.tap("lyt_pay_mode_cine_card1");
        // Asking to pay by card with no card saved opens the login; back returns to the pay page.
        assertEquals("no card yet: the card login", "Login", app.describe());
        app.back();
        app.tap("btn_pay_mode_cine_card");
        app.tap("dialog_positive");

        assertEquals("Ticket_Book", app.describe());
        app.type("name_edit", "张三");
        app.type("phone_edit", "1390000111");
        app.tap("user_info_submit");
        assertEquals("a phone of ten digits is refused", "Ticket_Book", app.describe());
        app.type("phone_edit", "13900001111");
        app.tap("user_info_submit");
        assertShows(app, "座位预订成功");
        app.tap("dialog_positive");
        assertEquals("TabManager > Tab1", app.describe());
    }

    @Test
    public void anAccountTopUpPaidWithAlipayReachesTheBalance() {
        AppDriver app = atAccount();
        app.tap("login_button");
        app.type("username", "13800138000");
        app.type("password", "123456");
        app.tap("btn_submit");
        app.back();
        app.tap("recharge_button");
        assertEquals("Recharge_Pay", app.describe());
        assertShows(app, "乐影账户充值", "¥100", "100");

        // The Alipay answer is set before the tap. The result page then waits for the server,
        // which the test settles with markPaid before recharge_result_button asks again.
        Alipay.answerForTests("9000");
        app.tap("btnAliPay");
        assertEquals("Recharge_Result_Refresh", app.describe());
        assertShows(app, "充值处理中，请稍候", "¥100");
        assertTrue(StubServer.markPaid(CardRechargeOrder.orderCode));
        app.tap("recharge_result_button");

        assertShows(app, "充值成功", "完成");
        // The balance is read from the static AppConfig, as the app holds it after the refresh.
        assertEquals("200.00", AppConfig.balance);
    }

    @Test
    public void aCardThisCinemaRefusesSendsTheBuyerToTheCardsItTakes() {
        AppDriver app = atAccount();
        bindCard(app, "6600100001", "123456");
        // A second card of the same cinema, added from the card list; the message below treats it
        // as the default.
        app.tap("card_list_add_cinema_card_btn");
        app.tap("create_cinema_select");
        app.tapText(CINEMA);
        app.type("card_username", "6600100002");
        app.type("card_password", "654321");
        app.tap("add_user");
        app.back();
        // Movie 2 at 中关村, the 14:00 show, one seat: a show the default card does not cover.
        toPayPage(app, 2, "银幕时光影院(中关村店)", "14:00", 1);

        app.tap("lyt_pay_mode_cine_card1");
        assertEquals("the default card 6600100002 is for 王府井 only", "MyCardsList", app.describe());
        assertShows(app, "卡号:6600100001", "卡号:6600100002", "不支持本场次");
        // Row 1, the card this show refuses, cannot be chosen, so the list stays.
        app.tapItem("selectCinemaCardList", 1);
        assertEquals("MyCardsList", app.describe());
        app.tapItem("selectCinemaCardList", 0);

        assertEquals("the chosen card is priced: its ticket types", "Ticket_CinemaCard_TicketType", app.describe());
        assertEquals("6600100001", SelectSeatActivity.cinemaInfo.cardNumber);
        assertEquals("6600100001", prefs().getString("SHARE_CINEMA_CARDNUM_PAY", ""));
    }

    @Test
    public void aCardOfACinemaThatSellsNothingOnlineShowsWhy() {
        // The card exists only in the single-value prefs, with cinema 1002 and no saved list; the
        // card list has to be built from these keys.
        prefs().put("SHARE_CARDS_NUM", "6600100001");
        prefs().put("SHARE_CARDS_PW", "123456");
        prefs().put("SHARE_CINEMAS_NAME", "星河影城(三里屯店)");
        prefs().put("SHARE_CINEMA_IDS", "1002");
        AppDriver app = atAccount();
        app.tap("cards_button");
        app.tapItem("selectCinemaCardList", 0);

        assertEquals("MySingleCardsInfo", app.describe());
        assertShows(app, "很抱歉，该影院暂时没用开通网购，请选择其他影院。");
        assertFalse(app.texts().contains("会员卡充值"));
    }

    @Test
    public void cardAnswersAreReadAsSent() throws Exception {
        // Feeds the parsers JSON text directly, with no server involved; they fill static fields.
        CinemaAuth.parseAuth("{\"auth\":\"1\",\"SID\":\"s1\",\"recharge\":\"1\",\"cardInfo\":{\"cardNumber\":\"6600100001\","
                + "\"userName\":\"王小明\",\"balance\":\"200.00\",\"totalJifen\":\"0\",\"availableJifen\":\"0\","
                + "\"period\":\"长期有效\",\"discount\":\"0.8\",\"level\":\"金卡\",\"minAddMoney\":\"50\",\"purchaseDiscountNum\":\"0\"}}");
        assertEquals("a period shorter than a date", "长期有效", CardSession.period);
        CinemaConfig.parseConfig("{\"canwebbuy\":\"1\",\"showdays\":\"3\",\"canbooking\":\"1\",\"allcanbooking\":\"1\",\"mustname\":\"1\","
                + "\"musttel\":\"1\",\"nobookingmin\":\"60\",\"percanbooking\":\"4\",\"canbuy\":\"1\",\"nobuymin\":\"15\","
                + "\"percanbuy\":\"6\",\"handlfee\":\"2.5\",\"leyingHandFee\":\"0.5\",\"recharge\":\"1\"}");
        // handlfee 2.5 plus leyingHandFee 0.5 make 3.0, so the fractional fees are kept, within
        // 0.001.
        assertEquals("fees with cents", 3.0, CardState.cardTicketFee + CardState.cardServiceFee, 0.001);
    }
}
