/*
 * Wraps a defaultUpdate integer and a list of ListBean entries, each holding ids, names, integer
 * states and a long time value. Only the nested ListBean implements Serializable, so single
 * entries can go through Java serialization while the outer holder cannot; the
 * java.io.Serializable import serves that nested class.
 */
package com.jp.knowledge.model.attention;

import java.io.Serializable;
import java.util.List;

public class CompanyListModel {

    private int defaultUpdate;
    /**
     * Null until setList runs; the setter keeps the given list reference rather than a copy, so
     * the caller and this object share one list.
     */
    private List<ListBean> list;

    public int getDefaultUpdate() {
        return defaultUpdate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setDefaultUpdate(int defaultUpdate) {
        this.defaultUpdate = defaultUpdate;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries hold no reference to a CompanyListModel and can be built or
     * serialized without one.
     */
    public static class ListBean implements Serializable{

        private int administrator;
        private int auditState;
        private int classAuth;
        private String className;
        private String depaName;
        private String id;
        private String title;
        private int type;
        private int update;
        /**
         * Declared long, unlike the int fields, so it can hold values above the int maximum of
         * 2147483647; it stays 0 until setUpdateTime runs.
         */
        private long updateTime;

        public int getAdministrator() {
            return administrator;
        }

        public int getAuditState() {
            return auditState;
        }

        public int getClassAuth() {
            return classAuth;
        }

        public String getClassName() {
            return className;
        }

        public String getDepaName() {
            return depaName;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getUpdate() {
            return update;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setAdministrator(int administrator) {
            this.administrator = administrator;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public void setClassAuth(int classAuth) {
            this.classAuth = classAuth;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setDepaName(String depaName) {
            this.depaName = depaName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
