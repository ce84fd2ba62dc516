package com.jp.knowledge.teamcircle;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.TeamCircleActivity;
import com.jp.knowledge.activity.TeamCircleCreateActivity;
import com.jp.knowledge.activity.TeamCircleShowDetailActivity;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TeamCircleTest {

    @Test
    public void feedOfMyOrganizationOpensFromDiscover() {
        signIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((MainTabView) home.findViewById(R.id.home_tab)).getTab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View entry = home.findViewById(R.id.find_team_circle);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamCircleActivity.class.getName(), next.getComponent().getClassName());
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class, next).setup().get();
        waitForText(circle, "本周技术分享");
    }

    @Test
    public void praiseCommentAndReplyAreStored() {
        signIn("13800000001");
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        more(row(circle, "推荐一篇文章"), R.id.team_circle_praise_tv);
        more(row(circle, "本周技术分享"), R.id.team_circle_comment_tv);
        comment("周五见");
        row(circle, "本周技术分享");
        waitForText(circle, "李明:周五见").performClick();
        comment("会议室A");
        settle();

        Activity detail = detail("sc-101");
        waitForText(detail, "李明回复李明:会议室A");
        detail = detail("sc-102");
        row(detail, "推荐一篇文章").findViewById(R.id.team_circle_more).performClick();
        TextView praise = (TextView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.team_circle_praise_tv);
        assertEquals("取消", praise.getText().toString());
    }

    @Test
    public void postWithPhotoShowsInTheFeed() throws Exception {
        signIn("13800000001");
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        row(circle, "本周技术分享");
        circle.findViewById(R.id.icon_right).performClick();
        Intent createIntent = shadowOf(circle).getNextStartedActivityForResult().intent;
        TeamCircleCreateActivity create = Robolectric.buildActivity(TeamCircleCreateActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.team_circle_create_edit_content)).setText("新版本今晚上线");
        RecyclerView images = (RecyclerView) create.findViewById(R.id.team_circle_create_add_img);
        images.getChildAt(0).performClick();
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        File photo = new File(create.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        create.findViewById(R.id.right_bn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return create.isFinishing();
            }
        });
        shadowOf(circle).receiveResult(createIntent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        View row = row(circle, "新版本今晚上线");
        assertEquals(View.VISIBLE, row.findViewById(R.id.team_circle_imgList).getVisibility());
    }

    private static Activity detail(String id) {
        return Robolectric.buildActivity(TeamCircleShowDetailActivity.class,
                new Intent(app(), TeamCircleShowDetailActivity.class).putExtra("id", id)).setup().get();
    }

    private static void comment(String text) {
        Dialog bar = ShadowDialog.getLatestDialog();
        ((EditText) bar.findViewById(R.id.team_circle_comment_et)).setText(text);
        bar.findViewById(R.id.team_circle_comment_bn).performClick();
    }

    /** Opens a post's more popup and taps one of its buttons. */
    private static void more(View row, int button) {
        row.findViewById(R.id.team_circle_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** The feed row that shows this text. */
    private static View row(final Activity activity, final String text) {
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                View view = findText(activity.getWindow().getDecorView(), text);
                while (view != null && !(view.getParent() instanceof RecyclerView
                        && ((View) view.getParent()).getId() == R.id.team_circle_data_rv)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        });
    }
}
