/*
 * Groups an interaction summary: a total count, a system message count, one badge entry and a list
 * of per-user entries, each entry being a nested static bean. Nothing here ties the totals to the
 * list, so count holds whatever was set and is not computed from list sizes or entry counts.
 */
package com.jp.knowledge.model;

import java.util.List;

public class InteractDataModel {

    /**
     * Null until set, and a single BadgeBean rather than a list.
     */
    private BadgeBean badge;
    private int count;

    /**
     * Null until set; the getter returns this same list and the setter stores the caller's list
     * without copying, so changes are shared.
     */
    private List<ListBean> list;
    private int systemMsgCount;

    public BadgeBean getBadge() {
        return badge;
    }

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getSystemMsgCount() {
        return systemMsgCount;
    }

    public void setBadge(BadgeBean badge) {
        this.badge = badge;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSystemMsgCount(int systemMsgCount) {
        this.systemMsgCount = systemMsgCount;
    }

    /**
     * Carries a user name, a portrait and a recordId for the badge; unlike ListBean it has no
     * count or company fields.
     */
    public static class BadgeBean {

        private String userName;
        private String portrait;
        private String recordId;

        public String getPortrait() {
            return portrait;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getUserName() {
            return userName;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * One bean per list item; its count is kept apart from the outer count, and companyType is an
     * int while companyId is a String.
     */
    public static class ListBean {
        private String userName;
        private String portrait;
        private String companyId;
        private int count;
        private int companyType;

        public String getCompanyId() {
            return companyId;
        }

        public int getCompanyType() {
            return companyType;
        }

        public int getCount() {
            return count;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUserName() {
            return userName;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCompanyType(int companyType) {
            this.companyType = companyType;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
