/*
 * Holds one banner entry as seven values (src, href, command, commondAction, commpanyId, recordId
 * and recordType), set and read through accessors with no checks.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

public class Banner implements Serializable {

    private String command;
    /**
     * commondAction and commpanyId are spelled this way in field, getter and setter alike. Any
     * lookup by field or property name depends on these exact spellings, and a rename breaks it.
     */
    private String commondAction;
    private String commpanyId;
    private String href;
    private String recordId;
    /**
     * recordType is the only int field, and it reads 0 until set.
     */
    private int recordType;
    private String src;

    public String getCommand() {
        return command;
    }

    public String getCommondAction() {
        return commondAction;
    }

    public String getCommpanyId() {
        return commpanyId;
    }

    public String getHref() {
        return href;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getSrc() {
        return src;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCommondAction(String commondAction) {
        this.commondAction = commondAction;
    }

    public void setCommpanyId(String commpanyId) {
        this.commpanyId = commpanyId;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
