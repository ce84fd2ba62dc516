package com.jp.knowledge.my.model;

import java.io.Serializable;
import java.util.List;

public class VipInfoModel implements Serializable {

    private int isVip;
    private String gradeName;
    private long vipTime;
    private String vipDays;
    private List<PrivilegeTitleBean> privilegeTitle;
    private List<PrivilegeListBean> privilegeList;

    public int getIsVip() {
        return isVip;
    }

    public String getGradeName() {
        return gradeName;
    }

    public long getVipTime() {
        return vipTime;
    }

    public String getVipDays() {
        return vipDays;
    }

    public List<PrivilegeTitleBean> getPrivilegeTitle() {
        return privilegeTitle;
    }

    public List<PrivilegeListBean> getPrivilegeList() {
        return privilegeList;
    }

    public static class PrivilegeTitleBean implements Serializable {

        private String title;
        private String icon;
        private String color;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }
    }

    public static class PrivilegeListBean implements Serializable {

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

            private String gradesId;
            private String info;
            private String icon;
            private String color;
            private int isButtom;

            public String getGradesId() {
                return gradesId;
            }

            public String getInfo() {
                return info;
            }

            public String getIcon() {
                return icon;
            }

            public String getColor() {
                return color;
            }

            public int getIsButtom() {
                return isButtom;
            }
        }
    }
}
