/*
 * Turns server reply strings into beans, strings or lists for the app's screens. Each method
 * either reads fields with org.json, hands a JSON subtree such as result or user_setting to
 * fastjson for binding, or passes the raw string straight to fastjson. Where org.json is used, its
 * JSONException is caught, printed and turned into a null return, so callers must check for null.
 * The direct fastjson calls have no catch, so fastjson's runtime exceptions on malformed text
 * reach the caller. The methods share no state and can be called in any order.
 */
package com.allenex.utils;

import com.alibaba.fastjson.JSON;
import com.allenex.javabean.BaiBaoXiangDataBean;
import com.allenex.javabean.ChangJianWenTiWenDangDataBean;
import com.allenex.javabean.InitDataBean;
import com.allenex.javabean.MyMessageDataBean;
import com.allenex.javabean.MyMessageGuanYuWoMenDataBean;
import com.allenex.javabean.ToastSearchCityResultData;
import com.allenex.javabean.ToastSearchGoodsResultData;
import com.allenex.javabean.ToastWorldDataBean;
import com.allenex.javabean.ToastWorldSearchCityData;
import com.allenex.javabean.ToastWorldSecondDataBean;
import com.allenex.javabean.ToastWorldThirdDataBean;
import com.allenex.javabean.TravelChuXingQingDanFifthWoDeDataBean;
import com.allenex.javabean.TravelChuXingQingDanForthDetailsDataBean;
import com.allenex.javabean.TravelChuXingQingDanListFirstDataBean;
import com.allenex.javabean.TravelChuXingQingDanThirdDataBean;
import com.allenex.javabean.TravelTuLingBaiKeDetailsSecondDataBean;
import com.allenex.javabean.TravelTuLingBaiKeFirstListDataBean;
import com.allenex.javabean.TravelXiuXianYuLeDataBean;
import com.allenex.javabean.TravelZhiJiZhuanGuiDataBean;
import com.allenex.javabean.WoDeDianZanDataBean;
import com.allenex.javabean.WoDeJieMianYiJianFanKuiDataBean;
import com.allenex.javabean.WoDeShouCangDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 json 格式数据的工具类
 */
public class JsonUtils {
    /**
     * 从初始化数据中获取所需的数据并进行封装
     */
    public static InitDataBean getInitData(String data) {
        // Parsing into JSONObject first rejects malformed text; the re-serialized whole object,
        // not a subtree, is then bound to InitDataBean, and a JSONException leaves null.
        InitDataBean iDataBean = null;
        try {
            // 将字符串转换为 JSONObject 对象便于解析需要的字段
            JSONObject jsonObject = new JSONObject(data);
            // 使用阿里巴巴的 fastjson 导入的 jar 包来实现自动解析和封装
            iDataBean = JSON.parseObject(jsonObject.toString(), InitDataBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return iDataBean;
    }

    /**
     * 获取初始化界面数据
     *
     * @return 初始化的广告图片 URL
     */
    public static String getSplashData(String value) {
        String photoUrl = null;
        try {
            // Expects a shape like {"result":{"advertisement":"..."}}; if either key is missing,
            // getJSONObject or getString throws, the exception is printed and photoUrl stays null.
            JSONObject jsonObject = new JSONObject(value);
            // 首向解析 result 字段
            JSONObject resultObject = jsonObject.getJSONObject("result");
            // 注意：getObject() 和 getString() 方法的选取
            photoUrl = resultObject.getString("advertisement");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoUrl;
    }

    /**
     * 注意下面登录方法的解析数据的流程和封装数据的方法（可拓展）
     * 从登陆请求返回的 json 中获取所需的数据
     *
     * @return 登录状态以及对应的 uuid（登陆成功）
     */
    public static List<String> getLoginData(String loginData) {
        List<String> list = null;
        try {
            // Index 0 always holds result; index 1 holds uuid only when result equals "success",
            // so {"result":"fail"} yields a one-item list while a success reply yields two items.
            list = new ArrayList<String>();
            // 先把 json 封装到 JSONObject 对象中
            JSONObject jsonObject = new JSONObject(loginData);
            String result = jsonObject.getString("result");
            list.add(result);   // list 先放入 result（登陆只要是登陆成功或是失败）
            if (result.equals("success")) {
                // 如果登陆成功则把登录后返回的 uuid 也进行返回
                String uuid = jsonObject.getString("uuid");
                list.add(uuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Discards the partly filled list, so a success reply lacking uuid returns null rather
            // than ["success"] alone.
            list = null;
        }
        return list;
    }

    /**
     * 从注册请求返回的 Json 中获取所需的注册结果（成功时为 token，失败时为 message）
     */
    public static String getPassWord(String passWord) {
        String status = null;
        JSONObject jsonObject;
        try {
            // status is compared after toString, so both the number 200 and the string "200" count
            // as success; success returns token, any other status returns message, and bad JSON or
            // a missing key leaves null.
            jsonObject = new JSONObject(passWord);
            // 由于没有对所需数据包装成对象，所以只能这样提交封装
            if (jsonObject.get("status").toString().equals("200")) {
                // 注册成功
                status = jsonObject.get("token").toString();
            } else {
                // 注册失败
                status = jsonObject.get("message").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取途事和途图中的数据
     */
    public static ToastWorldDataBean getToastWorldData(String data) {
        ToastWorldDataBean worldDataBean = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only the result object is bound, so ToastWorldDataBean fields must match keys inside
            // result rather than top-level keys; a missing result throws and null is returned.
            JSONObject resultObject = jsonObject.getJSONObject("result");
            worldDataBean = JSON.parseObject(resultObject.toString(), ToastWorldDataBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return worldDataBean;
    }

    /**
     * 获取途事二级图片资源中的各类数据
     */
    public static ToastWorldSecondDataBean getToastWorldSecondData(String data) {
        ToastWorldSecondDataBean secondDataBean = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Same result-subtree binding as getToastWorldData, into the second-level bean.
            JSONObject resultObject = jsonObject.getJSONObject("result");
            secondDataBean = JSON.parseObject(resultObject.toString(), ToastWorldSecondDataBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return secondDataBean;
    }

    /**
     * 获取 json 数据中二级数据中的第 3 级数据内容
     */
    public static ToastWorldThirdDataBean getToastWorldThirdData(String data) {
        ToastWorldThirdDataBean thirdDataBean = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Same result-subtree binding again, into the third-level bean.
            JSONObject resultObject = jsonObject.getJSONObject("result");
            thirdDataBean = JSON.parseObject(resultObject.toString(), ToastWorldThirdDataBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thirdDataBean;
    }

    /**
     * 获取用户提交评论返回的 json 数据
     */
    public static List<String> getToastWorldCommentReturnData(String data) {
        List<String> stringList = null;
        try {
            stringList = new ArrayList<String>();
            JSONObject jsonObject = new JSONObject(data);
            String message = jsonObject.get("message").toString();
            String status = jsonObject.get("status").toString();
            // Order is fixed for callers: index 0 is message, index 1 is status, each converted
            // with toString, so a numeric status 200 arrives as "200".
            stringList.add(message);
            stringList.add(status);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing message or status returns null instead of a partial list.
            stringList = null;
        }
        return stringList;
    }

    /**
     * 从 services 中获取搜索城市的返回结果
     */
    public static ToastWorldSearchCityData getToastSearchCity(String data) {
        ToastWorldSearchCityData searchCityData = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Unlike the ToastWorld methods, the whole top-level object is bound here, not the
            // result field, so the bean sees every key of the reply.
            searchCityData = JSON.parseObject(jsonObject.toString(), ToastWorldSearchCityData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchCityData;
    }

    /**
     * 获取定位解析后的城市信息
     */
    public static String getLocationInfo(String data) {
        String city = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Walks result, then addressComponent, then city; a missing level at any step throws,
            // and null is returned.
            JSONObject resultObject = jsonObject.getJSONObject("result");
            JSONObject addressComponent = resultObject.getJSONObject("addressComponent");
            city = addressComponent.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * 从 Service 返回的结果中获取土事中搜索的各地主要产品
     */
    public static List<ToastSearchGoodsResultData> getToastSearchGoodsResult(String data) {
        List<ToastSearchGoodsResultData> searchGoodsResultDatas = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // result must be a JSON array here; parseArray binds each element, so an empty array
            // gives an empty list, while an object under result throws JSONException and null is
            // returned.
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            searchGoodsResultDatas = JSON.parseArray(jsonArray.toString(), ToastSearchGoodsResultData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchGoodsResultDatas;
    }

    /**
     * 从 service 返回结果中获取土事搜索城市的匹配信息
     */
    public static ToastSearchCityResultData getToastSearchCityResult(String data) {
        ToastSearchCityResultData searchCityResultData = null;
        // No org.json step and no catch: the raw string is bound as a whole, and malformed text
        // raises fastjson's runtime exception to the caller.
        searchCityResultData = JSON.parseObject(data, ToastSearchCityResultData.class);

        return searchCityResultData;
    }

    /**
     * FastJson 获取 json 数据
     */
    public static MyMessageDataBean getMyMessageData(String data) {
        MyMessageDataBean messageDataBean = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Binds only the user_setting object; if that key is absent, JSONException is caught
            // and null is returned.
            JSONObject userSetting = jsonObject.getJSONObject("user_setting");
            messageDataBean = JSON.parseObject(userSetting.toString(), MyMessageDataBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageDataBean;
    }

    /**
     * 从 service 中获取我的收藏中的具体数据
     */
    public static WoDeShouCangDataBean getWoDeShouCangData(String data) {
        WoDeShouCangDataBean shouCangDataBean = null;
        // The raw string is bound directly, so WoDeShouCangDataBean must mirror the top-level keys
        // of the reply.
        shouCangDataBean = JSON.parseObject(data, WoDeShouCangDataBean.class);
        return shouCangDataBean;
    }

    /**
     * 从 service 中获取用户点赞的数据
     */
    public static WoDeDianZanDataBean getWoDeDianZanData(String data) {
        WoDeDianZanDataBean dianZanDataBean = null;
        // Same direct top-level binding, into WoDeDianZanDataBean.
        dianZanDataBean = JSON.parseObject(data, WoDeDianZanDataBean.class);
        return dianZanDataBean;
    }

    /**
     * 从 service 中获取途泌中休闲娱乐的数据
     */
    public static TravelXiuXianYuLeDataBean getTravelXiuXianYuLeData(String data) {
        TravelXiuXianYuLeDataBean xiuXianYuLeDataBean = null;
        // Same direct top-level binding, into TravelXiuXianYuLeDataBean.
        xiuXianYuLeDataBean = JSON.parseObject(data, TravelXiuXianYuLeDataBean.class);
        return xiuXianYuLeDataBean;
    }

    /**
     * Binds the whole reply string to TravelZhiJiZhuanGuiDataBean; parse errors are not caught
     * here.
     */
    public static TravelZhiJiZhuanGuiDataBean getTravelZhiJiZhuanGuiData(String data) {
        TravelZhiJiZhuanGuiDataBean zhiJiZhuanGuiDataBean = null;
        zhiJiZhuanGuiDataBean = JSON.parseObject(data, TravelZhiJiZhuanGuiDataBean.class);
        return zhiJiZhuanGuiDataBean;
    }

    /**
     * 封装获取界面帮助和意见反馈的 json 数据
     */
    public static WoDeJieMianYiJianFanKuiDataBean getWoDeJieMianBangZhuData(String data) {
        WoDeJieMianYiJianFanKuiDataBean yiJianFanKuiDataBean = null;
        // Binds the whole reply into WoDeJieMianYiJianFanKuiDataBean with no catch.
        yiJianFanKuiDataBean = JSON.parseObject(data, WoDeJieMianYiJianFanKuiDataBean.class);
        return yiJianFanKuiDataBean;
    }

    /**
     * 封装常见问题问答界面中包含的数据
     */
    public static ChangJianWenTiWenDangDataBean getChangJianWenTiWenDangData(String data) {
        ChangJianWenTiWenDangDataBean chaDataBean = null;
        // Direct whole-string binding into ChangJianWenTiWenDangDataBean.
        chaDataBean = JSON.parseObject(data, ChangJianWenTiWenDangDataBean.class);
        return chaDataBean;
    }

    /**
     * Whole-string binding into TravelTuLingBaiKeFirstListDataBean; parse failures propagate to
     * the caller.
     */
    public static TravelTuLingBaiKeFirstListDataBean getTravelTuLingBaiKeFirstListData(String data) {
        TravelTuLingBaiKeFirstListDataBean dataBean = null;
        dataBean = JSON.parseObject(data, TravelTuLingBaiKeFirstListDataBean.class);
        return dataBean;
    }

    /**
     * Same whole-string binding, into the TuLingBaiKe details bean.
     */
    public static TravelTuLingBaiKeDetailsSecondDataBean getTravelTuLingBaiKeDetailsSecondData(String data) {
        TravelTuLingBaiKeDetailsSecondDataBean dataBean = null;
        dataBean = JSON.parseObject(data, TravelTuLingBaiKeDetailsSecondDataBean.class);
        return dataBean;
    }

    /**
     * Whole-string binding into TravelChuXingQingDanListFirstDataBean.
     */
    public static TravelChuXingQingDanListFirstDataBean getTravelChuXingQingDanListData(String data) {
        TravelChuXingQingDanListFirstDataBean firstDataBean = null;
        firstDataBean = JSON.parseObject(data, TravelChuXingQingDanListFirstDataBean.class);
        return firstDataBean;
    }

    /**
     * Whole-string binding into TravelChuXingQingDanThirdDataBean.
     */
    public static TravelChuXingQingDanThirdDataBean getTravelChuXingQingDanThirdData(String data) {
        TravelChuXingQingDanThirdDataBean threeDataBean = null;
        threeDataBean = JSON.parseObject(data, TravelChuXingQingDanThirdDataBean.class);
        return threeDataBean;
    }

    /**
     * Whole-string binding into TravelChuXingQingDanForthDetailsDataBean.
     */
    public static TravelChuXingQingDanForthDetailsDataBean getTravelChuXingQingDanForthDetailsData(String data) {
        TravelChuXingQingDanForthDetailsDataBean forthDetailsDataBean = null;
        forthDetailsDataBean = JSON.parseObject(data, TravelChuXingQingDanForthDetailsDataBean.class);
        return forthDetailsDataBean;
    }

    /**
     * Whole-string binding into TravelChuXingQingDanFifthWoDeDataBean.
     */
    public static TravelChuXingQingDanFifthWoDeDataBean getTravelChuXingQingDanFifthWoDeData(String data) {
        TravelChuXingQingDanFifthWoDeDataBean fifthWoDeDataBean = null;
        fifthWoDeDataBean = JSON.parseObject(data, TravelChuXingQingDanFifthWoDeDataBean.class);
        return fifthWoDeDataBean;
    }

    /**
     * Whole-string binding into BaiBaoXiangDataBean; fastjson exceptions are not caught.
     */
    public static BaiBaoXiangDataBean getBaiBaoXiangData(String data) {
        BaiBaoXiangDataBean baiBaoXiangDataBean = null;
        baiBaoXiangDataBean = JSON.parseObject(data, BaiBaoXiangDataBean.class);
        return baiBaoXiangDataBean;
    }

    /**
     * Whole-string binding into MyMessageGuanYuWoMenDataBean, again with no catch around fastjson.
     */
    public static MyMessageGuanYuWoMenDataBean getMyMessageGuanYuWoMenData(String data) {
        MyMessageGuanYuWoMenDataBean guanYuWoMenDataBean = null;
        guanYuWoMenDataBean = JSON.parseObject(data, MyMessageGuanYuWoMenDataBean.class);
        return guanYuWoMenDataBean;
    }
}
