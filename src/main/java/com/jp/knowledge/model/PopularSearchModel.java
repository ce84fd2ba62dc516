/*
 * A Serializable holder of six String fields and one int, each reached through a getter and setter
 * that store and return the value unchanged. Only the default constructor exists, so every field
 * starts as null, or 0 for recordType.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

/**
 * description：热门搜索标签
 */

public class PopularSearchModel implements Serializable {

    private String command;
    /**
     * command and commondAction are separate fields, and nothing here links or derives one from
     * the other.
     */
    private String commondAction;
    /**
     * recordType is a plain int that accepts any value. No code here branches on it.
     */
    private int recordType;
    private String tagName;
    private String tagId;
    private String commpanyId;
    private String recordId;

    public String getCommand() {
        return command;
    }

    public String getCommondAction() {
        return commondAction;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getCommpanyId() {
        return commpanyId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCommondAction(String commondAction) {
        this.commondAction = commondAction;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setCommpanyId(String commpanyId) {
        this.commpanyId = commpanyId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
