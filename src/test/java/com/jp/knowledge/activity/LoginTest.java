package com.jp.knowledge.activity;

import static com.jp.knowledge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Intent next = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                for (Intent started; (started = shadowOf(select).getNextStartedActivity()) != null; ) {
                    if (started.getComponent() != null
                            && LoginSecondActivity.class.getName().equals(started.getComponent().getClassName())) {
                        return started;
                    }
                }
                return null;
            }
        });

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

    private static MyFragment myFragment(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        throw new AssertionError("no MyFragment");
    }
}
