/*
 * Groups two lists of FoundAppData, ecosystemApps and teamApps, each stored and returned by
 * reference.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class FoundData implements Serializable {
    private List<FoundAppData> ecosystemApps;
    /**
     * Each list is null until set, so callers must check before iterating.
     */
    private List<FoundAppData> teamApps;

    public List<FoundAppData> getEcosystemApps() {
        return ecosystemApps;
    }

    public List<FoundAppData> getTeamApps() {
        return teamApps;
    }

    public void setEcosystemApps(List<FoundAppData> ecosystemApps) {
        this.ecosystemApps = ecosystemApps;
    }

    public void setTeamApps(List<FoundAppData> teamApps) {
        this.teamApps = teamApps;
    }
}
