/*
 * Builds a signed request for one movie's shows in a city. On success it appends the dates,
 * cinemas, shows and areas to static lists shared with the screens. The protected constructor
 * empties those lists, so every request starts from empty lists and the parse only adds to them. A
 * failed status leaves the lists empty, and a JSONException midway leaves them partly filled.
 * toHall is public and static so that DateMovieList builds its shows the same way.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.model.Product;
import com.ralrotec.util.ShowTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches where one movie shows in a city into the static lists that the list of cinemas showing
 * a movie reads: the dates, each cinema on each date and the shows. A date entry and a cinema
 * entry are Products tied by title (the movie) and showDate.
 */
public class DataStore extends ApiRequest {

    /** Product: showDate, dayName and title of each date. */
    public static ArrayList dateList = new ArrayList();
    /** The same list, under the name the screen clears it by. */
    public static ArrayList movieList = dateList;
    /** Product: a cinema showing the movie on one date (title and showDate of that date). */
    public static ArrayList cinemaList = new ArrayList();
    /** HallInfo: every show. */
    public static ArrayList hallList = new ArrayList();
    /** The same shows, as the seat map's date and time switcher reads them. */
    public static ArrayList planList = hallList;
    /** "全部城区", then the areas of the cinemas. */
    public static ArrayList areaList = new ArrayList();

    public DataStore(String cityId, String movieId) {
        // this() runs first, clearing the shared lists before the new URL is built.
        this();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", cityId);
        params.put("movie", movieId);
        params.put("source", sourceId);
        // Uses protocolVersion22, unlike the city and coupon requests, which send
        // protocolVersion20.
        params.put("pver", protocolVersion22);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/cinema/movie-play-list");
    }

    /** Empties the shared lists, so a new schedule never mixes with the last. */
    protected DataStore() {
        // Clearing here rather than in parseResponse empties the lists as soon as a request is
        // created, before any answer arrives; clearing dateList and hallList also empties
        // movieList and planList, which name the same lists.
        logTag = "A3_3_12_MoviePlayList";
        dateList.clear();
        cinemaList.clear();
        hallList.clear();
        areaList.clear();
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Any status but "1" is a failure, reported with the server's msg.
            if (!jsonObject.getString("status").equals("1")) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray dates = data.getJSONArray("dates");
            for (int i = 0; i < dates.length(); i++) {
                JSONObject d = dates.getJSONObject(i);
                Product date = new Product();
                date.showDate = d.getString("date");
                date.dayName = d.getString("label");
                date.title = d.getString("title");
                dateList.add(date);
            }
            JSONArray cinemas = data.getJSONArray("cinemas");
            for (int i = 0; i < cinemas.length(); i++) {
                JSONObject c = cinemas.getJSONObject(i);
                Product cinema = new Product();
                cinema.setId(c.getString("id"));
                cinema.setName(c.getString("name"));
                cinema.setAddress(c.getString("address"));
                cinema.setArea(c.getString("area"));
                cinema.setLatitude(c.getString("lat"));
                cinema.setLongitude(c.getString("lng"));
                // features are read as plain strings into the Product's own list.
                JSONArray features = c.getJSONArray("features");
                for (int j = 0; j < features.length(); j++) {
                    cinema.features.add(features.getString(j));
                }
                // showDate and title tie the cinema to its date entry in dateList, which carries
                // the same two values.
                cinema.showDate = c.getString("date");
                cinema.title = c.getString("title");
                cinemaList.add(cinema);
            }
            JSONArray plays = data.getJSONArray("plays");
            for (int i = 0; i < plays.length(); i++) {
                hallList.add(toHall(plays.getJSONObject(i)));
            }
            // The fixed label is added before the server's areas, so after a successful parse it
            // is always at index 0.
            areaList.add("全部城区");
            JSONArray areas = data.getJSONArray("areas");
            for (int i = 0; i < areas.length(); i++) {
                areaList.add(areas.getString(i));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One show of the server's schedules. Its id is the seat and lock id (planId), the cinema
     * system's id (scheduleCode) and the coupon play id (sessionId) alike.
     */
    public static HallInfo toHall(JSONObject o) throws JSONException {
        HallInfo h = new HallInfo();
        h.planId = o.getString("id");
        h.scheduleCode = h.planId;
        h.sessionId = h.planId;
        h.cinemaId = o.getString("cinema");
        // cinemaCode, hallCode, movieOutId and ticketLimit likewise copy cinemaId, hallId, movieId
        // and seatLimit.
        h.cinemaCode = h.cinemaId;
        h.cinemaName = o.getString("cinemaName");
        h.hallId = o.getString("hall");
        h.hallCode = h.hallId;
        h.hallName = o.getString("hallName");
        h.hallType = o.getString("hallType");
        h.screenName = o.getString("screen");
        h.movieId = o.getString("movie");
        h.movieOutId = h.movieId;
        h.movieName = o.getString("movieName");
        h.showTitle = o.getString("title");
        h.movieVersion = o.getString("version");
        h.language = o.getString("language");
        // format and status are read with getInt, so a non-numeric value throws JSONException; the
        // other fields are kept as strings.
        h.type = o.getInt("format");
        h.showDate = o.getString("date");
        h.showTime = o.getString("time");
        h.endTime = o.getString("end");
        h.dateLabel = o.getString("label");
        h.dayFlag = o.getString("dayFlag");
        h.subtitle = o.getString("subtitle");
        h.price = o.getString("price");
        h.originalPrice = o.getString("original");
        h.seatsTotal = o.getString("seats");
        h.seatsLeft = o.getString("left");
        h.seatLimit = o.getString("limit");
        h.ticketLimit = h.seatLimit;
        h.useCoupon = o.getString("coupon");
        h.useCard = o.getString("card");
        h.statusCode = o.getString("flag");
        h.status = o.getInt("status");
        // special is true only for the exact string "1".
        h.special = o.getString("special").equals("1");
        h.linkedSessionId = o.getString("linked");
        // A show counts as consecutive whenever linked is non-empty; an empty string gives false.
        h.consecutive = h.linkedSessionId.length() > 0;
        // Set last so ShowTimeUtil.timeSlotOf sees a fully filled HallInfo.
        h.setTimeSlot(ShowTimeUtil.timeSlotOf(h));
        return h;
    }
}
