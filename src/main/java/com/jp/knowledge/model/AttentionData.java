/*
 * Carries one followed item's data as a Serializable bean: id and display text (title, icon, desc,
 * label, prompt, source, address), time values, counters and int flags. Each value is reached
 * through a getter and setter that store it as given. Nothing is derived or validated, so counts
 * and times stay whatever the caller or deserializer put in.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field makes instances serialized before the change fail to read back.
 */
public class AttentionData implements Serializable{

    private String id;
    private String prompt;
    private String icon;
    private String title;
    private int type;
    /**
     * createtime and updatetime are longs that read 0 until set, and no code here keeps updatetime
     * at or after createtime.
     */
    private long createtime;
    private long updatetime;
    private String source;
    private String address;
    private String label;
    private String desc;
    private int layout;
    /**
     * createType is an int kept apart from createTypeName. Setting one never updates the other, so
     * callers must set both to keep them matching.
     */
    private int createType;
    private int newNum;//新增内容数量
    private long dataLatestTime;//最新信息时间
    private int countNum;//数据总数
    private int subscribeNum;//订阅号数量
    private String createTypeName;


    /**
     * isTop is an int rather than a boolean, so callers test it against a number, and any value,
     * not only 0 or 1, is accepted.
     */
    private int isTop;
    /**
     * attentionTime, like the other time fields, is only stored and returned, never compared or
     * converted here.
     */
    private long attentionTime;

    public String getAddress() {
        return address;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public int getCountNum() {
        return countNum;
    }

    public int getCreateType() {
        return createType;
    }

    public String getCreateTypeName() {
        return createTypeName;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getDataLatestTime() {
        return dataLatestTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getLabel() {
        return label;
    }

    public int getLayout() {
        return layout;
    }

    public int getNewNum() {
        return newNum;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getSource() {
        return source;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setCreateTypeName(String createTypeName) {
        this.createTypeName = createTypeName;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDataLatestTime(long dataLatestTime) {
        this.dataLatestTime = dataLatestTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
