/*
 * Holds the app's shared URL strings and integer result codes. Page routes append a path to
 * BASE_URL, which adds the "/#!" prefix to BASE_INTERFACE_URL. Data interfaces append directly to
 * BASE_INTERFACE_URL or API_BASE_URL.
 */
package com.allenex.Constans;

public class PageUrls {
    public static final String API_BASE_URL = "http://api.travelguide.example/";
    public static final String BASE_INTERFACE_URL = "http://h5.travelguide.example";
    /**
     * Page routes take the hash-bang form; for example, SELECT_CITY resolves to BASE_INTERFACE_URL
     * + "/#!/cities".
     */
    public static final String BASE_URL = BASE_INTERFACE_URL + "/#!";
    public static final String SERVER_URL = BASE_INTERFACE_URL + "/";
    public static final String HANG_BAN_DONG_TAI = BASE_URL + "/flight/search";
    public static final String SELECT_CITY = BASE_URL + "/cities";
    public static final String HOME_URL = "https://h5.travelguide.example/#!/";
    public static final String MY_ORDER = BASE_URL + "/myorders";
    public static final String NEW_FOOTPRINTS = BASE_URL + "/footprints/new/";
    public static final String NEW_ADDRESS = BASE_URL + "/addresses/new";
    public static final String MY_ADDRESS = BASE_URL + "/addresses";
    public static final String MY_TRIP_HISTORY = BASE_URL + "/mytrips/history";
    /**
     * This extends the route string itself rather than adding a path segment, so the result ends
     * in "/flight/search_result".
     */
    public static final String HANG_BAN_DONG_TAI_DETAIL = HANG_BAN_DONG_TAI + "_result";
    public static final String HANG_BAN_DONG_TAI_INTERFACE = BASE_INTERFACE_URL + "/interface/flights/details";
    public static final String JI_CHANG_CAN_YIN = API_BASE_URL + "/interface/airport_consumptions";
    public static final String JI_CHANG_DAO_HANG = API_BASE_URL + "/interface/airport_guides";
    public static final String CREATE_FOOTPRINT = BASE_INTERFACE_URL + "/interface/my_trips/create_footprint_in_mobile";

    /**
     * These fields are not final, so any code can reassign them at run time, and every later
     * reader sees the new value.
     */
    public static String MY_TRIP = BASE_URL + "/mytrips";
    public static String QUICK_CHOICE = BASE_URL + "/triplists/quick_choice";
    /**
     * HOME_URL already ends in "/", so no separator is added before the appended path.
     */
    public static String KE_TAO = HOME_URL + "ketao";
    public static String INIT_URL = API_BASE_URL + "interface/common/init";
    public static String SEARCH_URL = HOME_URL + "ketao/search/";
    /**
     * Callers compare results against these three values, so each code must stay distinct: success
     * is 1, network error 2, data error 3.
     */
    public static final int NETWORK_ERROR_CODE = 2;
    public static final int DATA_ERROR_CODE = 3;
    public static final int SUCCESS_CODE = 1;
}
