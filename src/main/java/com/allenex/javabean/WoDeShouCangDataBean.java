/*
 * Wraps a list of entries, each with an int scenic_spot_id and String name, image, title, address
 * and status, behind plain get/set pairs. It mirrors UserLikeEntity in WoDeDianZanDataBean field
 * for field. A change to one shape is not picked up by the other.
 */
package com.allenex.javabean;

import java.util.List;

public class WoDeShouCangDataBean {
    /**
     * Null until setUser_collect runs, so callers iterating getUser_collect() must handle null as
     * well as an empty list.
     */
    private List<UserCollectEntity> user_collect;

    public void setUser_collect(List<UserCollectEntity> user_collect) {
        this.user_collect = user_collect;
    }

    public List<UserCollectEntity> getUser_collect() {
        return user_collect;
    }

    public static class UserCollectEntity {
        /**
         * Defaults to 0 when never set, so a 0 here cannot be told apart from a missing id.
         */
        private int scenic_spot_id;
        private String spot_name;
        private String spot_image;
        private String spot_title;
        private String spot_address;
        private String status;

        public void setScenic_spot_id(int scenic_spot_id) {
            this.scenic_spot_id = scenic_spot_id;
        }

        public void setSpot_name(String spot_name) {
            this.spot_name = spot_name;
        }

        public void setSpot_image(String spot_image) {
            this.spot_image = spot_image;
        }

        public void setSpot_title(String spot_title) {
            this.spot_title = spot_title;
        }

        public void setSpot_address(String spot_address) {
            this.spot_address = spot_address;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getScenic_spot_id() {
            return scenic_spot_id;
        }

        public String getSpot_name() {
            return spot_name;
        }

        public String getSpot_image() {
            return spot_image;
        }

        public String getSpot_title() {
            return spot_title;
        }

        public String getSpot_address() {
            return spot_address;
        }

        public String getStatus() {
            return status;
        }
    }
}
