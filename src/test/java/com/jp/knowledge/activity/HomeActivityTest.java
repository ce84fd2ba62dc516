package com.jp.knowledge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.command.implement.FaXianShouYe;
import com.jp.knowledge.fragment.DailyKnowledgeFragment;
import com.jp.knowledge.fragment.FindFragment;
import com.jp.knowledge.fragment.JobknowledgeFragment;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startOpensHomeWithFourTabsAndMyTabShowsMyFragment() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(LatestStateService.class.getName(),
                shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // the splash dialog closes after 4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        MainTabView tabs = (MainTabView) home.findViewById(R.id.home_tab);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"今日知识", "岗位知识", "发现", "未登录"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTab(i).findViewById(R.id.tabTitle)).getText().toString());
        }

        tabs.getTab(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tabs.getSelectIndex());
        int tabFragments = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                assertTrue(fragment.isVisible());
                tabFragments++;
            } else if (fragment instanceof DailyKnowledgeFragment || fragment instanceof JobknowledgeFragment
                    || fragment instanceof FindFragment) {
                assertTrue(fragment.getClass().getSimpleName(), fragment.isHidden());
                tabFragments++;
            }
        }
        assertEquals(4, tabFragments);
    }

    @Test
    public void commandExtraSelectsItsTab() {
        Intent intent = new Intent().putExtra("command", FaXianShouYe.class.getSimpleName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(2, ((MainTabView) home.findViewById(R.id.home_tab)).getSelectIndex());
    }

    @Test
    public void backAsksFirstAndConfirmingExitsTheApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) exitDialog.findViewById(R.id.content)).getText().toString().startsWith("你确定要退出"));
        exitDialog.findViewById(R.id.right_btn).performClick();
        assertTrue(home.isFinishing());
    }
}
