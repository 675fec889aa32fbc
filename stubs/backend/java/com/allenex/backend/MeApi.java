package com.allenex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.allenex.backend.Backend.json;

/**
 * Me (我的): the profile (mobile_users, set_mobile_user_setting), about us, help and feedback, the
 * favourites (user_collect, user_like: the collects and likes kept by {@link SpotsApi}) and footprints.
 * Data: backend/me.json.
 */
public final class MeApi {
    /** Feedback texts sent, per uuid. */
    public static final Map<String, List<String>> FEEDBACKS = new HashMap<>();
    /** Footprints created, per uuid: content, travel_id and the photos' file names. */
    public static final Map<String, List<JSONObject>> FOOTPRINTS = new HashMap<>();
    static final Map<String, JSONObject> users = new HashMap<>();
    private static int avatars;

    private MeApi() {
    }

    static void register(Backend backend) {
        final JSONObject data = Backend.data("me");
        JSONObject known = data.getJSONObject("users");
        for (String uuid : known.keySet()) {
            JSONObject user = json("icon", Backend.image("avatar-" + uuid));
            user.putAll(known.getJSONObject(uuid));
            users.put(uuid, user);
        }
        backend.route("/interface/about_us_menus", request ->
                json("about_us_menu", list(json("text", data.getString("about_us")))));
        backend.route("/interface/help_and_feedbacks", request ->
                json("help_and_feedback", list(json("id", 1, "answer_and_question", data.getString("help")))));
        backend.route("/interface/help_and_feedbacks/create_feedback", request -> {
            String content = request.param("content");
            if (!users.containsKey(request.param("uuid"))) {
                return json("status", "401", "message", "请先登录");
            } else if (content == null || content.trim().isEmpty()) {
                return json("status", "400", "message", "反馈内容不能为空");
            }
            FEEDBACKS.computeIfAbsent(request.param("uuid"), k -> new ArrayList<>()).add(content);
            return json("status", "200", "message", "反馈成功");
        });
        backend.route("/interface/mobile_users", request -> {
            JSONObject user = users.get(request.param("uuid"));
            return user == null ? null : json("user_setting", user);
        });
        backend.route("/interface/mobile_users/set_mobile_user_setting", request -> {
            JSONObject user = users.get(request.param("uuid"));
            if (user == null) {
                return null;
            }
            for (String field : new String[]{"user_name", "sex"}) {
                if (request.param(field) != null) {
                    user.put(field, request.param(field));
                }
            }
            for (Backend.FilePart file : request.files) {
                if (file.name.equals("photo")) {
                    user.put("icon", Backend.image("avatar-" + request.param("uuid") + "-" + (++avatars)));
                }
            }
            return json("status", 200, "message", "修改成功");
        });
        backend.route("/interface/mobile_users/user_collect", request -> json("user_collect", spots(SpotsApi.COLLECTS, request)));
        backend.route("/interface/mobile_users/user_like", request -> json("user_like", spots(SpotsApi.LIKES, request)));
        backend.route("/interface/my_trips/create_footprint_in_mobile", request -> {
            if (!users.containsKey(request.param("uuid"))) {
                return json("status", 401, "message", "请先登录");
            }
            JSONArray photos = new JSONArray();
            for (Backend.FilePart file : request.files) {
                photos.add(file.fileName);
            }
            FOOTPRINTS.computeIfAbsent(request.param("uuid"), k -> new ArrayList<>()).add(json("content", request.param("content"),
                    "travel_id", request.param("travel_id"), "photos", photos));
            return json("status", 200, "message", "创建成功");
        });
    }

    private static JSONArray list(Object item) {
        JSONArray array = new JSONArray();
        array.add(item);
        return array;
    }

    private static JSONArray spots(Map<String, Set<Integer>> state, Backend.Request request) {
        JSONArray rows = new JSONArray();
        for (int id : SpotsApi.of(state, request.param("uuid"))) {
            for (Object o : SpotsApi.DATA.getJSONArray("spots")) {
                JSONObject spot = (JSONObject) o;
                if (spot.getIntValue("id") == id) {
                    rows.add(json("scenic_spot_id", id, "spot_name", spot.getString("name"), "spot_image", Backend.image("spot" + id),
                            "spot_title", spot.getString("title"), "spot_address", spot.getString("address"), "status", spot.getString("mold")));
                }
            }
        }
        return rows;
    }
}
