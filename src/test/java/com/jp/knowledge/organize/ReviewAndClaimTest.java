package com.jp.knowledge.organize;

import static com.jp.knowledge.TestSupport.answer;
import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.finished;
import static com.jp.knowledge.TestSupport.pickPhoto;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.organize.Screens.dialog;
import static com.jp.knowledge.organize.Screens.follow;
import static com.jp.knowledge.organize.Screens.start;
import static com.jp.knowledge.organize.Screens.tapDialog;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.JsonObject;
import com.jp.knowledge.TestSupport;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.JoinOrgnazitionAcitivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.fragment.MyFragment;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.activity.ReviewOrganizeActivity;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.maintab.MainTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.ApiServer;

/** H12 and H8: reviewing join applications (and the applicant seeing the result), claiming an organization. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndClaimTest {

    @Test
    public void rejectApplicationAndApplicantSeesTheReason() {
        signIn("13800000001");
        ReviewOrganizeActivity review = start(ReviewOrganizeActivity.class,
                new Intent(app(), ReviewOrganizeActivity.class).putExtra("companyId", "org-1"));
        waitForText(review, "赵磊");
        tap(review, "审核");
        tapDialog("拒绝");
        EditText reason = (EditText) dialog("请输入拒绝理由").findViewById(R.id.edit_content);
        reason.setText("请先完善资料");
        tap(dialog("请输入拒绝理由").getWindow().getDecorView(), "拒绝");
        waitForText(review, "已拒绝");

        signIn("13800000003");
        OrganizeActivity organize = start(OrganizeActivity.class, new Intent(app(), OrganizeActivity.class));
        waitForText(organize, "加入审核未通过，请查看原因");
        tap(organize, "审核详情");
        dialog("请先完善资料");
    }

    @Test
    public void reviewMenuOnlyForAdministrators() {
        signIn("13800000003");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((MainTabView) home.findViewById(R.id.home_tab)).getTab(3).performClick();
        View my = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            my = fragment instanceof MyFragment ? fragment.getView() : my;
        }
        waitForText(my, "通讯录");
        assertNull(findText(my, "加入审核"));
    }

    @Test
    public void claimOrganizationWithSmsCodeAndLicence() throws Exception {
        signIn("13800000001");
        final JsonObject org3 = new JsonObject();
        org3.addProperty("id", "org-3");
        answer(new TestSupport.Request() {
            @Override
            public void send(ResponseHandler.ResponseListener listener) {
                ApiClient.getInstance(app()).applyOrganiza(org3, 0, listener);
            }
        });
        OrganizeActivity organize = start(OrganizeActivity.class, new Intent(app(), OrganizeActivity.class));
        tap(organize, "认领组织");
        JoinOrgnazitionAcitivity claim = follow(organize, JoinOrgnazitionAcitivity.class);
        waitForText(claim, "提交审核");
        ((EditText) claim.findViewById(R.id.legal_person)).setText("李明");
        tap(claim, "获取验证码");
        waitForText(claim, "重新获取(");
        ((EditText) claim.findViewById(R.id.auth_code)).setText(ApiServer.sentCode("13800000001"));
        claim.findViewById(R.id.image_layout).performClick();
        pickPhoto(claim, started(claim, PhotoPickerActivity.class));
        tap(claim, "提交审核");
        finished(claim);

        OrganizeActivity again = start(OrganizeActivity.class, new Intent(app(), OrganizeActivity.class));
        waitForText(again, "众创空间认领审核中");
    }
}
