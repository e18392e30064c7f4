package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coupons area of the stand-in server: the user's coupons, coupons checked (with a captcha after a
 * failed check), applied to or taken off a seat selection with the order's new figures, a
 * cinema's goods, and the order history (ticket and coupon orders that the pay and promotion
 * endpoints keep in Store.orders) by session or by a phone verified with an SMS code.
 */
final class CouponEndpoints {

    private CouponEndpoints() {
    }

    static void register() {
        StubServer.api("/coupon/get-list", CouponEndpoints::list);
        StubServer.api("/ticket/use-coupon", CouponEndpoints::use);
        StubServer.api("/ticket/remove-coupon", CouponEndpoints::remove);
        StubServer.api("/ticket/check-coupon", CouponEndpoints::check);
        StubServer.api("/goods/goods-list", CouponEndpoints::goods);
        StubServer.api("/order/history", CouponEndpoints::history);
        StubServer.api("/order/list", CouponEndpoints::orders);
        StubServer.api("/order/list-by-phone", CouponEndpoints::ordersByPhone);
        StubServer.api("/order/detail", CouponEndpoints::detail);
        StubServer.api("/order/sms-code", CouponEndpoints::smsCode);
        StubServer.api("/order/bind-phone", CouponEndpoints::bindPhone);
        captchas.clear();
        failedChecks.clear();
        boundPhones.clear();
    }

    /** The captcha images in files/, named by the digits they show. */
    private static final String[] CAPTCHAS = {"3851", "6402", "7139", "2968", "5074"};
    /** Order (playid|seatids) to the captcha its next check must carry. */
    private static final Map<String, String> captchas = new HashMap<String, String>();
    /** Order (playid|seatids) to its refused checks since the last accepted one. */
    private static final Map<String, Integer> failedChecks = new HashMap<String, Integer>();
    /** Phones whose owner typed the SMS code (BindPhoneRequest); their orders may be listed. */
    private static final Set<String> boundPhones = new HashSet<String>();

    /** The app's coupon states ("1" usable, "3" used, "2" expired) by Store.couponStatus. */
    private static final String[] APP_STATUS = {"1", "3", "2"};

    /** CouponListRequest: the user's coupons; valid "1" where usable at the show's (or given) cinema. */
    static Object list(Req r) throws Exception {
        Store.User u = r.user("sid");
        JSONObject show = Store.shows.get(r.p("playid"));
        String cinema = show != null ? show.getString("cinema") : r.p("cinemaid");
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.coupons.values()) {
            String owner = c.getString("owner");
            if (owner.isEmpty() || !(owner.equals(u.username) || owner.equals(u.phone))) {
                continue;
            }
            out.put(obj("id", c.getString("code"), "code", c.getString("code"), "name", c.getString("name"),
                    "desc", c.getString("desc"), "start", c.getString("start"), "end", c.getString("end"), "img", "",
                    "valid", Store.couponUsableAt(c, cinema) ? "1" : "0", "status", APP_STATUS[(int) Store.num(Store.couponStatus(c))]));
        }
        return ok(out);
    }

    /** UseCouponRequest: ecoupon added to the codes in coupon, checked against its rules. */
    static Object use(Req r) throws Exception {
        JSONObject show = show(r);
        int seats = Store.ids(r.p("seatids")).size();
        List<String> codes = codes(r.p("coupon"));
        String code = r.p("ecoupon");
        String refusal = refusal(show, seats, codes, code);
        return refusal != null ? refused(show, seats, codes, refusal, "") : applied(show, seats, codes, code);
    }

    /**
     * CheckCouponRequest: a typed code, checked as use-coupon does. The first refused check of an
     * order (playid and seatids) comes back plain; from the second on the answer carries a
     * captcha (coupon.verifycodeUrl), and the order's next check must send its digits as
     * verifycode, until a check passes.
     */
    static Object check(Req r) throws Exception {
        JSONObject show = show(r);
        int seats = Store.ids(r.p("seatids")).size();
        List<String> codes = codes(r.p("coupon"));
        String code = r.p("ecoupon"), typed = r.p("verifycode"), key = r.p("playid") + "|" + r.p("seatids");
        String captcha = captchas.get(key);
        String refusal = captcha == null || captcha.equals(typed) ? refusal(show, seats, codes, code)
                : typed.isEmpty() ? "请输入验证码" : "验证码错误，请重新输入";
        if (refusal == null) {
            captchas.remove(key);
            failedChecks.remove(key);
            return applied(show, seats, codes, code);
        }
        String url = "";
        if (failedChecks.merge(key, 1, Integer::sum) > 1) {
            captcha = CAPTCHAS[Store.random.nextInt(CAPTCHAS.length)];
            captchas.put(key, captcha);
            url = r.url("/files/captcha_" + captcha + ".png");
        }
        return refused(show, seats, codes, refusal, url);
    }

    private static JSONObject refused(JSONObject show, int seats, List<String> codes, String refusal, String captchaUrl)
            throws Exception {
        return ok(obj("trade", trade(show, seats, codes),
                "coupon", obj("status", "0", "errorMessage", refusal, "verifycodeUrl", captchaUrl)));
    }

    /** The figures with code added, the coupon's details and the combos it brings. */
    private static JSONObject applied(JSONObject show, int seats, List<String> codes, String code) throws Exception {
        codes.add(code);
        JSONObject c = Store.coupons.get(code);
        JSONArray combos = new JSONArray();
        JSONArray ids = c.getJSONArray("combos");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject k = Store.combos.get(ids.getString(i));
            combos.put(obj("id", k.getString("id"), "name", k.getString("name"), "price", k.getString("price"),
                    "part", k.getString("part")));
        }
        JSONObject info = obj("quanNum", code, "quanName", c.getString("name"), "quanRule", c.getString("desc"),
                "quanValiddate", c.getString("end"));
        return ok(obj("trade", trade(show, seats, codes),
                "coupon", obj("status", "1", "errorMessage", "", "quanInfo", info, "combos", combos)));
    }

    /** RemoveCouponRequest: the figures with only the codes left in coupon. */
    static Object remove(Req r) throws Exception {
        JSONObject show = show(r);
        int seats = Store.ids(r.p("seatids")).size();
        return ok(obj("trade", trade(show, seats, codes(r.p("coupon"))), "coupon", obj("status", "1", "errorMessage", "")));
    }

    private static JSONObject show(Req r) {
        JSONObject show = Store.shows.get(r.need("playid", "请先选择场次"));
        if (show == null) {
            throw new Fail(404, "场次不存在");
        }
        r.need("seatids", "请先选择座位");
        return show;
    }

    static List<String> codes(String joined) {
        List<String> out = new ArrayList<String>();
        for (String c : joined.split("-")) {
            if (!c.trim().isEmpty() && Store.coupons.containsKey(c.trim())) {
                out.add(c.trim());
            }
        }
        return out;
    }

    /** Why code can't join the applied codes on this show's seats, or null when it can. */
    static String refusal(JSONObject show, int seats, List<String> applied, String code) throws Exception {
        JSONObject c = Store.coupons.get(code);
        if (code.isEmpty()) {
            return "请输入券号";
        } else if (c == null) {
            return "券号不存在";
        } else if (applied.contains(code) || Store.couponStatus(c).equals("1")) {
            return "该券已被使用";
        } else if (Store.couponStatus(c).equals("2")) {
            return "该券已过期";
        } else if (!Store.couponUsableAt(c, show.getString("cinema"))) {
            return "该券不能在本影院使用";
        }
        int tickets = c.getString("kind").equals("ticket") ? 1 : 0, same = 1;
        for (String a : applied) {
            JSONObject o = Store.coupons.get(a);
            tickets += o.getString("kind").equals("ticket") ? 1 : 0;
            same += o.getString("name").equals(c.getString("name")) ? 1 : 0;
        }
        JSONObject now = trade(show, seats, applied);
        if (Store.num(now.getString("totalPrice")) <= Store.num(now.getString("totalHandleFee"))) {
            return "票价已全部抵扣，无需再用券";
        } else if (tickets > seats) {
            return "兑换券数量不能超过座位数";
        } else if (same > (int) Store.num(c.getString("max"))) {
            return "该券每单最多使用" + c.getString("max") + "张";
        }
        return null;
    }

    /**
     * An order's figures: totalPrice to pay (tickets less coupons, plus fees), totalHandleFee,
     * leyingPrefrenertial (platform discount, none), couponAffectedSeatNum (seats a ticket coupon
     * pays), couponPrefrenertial (what the coupons take off).
     */
    static JSONObject trade(JSONObject show, int seats, List<String> codes) throws Exception {
        double price = Store.num(show.getString("price")), fee = Store.num(show.getString("fee")), off = 0;
        int covered = 0;
        for (String code : codes) {
            JSONObject c = Store.coupons.get(code);
            if (c.getString("kind").equals("ticket")) {
                covered++;
                off += price;
            } else {
                off += Store.num(c.getString("value"));
            }
        }
        off = Math.min(off, price * seats);
        return obj("totalPrice", Store.money(price * seats - off + fee * seats), "totalHandleFee", Store.money(fee * seats),
                "leyingPrefrenertial", "0.00", "couponAffectedSeatNum", String.valueOf(covered),
                "couponPrefrenertial", Store.money(off));
    }

    /** GoodsListRequest: the goods the cinema sells (a hall's are its cinema's); data [] for none. */
    static Object goods(Req r) throws Exception {
        String cinema = r.need("cinemaId", "请先选择影院");
        JSONArray out = new JSONArray();
        for (JSONObject g : Store.goods.values()) {
            if (g.getString("cinema").equals(cinema)) {
                String image = g.getString("image");
                out.put(obj("id", g.getString("id"), "name", g.getString("name"), "unit", g.getString("unit"),
                        "unitFee", g.getString("price"), "price", g.getString("price"), "desc", g.getString("desc"),
                        "image", image.isEmpty() ? "" : r.url("/files/" + image), "limit", g.getString("limit")));
            }
        }
        return ok(out);
    }

    /** HistoryRequest: the logged-in user's paid ticket orders, newest first, as bought tickets. */
    static Object history(Req r) throws Exception {
        Store.User u = r.user("sid");
        JSONArray out = new JSONArray();
        for (Store.Order o : newestFirst()) {
            JSONObject show = Store.shows.get(o.showId);
            if (show != null && o.paid && owns(u, o)) {
                out.put(obj("recordId", o.code, "orderType", o.kind.equals("card") ? "2" : "1", "recordDate",
                        show.getString("date"), "recordSeq", o.ticketCode1, "title", show.getString("movieName"),
                        "date", show.getString("date"), "time", show.getString("time"), "type", show.optString("version"),
                        "code", o.ticketCode1, "count", String.valueOf(o.seats.size()), "price", Store.money(o.amount),
                        "remark", "", "day", show.getString("cinemaName"),
                        "info", show.getString("hallName") + " " + o.seatNames));
            }
        }
        return ok(out);
    }

    /** Available/UsedCouponRequest: the logged-in user's ticket (type "ticket") or coupon orders. */
    static Object orders(Req r) throws Exception {
        Store.User u = r.user("sid");
        return ok(rows(r.p("type"), u, null));
    }

    /** Pending/ExpiredCouponRequest: the same lists for a phone verified by BindPhoneRequest. */
    static Object ordersByPhone(Req r) throws Exception {
        return ok(rows(r.p("type"), null, boundPhone(r)));
    }

    /**
     * Coupon/CouponDetailRequest: one order of the session's user or of the phone it was made for
     * (its number stands for the SMS the phone got): code (the coupon numbers), cinemaName,
     * movieName, showTime, seatInfo and status "1" when paid.
     */
    static Object detail(Req r) throws Exception {
        Store.User u = r.p("phone").isEmpty() ? r.user("sid") : null;
        String phone = u == null ? r.p("phone") : null;
        Store.Order o = Store.orders.get(r.need("id", "缺少订单号"));
        if (o == null || !(u != null ? owns(u, o) : phone.equals(o.phone))) {
            throw new Fail(404, "订单不存在");
        }
        JSONObject show = Store.shows.get(o.showId);
        if (show != null) {
            return ok(obj("code", String.join(",", o.coupons), "cinemaName", show.getString("cinemaName"),
                    "movieName", show.getString("movieName"), "showTime", show.getString("date") + " "
                    + show.getString("time"), "seatInfo", o.seatNames, "status", o.paid ? "1" : "0"));
        }
        JSONObject promo = promotion(o);
        List<String> cinemas = new ArrayList<String>(), movies = new ArrayList<String>();
        for (int i = 0; promo != null && i < promo.getJSONArray("cinemas").length(); i++) {
            cinemas.add(Store.cinemas.get(promo.getJSONArray("cinemas").getString(i)).getString("name"));
        }
        for (int i = 0; promo != null && i < promo.getJSONArray("movies").length(); i++) {
            movies.add(Store.movies.get(promo.getJSONArray("movies").getString(i)).getString("name"));
        }
        return ok(obj("code", String.join(",", o.coupons), "cinemaName", cinemas.isEmpty() ? "全部影院" : String.join("、", cinemas),
                "movieName", movies.isEmpty() ? (promo == null ? "" : promo.getString("title")) : String.join("、", movies),
                "showTime", "至" + validity(o)[1], "seatInfo", o.extra.optInt("count", o.coupons.size()) + "张", "status", o.paid ? "1" : "0"));
    }

    /** SmsCodeRequest: sends a code to the phone (the stand-in logs it and answers it as smsCode). */
    static Object smsCode(Req r) throws Exception {
        String phone = r.need("phone", "请输入手机号码");
        return ok(obj("smsCode", Store.sendSms(phone)));
    }

    /** BindPhoneRequest: the phone's SMS code; a right one lets the phone's orders be listed. */
    static Object bindPhone(Req r) throws Exception {
        String phone = r.need("phone", "请输入手机号码");
        if (!Store.checkSms(phone, r.p("code"))) {
            throw new Fail(400, "验证码错误");
        }
        boundPhones.add(phone);
        return ok(obj("phone", phone));
    }

    private static String boundPhone(Req r) {
        String phone = r.need("phone", "请先验证手机号");
        if (!boundPhones.contains(phone)) {
            throw new Fail(403, "请先验证手机号");
        }
        return phone;
    }

    private static boolean owns(Store.User u, Store.Order o) {
        return u.id.equals(o.userId) || (!u.phone.isEmpty() && u.phone.equals(o.phone));
    }

    private static List<Store.Order> newestFirst() {
        List<Store.Order> out = new ArrayList<Store.Order>(Store.orders.values());
        java.util.Collections.reverse(out);
        return out;
    }

    /**
     * Order rows (OrderItem) of the user or the phone: type "ticket" the orders for a show (a
     * coupon field when coupons paid part), "coupon" the coupon purchases (pay status, validity).
     */
    private static JSONArray rows(String type, Store.User u, String phone) throws Exception {
        JSONArray out = new JSONArray();
        for (Store.Order o : newestFirst()) {
            JSONObject show = Store.shows.get(o.showId);
            boolean mine = u != null ? owns(u, o) : phone.equals(o.phone);
            if (!mine || (type.equals("coupon") ? !o.kind.equals("coupon") : show == null || o.kind.equals("coupon"))) {
                continue;
            }
            JSONObject row = obj("id", o.code, "orderNo", o.code, "orderTime", o.time, "price", Store.money(o.amount));
            if (!o.kind.equals("coupon")) {
                row.put("title", show.getString("movieName")).put("cinemaName", show.getString("cinemaName"))
                        .put("hallName", show.getString("hallName")).put("seatDesc", o.seatNames)
                        .put("ticketInfo", show.getString("date") + " " + show.getString("time"))
                        .put("tag", o.paid ? "出票成功" : "未支付").put("count", String.valueOf(o.seats.size()));
                if (!o.coupons.isEmpty()) {
                    List<String> names = new ArrayList<String>();
                    for (String code : o.coupons) {
                        names.add(Store.coupons.get(code).getString("name"));
                    }
                    row.put("couponName", String.join(",", names)).put("couponDesc", o.seatNames + " 用券: " + String.join(",", names));
                }
            } else {
                JSONObject promo = promotion(o);
                String[] valid = validity(o);
                row.put("title", promo == null ? "优惠券" : promo.getString("title")).put("payStatus", o.paid ? "1" : "0")
                        .put("validFrom", valid[0]).put("validTo", valid[1]).put("count", String.valueOf(o.extra.optInt("count", o.coupons.size())));
            }
            out.put(row);
        }
        return out;
    }

    /** The promotion a coupon order bought from, or null. */
    private static JSONObject promotion(Store.Order o) {
        return Store.promotions.get(o.extra.optString("promo", o.extra.optString("promoId")));
    }

    /** First and last day of a coupon order's coupons (its promotion's when it holds none yet). */
    private static String[] validity(Store.Order o) throws Exception {
        JSONObject c = o.coupons.isEmpty() ? null : Store.coupons.get(o.coupons.get(0));
        JSONObject promo = promotion(o);
        if (c != null) {
            return new String[] {c.getString("start"), c.getString("end")};
        }
        return promo == null ? new String[] {"", ""}
                : new String[] {promo.getString("start").substring(0, 10), promo.getString("end").substring(0, 10)};
    }
}
