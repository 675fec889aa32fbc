/*
 * Holds the result of submitting feedback. Unlike CreateFootprintResultBean, its status is a
 * String.
 */
package com.allenex.javabean;

/**
 * 意见反馈的返回结果
 */
public class WoDeJieMianYiJianFanKuiDataBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
