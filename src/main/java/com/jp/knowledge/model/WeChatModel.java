package com.jp.knowledge.model;

import java.io.Serializable;

public class WeChatModel implements Serializable {

    private String appid;
    private String mch_id;
    private String nonce_str;
    private String prepay_id;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }
}
