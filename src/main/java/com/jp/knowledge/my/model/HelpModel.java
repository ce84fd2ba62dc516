/*
 * Serializable record of one category: colour, font icon, icon, id and title strings plus a long
 * creation time, each with a plain getter and setter.
 */
package com.jp.knowledge.my.model;

import java.io.Serializable;

/**
 * Relies on default Java serialization, so every field is written without any custom ordering
 * code.
 */
public class HelpModel implements Serializable{

    /**
     * No serialVersionUID is declared, so Java computes one from these fields; any field change
     * breaks reading instances serialized earlier.
     */
    private String cateColor;
    private String cateFontIcon;
    private String cateIcon;
    private String cateId;
    private String cateTitle;
    private long createTime;

    public String getCateColor() {
        return cateColor;
    }

    public String getCateFontIcon() {
        return cateFontIcon;
    }

    public String getCateIcon() {
        return cateIcon;
    }

    public String getCateId() {
        return cateId;
    }

    public String getCateTitle() {
        return cateTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCateColor(String cateColor) {
        this.cateColor = cateColor;
    }

    public void setCateFontIcon(String cateFontIcon) {
        this.cateFontIcon = cateFontIcon;
    }

    public void setCateIcon(String cateIcon) {
        this.cateIcon = cateIcon;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setCateTitle(String cateTitle) {
        this.cateTitle = cateTitle;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
