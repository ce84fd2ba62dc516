package com.jp.knowledge.model;

import java.io.Serializable;

public class ProductVersion implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String version;
    private String desc;
    private String createtime;
    private int isGallery;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getIsGallery() {
        return isGallery;
    }
}
