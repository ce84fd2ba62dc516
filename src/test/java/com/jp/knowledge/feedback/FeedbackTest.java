package com.jp.knowledge.feedback;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.finished;
import static com.jp.knowledge.TestSupport.pickPhoto;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jp.knowledge.R;
import com.jp.knowledge.my.activity.FeedbackActivity;
import com.jp.knowledge.my.activity.FeedbackCreateActivity;
import com.jp.knowledge.my.activity.MyCommentsActivity;
import com.jp.knowledge.my.fragment.MyCommentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 我的: feedback and error reports (意见反馈/纠错), and my comments and replies (我的点评). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void errorReportWithPhotoIsListed() throws Exception {
        signIn("13800000001");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        waitForText(feedback, "客服:已记录，谢谢你的建议。");
        feedback.findViewById(R.id.icon_serach).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.team_circle_create_broke).performClick();
        Intent createIntent = shadowOf(feedback).getNextStartedActivityForResult().intent;
        FeedbackCreateActivity create = Robolectric.buildActivity(FeedbackCreateActivity.class, createIntent).setup().get();
        waitForText(create, "纠错");
        ((EditText) create.findViewById(R.id.team_circle_create_edit_content)).setText("第二段的图片打不开");
        ((RecyclerView) create.findViewById(R.id.team_circle_create_add_img)).getChildAt(0).performClick();
        pickPhoto(create, shadowOf(create).getNextStartedActivityForResult().intent);
        create.findViewById(R.id.right_bn).performClick();
        finished(create);

        shadowOf(feedback).receiveResult(createIntent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        View row = row(feedback, "第二段的图片打不开");
        assertNotNull(findText(row, "纠错"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.team_circle_imgList).getVisibility());
    }

    @Test
    public void commentAndDeleteAreStored() {
        signIn("13800000001");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        row(feedback, "希望增加夜间模式").findViewById(R.id.team_circle_more).performClick();
        Dialog bar = ShadowDialog.getLatestDialog();
        ((EditText) bar.findViewById(R.id.team_circle_comment_et)).setText("什么时候上线？");
        bar.findViewById(R.id.team_circle_comment_bn).performClick();
        settle();

        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        waitForText(feedback, "李明:什么时候上线？");
        row(feedback, "希望增加夜间模式").findViewById(R.id.team_circle_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        settle();
        assertNull(findText(feedback.getWindow().getDecorView(), "希望增加夜间模式"));
        assertNotNull(findText(feedback.getWindow().getDecorView(), "文中的示例链接失效了"));

        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        waitForText(feedback, "文中的示例链接失效了");
        assertNull(findText(feedback.getWindow().getDecorView(), "希望增加夜间模式"));
    }

    @Test
    public void myRepliesAreListedUnderTheirTab() {
        signIn("13800000001");
        MyCommentsActivity comments = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        waitForText(comments, "我回复的").performClick();
        final View[] pages = new View[2];
        for (Fragment fragment : comments.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCommentsFragment) {
                pages[fragment.getArguments().getInt("type")] = fragment.getView();
            }
        }
        waitFor(new Callable<View>() {
            @Override
            public View call() {
                return findText(pages[1], "谢谢！");
            }
        });
        waitForText(comments, "如何写好一份需求文档");
        assertNull(findText(pages[0], "谢谢！"));
    }

    private static View row(final Activity activity, final String text) {
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                View view = findText(activity.getWindow().getDecorView(), text);
                while (view != null && !(view.getParent() instanceof RecyclerView)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        });
    }
}
