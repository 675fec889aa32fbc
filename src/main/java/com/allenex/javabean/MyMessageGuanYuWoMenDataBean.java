/*
 * Holds the About Us page as a list of menu entries, each carrying only a text string.
 */
package com.allenex.javabean;

import java.util.List;

/**
 * 关于我们的页面内容
 */
public class MyMessageGuanYuWoMenDataBean {
    /**
     * This list stays null until set. Callers must check it before iterating.
     */
    private List<AboutUsMenuEntity> about_us_menu;

    public List<AboutUsMenuEntity> getAbout_us_menu() {
        return about_us_menu;
    }

    public void setAbout_us_menu(List<AboutUsMenuEntity> about_us_menu) {
        this.about_us_menu = about_us_menu;
    }

    public static class AboutUsMenuEntity {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
