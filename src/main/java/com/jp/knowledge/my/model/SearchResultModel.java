package com.jp.knowledge.my.model;

import java.io.Serializable;

public class SearchResultModel implements Serializable {

    private String id;
    private String name;
    private String icon;
    private int type;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
