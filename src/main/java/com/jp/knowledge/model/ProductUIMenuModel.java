package com.jp.knowledge.model;

import java.io.Serializable;

public class ProductUIMenuModel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
