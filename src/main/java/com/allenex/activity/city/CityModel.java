/*
 * Plain data holder for one city from the server: name, id and code. code can be set but has no
 * getter here.
 */
package com.allenex.activity.city;

/**
 * 接口返回的城市：名称、id、城市代码
 */
public class CityModel {

    private String name;
    private String id;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
