/*
 * Reuses the VipBuyActivity purchase screen to top up knowledge coins: it loads packages of type
 * 1, changes the title, and places a WeChat order for the chosen amount with the package currently
 * selected in curVipGrade.
 */
package com.jp.knowledge.my.activity;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;

public class IntegralBuyActivity extends VipBuyActivity {
    @Override
    protected void getData() {
            JsonObject body = new JsonObject();
            body.addProperty("type", 1);
            ApiClient.getInstance(mContext).listGradePackages(body, 1, IntegralBuyActivity.this);

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topName.setText("充值知识币");
    }

    @Override
    protected void openWeChatPay(int payAmount) {
        payLogic.placeOrder(payAmount, application.getUserData().getUuid(), "00000000", 24
                , "充值知识币", 1002,curVipGrade.getPackageId());
    }
}
