package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class ExpData implements Serializable {

    private List<NewDataBean> newData;
    private List<NewDataBean> hotData;
    private List<SpecialDataBean> specialData;

    public List<NewDataBean> getNewData() {
        return newData;
    }

    public List<NewDataBean> getHotData() {
        return hotData;
    }

    public List<SpecialDataBean> getSpecialData() {
        return specialData;
    }

    public static class NewDataBean implements Serializable {

        private String id;
        private String icon;
        private String title;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class SpecialDataBean implements Serializable {

        private String id;
        private String icon;
        private String title;
        private long createtime;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
