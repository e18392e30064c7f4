/*
 * Seed.load parses the whole file before it clears Store. It then fills the seed maps in an order
 * that makes halls, cinemas and movies exist before the schedule refers to them. Any missing key
 * or bad value ends in one IllegalStateException that names the file. Every row of a seat grid
 * takes the first row's length: shorter rows are padded with empty cells and longer ones are cut.
 * Shows get consecutive ids from 10001 in day-then-schedule-line order, so the same data gives the
 * same ids on each load.
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads data.json into Store, turning its day offsets into dates relative to today, the hall
 * maps into seat grids and the schedule into shows over the next days.
 */
final class Seed {

    private Seed() {
    }

    static void load(File file) {
        try {
            JSONObject d = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Store.clear();
            index(d, "cities", "id", Store.cities);
            index(d, "areas", "id", Store.areas);
            JSONArray fs = d.getJSONArray("features");
            for (int i = 0; i < fs.length(); i++) {
                Store.features.put(fs.getJSONObject(i).getString("id"), fs.getJSONObject(i).getString("name"));
            }
            index(d, "cinemas", "id", Store.cinemas);
            index(d, "halls", "id", Store.halls);
            index(d, "movies", "id", Store.movies);
            index(d, "promotions", "id", Store.promotions);
            index(d, "goods", "id", Store.goods);
            index(d, "combos", "id", Store.combos);
            index(d, "coupons", "code", Store.coupons);
            index(d, "cards", "number", Store.cards);
            Store.cardConfig = d.getJSONObject("cardConfig");
            Store.version = d.getJSONObject("version");

            for (JSONObject m : Store.movies.values()) {
                m.put("release", Store.day(m.getInt("releaseDay")));
            }
            for (JSONObject p : Store.promotions.values()) {
                p.put("start", Store.day(p.getInt("startDay")) + " 00:00:00");
                p.put("end", Store.day(p.getInt("endDay")) + " 23:59:59");
            }
            for (JSONObject c : Store.coupons.values()) {
                c.put("start", Store.day(c.getInt("startDay")));
                c.put("end", Store.day(c.getInt("endDay")));
            }
            for (JSONObject c : Store.cards.values()) {
                c.put("period", Store.day(c.getInt("validDays")) + " 23:59:59");
            }
            JSONObject maps = d.getJSONObject("seatMaps");
            for (JSONObject h : Store.halls.values()) {
                grid(h.getString("id"), maps.getJSONArray(h.getString("map")));
            }
            shows(d.getJSONArray("schedule"), d.getInt("scheduleDays"));
            JSONArray us = d.getJSONArray("users");
            for (int i = 0; i < us.length(); i++) {
                JSONObject j = us.getJSONObject(i);
                Store.User u = new Store.User();
                u.id = j.getString("id");
                u.username = j.getString("username");
                u.password = j.getString("password");
                u.phone = j.optString("phone");
                u.nickname = j.optString("nickname");
                u.balance = Store.num(j.optString("balance"));
                Store.users.put(u.id, u);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server: bad seed data " + file, e);
        }
    }

    private static void index(JSONObject d, String key, String id, Map<String, JSONObject> into) throws Exception {
        JSONArray a = d.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) {
            into.put(a.getJSONObject(i).getString(id), a.getJSONObject(i));
        }
    }

    /**
     * A hall map: one string per row, one char per cell: o seat, V VIP seat, L love seat (two in a
     * row make a pair), x sold seat, _ no seat. Seat id = (row + 1) * 100 + column + 1.
     */
    private static void grid(String hallId, JSONArray rows) throws Exception {
        int cols = rows.getString(0).length();
        Store.Seat[] grid = new Store.Seat[rows.length() * cols];
        int rowNo = 0;
        for (int r = 0; r < rows.length(); r++) {
            String line = rows.getString(r);
            boolean hasSeat = line.replace("_", "").length() > 0;
            if (hasSeat) {
                rowNo++;
            }
            int seatNo = 0;
            boolean pairOpen = false;
            for (int c = 0; c < cols; c++) {
                char ch = c < line.length() ? line.charAt(c) : '_';
                Store.Seat s = new Store.Seat();
                s.row = r;
                s.col = c;
                grid[r * cols + c] = s;
                if (ch == '_') {
                    pairOpen = false;
                    continue;
                }
                s.id = (r + 1) * 100 + c + 1;
                s.rowNo = String.valueOf(rowNo);
                s.seatNo = String.valueOf(++seatNo);
                s.name = rowNo + "排" + seatNo + "号";
                s.sold = ch == 'x';
                s.type = ch == 'V' ? "4" : ch == 'L' ? "3" : "0";
                if (ch == 'L') {
                    s.linkId = String.valueOf(pairOpen ? s.id - 1 : s.id);
                    pairOpen = !pairOpen;
                } else {
                    pairOpen = false;
                }
            }
        }
        Store.seatGrids.put(hallId, grid);
        Store.gridColumns.put(hallId, cols);
    }

    /** Each schedule line's times on each of the next days, as shows with ids from 10001. */
    private static void shows(JSONArray schedule, int days) throws Exception {
        int id = 10001;
        for (int day = 0; day < days; day++) {
            for (int i = 0; i < schedule.length(); i++) {
                JSONObject line = schedule.getJSONObject(i);
                JSONObject hall = Store.halls.get(line.getString("hall"));
                JSONObject cinema = Store.cinemas.get(hall.getString("cinema"));
                JSONObject movie = Store.movies.get(line.getString("movie"));
                JSONArray times = line.getJSONArray("times");
                Map<String, String> idAt = new HashMap<>();
                for (int t = 0; t < times.length(); t++) {
                    String time = times.getString(t);
                    int start = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
                    int end = (start + movie.getInt("duration")) % (24 * 60);
                    JSONObject show = new JSONObject()
                            .put("id", String.valueOf(id++))
                            .put("cinema", cinema.getString("id")).put("cinemaName", cinema.getString("name"))
                            .put("hall", hall.getString("id")).put("hallName", hall.getString("name"))
                            .put("movie", movie.getString("id")).put("movieName", movie.getString("name"))
                            .put("date", Store.day(day)).put("time", time)
                            .put("end", String.format("%02d:%02d", end / 60, end % 60));
                    for (String k : List.of("price", "original", "fee", "language", "version")) {
                        show.put(k, line.getString(k));
                    }
                    Store.shows.put(show.getString("id"), show);
                    idAt.put(time, show.getString("id"));
                }
                // a consecutive pair: the show at the key's time is seen only with the one at its value
                JSONObject linked = line.optJSONObject("linked");
                for (Iterator<String> it = linked == null ? List.<String>of().iterator() : linked.keys(); it.hasNext();) {
                    String time = it.next();
                    Store.shows.get(idAt.get(time)).put("linked", idAt.get(linked.getString(time)));
                }
            }
        }
    }
}
