/*
 * Tests the seat selection page of one show. They start from the launch, go through the ticket
 * tab, the cinema and the date to the show, and then choose seats by tapping cells of the seat
 * grid. Seat choice is checked through the static SelectSeatActivity.selectedSeats list and the
 * page's text views. Seat state on the server is checked through plain HTTP requests to
 * StubServer, made the way another phone would make them. Locking happens when the user continues
 * to the pay page, and release happens when the user comes back, so several tests check both the
 * client flags and the server's status of each seat id. Static promotion and login state is reset
 * after every test.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.SelectSeat_Smallmap;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Order;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.util.SessionGroup;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The seat map of a show (1号厅 of 星河影城(王府井店), tomorrow's 星际远航), reached from the
 * cinema's schedule as the user goes: choosing seats and their rules, the date and show switcher,
 * locking the seats for the pay page and releasing them on the way back.
 *
 * The hall's grid (14 × 8, row by row): row 1 "VVV_oooooo_VVV" at positions 0-13, row 2
 * "ooo_oooooo_ooo" at 14-27, sold seats at 34, 35, 76, 84, 85, the fifth row an aisle, and the
 * love seats of the last row (7排) in pairs at 101-102, 103-104, 105-106.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatMapTest {

    @After
    public void forgetThePromotion() {
        // The promotion test sets promoType and codeId, and the expired-session test logs in with
        // a session id; all of these are static and would otherwise leak into later tests.
        AppActivityDetail.promoType = "";
        AppActivityDetail.codeId = "";
        CommonUtils.markLoggedOut();
        AppConfig.sessionId = null;
    }

    /** From the tabs to the cinema's schedule, tomorrow's 星际远航 at the time given, its seat map. */
    static AppDriver openSeatMap(String time) {
        return openSeatMap("星际远航", time);
    }

    static AppDriver openSeatMap(String movie, String time) {
        StartTest.ranBefore();
        AppDriver app = AppDriver.start();
        app.tapText("海报图模式");
        // The poster-mode dialog's cancel button is tapped without checking, so this helper
        // expects that dialog to appear on every launch.
        app.tap("cancel");
        return openSeatMap(app, movie, time);
    }

    /** The same from the tabs of an app already started. */
    static AppDriver openSeatMap(AppDriver app, String movie, String time) {
        app.tap("ticket_radiobutton");
        app.tapText("星河影城(王府井店)");
        // The date selector shows either 今天 or 明天 as its label, so whichever one is on screen is
        // tapped to open the list of dates.
        app.tapText(app.texts().contains("今天") ? "今天" : "明天");
        // The list entry is 明天 followed by tomorrow's date in yyyy/MM/dd, which day(1, ...) builds
        // from the local clock.
        app.tapText("明天" + day(1, "yyyy/MM/dd"));
        app.tapText(movie);
        app.tapText(time);
        assertEquals("SelectSeat_Smallmap", app.describe());
        return app;
    }

    static String day(int offset, String format) {
        // The multiplication is done in long: in int, an offset of 25 would give 25 × 86,400,000 =
        // 2,160,000,000, which is beyond Integer.MAX_VALUE and would overflow.
        return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static SelectSeat_Smallmap seatPage(AppDriver app) {
        return (SelectSeat_Smallmap) app.current();
    }

    /** A finger down and up on the cell at this grid position, as the map sees a tap. */
    static void tapSeat(AppDriver app, int position) {
        // Position is the cell index in the 14-wide grid, counted row by row, so row 2 starts at
        // 14 and position 4 is the fifth cell of row 1.
        AppRun.press(app, "seat_GridView", position);
    }

    /** The first tap on a new map only zooms it in; then the seats are tapped one by one. */
    static void chooseSeats(AppDriver app, int... positions) {
        // The tap on cell 50 is used up by the zoom and chooses nothing, so every test that picks
        // seats must go through this helper first.
        tapSeat(app, 50);
        for (int p : positions) {
            tapSeat(app, p);
        }
    }

    /** Chooses 1排4号 (seat id 105) and goes on, which locks it; the show's id. */
    static String lockOneSeat(AppDriver app) {
        // The show's id is read before confirming, because the pay page then takes over as the
        // current activity.
        String show = seatPage(app).hall.getPlanId();
        chooseSeats(app, 4);
        app.tap("confirm_button");
        return show;
    }

    static List<String> chosen() {
        List<String> names = new ArrayList<String>();
        // Names come back in selection order, which lets tests check the order in which linked
        // seats were added.
        for (SeatInfo s : SelectSeatActivity.selectedSeats) {
            names.add(s.getSeatName());
        }
        return names;
    }

    /** The server's status of each seat of the show, by seat id. */
    static JSONObject serverSeats(String showId) throws Exception {
        JSONArray cells = get("/cine/seat/seat-map?showId=" + showId).getJSONObject("data").getJSONArray("pointseat");
        JSONObject out = new JSONObject();
        for (int i = 0; i < cells.length(); i++) {
            // Each id maps to its status string; in these tests "2" means locked and "0" means
            // free, and a repeated id keeps its last status.
            out.put(cells.getJSONObject(i).getString("id"), cells.getJSONObject(i).getString("status"));
        }
        return out;
    }

    /** Another phone's request to the stand-in. */
    static JSONObject get(String path) throws Exception {
        // This request carries no session of the app, so it acts like a separate phone asking the
        // server.
        try (InputStream in = new URL("http://localhost:" + StubServer.PORT + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The submit button ignores a second tap within a second (CommonUtils.isDoubleClick). */
    static void notADoubleTap() throws InterruptedException {
        // Both clocks are advanced past one second, Robolectric's through SystemClock.sleep and
        // real time through Thread.sleep, so the check sees more than a second whichever clock it
        // reads.
        SystemClock.sleep(1100);
        Thread.sleep(1100);
    }

    /** The position of the date in the seat page's date list. */
    static int dateIndex(String date) {
        for (int i = 0; i < SelectSeat_Smallmap.timeListData.size(); i++) {
            // The list holds the date as yyyy-MM-dd, unlike the yyyy/MM/dd of the schedule's
            // label.
            if (((SessionGroup) SelectSeat_Smallmap.timeListData.get(i)).date.equals(date)) {
                return i;
            }
        }
        // A missing date fails the test and names the date, instead of returning -1 and tapping
        // the wrong row.
        throw new AssertionError("no date " + date);
    }

    static String text(AppDriver app, String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    @Test
    public void choosingSeatsAndGoingOnLocksThemForThePayPage() throws Exception {
        AppDriver app = openSeatMap("13:30");
        String show = seatPage(app).hall.getPlanId();
        // 14 columns times 8 rows gives 112 cells, aisles and empty cells included.
        assertEquals(14 * 8, ((GridView) app.find("seat_GridView")).getCount());
        assertTrue(app.texts().contains("1号厅 IMAX银幕"));
        assertTrue(app.texts().contains("13:30-15:46"));

        chooseSeats(app, 4, 5);
        assertEquals(List.of("1排4号", "1排5号"), chosen());
        assertEquals("1排4号", text(app, "seat1"));
        // Two seats at ¥60 each give ￥120.
        assertEquals("￥120", text(app, "total_price"));
        assertEquals("下一步", text(app, "confirm_button"));
        // The scroll view is moved back to its top before the screenshot, so the image always
        // starts at the first row.
        app.find("seat_scrollView").scrollTo(0, 0);
        app.settle();
        app.screenshot("seat-chosen");

        app.tap("confirm_button");
        assertEquals("Ticket_Pay_New", app.describe());
        assertTrue(SelectSeatActivity.isSeatsLocked());
        JSONObject seats = serverSeats(show);
        // Positions 4 and 5 are seat ids 105 and 106, now locked; id 107, which was not chosen,
        // stays free.
        assertEquals("2", seats.getString("105"));
        assertEquals("2", seats.getString("106"));
        assertEquals("0", seats.getString("107"));
        assertEquals(63, ((com.ralrotec.model.Bill) SelectSeatActivity.seatRowsA.get(0)).getCount());
    }

    @Test
    public void theLegendOpensAndClosesAndShareSendsTheShowsOfTheDay() {
        AppDriver app = openSeatMap("13:30");
        app.tap("select_seat_map");
        assertEquals(View.VISIBLE, app.find("seat_overlay").getVisibility());
        app.tap("scale_seat_overlay");
        // The overlay is read through the page's own findViewById after closing it, which checks
        // the same view the page hides.
        assertEquals(View.GONE, seatPage(app).findViewById(R.id.seat_overlay).getVisibility());

        app.tap("top_back");
        // top_back is the share button here: its share carries the movie's title and all of that
        // day's show times joined by '|'.
        assertEquals("《星际远航》", OnekeyShare.lastShown.title);
        assertTrue(OnekeyShare.lastShown.text, OnekeyShare.lastShown.text.contains("10:00|13:30|20:00"));
    }

    @Test
    public void anotherDateAndShowReloadTheMapAndDropTheChoice() {
        AppDriver app = openSeatMap("13:30");
        chooseSeats(app, 4);

        app.tap("time_layout");
        assertEquals(View.VISIBLE, app.find("select_seat_datetime_scrollView").getVisibility());
        app.screenshot("seat-switcher");
        // A date two days ahead is chosen through its index in the date list, and time row 2 is
        // the 20:00 show.
        app.tapItem("date_GridView", dateIndex(day(2, "yyyy-MM-dd")));
        app.tapItem("time_ListView", 2);

        HallInfo hall = seatPage(app).hall;
        assertEquals(day(2, "yyyy-MM-dd"), hall.getShowDate());
        assertEquals("20:00", hall.getShowTime());
        assertTrue(app.texts().contains("20:00-22:16"));
        assertTrue(SelectSeatActivity.selectedSeats.isEmpty());
        assertEquals(View.GONE, seatPage(app).findViewById(R.id.select_seat_datetime_scrollView).getVisibility());
        // Cell 4, which was chosen before the switch, comes back as free ("0") in the reloaded
        // map.
        assertEquals("0", SelectSeatActivity.seatItems[4].getStatus());
    }

    @Test
    public void aTimeRowReusedForAShowWithoutMemberPriceDropsTheMinusBadge() {
        AppDriver app = openSeatMap("13:30");
        app.tap("time_layout");
        ListView times = (ListView) app.find("time_ListView");
        ((HallInfo) times.getAdapter().getItem(1)).statusCode = "1";
        View row = times.getAdapter().getView(0, null, times);
        // Row 0's view is handed back as the convertView for row 1, so the adapter must clear the
        // badge background left from row 0.
        row = times.getAdapter().getView(1, row, times);
        assertNull(row.findViewById(R.id.cinema_card_redemp_type).getBackground());
        // The switcher is tapped again to close it, leaving the page as it was.
        app.tap("time_layout");
    }

    @Test
    public void aConsecutiveShowTellsOfItsOtherShowBeforeItsSeats() {
        AppDriver app = openSeatMap("长街少年", "11:00");

        app.tap("time_layout");
        // For 长街少年, time row 2 is a consecutive show, so choosing it opens a dialog instead of
        // reloading the map.
        app.tapItem("time_ListView", 2);
        app.screenshot("seat-consecutive");
        String dialog = String.join("\n", app.texts());
        assertTrue(dialog, dialog.contains("连场场次 开场:21:10  散场:23:02"));
        assertTrue(dialog, dialog.contains("本场为连场，需连同《长街少年》" + day(1, "yyyy-MM-dd") + " 15:00-16:52（2号厅）一起观看"));
        // Until the dialog is confirmed the page keeps the 11:00 show.
        assertEquals("11:00", seatPage(app).hall.getShowTime());

        app.tapText("去选座");
        assertEquals("21:10", seatPage(app).hall.getShowTime());
        assertTrue(app.texts().contains("21:10-23:02"));
    }

    @Test
    public void backFromThePayPageReleasesTheSeatsAndReloadsTheMap() throws Exception {
        AppDriver app = openSeatMap("13:30");
        String show = lockOneSeat(app);
        assertEquals("2", serverSeats(show).getString("105"));

        app.back();
        // Leaving the pay page asks for confirmation; after 确定, the seat is freed on the server
        // and the map is reloaded with nothing chosen.
        app.tapText("确定");
        assertEquals("SelectSeat_Smallmap", app.describe());
        assertEquals("0", serverSeats(show).getString("105"));
        assertFalse(SelectSeatActivity.isSeatsLocked());
        assertTrue(SelectSeatActivity.selectedSeats.isEmpty());
        assertEquals("0", SelectSeatActivity.seatItems[4].getStatus());
        assertEquals("请选择座位", text(app, "confirm_button"));
    }

    @Test
    public void releasingWithASessionThatRanOutAsksToLogIn() throws Exception {
        AppDriver app = openSeatMap("13:30");
        String show = lockOneSeat(app);
        CommonUtils.markLoggedIn();
        // A session id the server does not accept makes the release send the user to log in, yet
        // seat 105 is still expected to be free on the server.
        AppConfig.sessionId = "ran-out";

        app.back();
        app.tapText("确定");
        assertEquals("Login", app.describe());
        assertEquals("0", serverSeats(show).getString("105"));
    }

    @Test
    public void aSeatLeavingOneFreeSeatBesideItOffersThatSeatToo() {
        AppDriver app = openSeatMap("13:30");
        // Position 15 is 2排2号; choosing it alone would leave 2排1号 at position 14 as the only free
        // seat at the row's edge, so the app offers to take it too.
        chooseSeats(app, 15);
        assertTrue(app.texts().contains("对不起，你是否愿意连同左侧座位一起选择？"));
        app.tapText("否");
        assertTrue(chosen().isEmpty());

        tapSeat(app, 15);
        app.tapText("是");
        // Accepting adds the left seat after the tapped one, so the list reads 2排2号, then 2排1号.
        assertEquals(List.of("2排2号", "2排1号"), chosen());

        tapSeat(app, 4);
        tapSeat(app, 5);
        tapSeat(app, 6);
        // With 1排4号, 5号 and 6号 chosen, dropping 5号 would leave 4号 as a lone chosen seat with a
        // gap; 是 drops 4号 with it, so only 1排6号 remains from that row.
        tapSeat(app, 5);
        assertTrue(app.texts().contains("对不起，取消该座将造成单个座位留空，你是否愿意连同左侧座位一起取消？"));
        app.tapText("是");
        assertEquals(List.of("2排2号", "2排1号", "1排6号"), chosen());
    }

    @Test
    public void aLoveSeatIsChosenAndDroppedWithItsPartner() {
        AppDriver app = openSeatMap("13:30");
        // Positions 103 and 104 form one love seat pair, so tapping either cell chooses or drops
        // both.
        chooseSeats(app, 103);
        assertEquals(List.of("7排3号", "7排4号"), chosen());
        assertEquals("￥120", text(app, "total_price"));
        tapSeat(app, 104);
        assertTrue(chosen().isEmpty());
    }

    @Test
    public void sixSeatsAreTheMostAndASoldSeatCannotBeChosen() {
        AppDriver app = openSeatMap("13:30");
        chooseSeats(app, 4, 5, 6, 7, 8);
        // Five seats plus a love pair would make seven, so the pair is refused whole and the count
        // stays at five.
        tapSeat(app, 101);
        assertEquals("抱歉,一次购买不能超过6个座位!", app.toast());
        assertEquals(5, chosen().size());
        tapSeat(app, 9);
        // The toast is cleared so that the next assertion can only pass on a new toast with the
        // same text.
        ShadowToast.reset();
        tapSeat(app, 14);
        assertEquals(6, chosen().size());
        assertEquals("抱歉,一次购买不能超过6个座位!", app.toast());
        assertEquals("1排9号", text(app, "seat6"));

        tapSeat(app, 34);
        // Position 34 is sold; the tap is refused and the six chosen seats stay as they are.
        assertEquals("灰色座位已售出", app.toast());
        assertEquals(6, chosen().size());
    }

    @Test
    public void aPromotionTakesNeitherFewerNorMoreSeatsThanItsTickets() throws Exception {
        AppActivityDetail.promoType = "2";
        // Two promotion codes mean exactly two seats; both one seat and three seats are refused
        // before any lock is tried.
        AppActivityDetail.codeId = "c1,c2";
        AppDriver app = openSeatMap("13:30");
        chooseSeats(app, 4);
        app.tap("confirm_button");
        assertEquals("您购买了2张活动票，需要选择2个座位!", app.toast());

        tapSeat(app, 5);
        tapSeat(app, 6);
        // The second confirm tap comes within a second of the first, so it would be ignored as a
        // double tap without this wait.
        notADoubleTap();
        ShadowToast.reset();
        app.tap("confirm_button");
        assertEquals("您购买了2张活动票，需要选择2个座位!", app.toast());
        assertEquals(3, chosen().size());
        assertEquals("SelectSeat_Smallmap", app.describe());
        assertFalse(SelectSeatActivity.isSeatsLocked());
    }

    @Test
    public void aSeatAnotherPhoneHoldsIsRefusedAndNoSeatAtAllAsksForOne() throws Exception {
        AppDriver app = openSeatMap("13:30");
        app.tap("confirm_button");
        assertEquals("请选择座位", app.toast());

        String show = seatPage(app).hall.getPlanId();
        chooseSeats(app, 4);
        notADoubleTap();
        // The other request locks seat 105 first (status "1"), so the app's lock fails with an
        // occupied toast and the choice is kept for the user to change.
        assertEquals("1", get("/cine/seat/lock?showId=" + show + "&seats=105").getString("status"));
        app.tap("confirm_button");
        assertEquals("座位1排4号已被占用，请重新选择", app.toast());
        assertEquals("SelectSeat_Smallmap", app.describe());
        assertFalse(SelectSeatActivity.isSeatsLocked());
        assertEquals(List.of("1排4号"), chosen());
    }

    @Test
    public void theComboPickersConfirmTakesTheComboAndItsCancelTakesNothing() throws Exception {
        AppDriver app = openSeatMap("13:30");
        lockOneSeat(app);
        app.tap("lyt_pay_mode_coupon1");
        assertEquals("MyCouponListCenter", app.describe());

        app.type("couponCodeInput", "660012345678");
        app.tap("selectCoupon_confirmBtn");
        app.tap("couponAdd");
        // Cancelling the combo picker drops the coupon that was just added, so nothing is
        // selected.
        app.tap("btn_select_combo_cancel");
        assertTrue(Ticket_Pay_New.selectedCoupons.isEmpty());

        app.type("couponCodeInput", "660012345678");
        app.tap("selectCoupon_confirmBtn");
        app.tap("couponAdd");
        app.tap("btn_select_combo_confirm");
        assertEquals(1, Ticket_Pay_New.selectedCoupons.size());
        // After confirming, the one selected coupon carries the typed code as its order id.
        assertEquals("660012345678", ((Order) Ticket_Pay_New.selectedCoupons.get(0)).getOrderId());
    }
}
