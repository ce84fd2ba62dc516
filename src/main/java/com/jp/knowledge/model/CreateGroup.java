/*
 * Carries three strings (mid, gorupName and gid) through plain accessors with no checks, each null
 * until set.
 */
package com.jp.knowledge.model;

public class CreateGroup {

    private String mid;
    /**
     * The gorupName spelling is used by field, getter and setter alike.
     */
    private String gorupName;
    private String gid;

    public String getGid() {
        return gid;
    }

    public String getGorupName() {
        return gorupName;
    }

    public String getMid() {
        return mid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGorupName(String gorupName) {
        this.gorupName = gorupName;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
