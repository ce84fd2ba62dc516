/*
 * Bundles a count, a list of CateListBean descriptors and a list of lists of HeadLineData. Each
 * CateListBean gives a name, an int type, an icon, a fonticon and a color.
 */
package com.jp.knowledge.model;

import java.util.List;

public class BigDataModel {

    /**
     * count is stored on its own, and setting cateList or dataList never updates it. It matches
     * their sizes only if the caller keeps it so.
     */
    private int count;
    private List<CateListBean> cateList;
    /**
     * Getters hand back the same nested lists they were given, so editing an inner list through a
     * getter changes this model.
     */
    private List<List<HeadLineData>> dataList;

    public List<CateListBean> getCateList() {
        return cateList;
    }

    public int getCount() {
        return count;
    }

    public List<List<HeadLineData>> getDataList() {
        return dataList;
    }

    public void setCateList(List<CateListBean> cateList) {
        this.cateList = cateList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDataList(List<List<HeadLineData>> dataList) {
        this.dataList = dataList;
    }

    public static class CateListBean {

        private String color;
        private String fonticon;
        private String icon;
        private String name;
        private int type;

        public String getColor() {
            return color;
        }

        public String getFonticon() {
            return fonticon;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setFonticon(String fonticon) {
            this.fonticon = fonticon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
