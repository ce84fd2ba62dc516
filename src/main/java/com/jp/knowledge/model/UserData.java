/*
 * A Serializable record of account-level values: identifier strings, counters, int-valued flags
 * and lists of nested beans, all behind plain getters and setters with no logic between them. Java
 * serialization writes every field, including the block declared after the nested classes. Any
 * non-empty list therefore serializes only if its elements are serializable too. IndustryBean
 * bases equality on its id alone, so List.contains, indexOf and remove match industry entries even
 * when their name or checked flag differ. Nothing is defaulted or checked: unset strings and lists
 * stay null, and numeric fields stay zero.
 */
package com.jp.knowledge.model;

import com.jp.knowledge.model.attention.AttentionGroupDetailModel;
import com.jp.knowledge.my.model.OrganizaModel;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable{

    private String uuid;
    private String nickname;
    private String position;
    /**
     * Stored as a long, unlike the int counters, so it can hold values beyond the int limit of
     * about 2.1 billion; vipTime further down is stored the same way.
     */
    private long createTime;
    private String portrait;
    private String grade;
    private String gradeName;
    private String username;
    private String phone;
    private String companyId;
    private String gender;
    private String companyName;
    private int auditStete;
    private int intelligence;
    private int companyState;
    private String department;
    private String token;
    private String userIntro;
    private int orderNum;
    private int bindWeixin;
    private int subscribetNum;
    private int subjectNum;
    private int browseNum;
    private int advicesNum;
    private int auditNum;
    private int integralNum;
    private String email;
    private int shareNum;
    private int followNum;
    private int companyExternal;
    private int topicNum;
    private int readMessageNum;
    private int companyManage;
    private int platformAdmin;
    private int messageNum;
    private int expNum;
    private int isLogin;
    private int organizaType;
    private String qrcode;
    /**
     * The list fields are held by reference. A setter stores the caller's own list and the getter
     * returns that same object, so a change made through either side is visible to both.
     */
    private List<IndustryBean> industry;
    private List<SkillsBean> skills;
    private int skillLevel;
    private String openid;
    private String unionid;
    private List<AttentionGroupDetailModel> groupDatas;

    /**
     * Every accessor from here on is a one-line pass-through with no copying, trimming or range
     * check. A null or negative value given to a setter comes back unchanged from the matching
     * getter.
     */
    public int getAdvicesNum() {
        return advicesNum;
    }

    public int getAuditNum() {
        return auditNum;
    }

    public int getAuditStete() {
        return auditStete;
    }

    public int getBindWeixin() {
        return bindWeixin;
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

    /**
     * Returns a field declared near the end of the class. Java lets members use fields declared
     * later, so the field's position has no effect on behaviour or on serialization.
     */
    public List<OrganizaModel> getCompanyList() {
        return companyList;
    }

    public int getCompanyManage() {
        return companyManage;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCompanyNum() {
        return companyNum;
    }

    public int getCompanyState() {
        return companyState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getEmail() {
        return email;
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

    public List<AttentionGroupDetailModel> getGroupDatas() {
        return groupDatas;
    }

    public List<IndustryBean> getIndustry() {
        return industry;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public int getIntelligence() {
        return intelligence;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getOrganizaType() {
        return organizaType;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhone() {
        return phone;
    }

    public int getPlatformAdmin() {
        return platformAdmin;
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

    public int getReadMessageNum() {
        return readMessageNum;
    }

    public String getSecuCode() {
        return secuCode;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getSkillLevel() {
        return skillLevel;
    }

    public List<SkillsBean> getSkills() {
        return skills;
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

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getUnAuthCompanyNum() {
        return unAuthCompanyNum;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUpdateName() {
        return updateName;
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

    public int getVipDays() {
        return vipDays;
    }

    public long getVipTime() {
        return vipTime;
    }

    public void setAdvicesNum(int advicesNum) {
        this.advicesNum = advicesNum;
    }

    public void setAuditNum(int auditNum) {
        this.auditNum = auditNum;
    }

    public void setAuditStete(int auditStete) {
        this.auditStete = auditStete;
    }

    public void setBindWeixin(int bindWeixin) {
        this.bindWeixin = bindWeixin;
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

    public void setCompanyList(List<OrganizaModel> companyList) {
        this.companyList = companyList;
    }

    public void setCompanyManage(int companyManage) {
        this.companyManage = companyManage;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyNum(int companyNum) {
        this.companyNum = companyNum;
    }

    public void setCompanyState(int companyState) {
        this.companyState = companyState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setGroupDatas(List<AttentionGroupDetailModel> groupDatas) {
        this.groupDatas = groupDatas;
    }

    public void setIndustry(List<IndustryBean> industry) {
        this.industry = industry;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = intelligence;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrganizaType(int organizaType) {
        this.organizaType = organizaType;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatformAdmin(int platformAdmin) {
        this.platformAdmin = platformAdmin;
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

    public void setReadMessageNum(int readMessageNum) {
        this.readMessageNum = readMessageNum;
    }

    public void setSecuCode(String secuCode) {
        this.secuCode = secuCode;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setSkillLevel(int skillLevel) {
        this.skillLevel = skillLevel;
    }

    public void setSkills(List<SkillsBean> skills) {
        this.skills = skills;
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

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUnAuthCompanyNum(int unAuthCompanyNum) {
        this.unAuthCompanyNum = unAuthCompanyNum;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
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

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public void setVipTime(long vipTime) {
        this.vipTime = vipTime;
    }

    /**
     * A serializable item stored in the industry list, holding a name, an id and an int flag. Its
     * equality is keyed on the id only.
     */
    public static class IndustryBean implements Serializable {

        private String industryName;
        private String industryId;
        private int isChecked;

        /**
         * Two IndustryBeans are equal when their industryId strings are equal; industryName and
         * isChecked are ignored. For example, a bean with id "a" and name "X" equals one with id
         * "a", name "Y" and isChecked 1. The receiver's industryId must be non-null, or
         * String.equals is called on null and throws NullPointerException. A null id on the
         * argument just gives false. For any other type or for null, the call falls back to Object
         * identity, which returns false here because such an object cannot be this bean.
         */
        @Override
        public boolean equals(Object o) {
            if(o instanceof IndustryBean){
                IndustryBean bean = (IndustryBean)o;
                return industryId.equals(bean.getIndustryId());
            }
            return super.equals(o);
        }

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
     * A serializable id-and-name pair stored in the skills list. It keeps Object's equals, so list
     * lookups match only the same instance.
     */
    public static class SkillsBean implements Serializable{
        private String skillId;//子擅长id
        private String skillName;//子擅长名称

        public String getSkillId() {
            return skillId;
        }

        public String getSkillName() {
            return skillName;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }
    }

    /**
     * A serializable role record with an id, a name and two int flags. It uses plain accessors and
     * keeps Object's equals, so two roles with the same id are still distinct in a list.
     */
    public static class RolesBean implements Serializable{

        private String roleId;
        private String roleName;
        private int isChecked;
        private int roleState;
        public int getIsChecked() {
            return isChecked;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getRoleState() {
            return roleState;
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

        public void setRoleState(int roleState) {
            this.roleState = roleState;
        }
    }

    /**
     * These fields sit after the nested classes but are ordinary instance members of UserData.
     * They are serialized and accessed exactly like the fields at the top of the class.
     */
    private String companyGender;
    private String departmentId;
    private List<OrganizaModel> companyList;

    private int companyNum;
    private int unAuthCompanyNum;//机构用户待认证的企业数目

    private String updateName;
    private String organization;

    private int totalAmount;

    private long vipTime;
    private int isVip;

    private int vipDays;

    private String secuCode;
}
