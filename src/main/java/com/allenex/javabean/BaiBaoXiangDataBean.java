/*
 * Holds a list of entries. Each entry has an integer id plus name, image URL and link URL strings,
 * all behind plain get/set pairs. The outer bean only wraps the list, and the nested static class
 * is the record for one entry.
 */
package com.allenex.javabean;

import java.util.List;

public class BaiBaoXiangDataBean {
    /**
     * Null until setChest_lists runs. The setter stores the given list reference and the getter
     * returns that same reference, so changes made through either are shared.
     */
    private List<ChestListsEntity> chest_lists;

    public void setChest_lists(List<ChestListsEntity> chest_lists) {
        this.chest_lists = chest_lists;
    }

    public List<ChestListsEntity> getChest_lists() {
        return chest_lists;
    }

    public static class ChestListsEntity {
        private int chest_id;
        private String chest_name;
        private String chest_image_url;
        private String chest_link_url;

        public void setChest_id(int chest_id) {
            this.chest_id = chest_id;
        }

        public void setChest_name(String chest_name) {
            this.chest_name = chest_name;
        }

        public void setChest_image_url(String chest_image_url) {
            this.chest_image_url = chest_image_url;
        }

        public void setChest_link_url(String chest_link_url) {
            this.chest_link_url = chest_link_url;
        }

        public int getChest_id() {
            return chest_id;
        }

        public String getChest_name() {
            return chest_name;
        }

        public String getChest_image_url() {
            return chest_image_url;
        }

        public String getChest_link_url() {
            return chest_link_url;
        }
    }
}
