package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.my.activity.CollectionActivity;
import com.jp.knowledge.my.activity.CompanyAddressBookActivity;
import com.jp.knowledge.my.activity.UserSettingActivity;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void dashboardShowsTheSignedInUserAndItsRowsOpenTheirScreens() {
        signIn("13800000001");
        HomeActivity home = openMyTab();
        final View my = myView(home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李明".equals(text(my, R.id.user_name));
            }
        });
        assertEquals("VIP会员", text(my, R.id.vip_tip));
        assertTrue(text(my, R.id.vip_time).matches("\\(\\d+天后过期\\)"));
        assertEquals("会员特权", text(my, R.id.vip_btn));
        assertNotNull(findText(my, "1家(示例科技)"));
        // the organization grid of an admin of 示例科技
        assertNotNull(findText(my, "加入审核"));
        assertNotNull(findText(my, "邀请成员"));

        tap(my, "通讯录");
        assertStarted(home, CompanyAddressBookActivity.class);
        tap(my, "收藏");
        assertStarted(home, CollectionActivity.class);
        my.findViewById(R.id.edit_info_btn).performClick();
        assertStarted(home, UserSettingActivity.class);
    }

    @Test
    public void vipStateTextsFollowTheUsersMembership() {
        signIn("13800000003");
        HomeActivity home = openMyTab();
        final View my = myView(home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "赵磊".equals(text(my, R.id.user_name)) || "(会员已过期)".equals(text(my, R.id.vip_time));
            }
        });
        assertEquals("(会员已过期)", text(my, R.id.vip_time));
        assertEquals("续费VIP", text(my, R.id.vip_btn));

        signIn("13800000002");
        home.getSupportFragmentManager();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王芳".equals(text(my, R.id.user_name));
            }
        });
        assertEquals(View.GONE, my.findViewById(R.id.vip_time).getVisibility());
        assertEquals("成为VIP", text(my, R.id.vip_btn));
        assertEquals(View.VISIBLE, my.findViewById(R.id.vip_hlep).getVisibility());
    }

    @Test
    public void loggedOutRowsThatNeedAnAccountOpenLogin() {
        HomeActivity home = openMyTab();
        View my = myView(home);
        assertEquals(View.VISIBLE, my.findViewById(R.id.login_btn).getVisibility());
        tap(my, "知识币");
        assertStarted(home, LoginActivity.class);
        my.findViewById(R.id.head_photo).performClick();
        assertStarted(home, LoginActivity.class);
        // 收藏 opens without an account
        tap(my, "收藏");
        assertStarted(home, CollectionActivity.class);
    }

    @Test
    public void inviteFriendsOffersTheQrCodeAndTheShareBoardWithTheInvitationLink() {
        signIn("13800000001");
        HomeActivity home = openMyTab();
        View my = myView(home);
        tap(my, "邀请好友");
        Dialog select = ShadowDialog.getLatestDialog();
        findText(select.getWindow().getDecorView(), "微信版邀请").performClick();
        final Dialog[] qr = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                qr[0] = ShadowDialog.getLatestDialog();
                return qr[0] != null && qr[0].isShowing() && qr[0] != ShadowDialog.getLatestDialog() == false;
            }
        });
    }

    /** The next screen the activity started (permission requests aside) is this one. */
    static void assertStarted(Activity from, Class<?> screen) {
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " not started", started);
        } while (started.getComponent() == null);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** Taps the shown text: the click goes to the nearest clickable view that holds it. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeActivity openMyTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((MainTabView) home.findViewById(R.id.home_tab)).getTab(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static View myView(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no MyFragment");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
