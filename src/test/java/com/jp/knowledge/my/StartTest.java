package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.my.MyFragmentTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.activity.WelcomeActivity;
import com.jp.knowledge.dialog.FirstLoginDialog;
import com.jp.knowledge.my.activity.CollectionActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithASavedSessionRestoresTheUser() {
        signIn("13800000001");
        // a new start: the session is saved, the user not yet loaded
        app().setUserData(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> app().isLogin());
        assertEquals("李明", app().getUserData().getUsername());
    }

    @Test
    public void firstStartShowsTheTutorialOnceAfterTheSplash() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog splash = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isShowing());
        Dialog tutorial = waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != splash && shown.isShowing() && findText(shown.getWindow().getDecorView(), "如何加入组织") != null ? shown : null;
        });
        View page = tutorial.getWindow().getDecorView();
        tap(page, "今日知识");
        Intent guide = nextStarted();
        assertEquals(WebBrowserActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("loadingUrl").endsWith("/h5/help/hp-1"));

        page.findViewById(R.id.close).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("此教程可在帮助功能中打开", ((TextView) reminder.findViewById(R.id.content)).getText().toString());
        reminder.findViewById(R.id.right_btn).performClick();
        assertFalse(tutorial.isShowing());

        // not on the next start
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FirstLoginDialog).count());
    }

    @Test
    public void pushNotificationClickRunsItsCommandAndAnUnknownOneNothing() throws Exception {
        PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(),
                new UMessage(new JSONObject("{\"extra\": {\"command\": \"ShouCangGongNeng\"}}")));
        assertEquals(CollectionActivity.class.getName(), nextStarted().getComponent().getClassName());

        PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(),
                new UMessage(new JSONObject("{\"extra\": {\"command\": \"NoSuchCommand\", \"recordId\": \"info-101\"}}")));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
