/*
 * Builds the signed movie-detail URL for a movie and the device id. On status "1" it fills three
 * static stores: the current movie, a contacts list holding only the trailer, and the stills list.
 * Any other status is a failure carrying the server's message. The lists are cleared only after
 * the movie itself has parsed.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.MovieDetail;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.Contact;
import com.ralrotec.model.StagePhoto;
import com.ralrotec.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A movie's detail page: the movie itself (MovieDetail.currentMovie), its trailer as the first
 * contact, and its stills. photos and stagePhotos are one list: the detail page's thumbnails and
 * the full-screen gallery show the same stills.
 */
public class StagePhotoRequest extends ApiRequest {

    public static ArrayList contacts = new ArrayList<Contact>();
    public static ArrayList stagePhotos = new ArrayList<StagePhoto>();
    /**
     * An alias, not a copy: clearing or filling stagePhotos changes photos too.
     */
    public static ArrayList photos = stagePhotos;

    public StagePhotoRequest(String movieId) {
        logTag = "StagePhotoRequest";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie", movieId);
        params.put("cid", AppUtil.getDeviceId());
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/movie/movie-detail");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Status must be exactly "1" here, unlike the seat requests, which only reject "0".
            if (!"1".equals(jsonObject.getString("status"))) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            MovieDetail.currentMovie = MovieListRequest.readMovie(data.getJSONObject("movie"));
            // Cleared on each success, so the list always holds exactly one Contact, whose phone
            // field carries the trailer URL.
            contacts.clear();
            Contact trailer = new Contact();
            trailer.phone = MovieDetail.currentMovie.getTrailerUrl();
            contacts.add(trailer);
            stagePhotos.clear();
            JSONArray stills = data.getJSONArray("stills");
            for (int i = 0; i < stills.length(); i++) {
                StagePhoto photo = new StagePhoto();
                photo.imageUrl = stills.getJSONObject(i).getString("image");
                photo.photoUrl = stills.getJSONObject(i).getString("photo");
                // link is optional and becomes an empty string when missing. image and photo are
                // required, and a missing one stops the loop, leaving only the stills read so far.
                photo.linkUrl = stills.getJSONObject(i).optString("link");
                stagePhotos.add(photo);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
