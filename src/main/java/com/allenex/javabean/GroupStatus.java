/*
 * Holds one checklist group: its name, how many items it has, and how many of those are done, for
 * example 3 of 5.
 */
package com.allenex.javabean;

/**
 * 我的清单中一个分组的状态：分组名、条目总数、已完成数
 */
public class GroupStatus {
    private boolean isChecked;
    private String groupData;
    /**
     * The two counts are independent ints that default to 0. Nothing here keeps selected_count at
     * or below total_count.
     */
    private int total_count;
    private int selected_count;

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getGroupData() {
        return groupData;
    }

    public void setGroupData(String groupData) {
        this.groupData = groupData;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getSelected_count() {
        return selected_count;
    }

    public void setSelected_count(int selected_count) {
        this.selected_count = selected_count;
    }
}
