/*
 * Holds one checklist item: its text and whether it is done. The flag defaults to false.
 */
package com.allenex.javabean;

/**
 * 我的清单中一个条目的状态：条目名、是否已完成
 */
public class Status {
    private boolean isChecked;
    private String data;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
