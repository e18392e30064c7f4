/*
 * The constructor empties the shared list, sets the city and sends the request; parseData then
 * appends one parsed promotion per element of the data array. parsePromotion is also used by the
 * detail request, so both readers expect the same promotion shape. Screens read the results from
 * activityList rather than from the request object.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.NameValue;
import com.ralrotec.model.OrderInfo;
import com.ralrotec.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the city's current promotions (the events tab) into the static activityList, one
 * OrderInfo each with its cinemas (Product) and movies (NameValue).
 */
public class ActivityListTask extends PromoRequest {

    public static List activityList = new ArrayList<OrderInfo>();
    public static boolean loading;
    /** Set when the city's information is fetched again, so the promotions may have changed. */
    public static boolean forceRefresh;
    public static boolean isRunning;

    public ActivityListTask(String cityId) {
        logTag = "ActivityList";
        // The list is static and shared, so each new request empties it before any response
        // arrives.
        activityList.clear();
        params.put("city", cityId);
        send("/activity/list");
    }

    /**
     * One promotion: id, title, image, detail, start, end, join ("1" shows the join button),
     * cinemas [{id, name, address}] and movies [{id, name}].
     */
    static OrderInfo parsePromotion(JSONObject json) throws JSONException {
        OrderInfo promo = new OrderInfo();
        // The id must be a whole number that fits a long; Long.parseLong throws
        // NumberFormatException otherwise.
        promo.orderNo = Long.parseLong(json.getString("id"));
        // OrderInfo fields are reused under other names: shopName holds the title, shopId the
        // image, and deliveryTime the join flag.
        promo.shopName = json.getString("title");
        promo.shopId = json.getString("image");
        promo.detail = json.getString("detail");
        promo.startTime = json.getString("start");
        promo.endTime = json.getString("end");
        promo.deliveryTime = json.getString("join");
        // Both arrays are required; an empty one gives a promotion with no cinemas or no movies.
        JSONArray cinemas = json.getJSONArray("cinemas");
        for (int i = 0; i < cinemas.length(); i++) {
            Product cinema = new Product();
            cinema.setId(cinemas.getJSONObject(i).getString("id"));
            cinema.setName(cinemas.getJSONObject(i).getString("name"));
            cinema.setAddress(cinemas.getJSONObject(i).getString("address"));
            promo.items.add(cinema);
        }
        JSONArray movies = json.getJSONArray("movies");
        for (int i = 0; i < movies.length(); i++) {
            NameValue movie = new NameValue();
            // name carries the movie id and value carries its name, so code reading payments must
            // take them that way round.
            movie.name = movies.getJSONObject(i).getString("id");
            movie.value = movies.getJSONObject(i).getString("name");
            promo.payments.add(movie);
        }
        return promo;
    }

    /**
     * An empty data array leaves the list empty, which the events tab shows as "no promotions".
     */
    @Override
    void parseData(JSONObject answer) throws JSONException {
        JSONArray promotions = answer.getJSONArray("data");
        for (int i = 0; i < promotions.length(); i++) {
            // Promotions are appended in server order; a failure part way leaves the earlier ones
            // in the list.
            activityList.add(parsePromotion(promotions.getJSONObject(i)));
        }
    }
}
