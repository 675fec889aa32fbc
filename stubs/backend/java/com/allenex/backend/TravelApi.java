package com.allenex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.allenex.backend.Backend.json;

/**
 * The travel assistant's tools: the treasure chest (百宝箱) and its tool pages, the leisure pages (休闲娱乐),
 * flight status (航班动态) for a flight number and date, the check-in counters (值机专柜) of an airport, and
 * trip reminders (行程提醒): the reminder web page, which routes by its #! part and defines the
 * globalFunctions the app calls, and its reminders kept per uuid in memory. Data: backend/travel.json.
 */
final class TravelApi {
    private static final String CHEST_PAGE = "http://h5.travelguide.example/interface/chests/show?chest_id=";

    private final JSONObject data = Backend.data("travel");
    private final Map<String, List<JSONObject>> itineraries = new HashMap<>();
    private int nextId = 1;

    private TravelApi() {
    }

    static void register(Backend backend) {
        final TravelApi api = new TravelApi();
        backend.route("/interface/chests/chest_lists", request -> {
            JSONArray out = new JSONArray();
            for (Object c : api.data.getJSONArray("chests")) {
                JSONObject chest = (JSONObject) c;
                out.add(json("chest_id", chest.getIntValue("id"), "chest_name", chest.getString("name"),
                        "chest_image_url", Backend.image("chest" + chest.getIntValue("id")),
                        "chest_link_url", CHEST_PAGE + chest.getIntValue("id")));
            }
            return json("chest_lists", out);
        });
        backend.route("/interface/chests/show", request -> {
            for (Object c : api.data.getJSONArray("chests")) {
                JSONObject chest = (JSONObject) c;
                if (chest.getString("id").equals(request.param("chest_id"))) {
                    return html(chest.getString("name"), chest.getString("content"));
                }
            }
            return null;
        });
        for (final String page : new String[]{"video_list", "music_list", "joke_list"}) {
            backend.route("/interface/xiu_xian_yu_le/" + page, request -> {
                JSONObject list = api.data.getJSONObject("leisure").getJSONObject(page);
                StringBuilder items = new StringBuilder("<ul>");
                for (Object i : list.getJSONArray("items")) {
                    JSONObject item = (JSONObject) i;
                    items.append("<li><b>").append(item.getString("name")).append("</b> ").append(item.getString("text")).append("</li>");
                }
                return html(list.getString("title"), items.append("</ul>").toString());
            });
        }
        backend.route("/interface/flights/details", request -> api.flights(request.param("flight_number"), request.param("fly_at")));
        backend.route("/interface/checkin_counters", request -> {
            for (Object a : api.data.getJSONArray("airports")) {
                JSONObject airport = (JSONObject) a;
                if (airport.getString("id").equals(request.param("airport_manager_id"))) {
                    JSONArray counters = new JSONArray();
                    for (Object c : airport.getJSONArray("counters")) {
                        JSONObject counter = (JSONObject) c;
                        counters.add(json("airline_name", counter.getString("airline"),
                                "terminal", counter.getString("terminal"), "counter", counter.getString("counter")));
                    }
                    return json("airport_name", airport.getString("name"), "checkin_counters", counters);
                }
            }
            return null;
        });
        // The reminder page: every route after #! is the same document, so the server sees GET /.
        backend.route("/", request -> request.host.startsWith("h5.itinerary.example") || request.host.startsWith("h5.travelguide.example")
                ? new Backend.Reply(200, resource("itineraries.html"), "text/html; charset=utf-8") : null);
        backend.route("/interface/itineraries", request -> json("itineraries", api.itinerariesOf(request.param("uuid"))));
        backend.route("/interface/itineraries/show", request -> {
            JSONObject itinerary = api.find(request.param("uuid"), request.param("id"));
            return itinerary == null ? null : json("itinerary", itinerary);
        });
        backend.route("/interface/itineraries/save", request -> {
            JSONObject itinerary = api.find(request.param("uuid"), request.param("id"));
            if (itinerary == null) {
                itinerary = json("id", api.nextId++);
                api.itinerariesOf(request.param("uuid")).add(itinerary);
            }
            for (String key : new String[]{"title", "time", "details"}) {
                itinerary.put(key, request.param(key));
            }
            return json("result", json("message", "保存成功!", "id", itinerary.getIntValue("id")));
        });
    }

    /** The flights of that number on that day (yyyy-MM-dd); the state of a past or later day is 到达 or 计划. */
    private JSONArray flights(String number, String day) {
        JSONArray out = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        int when;
        try {
            when = format.parse(day).compareTo(format.parse(format.format(new Date())));
        } catch (ParseException | NullPointerException e) {
            return out;
        }
        for (Object f : data.getJSONArray("flights")) {
            JSONObject flight = (JSONObject) f;
            if (number != null && flight.getString("FlightNo").equalsIgnoreCase(number.trim())) {
                JSONObject row = json("FlightNo", flight.getString("FlightNo"));
                for (String key : new String[]{"FlightCompany", "FlightDepAirport", "FlightHTerminal", "FlightArrAirport",
                        "FlightTerminal", "OntimeRate", "CheckinTable", "BoardGate", "BaggageID"}) {
                    row.put(key, flight.getString(key));
                }
                row.put("FlightDeptimePlanDate", day + " " + flight.getString("dep"));
                row.put("FlightArrtimePlanDate", day + " " + flight.getString("arr"));
                row.put("FlightState", when < 0 ? "到达" : when > 0 ? "计划" : flight.getString("FlightState"));
                out.add(row);
            }
        }
        return out;
    }

    private List<JSONObject> itinerariesOf(String uuid) {
        return itineraries.computeIfAbsent(String.valueOf(uuid), k -> new ArrayList<>());
    }

    private JSONObject find(String uuid, String id) {
        for (JSONObject itinerary : itinerariesOf(uuid)) {
            if (itinerary.getString("id").equals(id)) {
                return itinerary;
            }
        }
        return null;
    }

    private static Backend.Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return new Backend.Reply(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static byte[] resource(String name) throws java.io.IOException {
        try (InputStream in = TravelApi.class.getResourceAsStream("/backend/" + name)) {
            return Backend.readAll(in);
        }
    }
}
