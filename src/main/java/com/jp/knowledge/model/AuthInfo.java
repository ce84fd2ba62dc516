/*
 * Groups six String values (additional, authExplain, key, legalPerson, name and organizaName),
 * each stored and returned unchanged through its own getter and setter, with no checks on content
 * or length.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

/**
 * Because every field is a String, serializing an instance depends on no other class of this
 * program. Every field reads null until set.
 */
public class AuthInfo implements Serializable {

    private String additional;
    private String authExplain;
    private String key;
    private String legalPerson;
    private String name;
    private String organizaName;

    public String getAdditional() {
        return additional;
    }

    public String getAuthExplain() {
        return authExplain;
    }

    public String getKey() {
        return key;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getName() {
        return name;
    }

    public String getOrganizaName() {
        return organizaName;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setAuthExplain(String authExplain) {
        this.authExplain = authExplain;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizaName(String organizaName) {
        this.organizaName = organizaName;
    }
}
