package com.allenex.activity.city;

/**
 * 城市列表的一行：首字母、城市名、城市id
 */
public class UserModel {

    private String firstLetter;
    private String username;
    private String ppid;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }
}
