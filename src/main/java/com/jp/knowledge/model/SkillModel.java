package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class SkillModel implements Serializable {

    private long cacheTime;
    private List<CategoryBean> category;
    private List<ListsBean> lists;

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class CategoryBean implements Serializable {

        private String id;
        private String name;
        private String icon;
        private String color;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }
    }

    public static class ListsBean extends PositionKnowlegeMode.ListBeanX {
    }
}
