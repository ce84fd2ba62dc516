/*
 * Serializable bean grouping a list of TiyanApps under gid, gName, mid and parentMid, plus integer
 * isExp, type, update and targetPosion values; TiyanApps is also Serializable, so the entries can
 * be written with it when the list implementation itself is serializable.
 */
package com.jp.knowledge.model.experience;

import java.io.Serializable;
import java.util.List;

public class TiyanData implements Serializable {

    private String gName;

    private String gid;

    private int isExp;

    private String mid;

    private String parentMid;

    private int type;

    private int update;

    /**
     * targetPosion defaults to 0 and is only stored; nothing here checks it against the size of
     * apps.
     */
    private int targetPosion;

    /**
     * apps stays null until setApps runs and holds the exact list passed in, so the caller and
     * this object share it.
     */
    private List<TiyanApps> apps;

    public List<TiyanApps> getApps() {
        return apps;
    }

    public String getGName() {
        return gName;
    }

    public String getGid() {
        return gid;
    }

    public int getIsExp() {
        return isExp;
    }

    public String getMid() {
        return mid;
    }

    public String getParentMid() {
        return parentMid;
    }

    public int getTargetPosion() {
        return targetPosion;
    }

    public int getType() {
        return type;
    }

    public int getUpdate() {
        return update;
    }

    public void setApps(List<TiyanApps> apps) {
        this.apps = apps;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setIsExp(int isExp) {
        this.isExp = isExp;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setParentMid(String parentMid) {
        this.parentMid = parentMid;
    }

    public void setTargetPosion(int targetPosion) {
        this.targetPosion = targetPosion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate(int update) {
        this.update = update;
    }
}
