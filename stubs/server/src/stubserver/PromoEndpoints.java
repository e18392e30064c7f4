package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Promotions area of the stand-in server: the city's promotions, their pages and coupon
 * purchase. The seed promotions are in Store.promotions: type "1" sells coupons (price for the
 * package of `codes` coupons, cash coupons worth `value` when it is set, else ticket coupons),
 * type "2" hands out `codes` codes to book tickets with. A coupon order ("coupon") is unpaid until
 * paid, except one paid from the account balance; once paid, its coupons (o.coupons) belong to
 * the buyer (user name, else the phone) and are valid until the promotion ends.
 */
final class PromoEndpoints {

    private PromoEndpoints() {
    }

    static void register() {
        StubServer.api("/activity/list", PromoEndpoints::list);
        StubServer.api("/activity/detail", PromoEndpoints::detail);
        StubServer.page("/pages/promo", PromoEndpoints::page);
        StubServer.api("/activity/buy-coupon", PromoEndpoints::buy);
        StubServer.api("/activity/buy-coupon-balance", PromoEndpoints::buyWithBalance);
        StubServer.api("/activity/order-status", PromoEndpoints::status);
    }

    /** ActivityListTask: the city's running promotions; none → data []. */
    static Object list(Req r) throws Exception {
        String city = r.need("city", "请先选择城市");
        JSONArray out = new JSONArray();
        for (JSONObject p : Store.promotions.values()) {
            if (p.getString("city").equals(city) && running(p)) {
                out.put(item(r, p));
            }
        }
        return ok(out);
    }

    /** ActivityDetailRequest: one running promotion, with its page (url) and the link to share. */
    static Object detail(Req r) throws Exception {
        JSONObject p = promotion(r.need("id", "活动不存在"));
        String page = r.url("/pages/promo?id=" + p.getString("id"));
        return ok(item(r, p).put("url", page).put("share", page));
    }

    /**
     * The promotion's page. Its buttons hand the promotion's terms to the app's JSNotify bridge as
     * JSON (type, sid, phone, price, title, endDate, codes): buy or book with the phone typed in,
     * or share (sid set).
     */
    static Object page(Req r) throws Exception {
        JSONObject p = Store.promotions.get(r.p("id"));
        if (p == null || !running(p)) {
            return html("活动", "<p>活动不存在或已结束</p>");
        }
        JSONObject terms = obj("type", p.getString("type"), "sid", "", "phone", "", "price", p.getString("price"),
                "title", p.getString("title"), "endDate", "有效期至" + p.getString("end").substring(0, 10),
                "codes", String.join(",", codes(p)));
        boolean coupons = p.getString("type").equals("1");
        String body = "<img src=\"/files/" + p.getString("image") + "\" style=\"width:100%\">"
                + "<h3>" + p.getString("title") + "</h3><p>" + p.getString("detail") + "</p>"
                + "<p>活动时间：" + p.getString("start").substring(0, 10) + " 至 " + p.getString("end").substring(0, 10)
                + "</p><p>" + (coupons ? "￥" + p.getString("price") + " 购券" : "兑换码") + codes(p).size() + "张</p>"
                + "<p>接收短信的手机号：<input id=\"phone\" type=\"tel\"></p>"
                + "<button onclick=\"send('')\">" + (coupons ? "立即抢购" : "立即预订") + "</button> "
                + "<button onclick=\"send('" + p.getString("id") + "')\">分享</button>"
                + "<script>var terms = " + terms + ";\nfunction send(sid) { terms.sid = sid;"
                + " terms.phone = document.getElementById('phone').value;"
                + " window.JSNotify.showMessage(JSON.stringify(terms)); }</script>";
        return html(p.getString("title"), body);
    }

    /**
     * PayRequestTask: an unpaid order for the promotion's coupons, paid through paytype. With
     * balance "1" (a live sid needed) the account pays its part when the order is paid.
     */
    static Object buy(Req r) throws Exception {
        JSONObject p = forSale(r);
        String payType = r.need("paytype", "请选择支付方式");
        Store.User u = r.p("balance").equals("1") ? r.user("sid") : Store.user(r.p("sid"));
        double price = Store.num(p.getString("price"));
        double fromBalance = r.p("balance").equals("1") ? Math.min(u.balance, price) : 0;
        if (price - fromBalance <= 0) {
            throw new Fail(400, "账户余额已足够，请直接使用余额支付");
        }
        Store.Order o = order(r, p, u);
        o.payType = payType;
        o.amount = price - fromBalance;
        o.onPaid = () -> {
            if (fromBalance > 0) {
                spend(u, Math.min(u.balance, fromBalance), p);
            }
            issue(o, p, u);
        };
        return ok(PayEndpoints.payLinks(r, o));
    }

    /** PayDataTask: the coupons paid at once from the logged-in user's balance. */
    static Object buyWithBalance(Req r) throws Exception {
        JSONObject p = forSale(r);
        Store.User u = r.user("sid");
        double price = Store.num(p.getString("price"));
        if (u.balance < price) {
            throw new Fail(402, "账户余额不足，请选择其他支付方式");
        }
        Store.Order o = order(r, p, u);
        o.payType = "balance";
        o.amount = price;
        o.onPaid = () -> {
            spend(u, price, p);
            issue(o, p, u);
        };
        Store.markPaid(o.code);
        return ok(obj("code", o.code, "balance", Store.money(u.balance)));
    }

    /** PayStatus: status "1" once the coupon order is paid, with its coupon numbers. */
    static Object status(Req r) throws Exception {
        Store.Order o = Store.orders.get(r.need("order", "订单不存在"));
        if (o == null || !o.kind.equals("coupon")) {
            throw new Fail(404, "订单不存在");
        }
        return ok(obj("code", o.code, "status", o.paid ? "1" : "0", "coupons", String.join(",", o.coupons)));
    }

    // ---- helpers ----

    static boolean running(JSONObject p) throws Exception {
        String now = Store.now();
        return p.getString("start").compareTo(now) <= 0 && p.getString("end").compareTo(now) >= 0;
    }

    /** A running promotion by id; refuses an unknown or finished one. */
    static JSONObject promotion(String id) throws Exception {
        JSONObject p = Store.promotions.get(id);
        if (p == null || !running(p)) {
            throw new Fail(404, "活动不存在或已结束");
        }
        return p;
    }

    /** The ids of the promotion's coupons or codes: its id and 1..codes ("5011,5012"). */
    static List<String> codes(JSONObject p) throws Exception {
        List<String> out = new ArrayList<String>();
        for (int i = 1; i <= (int) Store.num(p.getString("codes")); i++) {
            out.add(p.getString("id") + i);
        }
        return out;
    }

    /** The promotion of a purchase: running, selling coupons, with its own codes and a phone. */
    static JSONObject forSale(Req r) throws Exception {
        JSONObject p = promotion(r.need("promo", "活动不存在"));
        if (!p.getString("type").equals("1")) {
            throw new Fail(403, "该活动不出售优惠券");
        }
        if (!r.p("codes").equals(String.join(",", codes(p)))) {
            throw new Fail(400, "活动信息已变更，请重新进入活动页面");
        }
        if (!r.p("phone").matches("1\\d{10}")) {
            throw new Fail(400, "请输入正确的手机号码");
        }
        return p;
    }

    static Store.Order order(Req r, JSONObject p, Store.User u) throws Exception {
        Store.Order o = Store.newOrder("coupon");
        o.userId = u == null ? "" : u.id;
        o.phone = r.p("phone");
        o.extra.put("promo", p.getString("id")).put("title", p.getString("title")).put("count", codes(p).size());
        return o;
    }

    static void spend(Store.User u, double money, JSONObject p) {
        u.balance -= money;
        u.records.add(obj("time", Store.now(), "money", Store.money(-money), "type", "coupon",
                "desc", "购买优惠券 " + p.optString("title")));
    }

    /** The paid order's coupons: the buyer's, valid at the promotion's cinemas until it ends. */
    static void issue(Store.Order o, JSONObject p, Store.User u) {
        try {
            String value = p.optString("value");
            for (int i = 0; i < codes(p).size(); i++) {
                String code = "88" + Store.digits(10);
                Store.coupons.put(code, obj("code", code, "owner", u == null ? o.phone : u.username,
                        "name", p.getString("title"), "desc", p.getString("detail"),
                        "kind", value.isEmpty() ? "ticket" : "cash", "value", value.isEmpty() ? "0" : value,
                        "start", Store.day(0), "end", p.getString("end").substring(0, 10),
                        "cinemas", p.getJSONArray("cinemas"), "max", "4", "combos", new JSONArray()));
                o.coupons.add(code);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body>" + body + "</body></html>";
    }

    /** A promotion as the lists show it: dates only; join "1" when it names cinemas or movies. */
    static JSONObject item(Req r, JSONObject p) throws Exception {
        JSONArray cinemas = new JSONArray(), movies = new JSONArray();
        JSONArray ids = p.getJSONArray("cinemas");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject c = Store.cinemas.get(ids.getString(i));
            cinemas.put(obj("id", c.getString("id"), "name", c.getString("name"), "address", c.getString("address")));
        }
        ids = p.getJSONArray("movies");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject m = Store.movies.get(ids.getString(i));
            movies.put(obj("id", m.getString("id"), "name", m.getString("name")));
        }
        return obj("id", p.getString("id"), "title", p.getString("title"), "image", r.url("/files/" + p.getString("image")),
                "detail", p.getString("detail"), "start", p.getString("start").substring(0, 10),
                "end", p.getString("end").substring(0, 10), "type", p.getString("type"), "price", p.getString("price"),
                "join", cinemas.length() + movies.length() > 0 ? "1" : "0", "cinemas", cinemas, "movies", movies);
    }
}
