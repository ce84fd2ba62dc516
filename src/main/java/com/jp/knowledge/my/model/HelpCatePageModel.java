package com.jp.knowledge.my.model;

import java.io.Serializable;

public class HelpCatePageModel implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
