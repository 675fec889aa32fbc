package com.allenex.backend;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import static com.allenex.backend.Backend.json;

/**
 * Tickets and hotels: the city lists of the city picker, and the two redirects that turn a search into
 * the booking page's address. Data: backend/booking.json.
 */
final class BookingApi {
    private BookingApi() {
    }

    static void register(Backend backend) {
        final JSONObject data = Backend.data("booking");
        final JSONObject airports = data.getJSONObject("airport_cities");
        final JSONObject hotels = data.getJSONObject("hotel_cities");
        backend.route("/interface/cities/ctrip_airport_city", request -> airports);
        backend.route("/interface/cities/ctrip_hotel_city", request -> hotels);
        // an unknown city has no booking page: 404
        backend.route("/interface/redirect_to_ctrips/redirect_to_ticket_counter", request -> {
            JSONObject from = city(airports, request.param("origin_city"));
            JSONObject to = city(airports, request.param("end_city"));
            if (from == null || to == null) {
                return null;
            }
            return result("http://m.trip.example/webapp/flight/list?dcity=" + from.getString("code")
                    + "&acity=" + to.getString("code") + "&ddate=" + request.param("date"));
        });
        backend.route("/interface/redirect_to_ctrips/redirect_to_jiu_dian", request -> {
            JSONObject city = city(hotels, request.param("city"));
            if (city == null) {
                return null;
            }
            return result("http://m.trip.example/webapp/hotel/list?cityid=" + city.getString("id")
                    + "&checkin=" + request.param("check_in_date") + "&checkout=" + request.param("check_out_date")
                    + "&keyword=" + URLEncoder.encode(request.param("key_word"), "UTF-8")
                    + "&star=" + request.param("star") + "&price=" + request.param("price_range")
                    + ("1".equals(request.param("liansuo")) ? "&chain=1" : ""));
        });
    }

    private static JSONObject result(String url) {
        return json("result", json("url", url));
    }

    /** The city of that name in either list, or null. */
    private static JSONObject city(JSONObject lists, String name) {
        for (String key : new String[]{"civil_cities", "foreign_cities"}) {
            for (Object group : lists.getJSONArray(key)) {
                for (Object c : ((JSONObject) group).getJSONArray("cities")) {
                    if (((JSONObject) c).getString("name").equals(name)) {
                        return (JSONObject) c;
                    }
                }
            }
        }
        return null;
    }
}
