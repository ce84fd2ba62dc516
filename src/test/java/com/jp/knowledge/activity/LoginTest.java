package com.jp.knowledge.activity;

import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.view.maintab.MainTabView;
import com.jp.knowledge.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void signInByPhoneAndSmsCodeShowsTheUserOnMy() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainTabView tabs = (MainTabView) home.findViewById(R.id.home_tab);
        tabs.getTab(3).performClick();
        final TextView userName = (TextView) myFragment(home).getView().findViewById(R.id.user_name);

        final LoginSelectAcitivity select = Robolectric.buildActivity(LoginSelectAcitivity.class).setup().get();
        ((EditText) select.findViewById(R.id.phone)).setText("13800000001");
        select.findViewById(R.id.sms_code).performClick();
        Intent next = started(select, LoginSecondActivity.class);

        LoginSecondActivity second = Robolectric.buildActivity(LoginSecondActivity.class, next).setup().get();
        ViewGroup codeView = (ViewGroup) second.findViewById(R.id.phone_code);
        ((EditText) codeView.getChildAt(0)).setText(ApiServer.sentCode("13800000001"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李明".equals(userName.getText().toString());
            }
        });
        assertEquals("我的", ((TextView) tabs.getTab(3).findViewById(R.id.tabTitle)).getText().toString());
    }

    @Test
    public void weChatSignInNeedsTheAppAndTheServerRefusesItsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_login).performClick();
        assertEquals("抱歉，你还未安装微信，请先安装后重试", ShadowToast.getTextOfLatestToast());
        // WeChat hands its auth code back through the callback activity; the stand-in server refuses it
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = LoginActivity.WEICHAT_LOGIN_STATE;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> "微信授权登录不可用，请使用手机号登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(((JpApplication) login.getApplication()).isLogin());
    }

    private static MyFragment myFragment(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        throw new AssertionError("no MyFragment");
    }
}
