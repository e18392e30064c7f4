package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cinemas area of the stand-in server: a city's cinemas, one cinema's details and schedule, where
 * a movie or a promotion shows in a city, and the user's favourite cinemas. The schedules list
 * the shows not yet started.
 */
final class CinemaEndpoints {

    private CinemaEndpoints() {
    }

    static void register() {
        StubServer.api("/cinema/cinema-list", CinemaEndpoints::cinemaList);
        StubServer.api("/cinema/cinema-info", CinemaEndpoints::cinemaInfo);
        StubServer.api("/cinema/play-list", CinemaEndpoints::cinemaPlayList);
        StubServer.api("/cinema/movie-play-list", CinemaEndpoints::moviePlayList);
        StubServer.api("/activity/play-list", CinemaEndpoints::promoPlayList);
        StubServer.api("/user/fav-cinema", CinemaEndpoints::favCinema);
    }

    /** CinemaListRequest: the city's cinemas (of one area unless area is "0"), with today's counts. */
    static Object cinemaList(Req r) throws Exception {
        String city = r.need("city", "请先选择城市");
        String area = r.p("area");
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.cinemas.values()) {
            if (!c.getString("city").equals(city) || !(area.isEmpty() || area.equals("0") || area.equals(c.getString("area")))) {
                continue;
            }
            String id = c.getString("id");
            List<JSONObject> today = Store.showsOn(id, Store.day(0));
            Set<String> movies = new HashSet<String>();
            for (JSONObject s : today) {
                movies.add(s.getString("movie"));
            }
            JSONObject promo = promotionAt(id);
            boolean goods = false, shows = false;
            for (JSONObject g : Store.goods.values()) {
                goods |= g.getString("cinema").equals(id);
            }
            for (JSONObject s : Store.shows.values()) {
                shows |= s.getString("cinema").equals(id);
            }
            out.put(new JSONObject().put("id", id).put("name", c.getString("name")).put("cineGoods", goods ? "1" : "0")
                    .put("address", c.getString("address")).put("phone", c.getString("phone"))
                    .put("play", String.valueOf(today.size())).put("movie", String.valueOf(movies.size()))
                    .put("area", Store.areas.get(c.getString("area")).getString("name")).put("areaId", c.getString("area"))
                    .put("lng", c.getString("lng")).put("lat", c.getString("lat"))
                    .put("canbuy", shows ? "1" : "0")
                    .put("cancard", c.getString("card")).put("cancoupon", "1")
                    .put("havePromo", promo == null ? "0" : "1").put("promoId", promo == null ? "" : promo.getString("id"))
                    .put("promoDesc", promo == null ? "" : promo.getString("title"))
                    .put("features", c.getJSONArray("features")));
        }
        return ok(out);
    }

    /** CinemaInfoRequest: one cinema, its features as "id:name,id:name". */
    static Object cinemaInfo(Req r) throws Exception {
        JSONObject c = Store.cinemas.get(r.need("cinema", "请选择影院"));
        if (c == null) {
            throw new Fail(404, "影院不存在");
        }
        StringBuilder fs = new StringBuilder();
        JSONArray ids = c.getJSONArray("features");
        for (int i = 0; i < ids.length(); i++) {
            fs.append(i == 0 ? "" : ",").append(ids.getString(i)).append(':').append(Store.features.get(ids.getString(i)));
        }
        JSONObject o = new JSONObject();
        for (String k : List.of("id", "name", "address", "phone", "route", "facilities", "notice", "url")) {
            o.put(k, c.getString(k));
        }
        return ok(new JSONArray().put(o.put("cinemaFeatures", fs.toString())));
    }

    /** A running promotion that includes the cinema, or null. */
    static JSONObject promotionAt(String cinemaId) throws Exception {
        String now = Store.now();
        for (JSONObject p : Store.promotions.values()) {
            if (Store.contains(p.getJSONArray("cinemas"), cinemaId) && p.getString("start").compareTo(now) <= 0
                    && p.getString("end").compareTo(now) >= 0) {
                return p;
            }
        }
        return null;
    }

    /**
     * DateMovieList: the cinema's schedule, {cinemaName, dates [{date, label, movies [{id, name,
     * subtitle, plays [show]}]}]}.
     */
    static Object cinemaPlayList(Req r) throws Exception {
        JSONObject c = Store.cinemas.get(r.need("cinema", "请选择影院"));
        if (c == null) {
            throw new Fail(404, "影院不存在");
        }
        Map<String, Map<String, JSONObject>> byDate = new LinkedHashMap<String, Map<String, JSONObject>>();
        for (JSONObject s : upcoming()) {
            if (!s.getString("cinema").equals(c.getString("id"))) {
                continue;
            }
            if (!byDate.containsKey(s.getString("date"))) {
                byDate.put(s.getString("date"), new LinkedHashMap<String, JSONObject>());
            }
            Map<String, JSONObject> movies = byDate.get(s.getString("date"));
            JSONObject m = Store.movies.get(s.getString("movie"));
            if (!movies.containsKey(m.getString("id"))) {
                movies.put(m.getString("id"), new JSONObject().put("id", m.getString("id")).put("name", m.getString("name"))
                        .put("subtitle", m.getString("subtitle")).put("plays", new JSONArray()));
            }
            movies.get(m.getString("id")).getJSONArray("plays").put(play(s, m.getString("name"), s.getString("version")));
        }
        JSONArray dates = new JSONArray();
        for (String date : byDate.keySet()) {
            dates.put(new JSONObject().put("date", date).put("label", label(date))
                    .put("movies", new JSONArray(byDate.get(date).values())));
        }
        return ok(new JSONObject().put("cinemaName", c.getString("name")).put("dates", dates));
    }

    /** DataStore: where a movie shows in a city, {dates, cinemas, plays, areas}. */
    static Object moviePlayList(Req r) throws Exception {
        String city = r.need("city", "请先选择城市");
        JSONObject m = Store.movies.get(r.need("movie", "请选择影片"));
        if (m == null) {
            throw new Fail(404, "影片不存在");
        }
        List<JSONObject> shows = new ArrayList<JSONObject>();
        for (JSONObject s : upcoming()) {
            if (s.getString("movie").equals(m.getString("id")) && Store.cinemas.get(s.getString("cinema")).getString("city").equals(city)) {
                shows.add(s);
            }
        }
        return ok(schedule(shows, m.getString("name"), false));
    }

    /**
     * SeatSelectRequest: where the city's running promotion of the type can be used (its cinemas,
     * its movies or all), as moviePlayList under the promotion's title, plus that title.
     */
    static Object promoPlayList(Req r) throws Exception {
        String city = r.need("city", "请先选择城市");
        String type = r.need("type", "活动类型为空");
        String now = Store.now();
        for (JSONObject p : Store.promotions.values()) {
            if (!p.getString("city").equals(city) || !p.getString("type").equals(type) || p.getString("start").compareTo(now) > 0
                    || p.getString("end").compareTo(now) < 0) {
                continue;
            }
            JSONArray movies = p.getJSONArray("movies");
            List<JSONObject> shows = new ArrayList<JSONObject>();
            for (JSONObject s : upcoming()) {
                if (Store.contains(p.getJSONArray("cinemas"), s.getString("cinema"))
                        && (movies.length() == 0 || Store.contains(movies, s.getString("movie")))) {
                    shows.add(s);
                }
            }
            return ok(schedule(shows, p.getString("title"), true).put("title", p.getString("title")));
        }
        throw new Fail(404, "暂无活动场次");
    }

    /** FavCinemaRequest: action "1" follows the cinema, "2" unfollows; answers the user's favourites. */
    static Object favCinema(Req r) throws Exception {
        Store.User u = r.user("sid");
        String action = r.need("action", "操作为空");
        String cinema = r.need("cinema", "请选择影院");
        if (!Store.cinemas.containsKey(cinema)) {
            throw new Fail(404, "影院不存在");
        }
        if (!Store.favourites.containsKey(u.id)) {
            Store.favourites.put(u.id, new LinkedHashSet<String>());
        }
        Set<String> favs = Store.favourites.get(u.id);
        if (action.equals("1")) {
            favs.add(cinema);
        } else if (action.equals("2")) {
            favs.remove(cinema);
        } else {
            throw new Fail(400, "操作无效");
        }
        return ok(new JSONObject().put("cinemas", new JSONArray(favs)));
    }

    /**
     * The shows as DataStore reads them: the dates, each cinema on each date and the areas of the
     * cinemas, all under title; a show's subtitle is its movie (promotions) or its language.
     */
    static JSONObject schedule(List<JSONObject> shows, String title, boolean movieAsSubtitle) throws Exception {
        Set<String> dates = new TreeSet<String>();
        Set<String> cinemaDays = new LinkedHashSet<String>();
        Set<String> areas = new LinkedHashSet<String>();
        JSONArray plays = new JSONArray();
        JSONArray cinemas = new JSONArray();
        for (JSONObject s : shows) {
            dates.add(s.getString("date"));
            plays.put(play(s, title, movieAsSubtitle ? s.getString("movieName") : s.getString("language")));
            JSONObject c = Store.cinemas.get(s.getString("cinema"));
            if (cinemaDays.add(c.getString("id") + "/" + s.getString("date"))) {
                String area = Store.areas.get(c.getString("area")).getString("name");
                areas.add(area);
                cinemas.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                        .put("address", c.getString("address")).put("area", area).put("lat", c.getString("lat"))
                        .put("lng", c.getString("lng")).put("features", c.getJSONArray("features"))
                        .put("date", s.getString("date")).put("title", title));
            }
        }
        JSONArray dateArray = new JSONArray();
        for (String date : dates) {
            dateArray.put(new JSONObject().put("date", date).put("label", label(date)).put("title", title));
        }
        return new JSONObject().put("dates", dateArray).put("cinemas", cinemas).put("plays", plays)
                .put("areas", new JSONArray(areas));
    }

    /** The shows not yet started, by date and time. */
    static List<JSONObject> upcoming() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject s : Store.shows.values()) {
            if ((s.optString("date") + " " + s.optString("time")).compareTo(now) > 0) {
                out.add(s);
            }
        }
        out.sort((a, b) -> (a.optString("date") + a.optString("time")).compareTo(b.optString("date") + b.optString("time")));
        return out;
    }

    /**
     * One show as HallInfo reads it. Its id is every show id of the app (plan, schedule code,
     * session). status: 2 no seat left, 1 starting within 30 minutes, else 0; flag "0" where member
     * cards pay (the member badge); special where a running promotion covers it.
     */
    static JSONObject play(JSONObject s, String title, String subtitle) throws Exception {
        JSONObject c = Store.cinemas.get(s.getString("cinema"));
        JSONObject h = Store.halls.get(s.getString("hall"));
        int total = 0, left = 0;
        Map<Integer, Store.Lock> held = Store.locks(s.getString("id"));
        for (Store.Seat seat : Store.seatGrids.get(h.getString("id"))) {
            if (seat.id >= 0) {
                total++;
                if (!Store.isSold(s.getString("id"), seat) && !held.containsKey(seat.id)) {
                    left++;
                }
            }
        }
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s.getString("date") + " " + s.getString("time")).getTime();
        int status = left == 0 ? 2 : start - System.currentTimeMillis() < 30 * Store.MINUTE ? 1 : 0;
        JSONObject promo = promotionAt(c.getString("id"));
        boolean special = promo != null && (promo.getJSONArray("movies").length() == 0
                || Store.contains(promo.getJSONArray("movies"), s.getString("movie")));
        return new JSONObject().put("id", s.getString("id")).put("cinema", c.getString("id")).put("cinemaName", c.getString("name"))
                .put("hall", h.getString("id")).put("hallName", h.getString("name")).put("hallType", h.getString("type"))
                .put("screen", h.getString("screen")).put("movie", s.getString("movie")).put("movieName", s.getString("movieName"))
                .put("title", title).put("version", s.getString("version")).put("language", s.getString("language"))
                .put("format", Store.movies.get(s.getString("movie")).getInt("format")).put("date", s.getString("date"))
                .put("time", s.getString("time")).put("end", s.getString("end")).put("label", label(s.getString("date")))
                .put("dayFlag", String.valueOf(dayOffset(s.getString("date")) + 1)).put("subtitle", subtitle)
                .put("price", s.getString("price")).put("original", s.getString("original"))
                .put("seats", String.valueOf(total)).put("left", String.valueOf(left))
                .put("limit", Store.cardConfig.getString("percanbuy")).put("coupon", "1").put("card", c.getString("card"))
                .put("flag", c.getString("card").equals("1") ? "0" : "1").put("status", status)
                .put("special", special ? "1" : "0").put("linked", s.optString("linked"));
    }

    /** Days from today to the date ("yyyy-MM-dd"). */
    static int dayOffset(String date) {
        for (int i = 0; i < 30; i++) {
            if (Store.day(i).equals(date)) {
                return i;
            }
        }
        return -1;
    }

    /** 今天, 明天, 后天, else the weekday (周一 ...). */
    static String label(String date) throws Exception {
        int offset = dayOffset(date);
        if (offset >= 0 && offset < 3) {
            return new String[] { "今天", "明天", "后天" }[offset];
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        return "周" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
