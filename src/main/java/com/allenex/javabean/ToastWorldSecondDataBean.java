package com.allenex.javabean;

import java.util.List;

/**
 * 专题列表数据（result）
 */
public class ToastWorldSecondDataBean {
    private List<ListEntity> list;
    private TitlePartEntity title_part;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public TitlePartEntity getTitle_part() {
        return title_part;
    }

    public void setTitle_part(TitlePartEntity title_part) {
        this.title_part = title_part;
    }

    public static class ListEntity {
        private int id;
        private String image;
        private String title;
        private String name;
        private String address;
        private String distance;
        private boolean is_thumbed_up;
        private int consumption;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public boolean isIs_thumbed_up() {
            return is_thumbed_up;
        }

        public void setIs_thumbed_up(boolean is_thumbed_up) {
            this.is_thumbed_up = is_thumbed_up;
        }

        public int getConsumption() {
            return consumption;
        }

        public void setConsumption(int consumption) {
            this.consumption = consumption;
        }
    }

    public static class TitlePartEntity {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
