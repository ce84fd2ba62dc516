package com.jp.knowledge.my.model;

import java.io.Serializable;
import java.util.List;

public class VipModel implements Serializable {

    private String title;
    private String icon;
    private String color;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String info;
        private String icon;
        private String color;

        public String getInfo() {
            return info;
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }
    }
}
