/*
 * Holds the data for the food and fun home page. It has four lists: banner images, special topics,
 * and two spot lists whose element types share SpotEntity's fields. A JavaBean mapper takes each
 * property name from its setter, so setBen_zhou_ren_qi yields ben_zhou_ren_qi. Every list field
 * stays null until set.
 */
package com.allenex.javabean;

import java.util.List;

/**
 * 途有好吃/途有好玩首页数据（result）
 */
public class ToastWorldDataBean {
    /**
     * Each element carries only an image string.
     */
    private List<AdvertisementEntity> advertisement;
    private List<SpecialTopicEntity> special_topic;
    private List<BenZhouRenQiEntity> ben_zhou_ren_qi;
    private List<MeiRiSouLuoEntity> mei_ri_sou_luo;

    public List<AdvertisementEntity> getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(List<AdvertisementEntity> advertisement) {
        this.advertisement = advertisement;
    }

    public List<SpecialTopicEntity> getSpecial_topic() {
        return special_topic;
    }

    public void setSpecial_topic(List<SpecialTopicEntity> special_topic) {
        this.special_topic = special_topic;
    }

    public List<BenZhouRenQiEntity> getBen_zhou_ren_qi() {
        return ben_zhou_ren_qi;
    }

    public void setBen_zhou_ren_qi(List<BenZhouRenQiEntity> ben_zhou_ren_qi) {
        this.ben_zhou_ren_qi = ben_zhou_ren_qi;
    }

    public List<MeiRiSouLuoEntity> getMei_ri_sou_luo() {
        return mei_ri_sou_luo;
    }

    public void setMei_ri_sou_luo(List<MeiRiSouLuoEntity> mei_ri_sou_luo) {
        this.mei_ri_sou_luo = mei_ri_sou_luo;
    }

    /**
     * A banner entry with nothing but an image reference.
     */
    public static class AdvertisementEntity {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * A topic entry with an id, the id of its city, a title and a cover image.
     */
    public static class SpecialTopicEntity {
        private int id;
        private int city_id;
        private String title;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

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
    }

    /**
     * 景点列表中的一项，本周人气、每日搜罗和专题列表共用
     */
    public static class SpotEntity {
        private int id;
        private String image;
        private String title;
        private String name;
        private String address;
        /**
         * Distance is kept as a String, so it must be parsed before any numeric comparison or
         * sort.
         */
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

        /**
         * The getter name follows the JavaBean rule for booleans, prefixing "is" to the field
         * name, which gives isIs_thumbed_up. The property is still is_thumbed_up.
         */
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

    /**
     * An empty subclass that only gives this list its own element type.
     */
    public static class BenZhouRenQiEntity extends SpotEntity {
    }

    public static class MeiRiSouLuoEntity extends SpotEntity {
    }
}
