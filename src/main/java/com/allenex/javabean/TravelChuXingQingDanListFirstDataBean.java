/*
 * Wraps a list of trip list summaries, each holding an int id, a name and a creation time kept as
 * a String.
 */
package com.allenex.javabean;

import java.util.List;

public class TravelChuXingQingDanListFirstDataBean {
    private List<TripListsEntity> trip_lists;

    public void setTrip_lists(List<TripListsEntity> trip_lists) {
        this.trip_lists = trip_lists;
    }

    public List<TripListsEntity> getTrip_lists() {
        return trip_lists;
    }

    public static class TripListsEntity {
        /**
         * An int here, while the other trip list beans hold trip_list_id as a String, so ids must
         * be converted before comparing.
         */
        private int trip_list_id;
        private String trip_list_name;
        /**
         * Stored as raw text; no date parsing happens here.
         */
        private String trip_list_created_at;

        public void setTrip_list_id(int trip_list_id) {
            this.trip_list_id = trip_list_id;
        }

        public void setTrip_list_name(String trip_list_name) {
            this.trip_list_name = trip_list_name;
        }

        public void setTrip_list_created_at(String trip_list_created_at) {
            this.trip_list_created_at = trip_list_created_at;
        }

        public int getTrip_list_id() {
            return trip_list_id;
        }

        public String getTrip_list_name() {
            return trip_list_name;
        }

        public String getTrip_list_created_at() {
            return trip_list_created_at;
        }
    }
}
