package com.jp.knowledge.activity;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.jp.knowledge.MainActivity;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineSortAdapter;
import com.jp.knowledge.view.ItemView;
import com.jp.knowledge.view.TopItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy headline feed (头条) of MainActivity: its column tabs and their news lists. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineFeedTest {

    @Test
    public void aTappedHeadlineOpensThatItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickRow(waitForText(main, "如何写好一份需求文档"));
        Intent open = started(main, InfoDataDetailActivity.class);
        assertEquals("info-101", open.getStringExtra("id"));
        assertEquals("如何写好一份需求文档", open.getStringExtra("linkTitle"));
        // the opened row leaves the list; the row below it still opens its own item
        clickRow(waitForText(main, "竞品分析报告模板"));
        assertEquals("info-102", started(main, InfoDataDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void draggingATabInTheSortPanelMovesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "如何写好一份需求文档");
        final TopItemView tabs = (TopItemView) main.findViewById(R.id.items_content);
        assertEquals("产品", tab(tabs, 0));
        main.findViewById(R.id.shaixuan).performClick();
        PopupWindow panel = shadowOf(app()).getLatestPopupWindow();
        View content = panel.getContentView();
        RecyclerView grid = (RecyclerView) content.findViewById(R.id.activity_sort_head);
        ((HeadLineSortAdapter) grid.getAdapter()).onItemMove(0, 1);
        content.findViewById(R.id.sure).performClick();
        waitFor(() -> "运营".equals(tab(tabs, 0)));
        assertEquals("产品", tab(tabs, 1));
    }

    private static String tab(TopItemView tabs, int index) {
        return ((ItemView) tabs.getContentView().getChildAt(index)).getName();
    }
}
