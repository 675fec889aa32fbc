/*
 * Wraps a list of entries, each with an int scenic_spot_id and String name, image, title, address
 * and status. The shape matches UserCollectEntity in WoDeShouCangDataBean field for field. Still,
 * the two are separate types, and one cannot be passed where the other is expected.
 */
package com.allenex.javabean;

import java.util.List;

public class WoDeDianZanDataBean {
    /**
     * Null until setUser_like runs; the getter returns the same reference, not a copy.
     */
    private List<UserLikeEntity> user_like;

    public void setUser_like(List<UserLikeEntity> user_like) {
        this.user_like = user_like;
    }

    public List<UserLikeEntity> getUser_like() {
        return user_like;
    }

    public static class UserLikeEntity {
        private int scenic_spot_id;
        private String spot_name;
        private String spot_image;
        private String spot_title;
        private String spot_address;
        /**
         * status is free text; this class does not restrict it to set values or compare it.
         */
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
