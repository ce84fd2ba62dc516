package com.jp.knowledge.my.model;

import java.io.Serializable;
import java.util.List;
import com.jp.knowledge.model.AuthInfo;

public class OrganizaModel implements Serializable {

    private String companyId;
    private String classId;
    private String companyName;
    private String companyFullName;
    private int companyType;
    private int companyState;
    private int auditStete;
    private int companyAdmin;
    private int companyManage;
    private String companyLevel;
    private String department;
    private String departmentId;
    private String position;
    private int isAudit;
    private String inviteUrl;
    private String scoopCover;
    private AuthInfo authInfo;
    private List<AuditInfo> auditInfo;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getClassId() {
        return classId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyFullName() {
        return companyFullName;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public int getCompanyState() {
        return companyState;
    }

    public int getAuditStete() {
        return auditStete;
    }

    public int getCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(int companyAdmin) {
        this.companyAdmin = companyAdmin;
    }

    public int getCompanyManage() {
        return companyManage;
    }

    public String getCompanyLevel() {
        return companyLevel;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getScoopCover() {
        return scoopCover;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public List<AuditInfo> getAuditInfo() {
        return auditInfo;
    }

    public static class AuditInfo implements Serializable {

        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
