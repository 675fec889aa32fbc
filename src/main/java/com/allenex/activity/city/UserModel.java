/*
 * One row of the city list, holding the group letter, the displayed name and the id. MySortAdapter
 * groups rows by the first char of firstLetter, so that value must be non-empty.
 */
package com.allenex.activity.city;

/**
 * 城市列表的一行：首字母、城市名、城市id
 */
public class UserModel {

    private String firstLetter;
    private String cityName;
    private String cityId;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
