/*
 * Describes one app entry with display values (name, icon, fonticon, color), string identifiers
 * (id, code, version) and numeric values such as sort, indexSort and permission. Everything is
 * stored and returned unchanged through accessors.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

public class FoundAppData implements Serializable {

    private String color;
    private String fonticon;
    private String icon;
    private String id;
    private String name;
    /**
     * activation, permissionShow, viewPermit, sort, permission, indexSort and webpage are all
     * doubles. A whole number such as 1 reads back as 1.0, and == comparisons are exact only for
     * values a double represents exactly, like small integers.
     */
    private double activation;
    private double permissionShow;
    private double viewPermit;
    /**
     * viewPrompt is a String kept apart from viewPermit, and setting one never changes the other.
     */
    private String viewPrompt;
    /**
     * sort and indexSort are independent, and this class sorts nothing itself, so callers choose
     * which to compare. Being doubles, they allow fractional keys, such as 2.5 falling between 2
     * and 3.
     */
    private double sort;
    private String code;
    private double permission;
    private double indexSort;
    /**
     * type is the only int here, and it reads 0 until set.
     */
    private int type;
    private double webpage;
    /**
     * version is a String, so any comparison between versions is text-based unless callers parse
     * it.
     */
    private String version;

    public double getActivation() {
        return activation;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getFonticon() {
        return fonticon;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public double getIndexSort() {
        return indexSort;
    }

    public String getName() {
        return name;
    }

    public double getPermission() {
        return permission;
    }

    public double getPermissionShow() {
        return permissionShow;
    }

    public double getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public double getViewPermit() {
        return viewPermit;
    }

    public String getViewPrompt() {
        return viewPrompt;
    }

    public double getWebpage() {
        return webpage;
    }

    public void setActivation(double activation) {
        this.activation = activation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFonticon(String fonticon) {
        this.fonticon = fonticon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexSort(double indexSort) {
        this.indexSort = indexSort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(double permission) {
        this.permission = permission;
    }

    public void setPermissionShow(double permissionShow) {
        this.permissionShow = permissionShow;
    }

    public void setSort(double sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setViewPermit(double viewPermit) {
        this.viewPermit = viewPermit;
    }

    public void setViewPrompt(String viewPrompt) {
        this.viewPrompt = viewPrompt;
    }

    public void setWebpage(double webpage) {
        this.webpage = webpage;
    }
}
