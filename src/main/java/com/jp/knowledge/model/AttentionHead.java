package com.jp.knowledge.model;

import java.io.Serializable;

public class AttentionHead implements Serializable {

    private String icon;
    private String title;
    private int isSubscribe;
    private int isCreate;
    private int condition;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getIsCreate() {
        return isCreate;
    }

    public int getCondition() {
        return condition;
    }
}
