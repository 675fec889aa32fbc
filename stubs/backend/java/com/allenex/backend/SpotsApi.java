package com.allenex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static com.allenex.backend.Backend.json;

/**
 * Food and fun spots (途有好吃 / 途有好玩): the home tabs by city and mold, topic lists, a spot's details, likes,
 * collects, comments, search and the city list. Data: backend/spots.json. Likes and collects are kept per uuid (uuid -> spot ids, in
 * the order given) for the home tabs and the favourites list; the data's liked_by are other users' likes.
 */
final class SpotsApi {
    static final JSONObject DATA = Backend.data("spots");
    static final Map<String, Set<Integer>> LIKES = new HashMap<>();
    static final Map<String, Set<Integer>> COLLECTS = new HashMap<>();
    /** Comments per spot id, newest first. */
    static final Map<Integer, List<JSONObject>> COMMENTS = new HashMap<>();

    private SpotsApi() {
    }

    static void register(Backend backend) {
        for (Object s : DATA.getJSONArray("spots")) {
            JSONObject spot = (JSONObject) s;
            for (Object uuid : spot.getJSONArray("liked_by")) {
                of(LIKES, (String) uuid).add(spot.getInteger("id"));
            }
            List<JSONObject> comments = new ArrayList<>();
            for (Object c : spot.getJSONArray("comments")) {
                JSONObject comment = (JSONObject) c;
                comments.add(comment(comment.getString("uuid"), comment.getString("c_time"), comment.getString("content")));
            }
            COMMENTS.put(spot.getInteger("id"), comments);
        }
        backend.route("/interface/pin_wei_tian_xia/first_level_page", request -> {
            String city = request.param("city_id"), mold = request.param("mold");
            if (find(DATA.getJSONArray("cities"), city) == null) {
                return json("status", 404, "message", "城市不存在");
            }
            JSONArray ads = new JSONArray();
            for (Object a : DATA.getJSONArray("ads")) {
                if (in((JSONObject) a, city, mold)) {
                    ads.add(json("image", Backend.image(((JSONObject) a).getString("image"))));
                }
            }
            JSONArray topics = new JSONArray();
            for (Object t : DATA.getJSONArray("topics")) {
                JSONObject topic = (JSONObject) t;
                if (in(topic, city, mold)) {
                    topics.add(json("id", topic.getIntValue("id"), "city_id", topic.getIntValue("city_id"), "title", topic.getString("title"),
                            "image", Backend.image("topic" + topic.getIntValue("id"))));
                }
            }
            List<JSONObject> spots = new ArrayList<>();
            for (Object s : DATA.getJSONArray("spots")) {
                if (in((JSONObject) s, city, mold)) {
                    spots.add((JSONObject) s);
                }
            }
            // 本周人气: the three most liked; 每日搜罗: all, newest first
            spots.sort(Comparator.comparing(s -> -likers(s.getInteger("id")).size()));
            JSONArray popular = new JSONArray();
            for (JSONObject spot : spots.subList(0, Math.min(3, spots.size()))) {
                popular.add(row(spot, request.param("uuid")));
            }
            spots.sort(Comparator.comparing((JSONObject s) -> s.getString("created")).reversed());
            JSONArray newest = new JSONArray();
            for (JSONObject spot : spots) {
                newest.add(row(spot, request.param("uuid")));
            }
            return json("result", json("advertisement", ads, "special_topic", topics, "ben_zhou_ren_qi", popular, "mei_ri_sou_luo", newest));
        });
        backend.route("/interface/pin_wei_tian_xia/second_level_page", request -> {
            JSONObject topic = find(DATA.getJSONArray("topics"), request.param("special_category_id"));
            if (topic == null) {
                return json("status", 404, "message", "专题不存在");
            }
            List<JSONObject> spots = new ArrayList<>();
            for (Object s : DATA.getJSONArray("spots")) {
                if (((JSONObject) s).getIntValue("topic_id") == topic.getIntValue("id")) {
                    spots.add((JSONObject) s);
                }
            }
            String type = request.param("type");
            Comparator<JSONObject> order = "hottest".equals(type) ? Comparator.comparing(s -> -likers(s.getInteger("id")).size())
                    : "nearest".equals(type) ? Comparator.comparing(s -> s.getDouble("distance"))
                    : Comparator.comparing((JSONObject s) -> s.getString("created")).reversed();
            spots.sort(order);
            JSONArray list = new JSONArray();
            for (JSONObject spot : spots) {
                list.add(row(spot, request.param("uuid")));
            }
            return json("result", json("title_part", json("image", Backend.image("topic" + topic.getIntValue("id"))), "list", list));
        });
        backend.route("/interface/pin_wei_tian_xia/third_level_page", request -> {
            JSONObject spot = find(DATA.getJSONArray("spots"), request.param("scenic_spot_id"));
            if (spot == null) {
                return json("status", 404, "message", "景点不存在");
            }
            JSONArray praiseUsers = new JSONArray();
            for (String uuid : likers(spot.getInteger("id"))) {
                praiseUsers.add(json("icon", Backend.image("user-" + uuid)));
            }
            return json("result", json(
                    "scenic_spots", json("title", spot.getString("title"), "name", spot.getString("name"),
                            "image", Backend.image("spot" + spot.getIntValue("id")), "address", spot.getString("address"),
                            "consumption", spot.getIntValue("consumption"), "editer_icon", Backend.image("editor"),
                            "content", spot.getString("content"), "phone", spot.getString("phone"),
                            "latitude", spot.getString("latitude"), "longitude", spot.getString("longitude")),
                    "praise_users", praiseUsers,
                    "praise_user_count", praiseUsers.size(),
                    "comments", COMMENTS.get(spot.getInteger("id"))));
        });
        backend.route("/interface/scenic_spots/like", request -> toggle(LIKES, request, "点赞成功", "已取消点赞"));
        backend.route("/interface/scenic_spots/collect", request -> toggle(COLLECTS, request, "已收藏", "已取消收藏"));
        backend.route("/interface/comments/create_comment", request -> {
            Object refused = refuse(request);
            if (refused != null) {
                return refused;
            }
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) {
                return json("message", "评论内容不能为空", "status", 400);
            }
            COMMENTS.get(Integer.valueOf(request.param("scenic_spot_id"))).add(0,
                    comment(request.param("uuid"), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), content));
            return json("message", "评论成功", "status", 200);
        });
        backend.route("/interface/searchs", request -> {
            JSONArray result = new JSONArray();
            String name = request.param("name");
            for (Object s : DATA.getJSONArray("spots")) {
                JSONObject spot = (JSONObject) s;
                if (spot.getString("mold").equals(request.param("mold")) && name != null && spot.getString("name").contains(name)) {
                    result.add(json("id", spot.getIntValue("id"), "image", Backend.image("spot" + spot.getIntValue("id")),
                            "name", spot.getString("name"), "title", spot.getString("title"), "address", spot.getString("address")));
                }
            }
            return json("result", result);
        });
        backend.route("/interface/cities", request -> {
            JSONArray hot = new JSONArray();
            Map<String, JSONArray> groups = new TreeMap<>();
            for (Object c : DATA.getJSONArray("cities")) {
                JSONObject city = (JSONObject) c;
                if (city.getBooleanValue("hot")) {
                    hot.add(json("id", city.getIntValue("id"), "name", city.getString("name")));
                }
                groups.computeIfAbsent(city.getString("initial"), k -> new JSONArray())
                        .add(json("id", city.getIntValue("id"), "name", city.getString("name"), "initial", city.getString("initial")));
            }
            return json("hot_cities", hot, "all_cities", new ArrayList<>(groups.values()));
        });
    }

    /** A spot as a list row shows it, with whether this uuid likes it. */
    static JSONObject row(JSONObject spot, String uuid) {
        int id = spot.getIntValue("id");
        return json("id", id, "image", Backend.image("spot" + id), "address", spot.getString("address"),
                "distance", spot.getString("distance"), "title", spot.getString("title"), "name", spot.getString("name"),
                "is_thumbed_up", of(LIKES, uuid).contains(id), "consumption", spot.getIntValue("consumption"));
    }

    /** The uuids that like a spot. */
    static List<String> likers(int id) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<Integer>> e : LIKES.entrySet()) {
            if (e.getValue().contains(id)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    static Set<Integer> of(Map<String, Set<Integer>> state, String uuid) {
        return state.computeIfAbsent(uuid, k -> new LinkedHashSet<>());
    }

    private static Object toggle(Map<String, Set<Integer>> state, Backend.Request request, String on, String off) {
        Object refused = refuse(request);
        if (refused != null) {
            return refused;
        }
        Set<Integer> ids = of(state, request.param("uuid"));
        Integer id = Integer.valueOf(request.param("scenic_spot_id"));
        if (ids.remove(id)) {
            return json("status", 200, "message", off);
        }
        ids.add(id);
        return json("status", 200, "message", on);
    }

    /** The answer to a request without a user (the app sends "null") or for an unknown spot, else null. */
    private static Object refuse(Backend.Request request) {
        String uuid = request.param("uuid");
        if (uuid == null || uuid.isEmpty() || "null".equals(uuid)) {
            return json("status", 401, "message", "请先登录");
        }
        if (find(DATA.getJSONArray("spots"), request.param("scenic_spot_id")) == null) {
            return json("status", 404, "message", "景点不存在");
        }
        return null;
    }

    /** Whether an item of the data belongs to that city and mold (0 food, 1 fun). */
    private static boolean in(JSONObject item, String city, String mold) {
        return item.getString("city_id").equals(city) && item.getString("mold").equals(mold);
    }

    private static JSONObject comment(String uuid, String time, String content) {
        String name = DATA.getJSONObject("users").getString(uuid);
        return json("user_name", name != null ? name : "途铃用户" + uuid.substring(Math.max(0, uuid.length() - 4)),
                "c_time", time, "content", content, "user_icon", Backend.image("user-" + uuid));
    }

    private static JSONObject find(JSONArray items, String id) {
        for (Object o : items) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
