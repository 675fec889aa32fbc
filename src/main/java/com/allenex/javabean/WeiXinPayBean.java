/*
 * Holds the payment parameters returned for a WeChat Pay order. These are the result code and
 * error description, the fields needed to start the payment, and the order id. It is Serializable,
 * so it can be passed whole in an Intent.
 */
package com.allenex.javabean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 微信支付参数（支付信息接口返回），交给 WXPayEntryActivity 发起支付
 */
public class WeiXinPayBean implements Serializable {
    /**
     * The result code and error description come back alongside the payment fields. Callers should
     * check them before using the rest.
     */
    private String return_code;
    private String err_code_des;
    private String appId;
    private String partnerid;
    private String prepay_id;
    /**
     * The Java field is named packageX because "package" cannot be an identifier. The setter's
     * annotation maps the key onto it.
     */
    private String packageX;
    private String nonceStr;
    /**
     * The timestamp is stored as a String and passed on unparsed.
     */
    private String timeStamp;
    private String sign;
    /**
     * Identifies the order this payment belongs to, separately from prepay_id.
     */
    private String order_id;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getPackageX() {
        return packageX;
    }

    // JSON 的键为 "package"（Java 关键字）
    @JSONField(name = "package")
    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
