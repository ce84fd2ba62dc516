package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.my.MyFragmentTest.myView;
import static com.jp.knowledge.my.MyFragmentTest.nextStarted;
import static com.jp.knowledge.my.MyFragmentTest.openMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.my.activity.AppSettingActivity;
import com.jp.knowledge.my.activity.HelpCatePageActivity;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

    @Test
    public void settingsAreKeptAndTheirRowsOpenAgreementMallAndDialer() throws Exception {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // push off turns the detail switches off with it
        ((CompoundButton) settings.findViewById(R.id.switch_receive_push)).setChecked(false);
        assertFalse(settings.findViewById(R.id.switch_sound).isEnabled());
        // text size, told to the open readers
        int[] fontChanges = {0};
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fontChanges[0]++;
            }
        }, new IntentFilter("jp.comm.font.size.change"));
        settings.findViewById(R.id.item_text_size).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "特大");
        assertEquals(1, fontChanges[0]);
        // clear cache
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "page.html"))) {
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.item_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(new File(app().getCacheDir(), "page.html").exists());

        AppSettingActivity again = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_receive_push)).isChecked());
        assertEquals("特大", text(again, R.id.desc_text_size));
        assertEquals("0.0Byte", text(again, R.id.desc_clear_cache));

        again.findViewById(R.id.user_agreement).performClick();
        Intent agreement = nextStarted();
        assertEquals(HelpCatePageActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("7c28fd89-2b55-50a5-163e-7474c0e996ad", agreement.getStringExtra("pageId"));
        again.findViewById(R.id.goto_shop).performClick();
        Intent mall = nextStarted();
        assertEquals(WebBrowserActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("http://m.shop.example/", mall.getStringExtra("loadingUrl"));
        again.findViewById(R.id.call_us).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());
    }

    @Test
    public void logOutShowsMyAsLoggedOutAndHidesTheExitRow() {
        signIn("13800000001");
        HomeActivity home = openMyTab();
        View my = myView(home);
        waitFor(() -> my.findViewById(R.id.user_info_layout).getVisibility() == View.VISIBLE);
        tap(my, "设置");
        Activity settings = Robolectric.buildActivity(AppSettingActivity.class, nextStarted()).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.exit_lly).getVisibility());
        settings.findViewById(R.id.exit_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app().isLogin());
        assertEquals(View.VISIBLE, my.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.user_info_layout).getVisibility());
        MainTabView tabs = (MainTabView) home.findViewById(R.id.home_tab);
        assertEquals("未登录", ((TextView) tabs.getTab(3).findViewById(R.id.tabTitle)).getText().toString());
        // the session is gone from the server's view too: the next fetch stays logged out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> app().getUserData() != null);
        assertFalse(app().isLogin());
        Activity next = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.exit_lly).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
