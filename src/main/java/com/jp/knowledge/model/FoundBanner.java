/*
 * Pairs a list of Banner entries with one ScoopBean that carries a scoopId, name and portrait, all
 * reached through plain accessors.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class FoundBanner implements Serializable {

    private List<Banner> banner;
    /**
     * ScoopBean and Banner both implement Serializable, which Java serialization of this class
     * needs because it writes the banner list and scoop along with it. The list passed to
     * setBanner must itself be serializable too.
     */
    private ScoopBean scoop;

    public List<Banner> getBanner() {
        return banner;
    }

    public ScoopBean getScoop() {
        return scoop;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setScoop(ScoopBean scoop) {
        this.scoop = scoop;
    }

    public static class ScoopBean implements Serializable{

        private String scoopId;
        private String name;
        private String portrait;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getScoopId() {
            return scoopId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setScoopId(String scoopId) {
            this.scoopId = scoopId;
        }
    }

}
