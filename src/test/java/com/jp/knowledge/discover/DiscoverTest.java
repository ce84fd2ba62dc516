package com.jp.knowledge.discover;

import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jp.knowledge.MainActivity;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.AttentionDetailActivity;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.ProductEvaluationActivity;
import com.jp.knowledge.activity.TeamDocActivity;
import com.jp.knowledge.activity.VipCompanyZoneActivity;
import com.jp.knowledge.activity.VipZoneActivity;
import com.jp.knowledge.fragment.AttentionFragment;
import com.jp.knowledge.fragment.FindFragment;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.activity.VipActivity;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void discoverHubOpensItsBannerAndItsApps() {
        final HomeActivity home = openDiscover();
        final ViewGroup pager = (ViewGroup) ((ViewGroup) findFragment(home).findViewById(R.id.banner_view)).getChildAt(0);
        Intent album = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                if (pager.getChildCount() > 0) {
                    pager.getChildAt(0).performClick();
                }
                return shadowOf(home).getNextStartedActivity();
            }
        });
        assertEquals(KnowlageDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("pkg-1", album.getStringExtra("packageId"));

        Intent app = open(home, "产品评测");
        assertEquals(ProductEvaluationActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("产品评测", app.getStringExtra("name"));

        clickRow(waitForText(home, "敬请期待"));
        assertEquals("此类型太神秘，程序员不知道跳到哪里,code=discover/comingSoon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsBehindAGateAskForLoginOrMembership() {
        HomeActivity home = openDiscover();
        assertEquals(LoginActivity.class.getName(), openThroughGate(home, "团队文档", "登录").getComponent().getClassName());

        signIn("13800000002");
        home = openDiscover();
        assertEquals(VipActivity.class.getName(), openThroughGate(home, "VIP会员区", "成为VIP会员").getComponent().getClassName());
        assertEquals(VipCompanyZoneActivity.class.getName(), open(home, "VIP企业区").getComponent().getClassName());

        signIn("13800000003");
        home = openDiscover();
        assertEquals(OrganizeActivity.class.getName(), openThroughGate(home, "VIP企业区", "成为VIP企业").getComponent().getClassName());
    }

    @Test
    public void vipZonesListTheirAlbumsForMembers() {
        signIn("13800000001");
        VipZoneActivity zone = Robolectric.buildActivity(VipZoneActivity.class).setup().get();
        waitForText(zone, "VIP会员精选区");
        clickRow(waitForText(zone, "管理者的时间管理"));
        Intent open = shadowOf(zone).getNextStartedActivity();
        assertEquals(InfoDataDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("info-104", open.getStringExtra("id"));

        signIn("13800000002");
        VipCompanyZoneActivity company = Robolectric.buildActivity(VipCompanyZoneActivity.class).setup().get();
        waitForText(company, "VIP企业案例库区");
        clickRow(waitForText(company, "零售门店数字化解决方案"));
        assertEquals("info-203", shadowOf(company).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void teamDocumentsListEachOfMyOrganizationsFiles() {
        signIn("13800000001");
        TeamDocActivity docs = Robolectric.buildActivity(TeamDocActivity.class).setup().get();
        clickRow(waitForText(docs, "团队周报模板"));
        Intent open = shadowOf(docs).getNextStartedActivity();
        assertEquals(InfoDataDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("info-401", open.getStringExtra("id"));
    }

    @Test
    public void radarOpensAFollowedCompanyOfAnApprovedMemberWithAllItsNews() {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the 关注 tab's fragment, as MainActivity makes it
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content, new AttentionFragment()).commitNow();
        View row = waitForText(main, "示例科技");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView companies = (ListView) row.getParent();
        companies.performItemClick(row, companies.getPositionForView(row), 0);
        AttentionDetailActivity detail = Robolectric.buildActivity(AttentionDetailActivity.class,
                started(main, AttentionDetailActivity.class)).setup().get();
        waitForText(detail, "示例App产品评测");
    }

    private static HomeActivity openDiscover() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((MainTabView) home.findViewById(R.id.home_tab)).getTab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(home, "知识应用");
        // the apps cached for the last user show first; their gates are the server's next answer
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the start's permission request
        }
        return home;
    }

    private static View findFragment(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no FindFragment");
    }

    private static Intent open(Activity home, String app) {
        clickRow(waitForText(home, app));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the app, sees its gate dialog offer the action, and takes it. */
    private static Intent openThroughGate(Activity home, String app, String action) {
        ShadowDialog.reset();
        clickRow(waitForText(home, app));
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog gate = ShadowDialog.getLatestDialog();
        TextView button = (TextView) gate.findViewById(R.id.right_btn);
        assertEquals(action, button.getText().toString());
        button.performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
