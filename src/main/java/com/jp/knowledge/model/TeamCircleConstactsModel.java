/*
 * Holds one contact entry of a circle's address book, with user, department and role fields plus a
 * local checked flag, and defines equality by user id. It is Serializable, so instances can go
 * through Java serialization as long as every field stays serializable.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

/**
 * 圈子通讯录列表
 */
public class TeamCircleConstactsModel implements Serializable{

    private String userId;
    /**
     * companyAdmin and companyManage are stored as ints, and this class attaches no meaning to
     * their values.
     */
    private int companyAdmin;
    private String department;
    private String position;
    private String remark;
    private String userName;
    private String userIcon;
    private String depaId;
    private String letter;
    private String phone;
    private int companyManage;

    /**
     * Not part of equality: two entries with the same userId compare equal even when one is
     * checked and the other is not.
     */
    private boolean isChecked;

    /**
     * Two instances are equal when the other's userId is non-null and equals this one's, for
     * example both "u1". Otherwise it falls back to Object identity, so an entry with a null
     * userId equals only itself.
     */
    @Override
    public boolean equals(Object o) {

        if(o != null && o instanceof TeamCircleConstactsModel){
            TeamCircleConstactsModel checkModel = (TeamCircleConstactsModel) o;
            String userId = checkModel.getUserId();
            if(userId != null && userId.equals(this.getUserId())){
                return true;
            }
        }
        return super.equals(o);
    }

    public String getUserId() {
        return userId;
    }

    public int getCompanyAdmin() {
        return companyAdmin;
    }

    public String getDepartment() {
        return department;
    }

    public String getPosition() {
        return position;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getDepaId() {
        return depaId;
    }

    public String getLetter() {
        return letter;
    }

    public String getPhone() {
        return phone;
    }

    public int getCompanyManage() {
        return companyManage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyAdmin(int companyAdmin) {
        this.companyAdmin = companyAdmin;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setDepaId(String depaId) {
        this.depaId = depaId;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCompanyManage(int companyManage) {
        this.companyManage = companyManage;
    }


    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
