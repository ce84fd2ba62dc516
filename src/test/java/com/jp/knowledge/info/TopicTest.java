package com.jp.knowledge.info;

import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.row;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.info.InfoDetailTest.loaded;
import static com.jp.knowledge.info.InfoDetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.InfoTopicActivity;
import com.jp.knowledge.activity.InfoTopicDetailActivity;
import com.jp.knowledge.activity.InfoTopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on an info: writing one from the reader, the list of all, and a comment's thread. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    public void commentsOnAnArticle() {
        signIn("13800000001");
        Activity article = open("info-101", 13).get();
        final TextView count = (TextView) article.findViewById(R.id.icon_comment_text);
        loaded("info-101");
        waitFor(() -> "1".equals(count.getText().toString()));
        article.findViewById(R.id.edit_text_btn).performClick();
        send("讲得很实用");
        waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        waitForText(comments(article), "讲得很实用");
    }

    @Test
    public void guestsCommentIsRefused() {
        Activity article = open("info-101", 13).get();
        final TextView count = (TextView) article.findViewById(R.id.icon_comment_text);
        loaded("info-101");
        waitFor(() -> "1".equals(count.getText().toString()));
        article.findViewById(R.id.edit_text_btn).performClick();
        send("路过");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void readsAllCommentsAndPostsAndDeletesOne() {
        signIn("13800000001");
        Activity article = open("info-101", 13).get();
        loaded("info-101");
        Activity list = comments(article);
        waitForText(list, "写得很清楚，收藏了。");
        assertEquals("李明：", findText(list.getWindow().getDecorView(), "李明：").getText().toString());

        list.findViewById(R.id.edit_text_btn).performClick();
        send("补充一点");
        View row = row(waitForText(list, "补充一点"));
        row.findViewById(R.id.item_topic_info_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        waitFor(() -> findText(list.getWindow().getDecorView(), "补充一点") == null);

        Activity again = comments(article);
        waitForText(again, "写得很清楚，收藏了。");
        assertNull(findText(again.getWindow().getDecorView(), "补充一点"));
    }

    @Test
    public void repliesToPraisesAndDeletesOwnCommentInItsThread() {
        signIn("13800000002");
        Activity article = open("info-101", 13).get();
        loaded("info-101");
        Activity list = comments(article);
        clickRow(waitForText(list, "写得很清楚，收藏了。"));
        Intent intent = started(list, InfoTopicDetailActivity.class);
        Activity thread = Robolectric.buildActivity(InfoTopicDetailActivity.class, intent).setup().get();
        waitForText(thread, "谢谢！");

        thread.findViewById(R.id.edit_text_btn).performClick();
        send("不客气");
        waitForText(thread, "不客气");
        assertEquals("2", ((TextView) thread.findViewById(R.id.reply_num_text)).getText().toString());

        final TextView praises = (TextView) thread.findViewById(R.id.reply_praise_num);
        assertEquals("1", praises.getText().toString());
        thread.findViewById(R.id.reply_praise_btn).performClick();
        waitFor(() -> "2".equals(praises.getText().toString()));

        tap(thread, "删除");
        waitFor(thread::isFinishing);
        assertEquals("话题删除成功", ShadowToast.getTextOfLatestToast());
        final Activity again = comments(article);
        waitFor(() -> again.findViewById(R.id.topic_remind_view).isShown());
    }

    @Test
    public void aCommentOnTheTopicPageJoinsItsList() {
        signIn("13800000001");
        open("info-103", 13).get();
        loaded("info-103");
        Activity topic = Robolectric.buildActivity(InfoTopicActivity.class).setup().get();
        // the page's own list refresh answers first, as it does before a user has typed
        settle();
        topic.findViewById(R.id.edit_text_btn).performClick();
        ((EditText) topic.findViewById(R.id.edit_content)).setText("话题页的评论");
        topic.findViewById(R.id.send_btn).performClick();
        waitForText(topic, "话题页的评论");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // the article read again, with its one comment and no topic started
        open("info-103", 13).get();
        loaded("info-103");
        waitForText(Robolectric.buildActivity(InfoTopicActivity.class).setup().get(), "话题页的评论");
    }

    /** Opens the comments screen from the reader's bottom bar. */
    private static Activity comments(Activity article) {
        article.findViewById(R.id.icon_comment_img).performClick();
        Intent intent = started(article, InfoTopicListActivity.class);
        return Robolectric.buildActivity(InfoTopicListActivity.class, intent).setup().get();
    }

    /** Writes and sends the text in the comment dialog that is showing. */
    private static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(text);
        dialog.findViewById(R.id.send_btn).performClick();
    }
}
