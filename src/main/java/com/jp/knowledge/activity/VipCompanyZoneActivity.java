/*
 * Reuses VipZoneActivity with type 1 and its own title. Its cache file name starts with
 * vipCompanyZone_, so it keeps a separate cache from the base zone.
 */
package com.jp.knowledge.activity;

import com.jp.knowledge.api.ApiClient;

/**
 * VIP企业专区
 *
 */

public class VipCompanyZoneActivity extends VipZoneActivity {

    @Override
    protected void init() {
        // super.init sets "VIP会员区" through initTitleBar before this line replaces it; a later load
        // with exactly one tab replaces it again.
        super.init();
        topName.setText("VIP企业区");
    }

    @Override
    protected String initCachePath() {
        return mContext.getCacheDir() + "/vipCompanyZone_" + ApiClient.secuCode + "_" + initType() + ".dat";
    }

    @Override
    protected int initType() {
        return 1;
    }
}
