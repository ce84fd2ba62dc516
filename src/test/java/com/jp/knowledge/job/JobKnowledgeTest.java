package com.jp.knowledge.job;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.JobKnowledgeDetailActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.PositionToolsActivity;
import com.jp.knowledge.activity.PositionToolsDetailActivity;
import com.jp.knowledge.dialog.HeadlineSortDialog;
import com.jp.knowledge.fragment.JobknowledgeFragment;
import com.jp.knowledge.my.activity.VipActivity;
import com.jp.knowledge.view.SwipeItemLayout;
import com.jp.knowledge.view.TabView;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JobKnowledgeTest {

    @Test
    public void positionTabsOpenTheirKnowledgeAndItsItems() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View jobTab = openJobTab(home);
        waitForText(home, "基础知识");
        findText(jobTab, "需求分析").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(JobKnowledgeDetailActivity.class.getName(), next.getComponent().getClassName());

        JobKnowledgeDetailActivity detail = Robolectric.buildActivity(JobKnowledgeDetailActivity.class, next).setup().get();
        clickRow(waitForText(detail, "如何写好一份需求文档"));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoDataDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("info-101", open.getStringExtra("id"));
    }

    @Test
    public void aGatedPositionShowsItsPanelInsteadOfTheKnowledge() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View jobTab = openJobTab(home);
        waitForText(home, "基础知识");
        ((TabView) jobTab.findViewById(R.id.tab_view)).getTabAt(1).performClick();
        assertTrue(findText(jobTab, "登录后即可查看").isShown());
        findText(jobTab, "登陆").performClick();
        started(home, LoginActivity.class);

        signIn("13800000002");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        jobTab = openJobTab(home);
        waitForText(home, "VIP会员专享内容");
        findText(jobTab, "我要升级").performClick();
        started(home, VipActivity.class);
    }

    @Test
    public void sortDialogSetsMySkillLevelAndSavesThePositionOrder() {
        signIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View jobTab = openJobTab(home);
        waitForText(home, "基础知识");
        jobTab.findViewById(R.id.sort_btn).performClick();
        HeadlineSortDialog dialog = (HeadlineSortDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.level_advanced).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().getUserData().getSkillLevel() == 3;
            }
        });
        // the level change reloads the positions; the drag comes after that
        settle();

        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.activity_sort_head);
        drag(grid, grid.getChildAt(1), grid.getChildAt(0));
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        settle();

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TabView tabs = (TabView) openJobTab(again).findViewById(R.id.tab_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2 && "运营专员".equals(((TabView.TabItem) tabs.getTabAt(0)).getText());
            }
        });
    }

    @Test
    public void positionToolsOpenByBannerAndByCategory() {
        PositionToolsActivity tools = Robolectric.buildActivity(PositionToolsActivity.class).setup().get();
        waitForText(tools, "办公");
        View banner = tools.findViewById(R.id.banner_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
                if (page != null) {
                    page.performClick();
                }
                Intent started = shadowOf(tools).getNextStartedActivity();
                return started != null && "info-105".equals(started.getStringExtra("id"));
            }
        });

        findText(tools.getWindow().getDecorView(), "项目管理").performClick();
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(PositionToolsDetailActivity.class.getName(), next.getComponent().getClassName());
        PositionToolsDetailActivity detail = Robolectric.buildActivity(PositionToolsDetailActivity.class, next).setup().get();
        clickRow(waitForText(detail, "看板式项目管理"));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoDataDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("info-106", open.getStringExtra("id"));
    }

    @Test
    public void onlyAPlatformAdminCanSwipeAnItemAwayForEveryone() {
        signIn("13800000001");
        Intent intent = new Intent(app(), JobKnowledgeDetailActivity.class).putExtra("id", "sub-111").putExtra("name", "需求分析");
        JobKnowledgeDetailActivity detail = Robolectric.buildActivity(JobKnowledgeDetailActivity.class, intent).setup().get();
        assertFalse(swipeOpen(detail, "如何写好一份需求文档").isOpen());

        signIn("13800000002");
        detail = Robolectric.buildActivity(JobKnowledgeDetailActivity.class, intent).setup().get();
        SwipeItemLayout row = swipeOpen(detail, "如何写好一份需求文档");
        assertTrue(row.isOpen());
        RecyclerView list = (RecyclerView) row.getParent();
        row.findViewById(R.id.cancel_btn).performClick();
        assertEquals(0, list.getAdapter().getItemCount());

        JobKnowledgeDetailActivity reopened = Robolectric.buildActivity(JobKnowledgeDetailActivity.class, intent).setup().get();
        settle();
        assertNull(findText(reopened.getWindow().getDecorView(), "如何写好一份需求文档"));

        Intent tools = new Intent(app(), PositionToolsDetailActivity.class).putExtra("id", "tsub-12").putExtra("name", "项目管理");
        PositionToolsDetailActivity toolList = Robolectric.buildActivity(PositionToolsDetailActivity.class, tools).setup().get();
        swipeOpen(toolList, "看板式项目管理").findViewById(R.id.cancel_btn).performClick();
        toolList = Robolectric.buildActivity(PositionToolsDetailActivity.class, tools).setup().get();
        settle();
        assertNull(findText(toolList.getWindow().getDecorView(), "看板式项目管理"));
    }

    private static View openJobTab(HomeActivity home) {
        ((MainTabView) home.findViewById(R.id.home_tab)).getTab(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JobknowledgeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no JobknowledgeFragment");
    }

    /** Swipes the row holding the text to the left, as a finger would. */
    private static SwipeItemLayout swipeOpen(Activity activity, String text) {
        View view = waitForText(activity, text);
        settle();
        while (!(view instanceof SwipeItemLayout)) {
            view = (View) view.getParent();
        }
        RecyclerView list = (RecyclerView) view.getParent();
        float y = view.getTop() + view.getHeight() / 2f;
        float x = list.getWidth() - 10;
        gesture(list, x, y, 20, y);
        return (SwipeItemLayout) view;
    }

    /** Touches the item and drags it onto the target's left edge, as a finger would. */
    private static void drag(RecyclerView grid, View item, View target) {
        gesture(grid, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f,
                target.getLeft() + 2, target.getTop() + target.getHeight() / 2f);
    }

    private static void gesture(ViewGroup view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
