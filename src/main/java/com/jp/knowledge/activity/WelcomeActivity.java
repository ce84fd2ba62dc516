/*
 * Launcher step with no layout: it loads cached user and invite-friends data, starts
 * LatestStateService, then opens HomeActivity and finishes at once.
 */
package com.jp.knowledge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jp.knowledge.download.InviteFriendsCache;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.service.LatestStateService;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取用户信息
        LoginLogic logic = new LoginLogic(this);
        logic.fetchUserData();
        // 获取缓存中的邀请好友信息
        InviteFriendsCache friendsCache = new InviteFriendsCache(this);
        friendsCache.fetchInviteFriends();
        startService(new Intent(this, LatestStateService.class));
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish removes this step from the back stack, so Back from HomeActivity does not return
        // here.
        finish();
    }
}
