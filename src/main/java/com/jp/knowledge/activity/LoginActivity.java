/*
 * Lets the user log in with WeChat or go to phone login. WeChat login shows the loading dialog and
 * sends an auth request tagged with WEICHAT_LOGIN_STATE. The result comes back as a local
 * "weChatBind" broadcast carrying ErrCode and resultCode. The code is exchanged through
 * LoginLogic.loginByCode. On success, jp.info.login.success is broadcast, hadLogin is recorded and
 * the registered login activities are finished.
 */
package com.jp.knowledge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.UserData;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.view.annotation.ViewInject;

/**
 * 登录页面，登录
 */

public class LoginActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * State value sent with each auth request; public so the code handling the reply can compare
     * against it.
     */
    public static final String WEICHAT_LOGIN_STATE = "weiChatLoginState";
    @ViewInject(R.id.wechat_login)
    private TextView wechatLogin;
    @ViewInject(R.id.phone_login)
    private TextView phoneLogin;
    private IWXAPI api;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;

    private void initBroadcast() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing ErrCode defaults to -1, which is handled as failure and only dismisses
                // the loading dialog.
                int code = intent.getIntExtra("ErrCode", -1);
                if (code == BaseResp.ErrCode.ERR_OK) {
                    String requestCode = intent.getStringExtra("resultCode");
                    // A success reply without a code cannot be exchanged, so the user is told and
                    // loading stops.
                    if (requestCode == null) {
                        ToasUtil.toast(mContext, "抱歉，认证出错，请稍后重试");
                        loading.cancel();
                    } else {
                        new LoginLogic(mContext, new LoginLogic.LoginCallback() {
                            @Override
                            public void done(UserData userData) {
                                // Loading is cancelled whatever the outcome; only a non-null user
                                // triggers the broadcast and closing.
                                loading.cancel();
                                if (userData != null) {
                                    sendLoginSuccessBroad();
                                    application.finishActivities();
                                }
                            }
                        }).loginByCode(requestCode);
                    }

                } else {
                    loading.cancel();
                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Only the "weChatBind" action reaches this receiver; it is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("weChatBind"));

    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_login_select_acitivity;
    }

    @Override
    protected void init() {
        topName.setText("登录");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        // Registered so that a successful login can finish every login page at once through
        // application.finishActivities().
        application.addActivity(this);
        wechatLogin.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        // The API object is created and registered with the same app id before any sendReq call
        // uses it.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initBroadcast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_login:
                wechatLogin();
                break;
            case R.id.phone_login:
                // Phone login continues in LoginSelectAcitivity, leaving this page on the stack.
                startActivity(new Intent(mContext, LoginSelectAcitivity.class));
                break;
        }
    }

    private void wechatLogin() {
        // When WeChat is absent, loading is never shown, so nothing needs cancelling.
        if (!api.isWXAppInstalled()) {
            ToasUtil.toast(this, "抱歉，你还未安装微信，请先安装后重试");
        } else {
            loading.show();
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope for the authorization.
            req.scope = "snsapi_userinfo";
            req.state = WEICHAT_LOGIN_STATE;
            api.sendReq(req);
        }
    }

    private void sendLoginSuccessBroad() {
        // Notifies local receivers of this action before the login activities are closed.
        Intent intent = new Intent("jp.info.login.success");
        localBroadcastManager.sendBroadcast(intent);
        SharedPreferences loginMessageSp = getSharedPreferences("loginMessage", Context.MODE_PRIVATE);
        // hadLogin is written only on the first successful login; later logins skip the write.
        if (!loginMessageSp.getBoolean("hadLogin", false)) {
            SharedPreferences.Editor edit = loginMessageSp.edit();
            edit.putBoolean("hadLogin", true);
            edit.apply();
        }
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
