/*
 * Groups reward records under one date: the outer object holds a dateTime and a list of ListBean,
 * and each ListBean describes one reward with its id, info text, amount, type, two timestamps, a
 * title and a RelationInfoBean for a linked item. Neither class is Serializable nor Parcelable.
 * Accessors store and return references as given, so the list passed to setList is the very object
 * getList returns.
 */
package com.jp.knowledge.my.model;

import java.util.List;

public class IntegralModel {

    private long dateTime;
    /**
     * Null until setList runs; getList returns this field itself rather than a copy, so callers
     * iterating it should check for null and know their edits change this model.
     */
    private List<ListBean> list;

    public long getDateTime() {
        return dateTime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances are created without any outer IntegralModel.
     */
    public static class ListBean {

        private long dateTime;
        private String rewardId;
        private String rewardInfo;
        /**
         * rewardNum and rewardType are ints with no range check; a negative rewardNum is stored as
         * given.
         */
        private int rewardNum;
        private int rewardType;
        /**
         * Each entry keeps dateTime and showTime as separate longs; nothing here keeps them equal
         * or ordered.
         */
        private long showTime;
        private String title;
        private RelationInfoBean relationInfo;

        public long getDateTime() {
            return dateTime;
        }

        public String getRewardId() {
            return rewardId;
        }

        public String getRewardInfo() {
            return rewardInfo;
        }

        public int getRewardNum() {
            return rewardNum;
        }

        public int getRewardType() {
            return rewardType;
        }

        public long getShowTime() {
            return showTime;
        }

        public String getTitle() {
            return title;
        }

        public RelationInfoBean getRelationInfo() {
            return relationInfo;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public void setRewardId(String rewardId) {
            this.rewardId = rewardId;
        }

        public void setRewardInfo(String rewardInfo) {
            this.rewardInfo = rewardInfo;
        }

        public void setRewardNum(int rewardNum) {
            this.rewardNum = rewardNum;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRelationInfo(RelationInfoBean relationInfo) {
            this.relationInfo = relationInfo;
        }
    }

    /**
     * Also static nested; one is attached to a ListBean through setRelationInfo and returned as
     * the same reference by getRelationInfo.
     */
    public static class RelationInfoBean {

        private String desc;
        private String icon;
        private String id;
        private String title;
        private int type;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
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

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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
    }
}
