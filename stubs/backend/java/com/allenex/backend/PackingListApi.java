package com.allenex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.allenex.backend.Backend.json;

/**
 * Packing lists (出行清单, trip_on_mobiles): a user's lists, the quick and custom choices of items, and
 * the items saved in a list with their ticks. Categories, items, quick options and the lists some users
 * start with: backend/packing.json. Lists, selections and ticks are kept per uuid in memory.
 */
final class PackingListApi {
    private static final String BASE = "/interface/trip_on_mobiles";

    private static final class TripList {
        int id;
        String name;
        String createdAt;
        final Set<Integer> items = new LinkedHashSet<>();
        final Set<Integer> done = new LinkedHashSet<>();
    }

    private final JSONObject data = Backend.data("packing");
    private final Map<String, List<TripList>> lists = new HashMap<>();
    private int nextId = 1;

    private PackingListApi() {
    }

    static void register(Backend backend) {
        final PackingListApi api = new PackingListApi();
        backend.route(BASE, request -> {
            JSONArray out = new JSONArray();
            for (TripList list : api.listsOf(request.param("uuid"))) {
                out.add(json("trip_list_id", list.id, "trip_list_name", list.name, "trip_list_created_at", list.createdAt));
            }
            return json("trip_lists", out);
        });
        backend.route(BASE + "/new_list", request -> {
            String name = request.param("name");
            if (name == null || name.trim().isEmpty()) {
                return result("清单名称不能为空!");
            }
            TripList list = api.add(request.param("uuid"), name, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return json("result", json("message", "创建成功!", "trip_list_id", list.id));
        });
        backend.route(BASE + "/edit_list", request -> {
            TripList list = api.find(request.param("uuid"), request.param("id"));
            String name = request.param("name");
            if (list == null) {
                return result("清单不存在!");
            }
            if (name == null || name.trim().isEmpty()) {
                return result("清单名称不能为空!");
            }
            list.name = name;
            return result("编辑成功!");
        });
        backend.route(BASE + "/delete_list", request -> {
            TripList list = api.find(request.param("uuid"), request.param("id"));
            if (list == null) {
                return result("清单不存在!");
            }
            api.listsOf(request.param("uuid")).remove(list);
            return result("删除成功!");
        });
        backend.route(BASE + "/quick_change_page", request -> {
            JSONArray out = new JSONArray();
            for (Object q : api.data.getJSONArray("quick")) {
                JSONObject quick = (JSONObject) q;
                JSONArray details = new JSONArray();
                for (Object o : quick.getJSONArray("options")) {
                    JSONObject option = (JSONObject) o;
                    details.add(json("quick_change_category_detail_id", option.getIntValue("id"),
                            "quick_change_category_detail_name", option.getString("name")));
                }
                out.add(json("quick_change_category_id", quick.getIntValue("id"),
                        "quick_change_category_name", quick.getString("name"),
                        "quick_change_category_details", details));
            }
            return json("trip_list_id", request.param("trip_list_id"), "quick_change_categories", out);
        });
        backend.route(BASE + "/user_define_page", request -> {
            if (api.find(request.param("uuid"), request.param("trip_list_id")) == null) {
                // a list deleted meanwhile: no categories to choose from
                return json("trip_list_id", request.param("trip_list_id"), "user_define_categories", new JSONArray());
            }
            // checked: the items sent back from the list, and those the picked quick options bring
            Set<Integer> checked = ids(request.param("detail_ids"));
            Set<Integer> quickIds = ids(request.param("quick_change_category_detail_ids"));
            for (Object q : api.data.getJSONArray("quick")) {
                for (Object o : ((JSONObject) q).getJSONArray("options")) {
                    JSONObject option = (JSONObject) o;
                    if (quickIds.contains(option.getInteger("id"))) {
                        checked.addAll(option.getJSONArray("items").toJavaList(Integer.class));
                    }
                }
            }
            JSONArray out = new JSONArray();
            for (Object c : api.data.getJSONArray("categories")) {
                JSONObject category = (JSONObject) c;
                JSONArray details = new JSONArray();
                int selected = 0;
                for (Object i : category.getJSONArray("items")) {
                    JSONObject item = (JSONObject) i;
                    boolean on = checked.contains(item.getInteger("id"));
                    selected += on ? 1 : 0;
                    details.add(json("user_define_category_detail_id", item.getIntValue("id"),
                            "user_define_category_detail_name", item.getString("name"),
                            "user_define_category_detail_checked", on));
                }
                out.add(json("user_define_category_id", category.getIntValue("id"),
                        "user_define_category_name", category.getString("name"),
                        "user_define_category_details_total_count", details.size(),
                        "user_define_category_details_selected_count", selected,
                        "user_define_category_details", details));
            }
            return json("trip_list_id", request.param("trip_list_id"), "user_define_categories", out);
        });
        backend.route(BASE + "/current_user_trip_page", request -> {
            TripList list = api.find(request.param("uuid"), request.param("trip_list_id"));
            return list == null ? null : api.page(list);
        });
        backend.route(BASE + "/save_current_define_details", request -> {
            TripList list = api.find(request.param("uuid"), request.param("trip_list_id"));
            if (list == null) {
                return null;
            }
            list.items.clear();
            list.items.addAll(ids(request.param("user_define_category_detail_ids")));
            list.done.retainAll(list.items);
            return api.page(list);
        });
        backend.route(BASE + "/change_single_current_trip_page_status", request -> {
            TripList list = api.find(request.param("uuid"), request.param("trip_list_id"));
            Integer item = ids(request.param("current_user_trip_list_id")).stream().findFirst().orElse(null);
            if (list == null || !list.items.contains(item)) {
                return null;
            }
            if (!list.done.remove(item)) {
                list.done.add(item);
            }
            return result("修改成功!");
        });
        backend.route(BASE + "/clear_my_trip_list", request -> {
            TripList list = api.find(request.param("uuid"), request.param("trip_list_id"));
            if (list == null) {
                return null;
            }
            list.items.clear();
            list.done.clear();
            return result("清空成功!");
        });
    }

    /** A user's lists; a user named in the data file starts with the lists given there. */
    private List<TripList> listsOf(String uuid) {
        List<TripList> own = lists.get(uuid);
        if (own == null) {
            own = new ArrayList<>();
            lists.put(uuid, own);
            JSONArray seed = data.getJSONObject("users").getJSONArray(uuid);
            for (int i = 0; seed != null && i < seed.size(); i++) {
                JSONObject s = seed.getJSONObject(i);
                TripList list = add(uuid, s.getString("name"), s.getString("created_at"));
                list.items.addAll(s.getJSONArray("items").toJavaList(Integer.class));
                list.done.addAll(s.getJSONArray("done").toJavaList(Integer.class));
            }
        }
        return own;
    }

    private TripList add(String uuid, String name, String createdAt) {
        TripList list = new TripList();
        list.id = nextId++;
        list.name = name;
        list.createdAt = createdAt;
        listsOf(uuid).add(list);
        return list;
    }

    private TripList find(String uuid, String id) {
        for (TripList list : listsOf(uuid)) {
            if (String.valueOf(list.id).equals(id)) {
                return list;
            }
        }
        return null;
    }

    /** The saved items of a list by category, in the data file's order; no items: no categories. */
    private JSONObject page(TripList list) {
        JSONArray groups = new JSONArray();
        StringBuilder checked = new StringBuilder();
        for (Object c : data.getJSONArray("categories")) {
            JSONObject category = (JSONObject) c;
            JSONArray items = new JSONArray();
            int finished = 0;
            for (Object i : category.getJSONArray("items")) {
                JSONObject item = (JSONObject) i;
                int id = item.getIntValue("id");
                if (list.items.contains(id)) {
                    boolean done = list.done.contains(id);
                    finished += done ? 1 : 0;
                    checked.append(id).append(',');
                    items.add(json("current_user_trip_list_id", id, "current_user_trip_list_name", item.getString("name"),
                            "current_user_trip_list_status", done));
                }
            }
            if (!items.isEmpty()) {
                groups.add(json("current_user_trip_list_define_category_id", category.getIntValue("id"),
                        "current_user_trip_list_define_category_name", category.getString("name"),
                        "current_user_trip_list_define_category_details_total_count", items.size(),
                        "current_user_trip_list_define_category_details_have_finished_count", finished,
                        "current_user_trip_lists_with_this_category", items));
            }
        }
        return json("trip_list_id", String.valueOf(list.id), "checked_detail_ids", checked.toString(),
                "current_user_trip_lists", groups.isEmpty() ? null : groups);
    }

    private static Set<Integer> ids(String text) {
        Set<Integer> out = new LinkedHashSet<>();
        for (String id : String.valueOf(text).split(",")) {
            if (id.trim().matches("\\d+")) {
                out.add(Integer.valueOf(id.trim()));
            }
        }
        return out;
    }

    private static JSONObject result(String message) {
        return json("result", json("message", message));
    }
}
