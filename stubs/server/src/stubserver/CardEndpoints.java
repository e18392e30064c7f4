package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cinema cards area of the stand-in server: a cinema's card rules, card sign-in and prices,
 * booking, buying with the balance or online, recharge, and the card's records.
 */
final class CardEndpoints {

    private CardEndpoints() {
    }

    static void register() {
        StubServer.cine("/cinema/cine-config", r -> ok(config(cinema(r.need("cinemaId", "请先选择影院")))));
        StubServer.cine("/user/cine-auth", CardEndpoints::auth);
        StubServer.cine("/user/user-auth-discount", CardEndpoints::authDiscount);
        StubServer.cine("/cinema/cine-card-can-use", CardEndpoints::canUse);
        StubServer.cine("/play/cine-book-seat", CardEndpoints::book);
        StubServer.cine("/seat/cine-lock-buy", r -> lockBuy(r, false));
        StubServer.cine("/pay/send-url", r -> lockBuy(r, true));
        StubServer.cine("/pay/get-pay-status", CardEndpoints::payStatus);
        StubServer.cine("/user/cine-card-order", CardEndpoints::orderList);
        StubServer.cine("/user/cine-card-order-detail", CardEndpoints::orderDetail);
        StubServer.cine("/recharge/create-recharge-order", CardEndpoints::rechargeOrder);
        StubServer.cine("/recharge/cine-pay", r -> ok(obj("balance", r.card("sid").getString("balance"))));
        StubServer.cine("/recharge/cine-card-recharge-log", CardEndpoints::rechargeLog);
        StubServer.cine("/recharge/cine-recharge-status", CardEndpoints::rechargeStatus);
        StubServer.api("/user/recharge-order", CardEndpoints::accountRechargeOrder);
    }

    static JSONObject cinema(String id) {
        JSONObject c = Store.cinemas.get(id);
        if (c == null) {
            throw new Fail(404, "影院不存在");
        }
        return c;
    }

    /** CinemaConfig: the card rules; a cinema without cards sells, books and recharges none. */
    static JSONObject config(JSONObject cinema) throws Exception {
        JSONObject c = new JSONObject(Store.cardConfig.toString());
        if (!cinema.getString("card").equals("1")) {
            for (String k : List.of("canwebbuy", "canbooking", "allcanbooking", "canbuy", "recharge")) {
                c.put(k, "0");
            }
        }
        return c;
    }

    /** The card with this number and password that the cinema takes, or null. */
    static JSONObject card(String number, String password, String cinemaId) {
        return refusal(number, password, cinemaId) == null ? Store.cards.get(number) : null;
    }

    /** Why the card can't be used at the cinema, or null when it can. */
    static String refusal(String number, String password, String cinemaId) {
        JSONObject c = Store.cards.get(number);
        if (c == null || !c.optString("password").equals(password)) {
            return "会员卡号或密码错误";
        }
        return Store.contains(c.optJSONArray("cinemas"), cinemaId) ? null : "该会员卡不能在本影院使用";
    }

    /** CinemaAuth: auth "1" with a card session (SID) and the card's facts, else auth "0" and why. */
    static Object auth(Req r) throws Exception {
        String cinemaId = r.need("cinemaId", "请先选择发卡影院");
        String number = r.need("cardId", "请输入会员卡号"), password = r.need("psw", "请输入会员卡密码");
        String refusal = refusal(number, password, cinemaId);
        if (refusal != null) {
            return ok(obj("auth", "0")).put("msg", refusal);
        }
        return ok(authInfo(Store.cards.get(number), Store.newCardSession(number)));
    }

    static JSONObject authInfo(JSONObject c, String sid) throws Exception {
        JSONObject info = obj("cardNumber", c.getString("number"), "userName", c.getString("user"),
                "balance", c.getString("balance"), "totalJifen", c.getString("points"), "availableJifen", c.getString("points"),
                "period", c.getString("period"), "discount", c.getString("discount"), "level", c.getString("level"),
                "minAddMoney", c.getString("minAdd"), "purchaseDiscountNum", "0");
        return obj("auth", "1", "SID", sid, "recharge", c.getString("recharge"), "cardInfo", info);
    }

    /** UserAuthDiscount: the card checked again, with the cinema's rules and the card's prices for the show. */
    static Object authDiscount(Req r) throws Exception {
        JSONObject show = show(r.need("showId", "请先选择场次"));
        JSONObject c = card(r.p("cardId"), r.p("psw"), show.getString("cinema"));
        if (c == null) {
            throw new Fail(401, "会员卡验证失败，请重新添加会员卡");
        }
        JSONObject config = config(cinema(show.getString("cinema")));
        JSONObject d = obj("cardNumber", c.getString("number"), "username", c.getString("user"),
                "balance", c.getString("balance"), "totalJifen", c.getString("points"), "availableJifen", c.getString("points"),
                "period", c.getString("period"), "discount", c.getString("discount"), "cardLevel", c.getString("level"),
                "minAddMoney", c.getString("minAdd"), "lowestPrice", Store.money(Store.cardPrice(c, show)),
                "purchaseDiscountNum", "0", "baseprice", show.getString("price"), "canUse", "1", "canBuyNum", "4",
                "globalCanBuyNum", "2", "overLimitForbidBuy", "1", "canRecharge", c.getString("recharge"),
                "canBuyWithOnlinePay", c.getString("onlinePay"));
        JSONObject data = obj("config", config, "userInfo", authInfo(c, Store.newCardSession(c.getString("number"))),
                "cardDiscount", d);
        if (c.getString("priceTypes").equals("1")) {
            JSONArray types = new JSONArray();
            for (String id : List.of("21", "11", "01")) {
                types.put(obj("id", id, "groupId", "1", "ticketType", id.substring(0, 1), "price", Store.money(price(c, show, id)),
                        "desc", id.equals("21") ? "会员特惠票" : id.equals("11") ? "会员票" : "普通票"));
            }
            d.put("priceinfo", types);
        } else {
            int n = r.p("seat").isEmpty() ? 0 : r.p("seat").split(",").length;
            double each = Store.cardPrice(c, show), fee = Store.num(config.getString("handlfee"));
            d.put("maxBuyNum", (int) Store.num(config.getString("percanbuy")));
            data.put("price", obj("totalPrice", (each + fee) * n, "totalServiceCharge", each * n,
                    "totalButie", (Store.num(show.getString("price")) - each) * n, "handleFee", fee * n));
        }
        return ok(data);
    }

    static JSONObject show(String id) {
        JSONObject s = Store.shows.get(id);
        if (s == null) {
            throw new Fail(404, "场次不存在");
        }
        return s;
    }

    /** A ticket's price by price id: 21 member offer, 11 member, 01 normal, else the card price. */
    static double price(JSONObject card, JSONObject show, String priceId) {
        double member = Store.cardPrice(card, show);
        switch (priceId) {
            case "21":
                return Math.round(member * 0.9);
            case "01":
                return Store.num(show.optString("price"));
            default:
                return member;
        }
    }

    /** CardUsableQuery: which of the posted cards (cinema_card) this cinema takes. */
    static Object canUse(Req r) throws Exception {
        String cinemaId = r.need("cinemaId", "请先选择影院");
        JSONArray use = new JSONArray(), notUse = new JSONArray();
        String posted = r.p("cinema_card");
        try {
            JSONArray cs = new JSONArray(posted.isEmpty() ? "[]" : posted);
            for (int i = 0; i < cs.length(); i++) {
                String number = cs.getJSONObject(i).getString("cardnum");
                JSONObject c = Store.cards.get(number);
                (c != null && Store.contains(c.getJSONArray("cinemas"), cinemaId) ? use : notUse).put(number);
            }
        } catch (Exception e) {
            throw new Fail(400, "会员卡信息有误");
        }
        return ok(obj("use-list", use, "not-use-list", notUse));
    }

    /** BookSeatRequest: free seats held for pickup at the cinema, with a card or a name and phone. */
    static Object book(Req r) throws Exception {
        JSONObject show = show(r.need("showId", "请先选择场次"));
        JSONObject config = config(cinema(show.getString("cinema")));
        if (!config.getString("canbooking").equals("1")) {
            throw new Fail(403, "该影院暂不支持预订");
        }
        JSONObject card = null;
        if (!r.p("cardNumber").isEmpty()) {
            card = r.p("sid").isEmpty() ? card(r.p("cardNumber"), r.p("cardType"), show.getString("cinema")) : r.card("sid");
            if (card == null || !card.getString("number").equals(r.p("cardNumber"))) {
                throw new Fail(401, "会员卡验证失败");
            }
        } else {
            if (config.getString("mustname").equals("1")) {
                r.need("uname", "请填写姓名");
            }
            if (config.getString("musttel").equals("1")) {
                r.need("phone", "请填写手机号码");
            }
        }
        List<Integer> seats = Store.ids(r.p("seatId"));
        if (seats.size() > Store.num(config.getString("percanbooking"))) {
            throw new Fail(400, "每次最多预订" + config.getString("percanbooking") + "个座位");
        }
        String refusal = Store.checkSeats(show.getString("id"), seats, "");
        if (refusal != null) {
            throw new Fail(409, refusal);
        }
        Store.Order o = Store.newOrder("book");
        o.showId = show.getString("id");
        o.seats.addAll(seats);
        o.seatNames = names(show, seats);
        o.phone = r.p("phone");
        o.extra.put("name", r.p("uname"));
        o.amount = (card == null ? Store.num(show.getString("price")) : Store.cardPrice(card, show)) * seats.size();
        Store.sell(o.showId, seats);
        if (card != null) {
            o.cardNumber = card.getString("number");
            Store.addCardRecord(card, "book", o.code, o.amount, "app", detail(show, o, card, "已预订"));
        }
        return ok(obj("orderid", o.code));
    }

    /**
     * CinemaLockBuy (online false): seats bought with the card's balance, answered with the
     * pickup code. ThirdPartyLockBuy (online true): an unpaid order at card prices with its
     * payment hand-off; the seats stay held for it 15 minutes and are sold when it is paid.
     */
    static Object lockBuy(Req r, boolean online) throws Exception {
        JSONObject card = r.card("sid");
        JSONObject show = show(r.need("showId", "请先选择场次"));
        if (!Store.contains(card.getJSONArray("cinemas"), show.getString("cinema"))) {
            throw new Fail(403, "该卡不能在本影院使用");
        }
        if (online && !card.getString("onlinePay").equals("1")) {
            throw new Fail(403, "该卡不支持在线支付");
        }
        JSONObject config = config(cinema(show.getString("cinema")));
        String seatInfo = r.p("seatInfo");
        List<Integer> seats = Store.ids(String.join(",", all(seatInfo, "s:7:\"seat_id\";i:(\\d+)")));
        List<String> priceIds = all(seatInfo, "s:2:\"id\";i:(\\d+)");
        List<String> flags = all(seatInfo, "s:9:\"lock_flag\";s:\\d+:\"([^\"]*)\"");
        if (seats.size() > Store.num(config.getString("percanbuy"))) {
            throw new Fail(400, "每次最多购买" + config.getString("percanbuy") + "张票");
        }
        String refusal = Store.checkSeats(show.getString("id"), seats, flags.isEmpty() ? "" : flags.get(0));
        if (refusal != null) {
            throw new Fail(409, refusal);
        }
        double total = goods(r.p("cine_goods"));
        for (int i = 0; i < seats.size(); i++) {
            total += price(card, show, i < priceIds.size() ? priceIds.get(i) : "") + Store.num(config.getString("handlfee"));
        }
        Store.Order o = Store.newOrder("card");
        o.showId = show.getString("id");
        o.seats.addAll(seats);
        o.seatNames = names(show, seats);
        o.cardNumber = card.getString("number");
        o.goods = r.p("cine_goods");
        o.amount = total;
        o.payType = online ? r.p("paytype") : "card";
        Runnable issue = () -> {
            Store.issueTickets(o);
            Store.addCardRecord(card, "sell", o.code, o.amount, online ? "online" : "card", detail(show, o, card, "已出票"));
        };
        if (online) {
            Store.lock(o.showId, seats, o.code, 15);
            o.onPaid = issue;
            return ok(PayEndpoints.payLinks(r, o));
        }
        double balance = Store.num(card.getString("balance"));
        if (balance < total) {
            Store.orders.remove(o.code);
            throw new Fail(402, "会员卡余额不足，请先充值");
        }
        card.put("balance", Store.money(balance - total));
        card.put("points", String.valueOf((int) (Store.num(card.getString("points")) + total)));
        o.paid = true;
        issue.run();
        return ok(obj("ticketFlag1", o.ticketCode1, "ticketFlag2", o.ticketCode2, "orderId", o.code));
    }

    private static List<String> all(String text, String regex) {
        List<String> out = new ArrayList<String>();
        for (Matcher m = Pattern.compile(regex).matcher(text); m.find();) {
            out.add(m.group(1));
        }
        return out;
    }

    /** The goods JSON [{"id","cnt",...}] priced from the seed. */
    static double goods(String json) {
        double sum = 0;
        try {
            JSONArray a = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < a.length(); i++) {
                JSONObject g = Store.goods.get(a.getJSONObject(i).optString("id"));
                sum += g == null ? 0 : Store.num(g.getString("price")) * Store.num(a.getJSONObject(i).optString("cnt"));
            }
        } catch (Exception e) {
            throw new Fail(400, "商品信息有误");
        }
        return sum;
    }

    static String names(JSONObject show, List<Integer> seats) {
        List<String> out = new ArrayList<String>();
        for (int id : seats) {
            out.add(Store.seat(show.optString("id"), id).name);
        }
        return String.join(",", out);
    }

    /** A card record's detail, as CardOrderDetailRequest reads it. */
    static JSONObject detail(JSONObject show, Store.Order o, JSONObject card, String status) {
        JSONObject m = Store.movies.get(show.optString("movie"));
        return obj("orderid", o.code, "moviename", m.optString("name"), "cinemaname", show.optString("cinemaName"),
                "director", m.optString("director"), "mainactor", m.optString("actors"), "movietime", m.optString("duration"),
                "movietype", m.optString("genre"), "showdate", show.optString("date"), "showtime", show.optString("time"),
                "hallname", show.optString("hallName"), "seatinfo", o.seatNames, "ticketnum", String.valueOf(o.seats.size()),
                "totalmoney", Store.money(o.amount), "totaljifen", String.valueOf((int) o.amount),
                "cardblance", card.optString("balance"), "dealtime", Store.now(), "ticketstatus", status,
                "buytickets", o.ticketCode1.isEmpty() ? "" : o.ticketCode1 + o.ticketCode2);
    }

    /** PayStatusRequest: data [] while the order is unpaid, its pickup code once paid. */
    static Object payStatus(Req r) throws Exception {
        Store.Order o = Store.orders.get(r.need("id", "缺少订单号"));
        if (o == null) {
            throw new Fail(404, "订单不存在");
        }
        return ok(o.paid ? obj("code", o.code, "ticketFlag1", o.ticketCode1, "ticketFlag2", o.ticketCode2) : new JSONArray());
    }

    /** CardOrderListRequest: the card's buy ("sell") or booking records, 10 a page, newest first. */
    static Object orderList(Req r) throws Exception {
        JSONObject card = r.card("sid");
        String type = r.p("type").equals("sell") ? "sell" : "book";
        String since = Store.day(-(int) Store.num(r.p("showIndex").isEmpty() ? "365" : r.p("showIndex")));
        JSONArray all = new JSONArray();
        for (int i = Store.cardRecords.size() - 1; i >= 0; i--) {
            JSONObject rec = Store.cardRecords.get(i);
            if (rec.getString("cardNumber").equals(card.getString("number")) && rec.getString("type").equals(type)
                    && rec.getString("datetime").compareTo(since) >= 0) {
                all.put(obj("ordernumber", rec.getString("orderNumber"), "money", rec.getString("money"),
                        "status", rec.getString("status"), "datetime", rec.getString("datetime"),
                        "from", rec.getString("from"), "type", type));
            }
        }
        return page(all, r.p("page")).put("totalPage", String.valueOf(Math.max(1, (all.length() + 9) / 10)));
    }

    /** Page (from 1) of ten items as an ok answer; past the end, data []. */
    static JSONObject page(JSONArray all, String page) throws Exception {
        int from = (Math.max(1, (int) Store.num(page)) - 1) * 10;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + 10); i++) {
            out.put(all.get(i));
        }
        return ok(out);
    }

    /** CardOrderDetailRequest: one of the card's records. */
    static Object orderDetail(Req r) throws Exception {
        JSONObject card = r.card("sid");
        String id = r.need("orderId", "缺少订单号");
        for (JSONObject rec : Store.cardRecords) {
            if (rec.getString("orderNumber").equals(id) && rec.getString("cardNumber").equals(card.getString("number"))) {
                return ok(rec.getJSONObject("detail").put("cardblance", card.getString("balance")));
            }
        }
        throw new Fail(404, "订单不存在");
    }

    /** CardRechargeOrder: an unpaid top-up of sum for the card numbered sid; paid, it adds to the balance. */
    static Object rechargeOrder(Req r) throws Exception {
        JSONObject card = Store.cards.get(r.p("sid"));
        if (card == null) {
            throw new Fail(404, "会员卡不存在");
        } else if (!card.getString("recharge").equals("1")) {
            throw new Fail(403, "该卡不支持在线充值");
        }
        double sum = Store.num(r.need("sum", "请输入充值金额"));
        if (sum < Store.num(card.getString("minAdd"))) {
            throw new Fail(400, "充值金额不能少于" + card.getString("minAdd") + "元");
        }
        Store.Order o = Store.newOrder("cardRecharge");
        o.cardNumber = card.getString("number");
        o.payType = r.need("paytype", "请选择支付方式");
        o.amount = sum;
        o.onPaid = () -> {
            try {
                card.put("balance", Store.money(Store.num(card.getString("balance")) + sum));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        return topLevelLinks(r, o);
    }

    /** RechargeListRequest: the card's top-ups, page number in type. */
    static Object rechargeLog(Req r) throws Exception {
        JSONObject card = r.card("sid");
        JSONArray all = new JSONArray();
        for (Store.Order o : Store.orders.values()) {
            if (o.kind.equals("cardRecharge") && o.cardNumber.equals(card.getString("number"))) {
                all.put(obj("cardnum", o.cardNumber, "money", Store.money(o.amount), "dealtime", o.time,
                        "type", o.payType, "status", o.paid ? "1" : "0"));
            }
        }
        return page(all, r.p("type"));
    }

    /** RechargeStatusRequest: status "1" once the top-up (of a card or an account) is paid, else "0". */
    static Object rechargeStatus(Req r) throws Exception {
        Store.Order o = Store.orders.get(r.need("orderId", "缺少订单号"));
        if (o == null || !(o.kind.equals("cardRecharge") || o.kind.equals("recharge"))) {
            throw new Fail(404, "充值订单不存在");
        }
        return ok(obj("status", o.paid ? "1" : "0", "sum", Store.money(o.amount)));
    }

    /**
     * RechargeOrder: an unpaid top-up of sum for the account of the login session sid, answered
     * as a card top-up is; paid, it adds to the account's balance and balance log.
     */
    static Object accountRechargeOrder(Req r) throws Exception {
        Store.User user = r.user("sid");
        double sum = Store.num(r.need("sum", "请输入充值金额"));
        if (sum < 5) {
            throw new Fail(400, "充值金额不能少于5元");
        }
        Store.Order o = Store.newOrder("recharge");
        o.userId = user.id;
        o.payType = r.need("paytype", "请选择支付方式");
        o.amount = sum;
        o.onPaid = () -> {
            user.balance += sum;
            user.records.add(obj("time", Store.now(), "money", Store.money(sum), "type", "recharge", "desc", "账户充值"));
        };
        return topLevelLinks(r, o);
    }

    /** An ok answer with the order's payment hand-off at the top level, as the top-up requests read it. */
    static JSONObject topLevelLinks(Req r, Store.Order o) throws Exception {
        JSONObject answer = ok("");
        JSONObject links = PayEndpoints.payLinks(r, o);
        for (Iterator<String> k = links.keys(); k.hasNext();) {
            String key = k.next();
            answer.put(key, links.get(key));
        }
        return answer;
    }
}
