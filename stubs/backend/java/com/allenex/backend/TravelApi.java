package com.allenex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.allenex.backend.Backend.json;

/**
 * The travel assistant's tools: the treasure chest (百宝箱), flight status (航班动态) for a flight number
 * and date, and the check-in counters (值机专柜) of an airport. Data: backend/travel.json.
 */
final class TravelApi {
    private static final String CHEST_PAGE = "http://h5.travelguide.example/interface/chests/show?chest_id=";

    private final JSONObject data = Backend.data("travel");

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
}
