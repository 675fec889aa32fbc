/*
 * Holds a user's profile settings. It is Serializable, so a whole instance can travel in an Intent
 * or Bundle.
 */
package com.allenex.javabean;

import java.io.Serializable;

/**
 * 用户设置信息（mobile_users 返回的 user_setting）
 */
public class MyMessageDataBean implements Serializable {
    private String icon;
    private String user_name;
    private String phone;
    /**
     * Sex, travel status and travel id are all Strings. Comparisons must use string equality, not
     * numeric or boolean checks.
     */
    private String sex;
    private String travel_status;
    private String travel_id;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTravel_status() {
        return travel_status;
    }

    public void setTravel_status(String travel_status) {
        this.travel_status = travel_status;
    }

    public String getTravel_id() {
        return travel_id;
    }

    public void setTravel_id(String travel_id) {
        this.travel_id = travel_id;
    }
}
