/*
 * Drives the app through AppDriver against the StubServer to check coupon use on the pay page, the
 * user's coupon list, the goods picker, and the ticket and coupon order history. Most tests reach
 * the pay page through atPayPage, which locks one seat through SeatMapTest's helpers. couponOrder
 * and paidTicketOrder call the server's API directly, so orders exist there before the app asks
 * for them. Assertions read the screen and also static fields of the app's activities, such as
 * MyCouponListCenter.couponList and Ticket_Pay_New.selectedCoupons. These hold what the last
 * loaded screen put there, so each read must come after that screen has loaded.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotec.activity.Activity_CouponPayResult;
import com.ralrotec.activity.MyCouponListCenter;
import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.activity.TicketsCouponHistory;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.adapter.MixedTextAdapter;
import com.ralrotec.api.request.CheckCouponRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Detail;
import com.ralrotec.model.Order;
import com.ralrotec.model.OrderItem;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Coupons on a ticket order (listed, typed with the captcha, combos) and the user's
 * coupons, the goods picker, the ticket and coupon order history with phone binding, a coupon
 * order's detail and the bought tickets. The demo user 13800138000 owns 星河通兑券 880011112222,
 * 10元代金券 880033334444 (王府井店 only) and an expired 春节通兑券; 660012345678 has no owner and
 * brings the combos 单人套餐 and 双人套餐.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponsTest {

    /**
     * Runs before every test, so each test starts from the same account state instead of the one
     * an earlier test left.
     */
    @Before
    public void ranBeforeSignedOut() {
        AccountTestSupport.ranBeforeSignedOut();
    }

    @After
    public void signedOut() {
        // The same setup runs again after each test, so the state it sets also holds when a test
        // ends.
        AccountTestSupport.ranBeforeSignedOut();
    }

    /** The demo user signs in on the mine tab and goes on to the pay page of one seat. */
    private static AppDriver atPayPage(boolean signedIn) {
        // Each call starts a fresh app; the pay page is reached from its first screen.
        AppDriver app = AccountTestSupport.startApp();
        // With false the flow stays a guest, and the coupon screen then works only from codes
        // typed in.
        if (signedIn) {
            app.tap("mine_radiobutton");
            // back() leaves the sign-in flow so the seat map is opened from the tabs.
            AccountTestSupport.signIn(app, AccountTestSupport.PASSWORD).back();
        }
        // Locking a seat of the 13:30 show is what opens the pay page; the next line fails early
        // if it did not.
        SeatMapTest.lockOneSeat(SeatMapTest.openSeatMap(app, "星际远航", "13:30"));
        assertEquals("Ticket_Pay_New", app.describe());
        return app;
    }

    /** The position of the coupon with that code in the list. */
    private static int row(String code) {
        // A linear search by order id over the static list MyCouponListCenter filled when it
        // loaded, so call it only while that screen is showing; the cast is needed because the
        // list's elements are read as plain objects.
        for (int i = 0; i < MyCouponListCenter.couponList.size(); i++) {
            if (((Order) MyCouponListCenter.couponList.get(i)).getOrderId().equals(code)) {
                return i;
            }
        }
        // A missing code fails with the code named, rather than giving an index that would tap
        // some other row.
        throw new AssertionError("no coupon " + code);
    }

    private static String text(AppDriver app, String idName) {
        return SeatMapTest.text(app, idName);
    }

    /** Taps the view with that id in row position of the list. */
    private static void tapIn(AppDriver app, String listIdName, int position, String idName) {
        ListView list = (ListView) app.find(listIdName);
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one: position 3 with row 2 at the top gives child 1. A row scrolled out of
        // view gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The id is looked up by name in the current activity's package, so tests can name views
        // by string.
        row.findViewById(app.current().getResources().getIdentifier(idName, "id", app.current().getPackageName()))
                .performClick();
        // Lets the work the click posted run before the caller asserts.
        app.settle();
    }

    /** The digits the captcha the server asks for shows (its file's name). */
    private static String captcha() {
        // Keeps only the digits between "captcha_" and ".png" in the image URL; a URL ending in
        // captcha_4821.png gives "4821". If the pattern does not match, replaceAll returns the URL
        // unchanged and the typed code will be rejected.
        return CheckCouponRequest.getVerifyCodeUrl().replaceAll(".*captcha_(\\d+)\\.png", "$1");
    }

    /** An unpaid coupon order of 周末观影特惠 for the phone, made on another phone; its code. */
    private static String couponOrder(String phone) throws Exception {
        // Buying through the API, not the UI, leaves an order the app only learns of from the
        // server; the code is read from data.code of the answer.
        return SeatMapTest.get("/api/activity/buy-coupon?promo=501&codes=5011&paytype=cmbchina&phone=" + phone)
                .getJSONObject("data").getString("code");
    }

    /** A paid ticket order of the phone for 1排4号 of tomorrow's first show at 王府井店. */
    private static void paidTicketOrder(String phone) throws Exception {
        // The last entry of the dates list is the day this helper uses.
        JSONArray dates = SeatMapTest.get("/api/cinema/play-list?cinema=1001").getJSONObject("data").getJSONArray("dates");
        // The first play of the first movie on that date gives the show id.
        String show = dates.getJSONObject(dates.length() - 1).getJSONArray("movies").getJSONObject(0)
                .getJSONArray("plays").getJSONObject(0).getString("id");
        // The seat must be locked first; the lockFlag from that answer goes with the order below.
        String lock = SeatMapTest.get("/cine/seat/lock?showId=" + show + "&seats=105").getJSONObject("data").getString("lockFlag");
        JSONObject order = SeatMapTest.get("/api/ticket/create-order-guest?paytype=cmbchina&seatids=105:1:60&playid=" + show
                + "&seatlock=" + lock + "&phone=" + phone).getJSONObject("data");
        // markPaid must return true, so an order the server did not create fails here and not in a
        // later screen.
        assertTrue(StubServer.markPaid(order.getString("code")));
    }

    @Test
    public void aSignedInUsersListedCouponGoesOnTheOrderAndOffAgainAndThePayPageShowsIt() {
        AppDriver app = atPayPage(true);
        app.tap("lyt_pay_mode_coupon1");
        assertEquals("MyCouponListCenter", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("星河通兑券"));

        // Tapping a listed coupon adds it to the static selection the pay page reads.
        app.tapItem("coupon_listview", row("880011112222"));
        assertEquals(1, Ticket_Pay_New.selectedCoupons.size());
        // One seat is locked, so one ticket is counted.
        assertEquals("1", text(app, "selectCoupon_ticketCountTV"));
        assertTrue(text(app, "selectCoupon_discountTV"), text(app, "selectCoupon_discountTV").startsWith("¥"));
        assertFalse("¥0".equals(text(app, "selectCoupon_discountTV")));

        // A second tap on the same row removes the coupon again, and the discount goes back to ¥0.
        app.tapItem("coupon_listview", row("880011112222"));
        assertTrue(Ticket_Pay_New.selectedCoupons.isEmpty());
        assertEquals("¥0", text(app, "selectCoupon_discountTV"));

        app.tapItem("coupon_listview", row("880033334444"));
        // Confirming goes back to the pay page, whose summary shows the one coupon and its 10.00
        // off.
        app.tap("selectCoupon_confirmToPayBtn");
        assertEquals("Ticket_Pay_New", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("已使用1张，减¥10.00"));
    }

    @Test
    public void aWrongCodeBringsTheCaptchaWhoseDigitsLetACouponOnWithOneOfItsCombos() {
        AppDriver app = atPayPage(false);
        app.tap("lyt_pay_mode_coupon1");
        // With nothing typed, confirming checks nothing and the list screen stays.
        app.tap("selectCoupon_confirmBtn");
        assertEquals("no code: nothing to check", "MyCouponListCenter", app.describe());
        app.type("couponCodeInput", "660000000000");
        app.tap("selectCoupon_confirmBtn");
        // An unknown code brings the error toast and also shows the captcha image.
        assertEquals("券号不存在", app.toast());
        assertEquals(View.VISIBLE, app.find("iv_verifyCode").getVisibility());

        app.type("couponCodeInput", "660012345678");
        app.type("verifyCodeInput", "0000");
        app.tap("selectCoupon_confirmBtn");
        // A wrong captcha is refused and nothing is added to the selection.
        assertEquals("验证码错误，请重新输入", app.toast());
        assertTrue(Ticket_Pay_New.selectedCoupons.isEmpty());

        // The right digits come from the captcha URL the app requested, so the test needs no
        // image.
        app.type("verifyCodeInput", captcha());
        app.tap("selectCoupon_confirmBtn");
        assertTrue(app.texts().toString(), app.texts().contains("双人套餐"));
        // Six taps on the first combo's add button, but the count stops at 5: the picker caps a
        // combo at 5.
        for (int i = 0; i < 6; i++) {
            tapIn(app, "list_coupon_combos", 0, "couponAdd");
        }
        assertEquals("5", text(app, "couponCount"));
        // Adding the second combo replaces the first: the confirmed coupon carries 双人套餐 with
        // quantity 1, not 5.
        tapIn(app, "list_coupon_combos", 1, "couponAdd");
        app.tap("btn_select_combo_confirm");
        assertEquals(1, Ticket_Pay_New.selectedCoupons.size());
        Order coupon = Ticket_Pay_New.selectedCoupons.get(0);
        assertEquals("双人套餐", coupon.getSelectedItem().getName());
        assertEquals(1, coupon.getSelectedItem().quantity);
        // Once a code has passed, the captcha is hidden again.
        assertEquals(View.GONE, app.find("iv_verifyCode").getVisibility());
        assertEquals("1", text(app, "selectCoupon_ticketCountTV"));
    }

    @Test
    public void myCouponsAfterSigningInListsTheUsersCouponsEachWithItsOwnText() {
        AppDriver app = AccountTestSupport.atMine();
        // As a guest, the coupon button leads to sign-in first; after it the coupon list opens
        // directly.
        AccountTestSupport.tapInTab(app, "coupon_button");
        assertEquals("Login", app.describe());
        app.type("username", AccountTestSupport.USER);
        app.type("password", AccountTestSupport.PASSWORD);
        app.tap("add_user");
        assertEquals("MyCouponListCenter", app.describe());
        assertEquals(3, MyCouponListCenter.couponList.size());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("星河通兑券", "10元代金券", "春节通兑券", "已过期")));
        // The status field of the third row is checked as the server gave it.
        assertEquals("2", ((Order) MyCouponListCenter.couponList.get(2)).status);

        // Only the first two rows are opened; each detail page must show that coupon's own title,
        // and back returns to the list.
        for (int i = 0; i < 2; i++) {
            tapIn(app, "coupon_listview", i, "galleryBtn1");
            String title = ((Order) MyCouponListCenter.couponList.get(i)).getTitle();
            assertTrue(app.texts().toString(), app.texts().contains(title));
            app.back();
        }
    }

    @Test
    public void aCouponRuleLineWithNeitherValueNorCodeShowsBlank() {
        // A Detail with no fields set, inflated with neither a view to reuse nor a parent.
        View row = new MixedTextAdapter(RuntimeEnvironment.getApplication(), List.of(new Detail())).getView(0, null, null);
        // The row must be empty text, not the text of a null.
        assertEquals("", ((TextView) row.findViewById(R.id.activity_content)).getText().toString());
    }

    @Test
    public void theGoodsPickerHandsItsChoiceToThePayPageAndKeepsItWhenOpenedAgain() {
        AppDriver app = atPayPage(false);
        app.tap("lyl_buy_cine_layout");
        assertEquals("MyGoodsList", app.describe());
        // Two of the first goods and one of the second make three items.
        tapIn(app, "coupon_list", 0, "goodsAdd");
        tapIn(app, "coupon_list", 0, "goodsAdd");
        tapIn(app, "coupon_list", 1, "goodsAdd");
        assertEquals("已选择3件商品,共", text(app, "count"));
        app.tap("confirm_btn");
        assertEquals("Ticket_Pay_New", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("已选择3件商品,共"));

        app.tap("lyl_buy_cine_layout");
        assertEquals("已选择3件商品,共", text(app, "count"));
        // 2 × 25 for the first goods plus 12 for one of the second gives 62.0.
        assertEquals(62.0, MyGoodsList.totalPrice, 0.001);
        // Removing the only one of the second goods drops it from the selection, leaving one
        // entry.
        tapIn(app, "coupon_list", 1, "goodsRemove");
        assertEquals("已选择2件商品,共", text(app, "count"));
        assertEquals(1, MyGoodsList.selectedGoods.size());
        app.tap("confirm_btn");
        // The JSON lists only the chosen goods, with count and unit fee as strings.
        assertEquals("[{\"id\":\"g11\",\"cnt\":\"2\",\"unitfee\":\"25\"}]", MyGoodsList.goodsJson);
        // 2 × 25 gives the ¥50 shown on the pay page.
        assertTrue(app.texts().toString(), app.texts().contains("¥50"));
    }

    @Test
    public void aPhoneVerifiedBySmsListsItsOrdersAndACouponOrderOpensItsDetailToSave() throws Exception {
        String phone = "13900001111";
        AppDriver app = AccountTestSupport.atMine();
        // An unpaid coupon order first, then a paid one, so the list holds both states.
        couponOrder(phone);
        assertTrue(StubServer.markPaid(couponOrder(phone)));
        paidTicketOrder(phone);
        AccountTestSupport.tapInTab(app, "tickecthistory_button");
        // A guest sees the prompt to bind a phone instead of the list.
        assertEquals(View.VISIBLE, app.find("loginPrompt").getVisibility());
        app.type("phoneInput", phone);
        app.tap("sendCodeButton");
        // A wrong SMS code leaves the prompt showing.
        app.type("codeInput", "000000");
        app.tap("bindButton");
        assertEquals(View.VISIBLE, app.find("loginPrompt").getVisibility());
        // smsTo reads the code the server sent to that phone, which unlocks the list.
        app.type("codeInput", AccountTestSupport.smsTo(phone));
        app.tap("bindButton");
        assertEquals(View.GONE, app.find("loginPrompt").getVisibility());
        // Row 0 of the first tab is the paid ticket order, which opens its success detail.
        app.tapItem("listView", 0);
        assertEquals("OrderDetail_Success", app.describe());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("订单状态:购买成功", "星际远航")));
        app.back();

        // Tapping the tab layout switches to the coupon orders.
        app.tap("tabLayout");
        assertTrue(app.texts().toString(), app.texts().contains("周末观影特惠"));
        // Row 1 is the unpaid order, made before the paid one; its state text uses the
        // orderstate_error color.
        TextView unpaid = (TextView) ((ListView) app.find("listView")).getChildAt(1).findViewById(R.id.seat_order_view);
        assertEquals("未支付", unpaid.getText().toString());
        assertEquals(app.current().getResources().getColor(R.color.orderstate_error), unpaid.getCurrentTextColor());
        app.tapItem("listView", 0);
        assertEquals("CouponDetail", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("订单状态: 抢券成功"));
        // The detail screen leaves the coupon's number in this static field; it must be twelve
        // digits and shown on screen.
        String coupon = Activity_CouponPayResult.couponNumber;
        assertTrue(app.texts().toString(), coupon.matches("\\d{12}") && app.texts().contains(coupon));
        // Saving writes a PNG named after the coupon number into the 电影票 folder of external
        // storage.
        app.tap("order_pioke");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "电影票/优惠券_" + coupon + ".png").isFile());
    }

    @Test
    public void aCouponOrderRowReusedForAnOrderWithoutPriceShowsNoPrice() throws Exception {
        AppDriver app = AccountTestSupport.atMine();
        // A paid order, then an unpaid one, for the demo user, so the coupon tab has two rows.
        assertTrue(StubServer.markPaid(couponOrder(AccountTestSupport.USER)));
        couponOrder(AccountTestSupport.USER);
        AccountTestSupport.signIn(app, AccountTestSupport.PASSWORD).back();
        AccountTestSupport.tapInTab(app, "tickecthistory_button");
        app.tap("tabLayout");
        ListView list = (ListView) app.find("listView");
        assertTrue(text(app, "coupon_price").startsWith("¥"));
        ((OrderItem) TicketsCouponHistory.couponList.get(1)).price = "";
        // Row 0's view is passed as the view to reuse, so it still shows a price when the adapter
        // binds row 1 to it.
        View row = list.getAdapter().getView(1, list.getChildAt(0), list);
        // A single space must replace the old price; otherwise the reused row would keep it.
        assertEquals(" ", ((TextView) row.findViewById(R.id.coupon_price)).getText().toString());
    }

    @Test
    public void signingInFromTheHistoryListsTheTicketOrdersAndTheBoughtTicketsLeadToTheirDetailUntilTheSessionEnds() throws Exception {
        AppDriver app = AccountTestSupport.atMine();
        paidTicketOrder(AccountTestSupport.USER);
        AccountTestSupport.tapInTab(app, "tickecthistory_button");
        // Signing in from the history screen returns to it, now listing the user's orders.
        app.tap("loginButton");
        app.type("username", AccountTestSupport.USER);
        app.type("password", AccountTestSupport.PASSWORD);
        app.tap("add_user");
        assertEquals("TicketsCouponHistory", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("出票成功"));

        // A ticket order opens the list of its tickets, and a ticket opens its detail.
        app.tapItem("listView", 0);
        assertEquals("History", app.describe());
        assertTrue(app.texts().toString(), app.texts().contains("星际远航"));
        app.tapItem("ticket_list", 0);
        assertEquals("OrderDetail_Success", app.describe());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("订单状态:购买成功", "星际远航")));

        // Two backs return to the history list before the session is ended.
        app.back().back();
        // Logging out on the server directly ends the session while the app still holds its id.
        SeatMapTest.get("/api/user/logout?sid=" + AppConfig.sessionId);
        // The next request finds the session gone: the app shows the expiry toast, stays on the
        // list and counts itself signed out.
        app.tapItem("listView", 0);
        assertEquals("登录已过期，请重新登录", app.toast());
        assertEquals("TicketsCouponHistory", app.describe());
        assertFalse(CommonUtils.isLoggedIn());
    }

    @Test
    public void aSessionEndedElsewhereLeavesMyCouponsEmptyAndThePayPageSignsOut() throws Exception {
        AppDriver app = AccountTestSupport.atMine();
        AccountTestSupport.signIn(app, AccountTestSupport.PASSWORD).back();
        // The session ends on the server only, as if from another device.
        SeatMapTest.get("/api/user/logout?sid=" + AppConfig.sessionId);
        AccountTestSupport.tapInTab(app, "coupon_button");
        assertEquals("MyCouponListCenter", app.describe());
        // The list is hidden rather than filled when the server rejects the session.
        assertEquals(View.GONE, app.find("coupon_listview").getVisibility());

        app.back();
        // The pay page still opens, and by then the app counts itself signed out.
        SeatMapTest.lockOneSeat(SeatMapTest.openSeatMap(app, "星际远航", "13:30"));
        assertEquals("Ticket_Pay_New", app.describe());
        assertFalse(CommonUtils.isLoggedIn());
    }
}
