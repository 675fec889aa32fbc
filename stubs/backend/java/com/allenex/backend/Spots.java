package com.allenex.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The spots' collects and likes per uuid: the spot screens' endpoints make them, the favourites
 * lists (MeApi: user_collect, user_like) show them. Spot data: backend/spots.json.
 */
public final class Spots {
    /** uuid -> ids of the spots it collected, in the order collected. */
    public static final Map<String, Set<Integer>> COLLECTS = new HashMap<>();
    /** uuid -> ids of the spots it liked, in the order liked. */
    public static final Map<String, Set<Integer>> LIKES = new HashMap<>();

    private Spots() {
    }

    /** The ids a uuid holds in COLLECTS or LIKES (an empty set to begin with). */
    public static synchronized Set<Integer> of(Map<String, Set<Integer>> state, String uuid) {
        return state.computeIfAbsent(uuid, k -> new LinkedHashSet<>());
    }

    /** The spot with this id, or null. */
    static JSONObject spot(int id) {
        for (Object s : Backend.data("spots").getJSONArray("spots")) {
            if (((JSONObject) s).getIntValue("id") == id) {
                return (JSONObject) s;
            }
        }
        return null;
    }
}
