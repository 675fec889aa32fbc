/*
 * Holds one search hit: an id, an image reference, and name, title and address strings.
 */
package com.allenex.javabean;

/**
 * 搜索结果中的一项
 */
public class ToastSearchGoodsResultData {
    /**
     * A primitive int, so a missing id reads as 0 rather than null.
     */
    private int id;
    private String image;
    private String name;
    private String title;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
