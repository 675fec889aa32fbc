/*
 * Groups one result record with a comment string. ResultEntity holds the city, weather, airport,
 * advertisement and latest app version values, plus three link entries whose icon, title and url
 * are typed Object. Every nested type is a static class with plain get/set pairs and no logic. A
 * value read back is exactly what was last set, or the null or 0 default if nothing was set.
 */
package com.allenex.javabean;

public class InitDataBean {
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private String comment;
    /**
     * Null until setResult runs, so a chained call such as getResult().getCurrent_city() must
     * check for null first.
     */
    private ResultEntity result;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getComment() {
        return comment;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Static nested, so it can be created without an InitDataBean instance. It nests four further
     * static types, one for the weather and one for the airport, plus the three link entries.
     */
    public static class ResultEntity {
        /**
         * city_id is a String here, so a numeric comparison needs parsing first. An id such as
         * "010" keeps its leading zero as text.
         */
        private String city_id;
        private String current_city;
        private CurrentCityWeatherEntity current_city_weather;
        private CurrentAirportEntity current_airport;
        private String advertisement;
        /**
         * Both version fields are plain Strings, and String.compareTo compares them character by
         * character. So "1.10" sorts before "1.9", and numeric ordering needs splitting on the
         * dots.
         */
        private String latest_android_version;
        private String latest_ios_version;
        /**
         * The three link fields below use distinct types with the same icon/title/url shape. The
         * setters do not accept one type in place of another, even though their members match.
         */
        private JiuDianYuDingEntity jiu_dian_yu_ding;
        private JiPiaoYuDingEntity ji_piao_yu_ding;
        private ZuCheFuWuEntity zu_che_fu_wu;

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCurrent_city(String current_city) {
            this.current_city = current_city;
        }

        public void setCurrent_city_weather(CurrentCityWeatherEntity current_city_weather) {
            this.current_city_weather = current_city_weather;
        }

        public void setCurrent_airport(CurrentAirportEntity current_airport) {
            this.current_airport = current_airport;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
        }

        public void setLatest_android_version(String latest_android_version) {
            this.latest_android_version = latest_android_version;
        }

        public void setLatest_ios_version(String latest_ios_version) {
            this.latest_ios_version = latest_ios_version;
        }

        public void setJiu_dian_yu_ding(JiuDianYuDingEntity jiu_dian_yu_ding) {
            this.jiu_dian_yu_ding = jiu_dian_yu_ding;
        }

        public void setJi_piao_yu_ding(JiPiaoYuDingEntity ji_piao_yu_ding) {
            this.ji_piao_yu_ding = ji_piao_yu_ding;
        }

        public void setZu_che_fu_wu(ZuCheFuWuEntity zu_che_fu_wu) {
            this.zu_che_fu_wu = zu_che_fu_wu;
        }

        public String getCurrent_city() {
            return current_city;
        }

        public CurrentCityWeatherEntity getCurrent_city_weather() {
            return current_city_weather;
        }

        public CurrentAirportEntity getCurrent_airport() {
            return current_airport;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public String getLatest_android_version() {
            return latest_android_version;
        }

        public String getLatest_ios_version() {
            return latest_ios_version;
        }

        public JiuDianYuDingEntity getJiu_dian_yu_ding() {
            return jiu_dian_yu_ding;
        }

        public JiPiaoYuDingEntity getJi_piao_yu_ding() {
            return ji_piao_yu_ding;
        }

        public ZuCheFuWuEntity getZu_che_fu_wu() {
            return zu_che_fu_wu;
        }

        /**
         * Both weather values are Strings, so a temperature such as "25" must go through
         * Integer.parseInt before any arithmetic.
         */
        public static class CurrentCityWeatherEntity {
            private String result;
            private String temperature;

            public void setResult(String result) {
                this.result = result;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public String getResult() {
                return result;
            }

            public String getTemperature() {
                return temperature;
            }
        }

        /**
         * image is stored as a String with no format check. name and image are set independently,
         * so either may be null while the other holds a value.
         */
        public static class CurrentAirportEntity {
            private String name;
            private String image;

            public void setName(String name) {
                this.name = name;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }

        public static class JiuDianYuDingEntity {
            /**
             * Typed Object, so these fields accept any value. Callers must check with instanceof
             * or cast, and a wrong cast throws ClassCastException where the value is read, not
             * where it is set.
             */
            private Object icon;
            private Object title;
            private Object url;

            public void setIcon(Object icon) {
                this.icon = icon;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public void setUrl(Object url) {
                this.url = url;
            }

            public Object getIcon() {
                return icon;
            }

            public Object getTitle() {
                return title;
            }

            public Object getUrl() {
                return url;
            }
        }

        public static class JiPiaoYuDingEntity {
            /**
             * Same Object-typed shape as JiuDianYuDingEntity. A value set here comes back
             * unchanged, so its runtime type is whatever the setter received.
             */
            private Object icon;
            private Object title;
            private Object url;

            public void setIcon(Object icon) {
                this.icon = icon;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public void setUrl(Object url) {
                this.url = url;
            }

            public Object getIcon() {
                return icon;
            }

            public Object getTitle() {
                return title;
            }

            public Object getUrl() {
                return url;
            }
        }

        public static class ZuCheFuWuEntity {
            /**
             * Same Object-typed trio again, each null until its setter runs.
             */
            private Object icon;
            private Object title;
            private Object url;

            public void setIcon(Object icon) {
                this.icon = icon;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public void setUrl(Object url) {
                this.url = url;
            }

            public Object getIcon() {
                return icon;
            }

            public Object getTitle() {
                return title;
            }

            public Object getUrl() {
                return url;
            }
        }
    }
}
