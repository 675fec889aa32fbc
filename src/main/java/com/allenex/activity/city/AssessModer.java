package com.allenex.activity.city;

import java.io.Serializable;

/**
 * Plain holder of an id, a checked flag and a label string. All fields are boxed types, so each may
 * be null.
 */
public class AssessModer implements Serializable {

    public AssessModer(Boolean checked, String label, Integer id) {
        this.id = id;
        this.checked = checked;
        this.label = label;
    }

    public Integer id;

    public Boolean checked;

    public String label;

}
