package com.allenex.javabean;

/**
 * 搜索结果中的一项
 */
public class ToastSearchGoodsResultData {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
