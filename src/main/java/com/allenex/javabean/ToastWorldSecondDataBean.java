/*
 * Holds a topic page: a header image plus the spot rows, which reuse SpotEntity's fields through
 * ListEntity.
 */
package com.allenex.javabean;

import java.util.List;

/**
 * 专题列表数据（result）
 */
public class ToastWorldSecondDataBean {
    private List<ListEntity> list;
    private TitlePartEntity title_part;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public TitlePartEntity getTitle_part() {
        return title_part;
    }

    public void setTitle_part(TitlePartEntity title_part) {
        this.title_part = title_part;
    }

    /**
     * Adds no fields. It gives the list its own element type while binding like any SpotEntity.
     */
    public static class ListEntity extends ToastWorldDataBean.SpotEntity {
    }

    /**
     * The page header, which carries only an image.
     */
    public static class TitlePartEntity {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
