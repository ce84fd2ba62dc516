package com.jp.knowledge.my.model;

import java.io.Serializable;

public class ColleagueContactsModel implements Serializable {

    private String name;
    private String phone;
    private String remark;
    private String portrait;
    private int isInvite;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getIsInvite() {
        return isInvite;
    }
}
