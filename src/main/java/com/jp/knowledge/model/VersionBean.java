/*
 * A plain holder pairing a long named latest with a version string, read and written through
 * unchecked accessors. A fresh instance holds 0 and null.
 */
package com.jp.knowledge.model;

public class VersionBean {
    private long latest;
    private String version;

    public long getLatest() {
        return latest;
    }

    public String getVersion() {
        return version;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
