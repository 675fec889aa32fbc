/*
 * Holds one trip list id, a checked_detail_ids string and a list of categories. Each category
 * carries its id, its name, two stored counters and a list of items, and each item keeps its own
 * id, name and boolean status. The counters are plain int fields set from outside. Nothing here
 * recomputes them from the item list or from the status flags.
 */
package com.allenex.javabean;

import java.util.List;

public class TravelChuXingQingDanFifthWoDeDataBean {
    /**
     * Stored as a String, while TripListsEntity holds trip_list_id as an int. Matching the two
     * needs Integer.parseInt or String.valueOf.
     */
    private String trip_list_id;
    /**
     * Kept as one String; this class neither splits it nor checks it against the items' ids.
     */
    private String checked_detail_ids;
    /**
     * Null until set. The getter returns the stored reference, so a caller that mutates it changes
     * this bean's list.
     */
    private List<CurrentUserTripListsEntity> current_user_trip_lists;

    public void setTrip_list_id(String trip_list_id) {
        this.trip_list_id = trip_list_id;
    }

    public void setChecked_detail_ids(String checked_detail_ids) {
        this.checked_detail_ids = checked_detail_ids;
    }

    public void setCurrent_user_trip_lists(List<CurrentUserTripListsEntity> current_user_trip_lists) {
        this.current_user_trip_lists = current_user_trip_lists;
    }

    public String getTrip_list_id() {
        return trip_list_id;
    }

    public String getChecked_detail_ids() {
        return checked_detail_ids;
    }

    public List<CurrentUserTripListsEntity> getCurrent_user_trip_lists() {
        return current_user_trip_lists;
    }

    public static class CurrentUserTripListsEntity {
        private int current_user_trip_list_define_category_id;
        private String current_user_trip_list_define_category_name;
        /**
         * Both counts default to 0. Take a category with 5 items, 2 of them with status true:
         * these fields read 5 and 2 only if the caller sets them, because changing item status
         * here leaves them untouched.
         */
        private int current_user_trip_list_define_category_details_total_count;
        private int current_user_trip_list_define_category_details_have_finished_count;
        /**
         * Each category holds its own list reference. If the same list object is set on two
         * categories, they share it.
         */
        private List<CurrentUserTripListsWithThisCategoryEntity> current_user_trip_lists_with_this_category;

        public void setCurrent_user_trip_list_define_category_id(int current_user_trip_list_define_category_id) {
            this.current_user_trip_list_define_category_id = current_user_trip_list_define_category_id;
        }

        public void setCurrent_user_trip_list_define_category_name(String current_user_trip_list_define_category_name) {
            this.current_user_trip_list_define_category_name = current_user_trip_list_define_category_name;
        }

        public void setCurrent_user_trip_list_define_category_details_total_count(int current_user_trip_list_define_category_details_total_count) {
            this.current_user_trip_list_define_category_details_total_count = current_user_trip_list_define_category_details_total_count;
        }

        public void setCurrent_user_trip_list_define_category_details_have_finished_count(int current_user_trip_list_define_category_details_have_finished_count) {
            this.current_user_trip_list_define_category_details_have_finished_count = current_user_trip_list_define_category_details_have_finished_count;
        }

        public void setCurrent_user_trip_lists_with_this_category(List<CurrentUserTripListsWithThisCategoryEntity> current_user_trip_lists_with_this_category) {
            this.current_user_trip_lists_with_this_category = current_user_trip_lists_with_this_category;
        }

        public int getCurrent_user_trip_list_define_category_id() {
            return current_user_trip_list_define_category_id;
        }

        public String getCurrent_user_trip_list_define_category_name() {
            return current_user_trip_list_define_category_name;
        }

        public int getCurrent_user_trip_list_define_category_details_total_count() {
            return current_user_trip_list_define_category_details_total_count;
        }

        public int getCurrent_user_trip_list_define_category_details_have_finished_count() {
            return current_user_trip_list_define_category_details_have_finished_count;
        }

        public List<CurrentUserTripListsWithThisCategoryEntity> getCurrent_user_trip_lists_with_this_category() {
            return current_user_trip_lists_with_this_category;
        }

        /**
         * Static nested, so it can be created on its own, and it has no link back to the category
         * that lists it.
         */
        public static class CurrentUserTripListsWithThisCategoryEntity {
            private int current_user_trip_list_id;
            private String current_user_trip_list_name;
            /**
             * Read through isCurrent_user_trip_list_status, following the boolean getter
             * convention; defaults to false.
             */
            private boolean current_user_trip_list_status;

            public void setCurrent_user_trip_list_id(int current_user_trip_list_id) {
                this.current_user_trip_list_id = current_user_trip_list_id;
            }

            public void setCurrent_user_trip_list_name(String current_user_trip_list_name) {
                this.current_user_trip_list_name = current_user_trip_list_name;
            }

            public void setCurrent_user_trip_list_status(boolean current_user_trip_list_status) {
                this.current_user_trip_list_status = current_user_trip_list_status;
            }

            public int getCurrent_user_trip_list_id() {
                return current_user_trip_list_id;
            }

            public String getCurrent_user_trip_list_name() {
                return current_user_trip_list_name;
            }

            public boolean isCurrent_user_trip_list_status() {
                return current_user_trip_list_status;
            }
        }
    }
}
