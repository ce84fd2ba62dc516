/*
 * A plain holder for one package entry: an int price plus title, description and id strings,
 * behind unchecked getters and setters. The price has no bounds or unit conversion, so any value
 * the setter receives, even a negative one, is returned unchanged. A new instance starts with 0
 * and nulls.
 */
package com.jp.knowledge.model;

public class VipGrade {

    private int packagePrice;
    private String packageTitle;
    private String packageDesc;
    private String packageId;

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getPackagePrice() {
        return packagePrice;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackagePrice(int packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }
}
