package com.jp.knowledge.model;

import java.io.Serializable;

public class VipListModel implements Serializable {

    private String packageId;
    private String gradeName;

    public String getPackageId() {
        return packageId;
    }

    public String getGradeName() {
        return gradeName;
    }
}
