/*
 * Holds a small state snapshot for one piece of content: its id, an integer type, an integer
 * follow flag and a comment count. Each field has a plain getter and setter with no checks, and
 * the numeric fields read 0 until set.
 */
package com.jp.knowledge.model;

public class InfoDetailStateModel {
    private String infoId;
    private int type;
    private int isFollow;
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public String getInfoId() {
        return infoId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getType() {
        return type;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setType(int type) {
        this.type = type;
    }
}
