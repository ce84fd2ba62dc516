package com.jp.knowledge.my.activity;

import com.jp.knowledge.activity.TeamCircleConstactsActivity;

/**
 * 说明:我的同事列表
 */
public class ColleagueContactsActivity extends TeamCircleConstactsActivity {
}
