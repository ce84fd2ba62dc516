package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.my.MyFragmentTest.myView;
import static com.jp.knowledge.my.MyFragmentTest.nextStarted;
import static com.jp.knowledge.my.MyFragmentTest.openMyTab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.MessageActivity;
import com.jp.knowledge.my.activity.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void systemMessagesFromMyRunTheirCommandWhenTapped() {
        signIn("13800000001");
        HomeActivity home = openMyTab();
        myView(home).findViewById(R.id.icon_serach).performClick();
        Intent open = nextStarted();
        assertEquals(1000, open.getIntExtra("type", 0));
        Activity messages = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("消息", ((TextView) messages.findViewById(R.id.module_name)).getText().toString());
        waitForText(messages, "本周推荐：产品经理入门专辑");
        tap(messages.getWindow().getDecorView(), "本周推荐：产品经理入门专辑");
        Intent album = nextStarted();
        assertEquals(KnowlageDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("pkg-1", album.getStringExtra("packageId"));
    }

    @Test
    public void messageCentreListsTheCategoriesAndOpensOne() {
        signIn("13800000001");
        CommandInvoker.executeCommand(Command.create("XiaoXiGongNeng", new CommandReceiver.Builder(app()).build()));
        Intent open = nextStarted();
        Activity centre = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        waitForText(centre, "系统消息");
        tap(centre.getWindow().getDecorView(), "系统消息");
        Intent detail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4bd2a66a-d7cd-4948-9515-9923eef2e1e4", detail.getStringExtra("id"));
        assertEquals(1000, detail.getIntExtra("type", 0));
    }
}
