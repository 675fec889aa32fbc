/*
 * Process-wide singleton that keeps the login uuid in memory and passes city and manager settings
 * straight through to the "tulinguuid" shared preferences file. init must run before any other
 * method, because it stores the application context that every preference read and write uses, and
 * it loads any saved uuid. The uuid field is refilled from preferences whenever it is empty.
 * userCache and the pay app id live only in memory and are lost with the process. LoginActivity
 * writes the "uuid" key to this same file, so a later getUuid picks it up.
 */
package com.allenex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.allenex.javabean.MyMessageDataBean;

/**
 * 应用贯穿整个应用的公共信息
 */
public class AppCenter {
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static AppCenter ourInstance = new AppCenter();
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context context;


    //返回当前的uuid,为空时从缓存读取
    public String getUuid() {
        // Refills on both null and "". If nothing was ever saved, the cache read returns null and
        // this method still returns null.
        if(TextUtils.isEmpty(uuid)){
            getUuidFromCache(context);
        }
        return uuid;
    }

    /**
     * 把登陆之后的uuid设置进来
     * @param uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private String uuid;

    private String cityId;

    private String cityName;



    public static AppCenter getInstance() {
        return ourInstance;
    }

    private AppCenter() {
    }


    public static void init(Context context){
        getInstance().context  = context.getApplicationContext();

        getUuidFromCache(context);


    }

    /**
     * Static, and writes through getInstance. A missing key yields null, which overwrites whatever
     * uuid was in memory.
     */
    private static void  getUuidFromCache(Context context) {

        //从缓存获取uuid
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);

        //设置给全局单例
        getInstance().setUuid(uuid);

    }

    /**
     * 保存机场管理员的ID 单例供其他页面使用
     * @param airportManagerId
     */
    public void saveAirportManagerId(String airportManagerId) {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        // apply writes to disk in the background, but a read right after it through the same
        // preferences object already sees the new value.
        preferences.edit().putString("airportManagerId",airportManagerId).apply();
    }

    public String getAirportManagerId() {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        // Returns "6" until a value has been saved.
        return preferences.getString("airportManagerId","6");
    }

    /**
     * 保存确认城市之后的城市ID
     * @param cityId
     */
    public void setCityId(String cityId) {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        preferences.edit().putString("cityId",cityId).apply();
    }

    public String getCityId() {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        // Returns "1" until a city has been confirmed and saved.
        return preferences.getString("cityId","1");
    }

    /**
     * 保存已确认的城市名称
     * @param cityName
     */
    public void setCityName(String cityName) {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        preferences.edit().putString("cityName", cityName).apply();
    }

    public String getCityName() {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        return preferences.getString("cityName","北京");
    }

    /**
     * The fangbian pair works like the city pair, with its own keys and the same defaults of "1"
     * and "北京".
     */
    public void setFangbianCityId(String fangbianCityId) {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        preferences.edit().putString("fangbianCityId", fangbianCityId).apply();
    }

    public String getFangbianCityId() {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        return preferences.getString("fangbianCityId","1");
    }

    public void setFangbianCityName(String fangbianCityName) {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        preferences.edit().putString("fangbianCityName", fangbianCityName).apply();
    }

    public String getFangbianCityName() {
        SharedPreferences preferences = context.getSharedPreferences("tulinguuid", context.MODE_PRIVATE);
        return preferences.getString("fangbianCityName","北京");
    }

    /**
     * Memory only: it is never written to preferences.
     */
    private MyMessageDataBean userCache;

    public MyMessageDataBean getUserCache() {
        return userCache;
    }

    public void setUserCache(MyMessageDataBean userCache) {
        this.userCache = userCache;
    }
    public String WeiXinPayAppId;

    public String getWeiXinPayAppId() {
        return WeiXinPayAppId;
    }

    public void setWeiXinPayAppId(String weiXinPayAppId) {
        WeiXinPayAppId = weiXinPayAppId;
    }
}
