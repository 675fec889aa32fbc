/*
 * Holds the city picker data: a flat list of hot cities, and every city grouped into inner lists.
 */
package com.allenex.javabean;

import java.util.List;

/**
 * 城市列表：热门城市与按首字母分组的全部城市
 */
public class ToastWorldSearchCityData {
    private List<HotCitiesEntity> hot_cities;
    /**
     * The outer list holds groups and each inner list holds cities. Each city carries its own
     * initial, so a group's letter must be read from an element. An empty inner list has no letter
     * to show.
     */
    private List<List<AllCitiesEntity>> all_cities;

    public List<HotCitiesEntity> getHot_cities() {
        return hot_cities;
    }

    public void setHot_cities(List<HotCitiesEntity> hot_cities) {
        this.hot_cities = hot_cities;
    }

    public List<List<AllCitiesEntity>> getAll_cities() {
        return all_cities;
    }

    public void setAll_cities(List<List<AllCitiesEntity>> all_cities) {
        this.all_cities = all_cities;
    }

    /**
     * A hot city entry with only an id and a display name.
     */
    public static class HotCitiesEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A city entry that repeats its group's initial on every element.
     */
    public static class AllCitiesEntity {
        private String initial;
        private int id;
        private String name;

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
