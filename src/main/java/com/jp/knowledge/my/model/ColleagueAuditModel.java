package com.jp.knowledge.my.model;

import java.io.Serializable;

public class ColleagueAuditModel implements Serializable {

    private String userId;
    private String userName;
    private String userMobile;
    private String userIcon;
    private long applyTime;
    private int auditState;
    private int status;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
