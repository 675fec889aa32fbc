package com.allenex.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.allenex.backend.Backend.json;

/**
 * The app's start: common/init (the city, weather and airport nearest to lat/lon, the advertisement,
 * the latest versions), the login code (send_login_token) and the login with it (login_with_token),
 * which gives the mobile's uuid and a profile in {@link MeApi}. Data: backend/start.json.
 */
public final class StartApi {
    /** The login code last sent to each mobile (what the SMS would carry). */
    public static final Map<String, String> CODES = new HashMap<>();
    private static final Random random = new Random();

    private StartApi() {
    }

    static void register(Backend backend) {
        final JSONObject data = Backend.data("start");
        backend.route("/interface/common/init", request -> {
            JSONObject city = nearest(data, request.param("lat"), request.param("lon"));
            JSONObject airport = city.getJSONObject("airport");
            return json("comment", "ok", "result", json("city_id", city.getString("id"), "current_city", city.getString("name"),
                    "current_city_weather", city.getJSONObject("weather"),
                    "current_airport", json("name", airport.getString("name"), "image", Backend.image(airport.getString("image"))),
                    "advertisement", Backend.image(data.getString("advertisement")),
                    "latest_android_version", data.getString("latest_android_version"),
                    "latest_ios_version", data.getString("latest_ios_version")));
        });
        backend.route("/interface/users/send_login_token", request -> {
            String mobile = request.param("mobile");
            if (mobile == null || mobile.isEmpty()) {
                return json("status", 400, "message", "参数不能为空");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            CODES.put(mobile, code);
            return json("status", 200, "token", code);
        });
        backend.route("/interface/users/login_with_token", request -> {
            String mobile = request.param("mobile");
            String code = CODES.get(mobile);
            if (code == null || !code.equals(request.param("token"))) {
                return json("result", "fail", "message", "验证码错误");
            }
            CODES.remove(mobile);
            String uuid = data.getJSONObject("mobiles").getString(mobile);
            if (uuid == null) {
                uuid = UUID.nameUUIDFromBytes(mobile.getBytes(StandardCharsets.UTF_8)).toString();
            }
            if (!MeApi.users.containsKey(uuid)) {
                MeApi.users.put(uuid, json("icon", Backend.image("avatar-" + uuid), "user_name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)),
                        "phone", mobile, "sex", "", "travel_status", "0", "travel_id", ""));
            }
            return json("result", "success", "uuid", uuid);
        });
    }

    /** The city of the data nearest to lat/lon; the first city when they are missing. */
    private static JSONObject nearest(JSONObject data, String lat, String lon) {
        JSONObject best = data.getJSONArray("cities").getJSONObject(0);
        if (lat == null || lon == null) {
            return best;
        }
        double y = Double.parseDouble(lat), x = Double.parseDouble(lon), bestDistance = Double.MAX_VALUE;
        for (Object o : data.getJSONArray("cities")) {
            JSONObject city = (JSONObject) o;
            double distance = Math.pow(city.getDoubleValue("lat") - y, 2) + Math.pow(city.getDoubleValue("lon") - x, 2);
            if (distance < bestDistance) {
                best = city;
                bestDistance = distance;
            }
        }
        return best;
    }
}
