/*
 * Registers four handlers, and each one first resolves the show, with a 404 when the id is
 * unknown. The seat map marks every grid cell as sold, held by a live lock, or free. Lock checks
 * the seats with an empty flag, so any existing hold refuses them, and then holds them under a new
 * random flag. Unlock removes only the entries whose flag matches. Linked-info builds its text
 * from the requested show's own fields.
 */
package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seat area of the stand-in server: a show's seat map, and seat locks held per show for 15
 * minutes under a lock flag. A seat sold, or held under another flag, is refused to every other
 * lock and order. The seat grids, sold seats and locks are in Store (seatGrids, sold, locks;
 * checkSeats, lock, sell).
 */
final class SeatEndpoints {

    /** How long a lock holds its seats (the pay page counts the same 15 minutes down). */
    static final int LOCK_MINUTES = 15;

    private SeatEndpoints() {
    }

    static void register() {
        StubServer.cine("/seat/seat-map", SeatEndpoints::seatMap);
        StubServer.cine("/seat/lock", SeatEndpoints::lock);
        StubServer.cine("/seat/unlock", SeatEndpoints::unlock);
        StubServer.cine("/play/linked-info", SeatEndpoints::linkedInfo);
    }

    static JSONObject show(Req r) {
        JSONObject show = Store.shows.get(r.need("showId", "请先选择场次"));
        if (show == null) {
            throw new Fail(404, "场次不存在");
        }
        return show;
    }

    /**
     * SeatLayoutConfig: seatWNum columns by seatHNum rows, pointseat one cell per grid place row by
     * row: id, row, num ("-1" where there is no seat), name, type, linkId, status ("0" free, "1"
     * sold, "2" held by a lock, "-1" no seat).
     */
    static Object seatMap(Req r) throws Exception {
        JSONObject show = show(r);
        String showId = show.getString("id");
        Store.Seat[] grid = Store.seatGrids.get(show.getString("hall"));
        int columns = Store.gridColumns.get(show.getString("hall"));
        Map<Integer, Store.Lock> held = Store.locks(showId);
        JSONArray cells = new JSONArray();
        for (Store.Seat s : grid) {
            if (s.id < 0) {
                cells.put(obj("id", "", "row", "", "num", "-1", "name", "", "type", "0", "linkId", "", "status", "-1"));
            } else {
                String status = Store.isSold(showId, s) ? "1" : held.containsKey(s.id) ? "2" : "0";
                cells.put(obj("id", String.valueOf(s.id), "row", s.rowNo, "num", s.seatNo, "name", s.name, "type", s.type,
                        "linkId", s.linkId, "status", status));
            }
        }
        return ok(obj("seatWNum", columns, "seatHNum", grid.length / columns, "pointseat", cells));
    }

    /**
     * SeatLockRequest: holds 1 to 6 free seats under a new lock flag for 15 minutes. lockInfo is
     * when the hold ends; the price rows (the same for a member and a guest) are the show's price
     * and fee per seat.
     */
    static Object lock(Req r) throws Exception {
        JSONObject show = show(r);
        String showId = show.getString("id");
        List<Integer> seats = Store.ids(r.need("seats", "请选择座位"));
        if (seats.size() > 6) {
            throw new Fail(400, "抱歉,一次购买不能超过6个座位!");
        }
        String refusal = Store.checkSeats(showId, seats, "");
        if (refusal != null) {
            throw new Fail(409, refusal);
        }
        String flag = "LK" + Store.digits(10);
        Store.lock(showId, seats, flag, LOCK_MINUTES);
        String until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + LOCK_MINUTES * Store.MINUTE));
        int price = (int) Store.num(show.getString("price"));
        double fee = Store.num(show.getString("fee"));
        int total = (int) Math.round(price + fee);
        JSONArray bills = new JSONArray().put(obj("name", "成人票", "price", price, "fee", Store.money(fee), "total", total));
        return ok(obj("lockFlag", flag, "lockInfo", until, "lockType", flag, "price", price,
                "anonymity", r.p("sid").isEmpty() ? "1" : "0", "syncTime", Store.now(), "eligibleCount", 0,
                "discountPrice", Store.money(fee), "count", total, "memberPrices", bills, "guestPrices", bills));
    }

    /**
     * SeatUnlockRequest: frees the seats held under lockFlag (others' holds stay). needLogin is
     * "1" when a session came along and has run out.
     */
    static Object unlock(Req r) throws Exception {
        JSONObject show = show(r);
        String flag = r.need("lockFlag", "没有锁定的座位");
        Map<Integer, Store.Lock> held = Store.locks(show.getString("id"));
        for (int id : Store.ids(r.p("seats"))) {
            Store.Lock l = held.get(id);
            if (l != null && l.flag.equals(flag)) {
                held.remove(id);
            }
        }
        boolean expired = !r.p("sid").isEmpty() && Store.user(r.p("sid")) == null;
        return ok(obj("needLogin", expired ? "1" : "0"));
    }

    /** OrderRequest2: what to tell about the other show of a consecutive pair, in desc. */
    static Object linkedInfo(Req r) throws Exception {
        JSONObject show = show(r);
        return ok(obj("desc", "本场为连场，需连同《" + show.getString("movieName") + "》" + show.getString("date") + " "
                + show.getString("time") + "-" + show.getString("end") + "（" + show.getString("hallName") + "）一起观看"));
    }
}
