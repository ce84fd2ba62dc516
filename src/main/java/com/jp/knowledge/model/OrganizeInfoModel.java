/*
 * A Serializable holder of thirteen scalar fields and a list of KnowledgeBean entries. Every
 * getter returns its field unchanged, and every setter stores its argument unchanged.
 * KnowledgeBean is a static nested Serializable class, so the whole object graph can be written
 * with Java object serialization, provided the List implementation passed to setKnowledge is
 * serializable too.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * description：机构详情
 */

public class OrganizeInfoModel implements Serializable {

    private String companyname;
    private String companyfullname;
    private String companyid;
    /**
     * companytype is the only int among the scalar fields, so an unset value reads as 0 while
     * every other unset scalar reads as null.
     */
    private int companytype;
    private String companyphone;
    private String companyhttp;
    private String companyicon;
    private String province;
    private String city;
    private String area;
    private String address;
    private String email;
    /**
     * employeesnum is held as a String and stored verbatim. Any arithmetic or numeric comparison
     * must parse it first, and text that does not parse is not rejected here.
     */
    private String employeesnum;
    /**
     * The list reference is stored and returned directly, with no copy. It is null until
     * setKnowledge is called.
     */
    private List<KnowledgeBean> knowledge;

    public String getCompanyname() {
        return companyname;
    }

    public String getCompanyfullname() {
        return companyfullname;
    }

    public String getCompanyid() {
        return companyid;
    }

    public int getCompanytype() {
        return companytype;
    }

    public String getCompanyphone() {
        return companyphone;
    }

    public String getCompanyhttp() {
        return companyhttp;
    }

    public String getCompanyicon() {
        return companyicon;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployeesnum() {
        return employeesnum;
    }

    public List<KnowledgeBean> getKnowledge() {
        return knowledge;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setCompanyfullname(String companyfullname) {
        this.companyfullname = companyfullname;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCompanytype(int companytype) {
        this.companytype = companytype;
    }

    public void setCompanyphone(String companyphone) {
        this.companyphone = companyphone;
    }

    public void setCompanyhttp(String companyhttp) {
        this.companyhttp = companyhttp;
    }

    public void setCompanyicon(String companyicon) {
        this.companyicon = companyicon;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployeesnum(String employeesnum) {
        this.employeesnum = employeesnum;
    }

    public void setKnowledge(List<KnowledgeBean> knowledge) {
        this.knowledge = knowledge;
    }

    /**
     * KnowledgeBean does not override equals or hashCode. Two beans with the same cateId are
     * therefore different objects to a Set, and List.contains or List.remove compares them by
     * identity.
     */
    public static class KnowledgeBean implements Serializable {

        private String cateName;
        private String cateId;

        public String getCateName() {
            return cateName;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }
    }
}
