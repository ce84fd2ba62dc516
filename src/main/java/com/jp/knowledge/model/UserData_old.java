/*
 * A serializable account record shaped like UserData, but several same-named fields have different
 * types: auditStete, companyManage and companyState are strings here, not ints. It pairs plain
 * accessors with two nested serializable beans, one for industries and one for roles, each held in
 * a list. Neither nested bean overrides equals, so list lookups match only the same instance. Java
 * serialization writes all its fields, including the roles list declared near the bottom.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class UserData_old implements Serializable{

    private int advicesNum;
    private String auditStete;
    private int browseNum;
    private int companyExternal;
    private String companyGender;
    private String companyId;
    /**
     * Typed String here, while the field of the same name in UserData is an int. Values cannot be
     * copied between the two classes without an explicit conversion.
     */
    private String companyManage;
    private String companyName;
    private String companyState;
    private long createTime;
    private String department;
    private int expNum;
    private int followNum;
    private String gender;
    private String grade;
    private String gradeName;
    private int integralNum;
    private int isLogin;
    private String nickname;
    private int organizaType;
    private String phone;
    private String portrait;
    private String position;
    private String qrcode;
    private int shareNum;
    private int subjectNum;
    private int subscribetNum;
    private String token;
    private int topicNum;
    private String userIntro;
    private String username;
    private String uuid;
    private List<IndustryBean> industry;

    public int getAdvicesNum() {
        return advicesNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public int getCompanyExternal() {
        return companyExternal;
    }

    public String getCompanyGender() {
        return companyGender;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyManage() {
        return companyManage;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyState() {
        return companyState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDepartment() {
        return department;
    }

    public int getExpNum() {
        return expNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getGender() {
        return gender;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOrganizaType() {
        return organizaType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPosition() {
        return position;
    }

    public String getQrcode() {
        return qrcode;
    }

    /**
     * Returns the roles list declared further down, by reference. A caller that adds or removes
     * elements changes this object's state directly.
     */
    public List<RolesBean> getRoles() {
        return roles;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getSubjectNum() {
        return subjectNum;
    }

    public int getSubscribetNum() {
        return subscribetNum;
    }

    public String getToken() {
        return token;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdvicesNum(int advicesNum) {
        this.advicesNum = advicesNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public void setCompanyExternal(int companyExternal) {
        this.companyExternal = companyExternal;
    }

    public void setCompanyGender(String companyGender) {
        this.companyGender = companyGender;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyManage(String companyManage) {
        this.companyManage = companyManage;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyState(String companyState) {
        this.companyState = companyState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setExpNum(int expNum) {
        this.expNum = expNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrganizaType(int organizaType) {
        this.organizaType = organizaType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setSubjectNum(int subjectNum) {
        this.subjectNum = subjectNum;
    }

    public void setSubscribetNum(int subscribetNum) {
        this.subscribetNum = subscribetNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Also hands out the stored list itself, so changes made by the caller show up in this object.
     */
    public List<IndustryBean> getIndustry() {
        return industry;
    }

    public void setIndustry(List<IndustryBean> industry) {
        this.industry = industry;
    }

    /**
     * Has the same three fields as UserData.IndustryBean but is a separate type with no equals
     * override. Two of these beans with the same industryId compare unequal unless they are the
     * same object, and neither type can be assigned to the other.
     */
    public static class IndustryBean implements Serializable {

        private String industryName;
        private String industryId;
        private int isChecked;

        public String getIndustryId() {
            return industryId;
        }

        public String getIndustryName() {
            return industryName;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIndustryId(String industryId) {
            this.industryId = industryId;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }
    }

    /**
     * Declared after a nested class but an ordinary instance field. It stays null until setRoles
     * is called or deserialization fills it.
     */
    private List<RolesBean> roles;

    /**
     * A three-field role record: unlike UserData.RolesBean it has no roleState. It keeps identity
     * equality.
     */
    public static class RolesBean implements Serializable{

        private int isChecked;
        private String roleId;
        private String roleName;

        public int getIsChecked() {
            return isChecked;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
