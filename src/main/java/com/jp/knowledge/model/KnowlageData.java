/*
 * Holds a group-level name, an int type, a long time and a list of GroupListBean entries, each
 * exposed through a getter and setter that pass the value or reference straight through.
 * GroupListBean is a static nested Serializable class. A whole KnowlageData can therefore go
 * through Java object serialization, provided the List supplied to setGroupList is itself
 * serializable. No method depends on another, and no call order is required.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value. Bytes written before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class KnowlageData implements Serializable {

    private String groupName;
    /**
     * groupType also exists in every GroupListBean. These are separate fields, and nothing here
     * keeps the outer value equal to the entries' values.
     */
    private int groupType;
    private long groupTime;
    /**
     * Null until setGroupList is called. A null list and an empty list are distinct states, and
     * readers that loop over getGroupList must handle null themselves.
     */
    private List<GroupListBean> groupList;

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public long getGroupTime() {
        return groupTime;
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroupTime(long groupTime) {
        this.groupTime = groupTime;
    }

    public void setGroupList(List<GroupListBean> groupList) {
        this.groupList = groupList;
    }

    /**
     * Being static, GroupListBean does not capture an outer KnowlageData. Serializing an entry on
     * its own therefore writes only its own fields. It likewise declares no serialVersionUID.
     */
    public static class GroupListBean implements Serializable {

        /**
         * startTime is a long with default 0L, so an unset start time reads as zero rather than
         * null.
         */
        private long startTime;
        private int readNum;
        private String organizaName;
        private String mainId;
        private int packageType;
        private String packageId;
        private int groupType;

        private String packageNode;
        private String packageTip;
        private String packageGrade;
        private String organizaId;
        private String packageTitle;

        private String packageCover;
        /**
         * packageNodeId is an int while packageNode is a String. The two are stored independently,
         * and neither setter updates the other.
         */
        private int packageNodeId;
        private int infoNum;
        private int onlyVip;
        /**
         * onlyVip and gobalBuyer are ints that accept any value. No code here restricts or
         * interprets them.
         */
        private int gobalBuyer;

        public long getStartTime() {
            return startTime;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getOrganizaName() {
            return organizaName;
        }

        public String getMainId() {
            return mainId;
        }

        public int getPackageType() {
            return packageType;
        }

        public String getPackageId() {
            return packageId;
        }

        public int getGroupType() {
            return groupType;
        }

        public String getPackageNode() {
            return packageNode;
        }

        public String getPackageTip() {
            return packageTip;
        }

        public String getPackageGrade() {
            return packageGrade;
        }

        public String getOrganizaId() {
            return organizaId;
        }

        public String getPackageTitle() {
            return packageTitle;
        }

        public String getPackageCover() {
            return packageCover;
        }

        public int getPackageNodeId() {
            return packageNodeId;
        }

        public int getInfoNum() {
            return infoNum;
        }

        public int getOnlyVip() {
            return onlyVip;
        }

        public int getGobalBuyer() {
            return gobalBuyer;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public void setOrganizaName(String organizaName) {
            this.organizaName = organizaName;
        }

        public void setMainId(String mainId) {
            this.mainId = mainId;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public void setPackageNode(String packageNode) {
            this.packageNode = packageNode;
        }

        public void setPackageTip(String packageTip) {
            this.packageTip = packageTip;
        }

        public void setPackageGrade(String packageGrade) {
            this.packageGrade = packageGrade;
        }

        public void setOrganizaId(String organizaId) {
            this.organizaId = organizaId;
        }

        public void setPackageTitle(String packageTitle) {
            this.packageTitle = packageTitle;
        }

        public void setPackageCover(String packageCover) {
            this.packageCover = packageCover;
        }

        public void setPackageNodeId(int packageNodeId) {
            this.packageNodeId = packageNodeId;
        }

        public void setInfoNum(int infoNum) {
            this.infoNum = infoNum;
        }

        public void setOnlyVip(int onlyVip) {
            this.onlyVip = onlyVip;
        }

        public void setGobalBuyer(int gobalBuyer) {
            this.gobalBuyer = gobalBuyer;
        }
    }
}
