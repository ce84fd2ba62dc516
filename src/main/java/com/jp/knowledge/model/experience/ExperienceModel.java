/*
 * Describes one item together with its list of AppsBean children: the outer object adds gName, gid
 * and the apps list, while each AppsBean repeats the remaining item fields. All state is plain
 * fields set and read through accessors, with no logic tying the outer count, sort or type to the
 * children.
 */
package com.jp.knowledge.model.experience;

import java.io.Serializable;
import java.util.List;

public class ExperienceModel implements Serializable{

    private int count;
    private String desc;
    private String gName;
    private String gid;
    private String icon;
    private int isExp;
    private String mid;
    private String pName;
    private String pid;
    /**
     * size is a String while count and sort are ints, so any numeric meaning of size is left to
     * whoever reads it.
     */
    private String size;
    /**
     * sort is only stored; nothing here orders the apps list by it.
     */
    private int sort;
    private int type;
    private int update;
    /**
     * apps is null until setApps runs, and setApps keeps the given list reference, so edits the
     * caller makes to that list afterwards are seen through getApps.
     */
    private List<AppsBean> apps;

    public List<AppsBean> getApps() {
        return apps;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Because the name after get starts with two capitals, java.beans.Introspector reports this
     * property as GName rather than gName, and the same holds for getPName, so mappers relying on
     * bean introspection see those names.
     */
    public String getGName() {
        return gName;
    }

    public String getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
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

    public String getPid() {
        return pid;
    }

    public String getSize() {
        return size;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public int getUpdate() {
        return update;
    }

    public void setApps(List<AppsBean> apps) {
        this.apps = apps;
    }

    public void setCount(int count) {
        this.count = count;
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

    public void setIsExp(int isExp) {
        this.isExp = isExp;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    /**
     * Static nested class with the outer model's fields minus gName, gid and apps, so a child
     * entry cannot itself hold further children.
     */
    public static class AppsBean {

        private int count;
        private String desc;
        private String icon;
        private int isExp;
        private String mid;
        private String pName;
        private String pid;
        private String size;
        private int sort;
        private int type;
        /**
         * As in the outer class, every int here defaults to 0 and every String to null until its
         * setter runs, and no setter checks its argument.
         */
        private int update;

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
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

        public String getPid() {
            return pid;
        }

        public String getSize() {
            return size;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public int getUpdate() {
            return update;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdate(int update) {
            this.update = update;
        }
    }
}
