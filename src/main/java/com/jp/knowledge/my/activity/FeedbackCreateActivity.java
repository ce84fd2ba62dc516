/*
 * Reuses TeamCircleCreateActivity's compose screen to submit either feedback (level 1) or a
 * correction (level 2), chosen by the "level" extra with default 1. It hides the level, company,
 * visibility and remind rows and posts the content through addFeedback. Request code 6 routes the
 * reply to the inherited listener.
 */
package com.jp.knowledge.my.activity;

import android.view.View;

import com.jp.knowledge.activity.TeamCircleCreateActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.util.JsonUtils;

/**
 * 名称：新建反馈/纠错界面
 */
public class FeedbackCreateActivity extends TeamCircleCreateActivity {

    private int level;

    @Override
    protected void init() {
        // Level is set before super.init runs, so any setup it triggers already sees the chosen
        // level.
        level = getIntent().getIntExtra("level",1);
        super.init();
        topName.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
        topName.setText(level==1?"反馈":"纠错");

        itemLevel.setVisibility(View.GONE);
        itemToCompany.setVisibility(View.GONE);
        itemVisibility.setVisibility(View.GONE);
        itemRemind.setVisibility(View.GONE);
    }

    @Override
    protected void pushDynamic() {
        // Any level value in paramsBean is overwritten with this screen's level just before
        // sending.
        paramsBean.setLevel(level);
        paramsBean.setContent(contentEdit.getText().toString());
        ApiClient.getInstance(mContext).addFeedback(JsonUtils.getInstance().toJsonObject(paramsBean),6,this);
    }
}
