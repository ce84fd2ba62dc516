package com.jp.knowledge.my.model;

import java.io.Serializable;

public class MessageModel implements Serializable {

    private String id;
    private int type;
    private String name;
    private String message;
    private String icon;
    private String color;
    private int count;
    private long time;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }
}
