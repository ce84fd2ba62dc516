/*
 * Carries one row of a circle message list: who acted, when, which post it concerns and a related
 * item. The values are plain fields set and read one by one, with nothing derived.
 */
package com.jp.knowledge.model;

/**
 * 圈子消息列表
 */
public class TeamCircleMessageModel {

    private String relationContent;
    private String portrait;
    private String scoopCover;
    /**
     * Held as an int code; nothing in this class maps codes to meanings, so a caller that branches
     * on it owns that mapping.
     */
    private int relationType;
    /**
     * scoopId, scoopCover and scoopContent are independent fields; nothing checks that they belong
     * to the same post.
     */
    private String scoopId;
    /**
     * A long, unlike the String ids; its unit is not fixed here, so readers must agree with
     * whoever fills it.
     */
    private long createTime;
    private String userId;
    private String userName;
    private String scoopContent;
    private String relationId;

    public String getRelationContent() {
        return relationContent;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getScoopCover() {
        return scoopCover;
    }

    public int getRelationType() {
        return relationType;
    }

    public String getScoopId() {
        return scoopId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getScoopContent() {
        return scoopContent;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationContent(String relationContent) {
        this.relationContent = relationContent;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setScoopCover(String scoopCover) {
        this.scoopCover = scoopCover;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setScoopId(String scoopId) {
        this.scoopId = scoopId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setScoopContent(String scoopContent) {
        this.scoopContent = scoopContent;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
