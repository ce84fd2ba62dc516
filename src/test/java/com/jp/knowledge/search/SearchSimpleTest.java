package com.jp.knowledge.search;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.ProductEvaluationActivity;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.fragment.JobknowledgeFragment;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchSimpleTest {

    @Test
    public void positionSearchFindsKnowledgeAndKeepsTheKeywordInHistory() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((MainTabView) home.findViewById(R.id.home_tab)).getTab(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(home, "基础知识");
        jobFragment(home).getView().findViewById(R.id.icon_serach).performClick();
        Intent next = started(home, SearchSimpleActivity.class);

        ActivityController<SearchSimpleActivity> controller = Robolectric.buildActivity(SearchSimpleActivity.class, next).setup();
        SearchSimpleActivity search = controller.get();
        waitForText(search, "产品经理入门");
        search(search, "文档");
        TextView found = waitForText(search, "如何写好一份需求文档");
        settle();
        // a position tool, not 产品经理's knowledge
        assertNull(findText(search.getWindow().getDecorView(), "在线文档协作工具"));
        clickRow(found);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(InfoDataDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("info-101", open.getStringExtra("id"));
        controller.pause().stop().destroy();

        SearchSimpleActivity again = Robolectric.buildActivity(SearchSimpleActivity.class, next).setup().get();
        findText(waitForText(again, "搜索历史").getRootView(), "文档").performClick();
        waitForText(again, "如何写好一份需求文档");
    }

    @Test
    public void aLibraryListSearchesItsOwnSection() {
        ProductEvaluationActivity list = Robolectric.buildActivity(ProductEvaluationActivity.class,
                new Intent().putExtra("name", "产品评测")).setup().get();
        list.findViewById(R.id.icon_serach).performClick();
        SearchSimpleActivity search = Robolectric.buildActivity(SearchSimpleActivity.class,
                started(list, SearchSimpleActivity.class)).setup().get();
        search(search, "示例");
        waitForText(search, "示例App产品评测");
        settle();
        assertNull(findText(search.getWindow().getDecorView(), "上市公开书解读"));
    }

    @Test
    public void voiceInputAsksForTheMicrophoneAndReportsNoSpeech() {
        SearchSimpleActivity search = Robolectric.buildActivity(SearchSimpleActivity.class,
                new Intent().putExtra("searchType", 13)).setup().get();
        search.findViewById(R.id.search_voice_input).performClick();
        search.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("抱歉，你没有权限访问打开麦克风，请到设置中开启麦克风权限后重试", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        search.findViewById(R.id.search_voice_input).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有识别到语音");
        assertEquals("", ((EditText) search.findViewById(R.id.search)).getText().toString());
    }

    @Test
    public void aTabSwitchSearchesTheNewTabForTheLastKeyword() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(search, "没有的词");
        // the shown tab's own answer: the next tab's page, built beside it, may show the same text
        waitFor(() -> {
            Fragment page = search.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                    + R.id.view_page + ":" + ((ViewPager) search.findViewById(R.id.view_page)).getCurrentItem());
            return page == null || page.getView() == null ? null : findText(page.getView(), "没有搜索到相关内容");
        });
        tap(search, "素材");
        search(search, "需求");
        settle();
        tap(search, "知识");
        waitForText(search, "如何写好一份需求文档");
    }

    private static void search(SearchActivity activity, String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static Fragment jobFragment(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JobknowledgeFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no JobknowledgeFragment");
    }
}
