package com.jp.knowledge.model;

import java.io.Serializable;

public class ProdcutData implements Serializable {

    private String id;
    private String icon;
    private String title;
    private String source;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }
}
