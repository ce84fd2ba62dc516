package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.my.MyFragmentTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.activity.HelpActivity;
import com.jp.knowledge.my.activity.HelpCateListActivity;
import com.jp.knowledge.my.activity.HelpCatePageActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpCentreLeadsFromACategoryToItsPage() {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        waitForText(help, "会员与知识币");
        tap(help.getWindow().getDecorView(), "新手入门");
        Intent list = nextStarted();
        assertEquals(HelpCateListActivity.class.getName(), list.getComponent().getClassName());
        Activity cate = Robolectric.buildActivity(HelpCateListActivity.class, list).setup().get();
        assertEquals("新手入门", ((TextView) cate.findViewById(R.id.module_name)).getText().toString());
        waitForText(cate, "今日知识怎么看");
        tap(cate.getWindow().getDecorView(), "今日知识怎么看");
        Intent open = nextStarted();
        assertEquals(HelpCatePageActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(HelpCatePageActivity.class, open).setup().get();
        WebView web = webView(page.getWindow().getDecorView());
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>每天选一个栏目，左右滑动切换日期。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aFilePickedForTheHelpPageReachesIt() throws Exception {
        Intent open = new Intent(app(), HelpCatePageActivity.class).putExtra("pageId", "hp-1");
        Activity page = Robolectric.buildActivity(HelpCatePageActivity.class, open).setup().get();
        WebChromeClient client = shadowOf(webView(page.getWindow().getDecorView())).getWebChromeClient();
        List<Uri> received = new ArrayList<>();
        // what the web engine calls when the page's file input is tapped
        Method openFileChooser = client.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(client, (ValueCallback<Uri>) received::add, "*/*", "");
        Uri file = Uri.parse("content://files/notes.txt");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(Collections.singletonList(file), received);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
