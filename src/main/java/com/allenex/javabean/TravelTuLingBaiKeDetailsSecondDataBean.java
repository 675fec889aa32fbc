/*
 * Wraps one wiki record holding an int id and String title and content; the outer bean holds only
 * that record.
 */
package com.allenex.javabean;

public class TravelTuLingBaiKeDetailsSecondDataBean {
    /**
     * Null until setWiki runs, so getWiki().getWiki_title() needs a null check first.
     */
    private WikiEntity wiki;

    public void setWiki(WikiEntity wiki) {
        this.wiki = wiki;
    }

    public WikiEntity getWiki() {
        return wiki;
    }

    public static class WikiEntity {
        private int wiki_id;
        private String wiki_title;
        /**
         * The content is kept as one String, with no length limit or formatting applied here.
         */
        private String wiki_content;

        public void setWiki_id(int wiki_id) {
            this.wiki_id = wiki_id;
        }

        public void setWiki_title(String wiki_title) {
            this.wiki_title = wiki_title;
        }

        public void setWiki_content(String wiki_content) {
            this.wiki_content = wiki_content;
        }

        public int getWiki_id() {
            return wiki_id;
        }

        public String getWiki_title() {
            return wiki_title;
        }

        public String getWiki_content() {
            return wiki_content;
        }
    }
}
