/*
 * Requests one cinema's schedule and rebuilds a tree of dates, movie groups and shows, plus flat
 * lists of every movie group and every show. Shows are built by DataStore.toHall and sorted by
 * time within each movie before being added to both the group and the flat planList. The
 * constructor clears the shared lists, so creating a request empties the screens' data until the
 * parse refills it.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.util.ShowTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one cinema's schedule: its dates (DateMovies), each with its movies (MovieGroup) and
 * their shows (HallInfo) sorted by time, into the static lists the schedule and the seat map's
 * date and time switcher read.
 */
public class DateMovieList extends ApiRequest {

    /** DateMovies: the schedule by date. */
    public static ArrayList dates = new ArrayList();
    /** The same dates, as the seat map's switcher reads them. */
    public static ArrayList dateList = dates;
    /**
     * dateCache, hallCache and movieCache are further names for the same three lists, so clearing
     * one clears its aliases.
     */
    public static ArrayList dateCache = dates;
    /** HallInfo: every show of every date. */
    public static ArrayList planList = new ArrayList();
    public static ArrayList hallCache = planList;
    /** MovieGroup: every movie of every date. */
    public static ArrayList movieList = new ArrayList();
    public static ArrayList movieCache = movieList;
    /** The cinema's name as the server gives it. */
    public static String defaultCinemaName;

    /** cinemaName is the name the screen shows; the server's is kept as defaultCinemaName. */
    public DateMovieList(String cinemaId, String cinemaName) {
        logTag = "A3_3_13_CinemaPlayList";
        // Cleared at construction, not at parse time, so a request that fails leaves the lists
        // empty rather than holding the previous schedule.
        dates.clear();
        planList.clear();
        movieList.clear();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cinema", cinemaId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion22);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/cinema/play-list");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.getString("status").equals("1")) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            // Set before the dates are read, so a later JSONException still leaves the new name in
            // place.
            defaultCinemaName = data.getString("cinemaName");
            JSONArray dateArray = data.getJSONArray("dates");
            for (int i = 0; i < dateArray.length(); i++) {
                JSONObject d = dateArray.getJSONObject(i);
                DateMovies date = new DateMovies();
                date.date = d.getString("date");
                date.label = d.getString("label");
                JSONArray movies = d.getJSONArray("movies");
                for (int j = 0; j < movies.length(); j++) {
                    JSONObject m = movies.getJSONObject(j);
                    MovieGroup group = new MovieGroup();
                    group.id = m.getString("id");
                    group.name = m.getString("name");
                    group.subtitle = m.getString("subtitle");
                    JSONArray plays = m.getJSONArray("plays");
                    // Each movie's shows are gathered in a local list and sorted once before being
                    // copied to the group and to planList. planList is therefore ordered by date,
                    // then movie, then time.
                    ArrayList<HallInfo> halls = new ArrayList<HallInfo>();
                    for (int k = 0; k < plays.length(); k++) {
                        halls.add(DataStore.toHall(plays.getJSONObject(k)));
                    }
                    ShowTimeUtil.sortByTime(halls);
                    group.halls.addAll(halls);
                    planList.addAll(halls);
                    date.movies.add(group);
                    // movieList gets one MovieGroup per movie per date, so a movie shown on three
                    // dates appears three times.
                    movieList.add(group);
                }
                dates.add(date);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
