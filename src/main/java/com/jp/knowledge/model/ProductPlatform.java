package com.jp.knowledge.model;

import java.io.Serializable;

public class ProductPlatform implements Serializable {

    private String platformId;
    private String platformName;

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }
}
