/*
 * Serializable bean holding an id and a title with three integer counts, each exposed through its
 * own getter and setter.
 */
package com.jp.knowledge.model.attention;

import java.io.Serializable;

public class AttentionGroupDetailModel implements Serializable{

    /**
     * The three counts are independent ints defaulting to 0; nothing here keeps newNum or
     * conditionNum within countNum or rejects negative values.
     */
    private int conditionNum;
    private int countNum;
    private String id;
    private int newNum;
    private String title;

    public int getConditionNum() {
        return conditionNum;
    }

    public int getCountNum() {
        return countNum;
    }

    public String getId() {
        return id;
    }

    public int getNewNum() {
        return newNum;
    }

    public String getTitle() {
        return title;
    }

    public void setConditionNum(int conditionNum) {
        this.conditionNum = conditionNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
