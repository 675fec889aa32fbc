/*
 * String constants for the location broadcast action and a location key.
 */
package com.allenex;

/**
 * 整个app待公用的一些baseCommon
 */

public class Common {

    /**
     * 定位状态变化的广播
     */
    public static final String LOCATION_ACTION = "locationAction";
    public static final String LOCATION = "location";
}
