/*
 * Holds a spot's detail page. It combines the spot itself, the avatars of users who liked it, a
 * separate like count, and the comment list. Nested entities carry only strings and ints, and
 * unset lists stay null.
 */
package com.allenex.javabean;

import java.util.List;

/**
 * 景点详情数据（result）
 */
public class ToastWorldThirdDataBean {
    private ScenicSpotsEntity scenic_spots;
    private List<PraiseUsersEntity> praise_users;
    /**
     * This count is a separate field. Nothing here ties it to the size of praise_users.
     */
    private int praise_user_count;
    private List<CommentsEntity> comments;

    public ScenicSpotsEntity getScenic_spots() {
        return scenic_spots;
    }

    public void setScenic_spots(ScenicSpotsEntity scenic_spots) {
        this.scenic_spots = scenic_spots;
    }

    public List<PraiseUsersEntity> getPraise_users() {
        return praise_users;
    }

    public void setPraise_users(List<PraiseUsersEntity> praise_users) {
        this.praise_users = praise_users;
    }

    public int getPraise_user_count() {
        return praise_user_count;
    }

    public void setPraise_user_count(int praise_user_count) {
        this.praise_user_count = praise_user_count;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentsEntity> comments) {
        this.comments = comments;
    }

    /**
     * Holds the spot's descriptive data, its editor's icon, a phone number, and map coordinates.
     */
    public static class ScenicSpotsEntity {
        private String title;
        private String image;
        private String name;
        private String address;
        /**
         * A primitive int, so a missing value reads as 0.
         */
        private int consumption;
        private String editer_icon;
        private String content;
        private String phone;
        /**
         * Latitude and longitude are Strings. Double.parseDouble is needed before map use, and it
         * throws on a null or non-numeric value.
         */
        private String latitude;
        private String longitude;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getConsumption() {
            return consumption;
        }

        public void setConsumption(int consumption) {
            this.consumption = consumption;
        }

        public String getEditer_icon() {
            return editer_icon;
        }

        public void setEditer_icon(String editer_icon) {
            this.editer_icon = editer_icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Each liker is represented only by an icon reference.
     */
    public static class PraiseUsersEntity {
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Holds one comment: author name and icon, the comment text, and its time as an unparsed
     * string.
     */
    public static class CommentsEntity {
        private String user_name;
        /**
         * No format is enforced here. Displaying or sorting by time depends on what the string
         * contains.
         */
        private String c_time;
        private String content;
        private String user_icon;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getC_time() {
            return c_time;
        }

        public void setC_time(String c_time) {
            this.c_time = c_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }
    }
}
