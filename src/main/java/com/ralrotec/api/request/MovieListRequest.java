/*
 * Builds a signed movie-list query for a city, area and type. It parses the answer into the shared
 * static movies list and copies that list into movieCache under the request's type. readMovie is
 * the shared decoder, also used by ReminderCache, so both lists hold Records of the same shape.
 * Only id and name are required; every other field falls back to an optString default, so a sparse
 * movie still parses.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.Record;
import com.ralrotec.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The movies of a city: type "2" those showing, "1" those coming, into the static movies that
 * Tab1's gallery and lists show (the last list of each type is also kept in movieCache). The
 * device id brings each movie's remind flag.
 */
public class MovieListRequest extends ApiRequest {

    public static ArrayList<Record> movies = new ArrayList<Record>();
    /**
     * Keyed by the type string, such as "2" or "1". Each successful parse replaces that key's list
     * with a snapshot.
     */
    public static HashMap<String, ArrayList<Record>> movieCache = new HashMap<String, ArrayList<Record>>();
    /**
     * Kept so that parseResponse knows which movieCache key to write.
     */
    private final String type;

    public MovieListRequest(String cityId, String area, String type) {
        logTag = "MovieListRequest";
        this.type = type;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", cityId);
        params.put("area", area);
        params.put("type", type);
        params.put("cid", AppUtil.getDeviceId());
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/movie/movie-list");
    }

    /** A movie as the movie list and the detail page send it. */
    static Record readMovie(JSONObject m) throws JSONException {
        Record movie = new Record();
        movie.id = m.getString("id");
        movie.name = m.getString("name");
        // optString gives an empty string for a missing key, so absent fields become "" rather
        // than failing the parse.
        movie.subtitle = m.optString("subtitle");
        movie.format = m.optString("format");
        movie.showCount = m.optString("showCount");
        movie.score = m.optString("score");
        movie.voteCount = m.optString("votes");
        movie.posterUrl = m.optString("pic");
        movie.director = m.optString("director");
        movie.actors = m.optString("actors");
        movie.genre = m.optString("genre");
        movie.language = m.optString("language");
        movie.duration = m.optString("duration");
        movie.releaseDate = m.optString("release");
        movie.wantCount = m.optString("remindCount");
        // Defaults to "0" rather than "", so a movie without the flag reads as not reminded.
        movie.remindFlag = m.optString("remindFlag", "0");
        movie.remindTime = m.optString("remindTime");
        movie.trailerUrl = m.optString("trailer");
        // Unlike the other optional fields, a missing bookingInfo stays null, which lets callers
        // tell an absent value from an empty one.
        movie.bookingInfo = m.has("bookingInfo") ? m.getString("bookingInfo") : null;
        return movie;
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Any status other than "1" is a refusal here, not only "0".
            if (!"1".equals(jsonObject.getString("status"))) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            JSONArray data = jsonObject.getJSONArray("data");
            // Cleared before the loop, so a failing item leaves movies partly filled and leaves
            // movieCache unchanged for this type.
            movies.clear();
            for (int i = 0; i < data.length(); i++) {
                movies.add(readMovie(data.getJSONObject(i)));
            }
            // A copy is stored, so a later clear of movies for another type does not empty the
            // cached list.
            movieCache.put(type, new ArrayList<Record>(movies));
            return true;
        } catch (JSONException e) {
            // No error text is set on a parse failure, so networkErrorMessage keeps whatever it
            // held before.
            e.printStackTrace();
            return false;
        }
    }
}
