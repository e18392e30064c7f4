package stubserver;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.ok;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cinemas area of the stand-in server: a city's cinemas and one cinema's details (schedules and
 * favourites come with the cinema screens).
 */
final class CinemaEndpoints {

    private CinemaEndpoints() {
    }

    static void register() {
        StubServer.api("/cinema/cinema-list", CinemaEndpoints::cinemaList);
        StubServer.api("/cinema/cinema-info", CinemaEndpoints::cinemaInfo);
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
}
