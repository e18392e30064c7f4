package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Movies area of the stand-in server: the app's start chain (device id, start-up info, cities,
 * the city's promotions, movie lists); stills and reminders come with the movies screens.
 */
final class MovieEndpoints {

    private MovieEndpoints() {
    }

    static void register() {
        StubServer.api("/user/device-register", MovieEndpoints::deviceRegister);
        StubServer.api("/user/init", MovieEndpoints::init);
        StubServer.api("/city/city-list", MovieEndpoints::cityList);
        StubServer.api("/city/current-info", MovieEndpoints::currentInfo);
        StubServer.api("/movie/movie-list", MovieEndpoints::movieList);
    }

    /** DeviceIdRequest: the same device always gets the same cid. */
    static Object deviceRegister(Req r) {
        String unique = r.need("imei", "无法识别设备");
        String cid = Store.devices.get(unique);
        if (cid == null) {
            cid = Long.toHexString(Store.random.nextLong() & Long.MAX_VALUE);
            Store.devices.put(unique, cid);
        }
        return ok(StubServer.obj("cid", cid));
    }

    /** SuggestRequest: version flags, new replies to the device's feedback, the user's name and balance. */
    static Object init(Req r) throws Exception {
        String since = r.p("time");
        int replies = 0;
        for (Store.Feedback f : Store.feedback) {
            if (f.cid.equals(r.p("cid")) && !f.reply.isEmpty() && f.replyTime.compareTo(since) > 0) {
                replies++;
            }
        }
        // sid is a session id (Tab1) or a user id (Tab4).
        Store.User u = Store.user(r.p("sid"));
        if (u == null) {
            u = Store.users.get(r.p("sid"));
        }
        JSONObject user = new JSONObject();
        if (u != null) {
            user.put("userId", u.id).put("username", u.username).put("account", u.phone)
                    .put("nickname", u.nickname).put("balance", Store.money(u.balance));
        }
        return ok(new JSONObject().put("version", AccountEndpoints.versionInfo(r, r.p("ver")))
                .put("replyCount", String.valueOf(replies)).put("time", Store.now()).put("user", user));
    }

    /** CityData: every city, by pinyin. */
    static Object cityList(Req r) throws Exception {
        List<JSONObject> cs = new ArrayList<JSONObject>(Store.cities.values());
        cs.sort(Comparator.comparing(c -> c.optString("pinyin")));
        JSONArray out = new JSONArray();
        for (JSONObject c : cs) {
            out.put(new JSONObject().put("id", c.getString("id")).put("code", c.getString("id"))
                    .put("name", c.getString("name")).put("pinyin", c.getString("pinyin"))
                    .put("lat", c.getString("lat")).put("lng", c.getString("lng")).put("hot", c.getString("hot")));
        }
        return ok(out);
    }

    /** CurrentShow: the city's running promotions as splash images, banners and the daily promo. */
    static Object currentInfo(Req r) throws Exception {
        String city = r.need("city", "请先选择城市");
        if (!Store.cities.containsKey(city)) {
            throw new Fail(404, "暂不支持该城市");
        }
        JSONObject d = new JSONObject();
        JSONArray tab1 = new JSONArray(), tab2 = new JSONArray();
        List<JSONObject> splash = new ArrayList<JSONObject>();
        JSONObject daily = null;
        String now = Store.now();
        for (JSONObject p : Store.promotions.values()) {
            if (!p.getString("city").equals(city) || p.getString("start").compareTo(now) > 0
                    || p.getString("end").compareTo(now) < 0) {
                continue;
            }
            JSONObject item = new JSONObject().put("id", p.getString("id")).put("title", p.getString("title"))
                    .put("image", r.url("/files/" + p.getString("image"))).put("detail", p.getString("detail"))
                    .put("type", p.getString("type")).put("start", p.getString("start")).put("end", p.getString("end"));
            if (p.optString("tab1").equals("1")) {
                tab1.put(item);
            }
            if (p.optString("tab2").equals("1")) {
                tab2.put(item);
            }
            if (p.optString("splash").equals("1")) {
                splash.add(item);
            }
            if (daily == null && p.optString("daily").equals("1")) {
                daily = p;
            }
        }
        for (int i = 0; i < 2; i++) {
            String n = i == 0 ? "promotion" : "promotion2";
            d.put(n, i < splash.size() ? splash.get(i).getString("image") : "");
            d.put(n + "Overtime", i < splash.size() ? splash.get(i).getString("end") : "");
        }
        d.put("promotions", tab1).put("hotList", tab2);
        JSONObject promo = new JSONObject(), current = new JSONObject();
        if (daily != null) {
            promo.put("promoId", daily.getString("id")).put("title", daily.getString("title"))
                    .put("imageUrl", r.url("/files/" + daily.getString("image")));
            JSONObject cinema = Store.cinemas.get(daily.getJSONArray("cinemas").optString(0));
            if (cinema != null) {
                current.put("cinema", cinema.getString("id")).put("cinemaName", cinema.getString("name"));
            }
        }
        d.put("currentPromo", promo).put("current", current);
        JSONArray fs = new JSONArray();
        for (String id : Store.features.keySet()) {
            fs.put(new JSONObject().put("id", id).put("name", Store.features.get(id)));
        }
        return ok(d.put("features", fs));
    }

    /** MovieListRequest: type "2" movies showing in the city (or area), "1" movies coming. */
    static Object movieList(Req r) throws Exception {
        String city = r.need("city", "请先选择城市");
        String type = r.need("type", "请选择影片类型");
        String area = r.p("area");
        Set<String> reminded = Store.reminders.get(r.p("cid"));
        JSONArray out = new JSONArray();
        for (JSONObject m : Store.movies.values()) {
            boolean hot = m.getString("hot").equals("1");
            if (hot != type.equals("2")) {
                continue;
            }
            int today = 0;
            Set<String> cinemas = new HashSet<String>();
            for (JSONObject s : Store.shows.values()) {
                JSONObject c = Store.cinemas.get(s.getString("cinema"));
                if (s.getString("movie").equals(m.getString("id")) && c.getString("city").equals(city)
                        && (area.isEmpty() || area.equals("0") || area.equals(c.getString("area")))) {
                    cinemas.add(c.getString("id"));
                    if (s.getString("date").equals(Store.day(0))) {
                        today++;
                    }
                }
            }
            if (hot && cinemas.isEmpty()) {
                continue;
            }
            String remindCount = String.valueOf(Store.remindCount(m));
            JSONObject o = new JSONObject().put("id", m.getString("id")).put("name", m.getString("name"))
                    .put("score", m.getString("score")).put("votes", m.getString("votes"))
                    .put("release", m.getString("release")).put("want", remindCount)
                    .put("pic", r.url("/files/" + m.getString("poster"))).put("format", m.getString("format"))
                    .put("subtitle", m.getString("subtitle")).put("showCount", String.valueOf(today))
                    .put("cinemaCount", String.valueOf(cinemas.size())).put("genre", m.getString("genre"))
                    .put("language", m.getString("language")).put("director", m.getString("director"))
                    .put("actors", m.getString("actors")).put("duration", m.getString("duration"))
                    .put("trailer", m.getString("trailer").isEmpty() ? "" : r.url("/files/" + m.getString("trailer")))
                    .put("remindFlag", reminded != null && reminded.contains(m.getString("id")) ? "1" : "0")
                    .put("remindCount", remindCount).put("remindTime", m.getString("release"));
            if (hot) {
                o.put("bookingInfo", "今日" + today + "场");
            }
            out.put(o);
        }
        return ok(out);
    }
}
