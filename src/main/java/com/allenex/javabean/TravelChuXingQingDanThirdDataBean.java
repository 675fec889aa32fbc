/*
 * Holds a String trip list id plus a list of categories. Each category has an int id, a name and a
 * list of detail items. Each detail item carries an id, a name and a boolean flag written through
 * setIsChecked. Nothing here rolls those flags up to the category.
 */
package com.allenex.javabean;

import java.util.List;

public class TravelChuXingQingDanThirdDataBean {
    private String trip_list_id;
    /**
     * Null until setQuick_change_categories runs; the getter returns the stored reference without
     * copying.
     */
    private List<QuickChangeCategoriesEntity> quick_change_categories;

    public void setTrip_list_id(String trip_list_id) {
        this.trip_list_id = trip_list_id;
    }

    public void setQuick_change_categories(List<QuickChangeCategoriesEntity> quick_change_categories) {
        this.quick_change_categories = quick_change_categories;
    }

    public String getTrip_list_id() {
        return trip_list_id;
    }


    public List<QuickChangeCategoriesEntity> getQuick_change_categories() {
        return quick_change_categories;
    }

    public static class QuickChangeCategoriesEntity {
        private int quick_change_category_id;
        private String quick_change_category_name;
        /**
         * A per-category list. The category keeps no count, so a caller tallies checked items by
         * iterating and calling isChecked on each.
         */
        private List<QuickChangeCategoryDetailsEntity> quick_change_category_details;

        public void setQuick_change_category_id(int quick_change_category_id) {
            this.quick_change_category_id = quick_change_category_id;
        }

        public void setQuick_change_category_name(String quick_change_category_name) {
            this.quick_change_category_name = quick_change_category_name;
        }

        public void setQuick_change_category_details(List<QuickChangeCategoryDetailsEntity> quick_change_category_details) {
            this.quick_change_category_details = quick_change_category_details;
        }

        public int getQuick_change_category_id() {
            return quick_change_category_id;
        }

        public String getQuick_change_category_name() {
            return quick_change_category_name;
        }

        public List<QuickChangeCategoryDetailsEntity> getQuick_change_category_details() {
            return quick_change_category_details;
        }

        /**
         * Static nested, with no back reference to its category. The same id may appear in more
         * than one category's list, since nothing checks for duplicates.
         */
        public static class QuickChangeCategoryDetailsEntity {
            private int quick_change_category_detail_id;
            private String quick_change_category_detail_name;
            /**
             * Written by setIsChecked and read by isChecked(). It defaults to false, so items
             * built without calling the setter read as unchecked.
             */
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public void setQuick_change_category_detail_id(int quick_change_category_detail_id) {
                this.quick_change_category_detail_id = quick_change_category_detail_id;
            }

            public void setQuick_change_category_detail_name(String quick_change_category_detail_name) {
                this.quick_change_category_detail_name = quick_change_category_detail_name;
            }


            public int getQuick_change_category_detail_id() {
                return quick_change_category_detail_id;
            }

            public String getQuick_change_category_detail_name() {
                return quick_change_category_detail_name;
            }

        }
    }
}
