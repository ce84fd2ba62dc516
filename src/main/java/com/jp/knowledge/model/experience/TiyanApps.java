/*
 * Serializable bean for one app entry that adds parentMid and a boolean isCheck to the item
 * fields, each read and written through its own accessor with no logic between them.
 */
package com.jp.knowledge.model.experience;

import java.io.Serializable;

public class TiyanApps implements Serializable{

    private String desc;
    private String gName;
    private String gid;
    private String icon;

    private int isExp;
    private String mid;
    private String pName;
    /**
     * parentMid is a plain String like mid; nothing here checks that it matches the mid of any
     * containing TiyanData.
     */
    private String parentMid;
    private String pid;
    /**
     * size is kept as a String, not a number, and is stored exactly as set.
     */
    private String size;
    private int type;
    private int update;
    /**
     * isCheck is the only boolean field and starts false; its accessors are named getIsCheck and
     * setIsCheck, so bean introspection exposes a property named isCheck, whereas a getter named
     * isCheck() would have exposed check.
     */
    private boolean isCheck ;

    public String getDesc() {
        return desc;
    }

    public String getGName() {
        return gName;
    }

    public String getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public int getIsExp() {
        return isExp;
    }

    public String getMid() {
        return mid;
    }

    public String getPName() {
        return pName;
    }

    public String getParentMid() {
        return parentMid;
    }

    public String getPid() {
        return pid;
    }

    public String getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public int getUpdate() {
        return update;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsExp(int isExp) {
        this.isExp = isExp;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public void setParentMid(String parentMid) {
        this.parentMid = parentMid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate(int update) {
        this.update = update;
    }
}
