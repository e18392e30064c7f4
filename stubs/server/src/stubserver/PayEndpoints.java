package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pay area of the stand-in server: ticket orders and their results, the payment hand-off every
 * order gets (payLinks) and the web page its payUrl and alipayWapUrl open. An order is priced from
 * the show's price and fee for its seats, less its coupons, plus its goods; the part the account
 * balance does not cover is paid online. Like every payment stand-in the page never pays: an
 * online order stays unpaid until a test marks it paid with StubServer.markPaid, which issues the
 * ticket code (or, when its seats were taken meanwhile, refunds it to the buyer's account).
 */
final class PayEndpoints {

    private PayEndpoints() {
    }

    /** The service line the result pages offer. */
    static final String HOTLINE = "4006-000-000";

    static void register() {
        StubServer.page("/pages/pay", PayEndpoints::payPage);
        StubServer.api("/ticket/buy", PayEndpoints::buy);
        StubServer.api("/ticket/create-order", r -> create(r, r.user("sid")));
        StubServer.api("/ticket/create-order-guest", r -> create(r, null));
        StubServer.api("/ticket/order-result", r -> result(r, r.user("sid")));
        StubServer.api("/ticket/order-result-guest", r -> result(r, null));
        StubServer.api("/ticket/detail", PayEndpoints::detail);
        StubServer.api("/ticket/alipass", PayEndpoints::alipass);
    }

    /**
     * A ticket order for the seats of playid held under the lock flag seatlock ("id:ticket:price"
     * items in seatids), the coupons in coupon ("a-b") and the goods JSON in goods: amount is its
     * whole price; the seats stay held under the flag 15 minutes more (an order made again after an
     * unpaid one takes them again).
     */
    static Store.Order order(Req r, Store.User u) throws Exception {
        JSONObject show = Store.shows.get(r.need("playid", "请先选择场次"));
        if (show == null) {
            throw new Fail(404, "场次不存在");
        }
        List<Integer> seats = new ArrayList<Integer>();
        for (String item : r.need("seatids", "请先选择座位").split(",")) {
            seats.addAll(Store.ids(item.split(":")[0]));
        }
        String refusal = Store.checkSeats(show.getString("id"), seats, r.p("seatlock"));
        if (refusal != null) {
            throw new Fail(409, refusal);
        }
        List<String> codes = CouponEndpoints.codes(r.p("coupon"));
        for (String code : codes) {
            JSONObject c = Store.coupons.get(code);
            if (!Store.couponUsableAt(c, show.getString("cinema"))) {
                throw new Fail(400, "优惠券" + code + "不可用");
            }
        }
        Store.Order o = Store.newOrder("ticket");
        o.showId = show.getString("id");
        o.seats.addAll(seats);
        o.seatNames = CardEndpoints.names(show, seats);
        o.coupons.addAll(codes);
        o.goods = r.p("goods");
        o.phone = r.p("phone");
        o.userId = u == null ? "" : u.id;
        o.amount = Store.num(CouponEndpoints.trade(show, seats.size(), codes).getString("totalPrice"))
                + CardEndpoints.goods(o.goods);
        o.extra.put("total", o.amount).put("lock", r.p("seatlock"));
        Store.lock(o.showId, seats, r.p("seatlock"), 15);
        return o;
    }

    /**
     * Settles a paid order: the account pays its share, the coupons are used and the tickets
     * issued; when the seats are no longer held for it, the online payment goes back to the
     * buyer's account (a guest's: the account of the order's phone) instead.
     */
    static void settle(Store.Order o) throws Exception {
        Store.User u = o.userId.isEmpty() ? Store.userByName(o.phone) : Store.users.get(o.userId);
        if (Store.checkSeats(o.showId, o.seats, o.extra.getString("lock")) != null) {
            o.extra.put("status", "0").put("msg", "座位已被他人购买，购票款已退还到您的账户");
            if (u != null) {
                u.balance += o.amount;
                u.records.add(obj("time", Store.now(), "money", Store.money(o.amount), "type", "1", "desc", "购票退款 " + o.code));
                o.extra.put("refund", "1");
            }
            return;
        }
        double wallet = o.extra.optDouble("wallet", 0);
        if (wallet > 0) {
            u.balance -= wallet;
            u.records.add(obj("time", Store.now(), "money", Store.money(-wallet), "type", "2", "desc", "购票 " + o.code));
        }
        for (String code : o.coupons) {
            Store.usedCoupons.put(code, o.code);
        }
        Store.issueTickets(o);
        o.extra.put("status", "1").put("msg", "");
    }

    /** BuyTicketRequest: an order the account balance or the coupons pay whole, issued at once. */
    static Object buy(Req r) throws Exception {
        Store.User u = r.user("sid");
        Store.Order o = order(r, u);
        if (u.balance < o.amount) {
            Store.orders.remove(o.code);
            throw new Fail(402, "账户余额不足，请选择其他支付方式");
        }
        o.extra.put("wallet", o.amount);
        o.payType = "account";
        o.paid = true;
        settle(o);
        return ok(outcome(o));
    }

    /**
     * CreateTempTicketRequest (a user) and OnlinePayRequest (a guest): an unpaid order for paytype
     * with its payment hand-off. With discount "1" the user's balance pays what it can and only
     * the rest is paid online.
     */
    static Object create(Req r, Store.User u) throws Exception {
        String payType = r.need("paytype", "请选择支付方式");
        if (u == null && !r.p("phone").matches("1\\d{10}")) {
            throw new Fail(400, "请填写正确的手机号");
        }
        Store.Order o = order(r, u);
        if (u != null && r.p("discount").equals("1")) {
            double wallet = Math.min(u.balance, o.amount);
            o.extra.put("wallet", wallet);
            o.amount -= wallet;
        }
        o.payType = payType;
        o.onPaid = () -> {
            try {
                settle(o);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        return ok(payLinks(r, o));
    }

    /** The ticket order of parameter id (a user's own, or a guest's by its phone). */
    static Store.Order ticketOrder(Req r, Store.User u) {
        Store.Order o = Store.orders.get(r.need("id", "缺少订单号"));
        if (o == null || !o.kind.equals("ticket")) {
            throw new Fail(404, "订单不存在");
        }
        if (u != null ? !o.userId.equals(u.id) : !o.phone.equals(r.p("phone"))) {
            throw new Fail(403, "无权查看该订单");
        }
        return o;
    }

    /** OrderResultRequest / CardPayRequest: data [] while unpaid, else the outcome. */
    static Object result(Req r, Store.User u) throws Exception {
        Store.Order o = ticketOrder(r, u);
        return ok(o.paid ? outcome(o) : new JSONArray());
    }

    /**
     * A settled order: status "1" with the pickup code (ticketFlag1 + ticketFlag2), or "0" with
     * the reason in msg and refund "1" when the money went back to an account; totalPrice is the
     * order's whole price.
     */
    static JSONObject outcome(Store.Order o) throws Exception {
        return obj("code", o.code, "status", o.extra.getString("status"), "msg", o.extra.getString("msg"),
                "ticketFlag1", o.ticketCode1, "ticketFlag2", o.ticketCode2,
                "totalPrice", Store.money(o.extra.getDouble("total")), "refund", o.extra.optString("refund", "0"),
                "hotline", HOTLINE);
    }

    /**
     * TicketQueryRequest: a ticket or card order's detail; status "1" issued (with the pickup
     * code), "0" not bought, "4" refunded.
     */
    static Object detail(Req r) throws Exception {
        Store.Order o = Store.orders.get(r.need("id", "缺少订单号"));
        if (o == null || !(o.kind.equals("ticket") || o.kind.equals("card"))) {
            throw new Fail(404, "订单不存在");
        }
        JSONObject show = Store.shows.get(o.showId);
        JSONObject hall = Store.halls.get(show.getString("hall"));
        String status = !o.ticketCode1.isEmpty() ? "1" : o.extra.optString("refund").equals("1") ? "4" : "0";
        String text = status.equals("1") ? "购买成功" : status.equals("4") ? "已退款" : o.paid ? o.extra.optString("msg") : "未支付";
        List<String> goods = new ArrayList<String>();
        JSONArray items = new JSONArray(o.goods.isEmpty() ? "[]" : o.goods);
        for (int i = 0; i < items.length(); i++) {
            JSONObject g = Store.goods.get(items.getJSONObject(i).optString("id"));
            if (g != null) {
                goods.add(g.getString("name") + "(" + items.getJSONObject(i).optString("cnt") + g.getString("unit") + ")");
            }
        }
        return ok(obj("movieName", show.getString("movieName"), "cinemaName", show.getString("cinemaName"),
                "hallName", show.getString("hallName"), "hallType", hall == null ? "" : hall.optString("type"),
                "screenName", hall == null ? "" : hall.optString("screen"), "showDate", show.getString("date"),
                "showTime", show.getString("time"), "seats", o.seatNames, "price", Store.money(o.extra.optDouble("total", o.amount)),
                "ticketCount", String.valueOf(o.seats.size()), "goodsDesc", String.join(" ", goods), "status", status,
                "statusText", text, "ticketFlag1", o.ticketCode1, "ticketFlag2", o.ticketCode2, "hotline", HOTLINE));
    }

    /** OrderRequest3: puts an issued order's pickup code into the Alipay wallet. */
    static Object alipass(Req r) throws Exception {
        Store.Order o = Store.orders.get(r.need("id", "缺少订单号"));
        if (o == null || o.ticketCode1.isEmpty()) {
            throw new Fail(404, "订单未出票");
        }
        o.extra.put("alipass", "1");
        return ok(obj("code", o.code));
    }

    /**
     * An unpaid order's hand-off: code, payUrl (cmbchina page), alipayWapUrl (Alipay WAP page),
     * unionPayCode (UnionPay TN) and alipayPlugin (the Alipay app's order fields).
     */
    static JSONObject payLinks(Req r, Store.Order o) {
        String page = r.url("/pages/pay?order=" + o.code + "&channel=");
        String fee = Store.money(o.amount);
        JSONObject plugin = obj("partner", "2088000000000000", "seller", "pay@ticketapp.example", "out_trade_no", o.code,
                "subject", subject(o), "body", subject(o) + " " + o.code, "total_fee", fee,
                "notify_url", page + "notify", "sign", md5(o.code + "&" + fee));
        return obj("code", o.code, "payUrl", page + "cmbchina", "alipayWapUrl", page + "alipayWap",
                "unionPayCode", o.code, "alipayPlugin", plugin);
    }

    static String subject(Store.Order o) {
        switch (o.kind) {
            case "cardRecharge":
                return "会员卡充值";
            case "recharge":
                return "账户充值";
            case "coupon":
                return "优惠券";
            default:
                return "电影票";
        }
    }

    /** The bank's or Alipay's page for an order: what it is for, how much, and that it is unpaid. */
    static Object payPage(Req r) {
        Store.Order o = Store.orders.get(r.p("order"));
        String body;
        if (o == null) {
            body = "<p>订单不存在</p>";
        } else {
            String channel = r.p("channel").equals("cmbchina") ? "招商银行一网通支付" : "支付宝网页支付";
            body = "<h3>" + channel + "</h3><p>" + subject(o) + " 订单号：" + o.code + "</p><p>金额：￥" + Store.money(o.amount)
                    + "</p><p>状态：" + (o.paid ? "已支付" : "未支付") + "</p><p>（支付服务的替身：此页面不能完成支付）</p>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + body + "</body></html>";
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
