/*
 * A plain holder of one int and three String fields with pass-through accessors. Unlike most
 * models in this package, it does not implement Serializable. Unset fields stay null or 0.
 */
package com.jp.knowledge.model;

/**
 * description：其他话题
 */

public class OtherTopic {

    private int commentNum;
    private String companyIcon;
    private String companyId;
    private String companyName;

    public int getCommentNum() {
        return commentNum;
    }

    public String getCompanyIcon() {
        return companyIcon;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCompanyIcon(String companyIcon) {
        this.companyIcon = companyIcon;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
