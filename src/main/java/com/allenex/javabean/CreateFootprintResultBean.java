/*
 * Holds the result of creating a footprint: an int status and a message string, read through plain
 * getters and setters.
 */
package com.allenex.javabean;

/**
 * 创建足迹的返回结果
 */
public class CreateFootprintResultBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
