/*
 * Static maps hold both the seed data and the request state, and clear empties all of them along
 * with the record lists and the code counter, so a reload starts from nothing. Sessions expire
 * lazily: a session is dropped or renewed for another 120 (user) or 30 (card) minutes only when it
 * is looked up. Likewise, locks(showId) prunes expired holds on every call. A seat is taken when
 * the grid marks it sold, when sell has added it to the show's set, or when a live lock under
 * another flag holds it. Order codes are the current minute plus a four-digit counter, and
 * markPaid runs onPaid at most once per order.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's data. The seed from data.json (read by Seed) is kept as JSONObjects by
 * id; what requests change is kept in the maps and lists below. Every request runs under the lock
 * of this class (StubServer takes it), so nothing here synchronizes again.
 */
final class Store {

    /** A user account (the app's own accounts, not cinema cards). */
    static final class User {
        String id, username, password, phone = "", nickname = "", bindAccount = "";
        double balance;
        /** Account balance log: {time, money, type, desc}. */
        final List<JSONObject> records = new ArrayList<JSONObject>();
    }

    /** A logged-in user's or a cinema card's session. */
    static final class Session {
        String sid, owner;
        long expires;
    }

    /** One cell of a hall's seat grid; id is -1 for a cell with no seat (aisle). */
    static final class Seat {
        int id = -1, row, col;
        /** Row and seat numbers as printed on the ticket, name "5排8号". */
        String rowNo = "", seatNo = "", name = "";
        /** "0" normal, "3" love seat, "4" VIP; linkId is shared by the two halves of a love seat. */
        String type = "0", linkId = "";
        /** Sold in every show of the hall (the seed's "x"). */
        boolean sold;
    }

    /** A seat lock: held for an order or a lock flag until expires. */
    static final class Lock {
        String flag;
        long expires;
    }

    /** An order of any kind; unpaid until paid (see markPaid). */
    static final class Order {
        /** "ticket", "card", "book", "cardRecharge", "recharge", "coupon" (areas may add kinds). */
        String code, kind;
        String userId = "", cardNumber = "", phone = "", showId = "", payType = "", seatNames = "", goods = "";
        final List<Integer> seats = new ArrayList<Integer>();
        final List<String> coupons = new ArrayList<String>();
        double amount;
        boolean paid;
        String ticketCode1 = "", ticketCode2 = "", time = now();
        /** Run once when the order becomes paid, by whichever area created it. */
        Runnable onPaid;
        /** Anything else an area keeps with the order. */
        final JSONObject extra = new JSONObject();
    }

    /** Feedback sent from a device, and the service's reply. */
    static final class Feedback {
        String cid, content, contact, time = now(), reply = "", replyTime = "";
    }

    static final long MINUTE = 60000L;

    // ---- seed (Seed.load fills these) ----
    static final Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONObject> areas = new LinkedHashMap<String, JSONObject>();
    /** Feature id to name. */
    static final Map<String, String> features = new LinkedHashMap<String, String>();
    static final Map<String, JSONObject> cinemas = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONObject> halls = new LinkedHashMap<String, JSONObject>();
    /** Hall id to its grid, row-major; gridColumns gives the row length. */
    static final Map<String, Seat[]> seatGrids = new HashMap<String, Seat[]>();
    static final Map<String, Integer> gridColumns = new HashMap<String, Integer>();
    static final Map<String, JSONObject> movies = new LinkedHashMap<String, JSONObject>();
    /** Shows over the next days, by id: cinema, hall, movie, date, time, end, price, original, fee, ... */
    static final Map<String, JSONObject> shows = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONObject> promotions = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONObject> combos = new LinkedHashMap<String, JSONObject>();
    /** Coupons by code. */
    static final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();
    /** Cinema cards by number; their "balance" and "points" change. */
    static final Map<String, JSONObject> cards = new LinkedHashMap<String, JSONObject>();
    static JSONObject cardConfig, version;

    // ---- state ----
    static final Map<String, User> users = new LinkedHashMap<String, User>();
    static final Map<String, Session> sessions = new HashMap<String, Session>();
    static final Map<String, Session> cardSessions = new HashMap<String, Session>();
    /** Phone to the last SMS code sent to it. */
    static final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Device unique id to the cid the server gave it. */
    static final Map<String, String> devices = new LinkedHashMap<String, String>();
    /** cid to the movies it wants a reminder for. */
    static final Map<String, Set<String>> reminders = new HashMap<String, Set<String>>();
    /** cid or user id to favourite cinema ids. */
    static final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
    /** Show id to the seats sold or booked in it (besides the grid's sold seats). */
    static final Map<String, Set<Integer>> sold = new HashMap<String, Set<Integer>>();
    /** Show id to seat id to lock. */
    static final Map<String, Map<Integer, Lock>> locks = new HashMap<String, Map<Integer, Lock>>();
    static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** Coupon code to the order that used it. */
    static final Map<String, String> usedCoupons = new HashMap<String, String>();
    /** Card records, newest last: {cardNumber, orderNumber, type "sell"|"book", money, status, datetime, from, detail}. */
    static final List<JSONObject> cardRecords = new ArrayList<JSONObject>();
    static final List<Feedback> feedback = new ArrayList<Feedback>();
    static final Random random = new Random();
    static int seq;

    private Store() {
    }

    /** Empties everything; Seed.load calls it first. */
    static void clear() {
        for (Map<?, ?> m : List.of(cities, areas, features, cinemas, halls, seatGrids, gridColumns, movies, shows,
                promotions, goods, combos, coupons, cards, users, sessions, cardSessions, smsCodes, devices,
                reminders, favourites, sold, locks, orders, usedCoupons)) {
            m.clear();
        }
        cardRecords.clear();
        feedback.clear();
        seq = 0;
    }

    // ---- dates and numbers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Today plus offset days, "yyyy-MM-dd". */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A new numeric order code. */
    static String code() {
        return new SimpleDateFormat("yyMMddHHmm").format(new Date()) + String.format("%04d", ++seq);
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    // ---- users and sessions ----

    /** The user by user name or phone, or null. */
    static User userByName(String name) {
        for (User u : users.values()) {
            if (u.username.equals(name) || (!u.phone.isEmpty() && u.phone.equals(name))) {
                return u;
            }
        }
        return null;
    }

    static String newSession(User u) {
        return open(sessions, u.id, 120);
    }

    /** The user of a live session, or null; each use keeps it alive. */
    static User user(String sid) {
        Session s = live(sessions, sid, 120);
        return s == null ? null : users.get(s.owner);
    }

    static String newCardSession(String cardNumber) {
        return open(cardSessions, cardNumber, 30);
    }

    /** The card of a live card session, or null. */
    static JSONObject cardOfSession(String sid) {
        Session s = live(cardSessions, sid, 30);
        return s == null ? null : cards.get(s.owner);
    }

    private static String open(Map<String, Session> m, String owner, int minutes) {
        Session s = new Session();
        s.sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        s.owner = owner;
        s.expires = System.currentTimeMillis() + minutes * MINUTE;
        m.put(s.sid, s);
        return s.sid;
    }

    private static Session live(Map<String, Session> m, String sid, int minutes) {
        Session s = sid == null ? null : m.get(sid);
        if (s == null) {
            return null;
        }
        if (s.expires < System.currentTimeMillis()) {
            m.remove(sid);
            return null;
        }
        s.expires = System.currentTimeMillis() + minutes * MINUTE;
        return s;
    }

    /** Makes a new 6-digit code for phone, keeps it and logs it (the stand-in's SMS). */
    static String sendSms(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("[stub] SMS to " + phone + ": " + code);
        return code;
    }

    static boolean checkSms(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    // ---- seats ----

    /** The seat with this id in the show's hall, or null. */
    static Seat seat(String showId, int id) {
        JSONObject show = shows.get(showId);
        if (show != null) {
            for (Seat s : seatGrids.get(show.optString("hall"))) {
                if (s.id == id) {
                    return s;
                }
            }
        }
        return null;
    }

    static boolean isSold(String showId, Seat s) {
        Set<Integer> ids = sold.get(showId);
        return s.sold || (ids != null && ids.contains(s.id));
    }

    /** The show's live locks (expired ones dropped). */
    static Map<Integer, Lock> locks(String showId) {
        Map<Integer, Lock> m = locks.get(showId);
        if (m == null) {
            m = new HashMap<Integer, Lock>();
            locks.put(showId, m);
        }
        for (Iterator<Lock> it = m.values().iterator(); it.hasNext();) {
            if (it.next().expires < System.currentTimeMillis()) {
                it.remove();
            }
        }
        return m;
    }

    /**
     * Null when every seat exists, is unsold and is free or held under flag; else the refusal
     * message for the first that is not.
     */
    static String checkSeats(String showId, List<Integer> ids, String flag) {
        if (ids.isEmpty()) {
            return "请选择座位";
        }
        Map<Integer, Lock> held = locks(showId);
        for (int id : ids) {
            Seat s = seat(showId, id);
            if (s == null) {
                return "座位不存在";
            }
            Lock l = held.get(id);
            if (isSold(showId, s) || (l != null && !l.flag.equals(flag))) {
                return "座位" + s.name + "已被占用，请重新选择";
            }
        }
        return null;
    }

    /** Holds the seats under flag for the given minutes. */
    static void lock(String showId, List<Integer> ids, String flag, int minutes) {
        Map<Integer, Lock> held = locks(showId);
        for (int id : ids) {
            Lock l = new Lock();
            l.flag = flag;
            l.expires = System.currentTimeMillis() + minutes * MINUTE;
            held.put(id, l);
        }
    }

    /** Marks the seats sold (or booked) and drops their locks. */
    static void sell(String showId, List<Integer> ids) {
        Set<Integer> s = sold.get(showId);
        if (s == null) {
            s = new HashSet<Integer>();
            sold.put(showId, s);
        }
        s.addAll(ids);
        locks(showId).keySet().removeAll(ids);
    }

    /** Comma-separated integers ("12,13") as a list; other items are skipped. */
    static List<Integer> ids(String text) {
        List<Integer> out = new ArrayList<Integer>();
        for (String t : text.split("[,|]")) {
            try {
                out.add(Integer.valueOf(t.trim()));
            } catch (NumberFormatException e) {
                // not a seat id
            }
        }
        return out;
    }

    // ---- orders ----

    static Order newOrder(String kind) {
        Order o = new Order();
        o.code = code();
        o.kind = kind;
        orders.put(o.code, o);
        return o;
    }

    /** Gives a ticket order its pickup code and sells its seats. */
    static void issueTickets(Order o) {
        sell(o.showId, o.seats);
        o.ticketCode1 = digits(6);
        o.ticketCode2 = digits(6);
    }

    /** Marks an order paid and runs its onPaid; false for an unknown order. */
    static boolean markPaid(String code) {
        Order o = orders.get(code);
        if (o == null) {
            return false;
        }
        if (!o.paid) {
            o.paid = true;
            if (o.onPaid != null) {
                o.onPaid.run();
            }
        }
        return true;
    }

    /** The shows of a cinema (of every cinema when cinemaId is null) on a date. */
    static List<JSONObject> showsOn(String cinemaId, String date) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject s : shows.values()) {
            if ((cinemaId == null || cinemaId.equals(s.optString("cinema"))) && date.equals(s.optString("date"))) {
                out.add(s);
            }
        }
        return out;
    }

    // ---- coupons, cards, movies ----

    /** "0" usable, "1" used, "2" expired. */
    static String couponStatus(JSONObject c) {
        if (usedCoupons.containsKey(c.optString("code"))) {
            return "1";
        }
        return c.optString("end").compareTo(day(0)) < 0 ? "2" : "0";
    }

    /** Whether the coupon is unused, current and valid at the cinema. */
    static boolean couponUsableAt(JSONObject c, String cinemaId) {
        JSONArray cs = c.optJSONArray("cinemas");
        boolean here = cinemaId.isEmpty() || cs == null || cs.length() == 0 || contains(cs, cinemaId);
        return here && couponStatus(c).equals("0") && c.optString("start").compareTo(day(0)) <= 0;
    }

    static boolean contains(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (v.equals(a.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The card's price for one ticket of the show: the show price times its discount. */
    static double cardPrice(JSONObject card, JSONObject show) {
        return Math.round(num(show.optString("price")) * num(card.optString("discount")));
    }

    /** Adds a card record; detail is what CardOrderDetailRequest shows of it. */
    static void addCardRecord(JSONObject card, String type, String orderNumber, double money, String from, JSONObject detail) {
        cardRecords.add(StubServer.obj("cardNumber", card.optString("number"), "orderNumber", orderNumber, "type", type,
                "money", money(money), "status", "1", "datetime", now(), "from", from, "detail", detail));
    }

    /** How many devices want a reminder for the movie, on top of its seeded count. */
    static int remindCount(JSONObject movie) {
        int n = (int) num(movie.optString("want"));
        for (Set<String> s : reminders.values()) {
            if (s.contains(movie.optString("id"))) {
                n++;
            }
        }
        return n;
    }
}
