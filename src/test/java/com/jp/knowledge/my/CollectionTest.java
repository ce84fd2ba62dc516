package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.answer;
import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.my.MyFragmentTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jp.knowledge.R;
import com.google.gson.JsonObject;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.my.activity.CollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void collectedItemsAreListedOpenedAndCancelled() {
        signIn("13800000001");
        Activity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View root = collection.getWindow().getDecorView();
        waitForText(collection, "社群运营的五个步骤");
        tap(root, "社群运营的五个步骤");
        Intent open = nextStarted();
        assertEquals(InfoDataDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("info-103", open.getStringExtra("id"));

        ((View) waitFor(() -> root.findViewById(R.id.icon_close))).performClick();
        waitFor(() -> findText(root, "社群运营的五个步骤") == null);
        // the server no longer lists it
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View knowledgeTab = ((ViewPager) again.findViewById(R.id.collection_viewpager)).getChildAt(0);
        waitFor(() -> knowledgeTab.findViewById(R.id.permissionView).isShown());
        assertNull(findText(knowledgeTab, "社群运营的五个步骤"));
    }

    @Test
    public void twoCancelsSentTogetherEachRemoveTheirOwnRow() throws InterruptedException {
        signIn("13800000001");
        JsonObject second = new JsonObject();
        second.addProperty("id", "info-101");
        second.addProperty("type", 13);
        answer(listener -> ApiClient.getInstance(app()).favoriteHeadline(second, 1, listener));
        Activity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View knowledgeTab = ((ViewPager) collection.findViewById(R.id.collection_viewpager)).getChildAt(0);
        RecyclerView rows = (RecyclerView) knowledgeTab.findViewById(R.id.can_content_view);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.icon_close).performClick();
        Thread.sleep(500); // the first answer waits first in line, unhandled
        rows.getChildAt(1).findViewById(R.id.icon_close).performClick();
        waitFor(() -> findText(knowledgeTab, "社群运营的五个步骤") == null && findText(knowledgeTab, "如何写好一份需求文档") == null);
    }

    @Test
    public void aRecreatedScreenListsEachColumnAgain() {
        signIn("13800000001");
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        waitForText(controller.get(), "社群运营的五个步骤");
        controller.recreate();
        waitForText(controller.get(), "社群运营的五个步骤");
    }
}
