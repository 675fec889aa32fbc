/*
 * Holds a trip list id and a list of categories. Each category has an id, a name, total and
 * selected counters, a checked flag and a list of detail items, and each item has its own checked
 * flag. All state lives in plain fields reached through get/set pairs. No method ties a category's
 * flag or counts to its items' flags, so a caller that toggles items must update those values
 * itself.
 */
package com.allenex.javabean;

import java.util.List;

public class TravelChuXingQingDanForthDetailsDataBean {
    /**
     * String-typed, like the id in the third and fifth beans but unlike the int id in
     * TripListsEntity.
     */
    private String trip_list_id;
    private List<UserDefineCategoriesEntity> user_define_categories;

    public void setTrip_list_id(String trip_list_id) {
        this.trip_list_id = trip_list_id;
    }

    public void setUser_define_categories(List<UserDefineCategoriesEntity> user_define_categories) {
        this.user_define_categories = user_define_categories;
    }

    public String getTrip_list_id() {
        return trip_list_id;
    }

    public List<UserDefineCategoriesEntity> getUser_define_categories() {
        return user_define_categories;
    }

    public static class UserDefineCategoriesEntity {
        private int user_define_category_id;
        private String user_define_category_name;
        /**
         * Both counters are stored, not derived. Say a category has 4 details and 3 are checked:
         * getUser_define_category_details_selected_count still returns 0 unless
         * setUser_define_category_details_selected_count(3) is called.
         */
        private int user_define_category_details_total_count;
        private int user_define_category_details_selected_count;
        /**
         * Null until set; the getter returns this same reference.
         */
        private List<UserDefineCategoryDetailsEntity> user_define_category_details;
        /**
         * Read with an is-prefixed getter and defaults to false. It is independent of the details'
         * checked flags, so checking every detail does not set it.
         */
        private boolean user_define_category_isChecked;

        public boolean isUser_define_category_isChecked() {
            return user_define_category_isChecked;
        }

        public void setUser_define_category_isChecked(boolean user_define_category_isChecked) {
            this.user_define_category_isChecked = user_define_category_isChecked;
        }

        public void setUser_define_category_id(int user_define_category_id) {
            this.user_define_category_id = user_define_category_id;
        }

        public void setUser_define_category_name(String user_define_category_name) {
            this.user_define_category_name = user_define_category_name;
        }

        public void setUser_define_category_details_total_count(int user_define_category_details_total_count) {
            this.user_define_category_details_total_count = user_define_category_details_total_count;
        }

        public void setUser_define_category_details_selected_count(int user_define_category_details_selected_count) {
            this.user_define_category_details_selected_count = user_define_category_details_selected_count;
        }

        public void setUser_define_category_details(List<UserDefineCategoryDetailsEntity> user_define_category_details) {
            this.user_define_category_details = user_define_category_details;
        }

        public int getUser_define_category_id() {
            return user_define_category_id;
        }

        public String getUser_define_category_name() {
            return user_define_category_name;
        }

        public int getUser_define_category_details_total_count() {
            return user_define_category_details_total_count;
        }

        public int getUser_define_category_details_selected_count() {
            return user_define_category_details_selected_count;
        }

        public List<UserDefineCategoryDetailsEntity> getUser_define_category_details() {
            return user_define_category_details;
        }

        /**
         * Static nested, with no reference back to its category. An item moved between lists keeps
         * its id and checked state.
         */
        public static class UserDefineCategoryDetailsEntity {
            private int user_define_category_detail_id;
            private String user_define_category_detail_name;
            /**
             * Defaults to false; read via isUser_define_category_detail_checked.
             */
            private boolean user_define_category_detail_checked;

            public void setUser_define_category_detail_id(int user_define_category_detail_id) {
                this.user_define_category_detail_id = user_define_category_detail_id;
            }

            public void setUser_define_category_detail_name(String user_define_category_detail_name) {
                this.user_define_category_detail_name = user_define_category_detail_name;
            }

            public void setUser_define_category_detail_checked(boolean user_define_category_detail_checked) {
                this.user_define_category_detail_checked = user_define_category_detail_checked;
            }

            public int getUser_define_category_detail_id() {
                return user_define_category_detail_id;
            }

            public String getUser_define_category_detail_name() {
                return user_define_category_detail_name;
            }

            public boolean isUser_define_category_detail_checked() {
                return user_define_category_detail_checked;
            }
        }
    }
}
