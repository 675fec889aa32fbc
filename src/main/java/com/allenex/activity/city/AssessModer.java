package com.allenex.activity.city;

import java.io.Serializable;

/**
 * Plain holder of an id, a show flag and a counter string. All fields are boxed types, so each may
 * be null.
 */
public class AssessModer implements Serializable {

    public AssessModer(Boolean isShow, String counter, Integer id) {
        this.id = id;
        this.isShow = isShow;
        this.counter = counter;
    }

    public Integer id;

    public Boolean isShow;

    public String counter;

}
