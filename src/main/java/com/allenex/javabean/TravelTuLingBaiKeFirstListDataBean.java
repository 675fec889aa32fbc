/*
 * Forms a three-level tree: a list of wiki categories, each with an id, a name and a list of
 * detail entries. Each detail entry holds an id, a title, a url and a description string. The
 * outer class and both nested classes implement Serializable, so the whole tree can be written and
 * read back with Java object serialization.
 */
package com.allenex.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes it, and reading data serialized under the older shape then fails with
 * InvalidClassException.
 */
public class TravelTuLingBaiKeFirstListDataBean  implements Serializable{
    /**
     * Serialization succeeds only if the list's runtime class is itself Serializable, as ArrayList
     * is. Its element type implements Serializable too.
     */
    private List<TulingWikisEntity> tuling_wikis;

    public void setTuling_wikis(List<TulingWikisEntity> tuling_wikis) {
        this.tuling_wikis = tuling_wikis;
    }

    public List<TulingWikisEntity> getTuling_wikis() {
        return tuling_wikis;
    }

    /**
     * Must stay Serializable along with WikiCategoryDetailsEntity. Serializing the outer list
     * walks into every nested entry, and any non-serializable one throws NotSerializableException.
     */
    public static class TulingWikisEntity  implements Serializable{
        private int wiki_category_id;
        private String wiki_category_name;
        private List<WikiCategoryDetailsEntity> wiki_category_details;

        public void setWiki_category_id(int wiki_category_id) {
            this.wiki_category_id = wiki_category_id;
        }

        public void setWiki_category_name(String wiki_category_name) {
            this.wiki_category_name = wiki_category_name;
        }

        public void setWiki_category_details(List<WikiCategoryDetailsEntity> wiki_category_details) {
            this.wiki_category_details = wiki_category_details;
        }

        public int getWiki_category_id() {
            return wiki_category_id;
        }

        public String getWiki_category_name() {
            return wiki_category_name;
        }

        public List<WikiCategoryDetailsEntity> getWiki_category_details() {
            return wiki_category_details;
        }

        public static class WikiCategoryDetailsEntity  implements Serializable{
            private int wiki_category_detail_id;
            private String wiki_category_detail_title;
            private String wiki_category_detail_url;
            /**
             * The field and its accessors use this exact spelling. Renaming the field changes the
             * property name seen by reflection-based tools, and also the serialized form.
             */
            private String wiki_categoty_detail_desciption;

            public void setWiki_category_detail_id(int wiki_category_detail_id) {
                this.wiki_category_detail_id = wiki_category_detail_id;
            }

            public void setWiki_category_detail_title(String wiki_category_detail_title) {
                this.wiki_category_detail_title = wiki_category_detail_title;
            }

            public void setWiki_category_detail_url(String wiki_category_detail_url) {
                this.wiki_category_detail_url = wiki_category_detail_url;
            }

            public void setWiki_categoty_detail_desciption(String wiki_categoty_detail_desciption) {
                this.wiki_categoty_detail_desciption = wiki_categoty_detail_desciption;
            }

            public int getWiki_category_detail_id() {
                return wiki_category_detail_id;
            }

            public String getWiki_category_detail_title() {
                return wiki_category_detail_title;
            }

            public String getWiki_category_detail_url() {
                return wiki_category_detail_url;
            }

            public String getWiki_categoty_detail_desciption() {
                return wiki_categoty_detail_desciption;
            }
        }
    }
}
