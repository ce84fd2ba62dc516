/*
 * Represents one named group of FoundAppData entries with a groupId and an int groupSort, all
 * stored as given.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class FundAppHome implements Serializable {

    private String groupId;
    private String groupName;
    /**
     * groupSort is only stored, and nothing here orders groups by it.
     */
    private int groupSort;
    /**
     * gropuApps keeps this spelling in field, getter and setter, and the list is held by
     * reference.
     */
    private List<FoundAppData> gropuApps;

    public List<FoundAppData> getGropuApps() {
        return gropuApps;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGropuApps(List<FoundAppData> gropuApps) {
        this.gropuApps = gropuApps;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }
}
