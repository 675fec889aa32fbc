package com.allenex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.allenex.backend.Backend.json;

/**
 * The wiki (途铃百科): categories with their articles, and one article by id. Data: backend/wiki.json; an
 * article given an "image" has that image URL (an empty one for none), one given no "content" has no wiki_content.
 */
final class WikiApi {
    private WikiApi() {
    }

    static void register(Backend backend) {
        final JSONArray categories = Backend.data("wiki").getJSONArray("categories");
        backend.route("/interface/wiki_on_mobiles", request -> {
            JSONArray wikis = new JSONArray();
            for (Object c : categories) {
                JSONObject category = (JSONObject) c;
                JSONArray details = new JSONArray();
                for (Object a : category.getJSONArray("articles")) {
                    JSONObject article = (JSONObject) a;
                    details.add(json("wiki_category_detail_id", article.getIntValue("id"),
                            "wiki_category_detail_title", article.getString("title"),
                            "wiki_category_detail_url", article.containsKey("image") ? article.getString("image") : Backend.image("wiki" + article.getIntValue("id")),
                            "wiki_categoty_detail_desciption", article.getString("summary")));
                }
                wikis.add(json("wiki_category_id", category.getIntValue("id"),
                        "wiki_category_name", category.getString("name"),
                        "wiki_category_details", details));
            }
            return json("tuling_wikis", wikis);
        });
        backend.route("/interface/wiki_on_mobiles/show_detail", request -> {
            for (Object c : categories) {
                for (Object a : ((JSONObject) c).getJSONArray("articles")) {
                    JSONObject article = (JSONObject) a;
                    if (article.getString("id").equals(request.param("wiki_id"))) {
                        return json("wiki", json("wiki_id", article.getIntValue("id"),
                                "wiki_title", article.getString("title"),
                                "wiki_content", article.containsKey("content") ? "<h2>" + article.getString("title") + "</h2>" + article.getString("content") : null));
                    }
                }
            }
            return null;
        });
    }
}
