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
 * Coupons area of the stand-in server: the user's coupons and coupons applied to or taken off a
 * seat selection, with the order's new figures (goods, history and coupon orders come with the
 * coupon screens).
 */
final class CouponEndpoints {

    private CouponEndpoints() {
    }

    static void register() {
        StubServer.api("/coupon/get-list", CouponEndpoints::list);
        StubServer.api("/ticket/use-coupon", CouponEndpoints::use);
        StubServer.api("/ticket/remove-coupon", CouponEndpoints::remove);
    }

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
                    "valid", Store.couponUsableAt(c, cinema) ? "1" : "0", "status", Store.couponStatus(c)));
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
        if (refusal != null) {
            return ok(obj("trade", trade(show, seats, codes), "coupon", obj("status", "0", "errorMessage", refusal)));
        }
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
}
