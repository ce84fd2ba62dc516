package com.jp.knowledge.my.model;

import java.io.Serializable;

public class HelpCateModel implements Serializable {

    private String pageId;
    private String title;
    private String icon;
    private String color;
    private String url;

    public String getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }
}
