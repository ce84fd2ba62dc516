package com.jp.knowledge.teamcircle;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.finished;
import static com.jp.knowledge.TestSupport.pickPhoto;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.PayIntegralActivity;
import com.jp.knowledge.activity.TeamCircleActivity;
import com.jp.knowledge.activity.TeamCircleConstactsActivity;
import com.jp.knowledge.activity.TeamCircleCreateActivity;
import com.jp.knowledge.activity.TeamCircleMessageActivity;
import com.jp.knowledge.activity.TeamCircleShowDetailActivity;
import com.jp.knowledge.fragment.TeamCircleDataShowFragment;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** 团队圈: the feed of my organizations, posts, shared articles, coin rewards, and the gates they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TeamCircleTest {

    @Test
    public void feedOfMyOrganizationOpensFromDiscover() {
        signIn("13800000001");
        HomeActivity home = discover();
        View entry = home.findViewById(R.id.find_team_circle);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamCircleActivity.class.getName(), next.getComponent().getClassName());
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class, next).setup().get();
        waitForText(circle, "本周技术分享");
    }

    @Test
    public void circleNeedsLoginAndAnApprovedMembership() {
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.team_circle_join_lly).getVisibility());
        circle.findViewById(R.id.team_circle_join_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());

        // 赵磊's application to 示例科技 is still pending
        signIn("13800000003");
        assertEquals(View.GONE, discover().findViewById(R.id.find_team_circle).getVisibility());
        circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.team_circle_join_lly).getVisibility());
        assertNull(findText(circle.getWindow().getDecorView(), "本周技术分享"));
        circle.findViewById(R.id.team_circle_join_btn).performClick();
        assertEquals(OrganizeActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void praiseCommentAndReplyAreStored() {
        signIn("13800000001");
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        more(row(circle, "推荐一篇文章")).findViewById(R.id.team_circle_praise_tv).performClick();
        more(row(circle, "本周技术分享")).findViewById(R.id.team_circle_comment_tv).performClick();
        comment("周五见");
        waitForText(circle, "李明:周五见").performClick();
        comment("会议室A");
        settle();

        waitForText(detail("sc-101"), "李明回复李明:会议室A");
        TextView praise = (TextView) more(row(detail("sc-102"), "推荐一篇文章")).findViewById(R.id.team_circle_praise_tv);
        assertEquals("取消", praise.getText().toString());
    }

    @Test
    public void onlyOwnPostsCanBeDeletedAndOnlyOthersRewarded() {
        signIn("13800000001");
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        View others = row(circle, "本周技术分享");
        assertEquals(View.GONE, others.findViewById(R.id.team_circle_delete).getVisibility());
        assertEquals(View.VISIBLE, more(others).findViewById(R.id.team_circle_pay_reward_tv).getVisibility());

        View mine = row(circle, "推荐一篇文章");
        assertEquals(View.GONE, more(mine).findViewById(R.id.team_circle_pay_reward_tv).getVisibility());
        mine.findViewById(R.id.team_circle_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        final View feed = circle.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(feed, "推荐一篇文章") == null;
            }
        });
        waitForText(detail("sc-102"), "内容已被删除！");
    }

    @Test
    public void interactionMessagesOpenFromTheFeed() {
        signIn("13800000001");
        Robolectric.setupService(LatestStateService.class);
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        View page = null;
        for (Fragment fragment : circle.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeamCircleDataShowFragment) {
                page = fragment.getView();
            }
        }
        waitForText(circle, "1条新消息");
        page.findViewById(R.id.team_circle_remind_view).performClick();
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals("org-1", next.getStringExtra("companyId"));
        TeamCircleMessageActivity messages = Robolectric.buildActivity(TeamCircleMessageActivity.class, next).setup().get();
        waitForText(messages, "王芳");
        row(messages, "推荐一篇文章").performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(TeamCircleShowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("sc-102", open.getStringExtra("id"));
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
        ((RecyclerView) create.findViewById(R.id.team_circle_create_add_img)).getChildAt(0).performClick();
        pickPhoto(create, shadowOf(create).getNextStartedActivityForResult().intent);
        create.findViewById(R.id.right_bn).performClick();
        finished(create);

        shadowOf(circle).receiveResult(createIntent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        View row = row(circle, "新版本今晚上线");
        assertEquals(View.VISIBLE, row.findViewById(R.id.team_circle_imgList).getVisibility());
    }

    @Test
    public void postGoesToTheChosenOrganization() {
        // 王芳 belongs to 示例科技 and to a class of 示例大学
        signIn("13800000002");
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        row(circle, "本周技术分享");
        circle.findViewById(R.id.icon_right).performClick();
        Intent createIntent = shadowOf(circle).getNextStartedActivityForResult().intent;
        TeamCircleCreateActivity create = Robolectric.buildActivity(TeamCircleCreateActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.team_circle_create_edit_content)).setText("班级聚会定在周六");
        create.findViewById(R.id.team_circle_create_toCompany).performClick();
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "示例大学").performClick();
        assertNotNull(findText(create.findViewById(R.id.team_circle_create_toCompany), "示例大学"));
        create.findViewById(R.id.right_bn).performClick();
        finished(create);
        assertEquals("org-2", shadowOf(create).getResultIntent().getStringExtra("companyId"));

        circle = Robolectric.buildActivity(TeamCircleActivity.class, new Intent().putExtra("companyId", "org-2")).setup().get();
        row(circle, "班级聚会定在周六");
    }

    @Test
    public void remindedMemberIsToldAndThePostStaysOpenToAll() {
        signIn("13800000001");
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        row(circle, "本周技术分享");
        circle.findViewById(R.id.icon_right).performClick();
        TeamCircleCreateActivity create = Robolectric.buildActivity(TeamCircleCreateActivity.class,
                shadowOf(circle).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) create.findViewById(R.id.team_circle_create_edit_content)).setText("请王芳看一下排期");
        create.findViewById(R.id.team_circle_create_remind).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        TeamCircleConstactsActivity contacts = Robolectric.buildActivity(TeamCircleConstactsActivity.class, pick).setup().get();
        row(contacts, "王芳").performClick();
        contacts.findViewById(R.id.team_circle_contacts_selected_bn).performClick();
        finished(contacts);
        shadowOf(create).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertNotNull(findText(create.findViewById(R.id.team_circle_create_remind), "王芳"));
        create.findViewById(R.id.right_bn).performClick();
        finished(create);

        signIn("13800000002");
        Intent messages = new Intent(app(), TeamCircleMessageActivity.class).putExtra("companyId", "org-1");
        waitForText(Robolectric.buildActivity(TeamCircleMessageActivity.class, messages).setup().get(), "请王芳看一下排期");
        View row = row(Robolectric.buildActivity(TeamCircleActivity.class).setup().get(), "请王芳看一下排期");
        assertEquals(View.GONE, row.findViewById(R.id.team_circle_private).getVisibility());
    }

    @Test
    public void articleSharedIntoTheCircleShowsAsLink() {
        signIn("13800000001");
        Intent article = new Intent(app(), InfoDataDetailActivity.class).putExtra("id", "info-103").putExtra("type", 13);
        InfoDataDetailActivity info = Robolectric.buildActivity(InfoDataDetailActivity.class, article).setup().get();
        settle();
        info.findViewById(R.id.icon_share_img).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.info_share_team_circle).performClick();
        Intent share = shadowOf(info).getNextStartedActivity();
        TeamCircleCreateActivity create = Robolectric.buildActivity(TeamCircleCreateActivity.class, share).setup().get();
        create.findViewById(R.id.team_circle_link_view).performClick();
        assertEquals("info-103", started(create, InfoDataDetailActivity.class).getStringExtra("id"));
        ((EditText) create.findViewById(R.id.team_circle_create_edit_content)).setText("值得一读");
        create.findViewById(R.id.right_bn).performClick();
        finished(create);

        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        View row = row(circle, "值得一读");
        assertEquals(View.VISIBLE, row.findViewById(R.id.team_circle_link_view).getVisibility());
        assertNotNull(findText(row, "社群运营的五个步骤"));
    }

    @Test
    public void rewardWithCoinsShowsOnThePost() {
        signIn("13800000001");
        TeamCircleActivity circle = Robolectric.buildActivity(TeamCircleActivity.class).setup().get();
        more(row(circle, "本周技术分享")).findViewById(R.id.team_circle_pay_reward_tv).performClick();
        PayIntegralActivity pay = Robolectric.buildActivity(PayIntegralActivity.class,
                shadowOf(circle).getNextStartedActivityForResult().intent).setup().get();
        pay.findViewById(R.id.money_5).performClick();
        pay.findViewById(R.id.pay_integral_commit).performClick();
        finished(pay);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        Activity detail = detail("sc-101");
        assertEquals(View.VISIBLE, row(detail, "本周技术分享").findViewById(R.id.team_circle_pay_ly).getVisibility());
        TextView again = (TextView) more(row(detail, "本周技术分享")).findViewById(R.id.team_circle_pay_reward_tv);
        assertEquals("已赏", again.getText().toString());
    }

    private static HomeActivity discover() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((MainTabView) home.findViewById(R.id.home_tab)).getTab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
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

    /** Opens a post's popup of 赏 / 赞 / 评论. */
    private static View more(View row) {
        row.findViewById(R.id.team_circle_more).performClick();
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** The list row that shows this text. */
    private static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    private static View row(final View root, final String text) {
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                View view = findText(root, text);
                while (view != null && !(view.getParent() instanceof RecyclerView)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        });
    }
}
