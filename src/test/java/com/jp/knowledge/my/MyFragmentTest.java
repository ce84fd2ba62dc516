package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.WelcomeActivity;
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

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void dashboardShowsTheSignedInUserAndItsRowsOpenTheirScreens() {
        signIn("13800000001");
        HomeActivity home = openMyTab();
        View my = myView(home);
        waitFor(() -> "李明".equals(text(my, R.id.user_name)));
        assertEquals("VIP会员", text(my, R.id.vip_tip));
        assertTrue(text(my, R.id.vip_time).matches("\\(\\d+天后过期\\)"));
        assertEquals("会员特权", text(my, R.id.vip_btn));
        assertNotNull(findText(my, "1家(示例科技)"));
        // the organization grid of an admin of 示例科技
        assertNotNull(findText(my, "加入审核"));
        assertNotNull(findText(my, "邀请成员"));

        tap(my, "通讯录");
        assertStarted(CompanyAddressBookActivity.class);
        tap(my, "收藏");
        assertStarted(CollectionActivity.class);
        my.findViewById(R.id.edit_info_btn).performClick();
        assertStarted(UserSettingActivity.class);
    }

    @Test
    public void vipStateTextsFollowTheUsersMembership() {
        signIn("13800000003");
        HomeActivity home = openMyTab();
        View my = myView(home);
        waitFor(() -> "(会员已过期)".equals(text(my, R.id.vip_time)));
        assertEquals("续费VIP", text(my, R.id.vip_btn));

        signIn("13800000002");
        waitFor(() -> "王芳".equals(text(my, R.id.user_name)));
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
        assertStarted(LoginActivity.class);
        my.findViewById(R.id.head_photo).performClick();
        assertStarted(LoginActivity.class);
        // 收藏 opens without an account
        tap(my, "收藏");
        assertStarted(CollectionActivity.class);
    }

    @Test
    public void inviteFriendsShowsTheQrCodeOrSharesTheServersInvitationLink() throws Exception {
        signIn("13800000001");
        // the start caches the user's invitation
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        File cache = new File(app().getCacheDir(), "INVITE_FRIEND.DAT");
        waitFor(() -> cache.length() > 0);
        HomeActivity home = openMyTab();
        View my = myView(home);
        shadowOf(home).clearNextStartedActivities();

        tap(my, "邀请好友");
        Dialog select = ShadowDialog.getLatestDialog();
        tap(select.getWindow().getDecorView(), "微信版邀请");
        Dialog qr = waitFor(() -> ShadowDialog.getLatestDialog() != select ? ShadowDialog.getLatestDialog() : null);
        assertTrue(qr.isShowing());
        ImageView code = (ImageView) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        qr.dismiss();

        // with WeChat on the device the invitation goes to it
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.Share");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(weChat, filter);
        tap(my, "邀请好友");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "APP下载邀请");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("李明邀请你加入"));
        assertTrue(text, text.contains("/h5/invite/u-limi"));
    }

    /** Waits for the next intent the app starts, permission requests aside. */
    static Intent nextStarted() {
        return waitFor(() -> {
            Intent started;
            do {
                started = shadowOf(app()).getNextStartedActivity();
            } while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction()));
            return started;
        });
    }

    static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens 我的 as a returning user does, without the first-run tutorial. */
    static HomeActivity openMyTab() {
        app().getSharedPreferences("install", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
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
