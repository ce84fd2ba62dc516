package com.jp.knowledge.pay;

import static com.jp.knowledge.TestSupport.answer;
import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.pay.PayScreens.freshUserData;
import static com.jp.knowledge.pay.PayScreens.row;
import static com.jp.knowledge.pay.PayScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.JoinOrgnazitionAcitivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.my.activity.OrderActivity;
import com.jp.knowledge.my.activity.ToBeVipOrganize;
import com.jp.knowledge.my.activity.VipActivity;
import com.jp.knowledge.my.activity.VipBuyActivity;
import com.jp.knowledge.my.model.OrganizaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** J3, J4: VIP membership of a user and of an organization; buying places an unpaid order and grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Test
    public void anUpgradeIsConfirmedThenOrderedAndGrantsNothingUnpaid() {
        signIn("13800000001");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitForText(vip, "升级");
        assertEquals("VIP会员", text(vip, R.id.vip_level));
        assertTrue(text(vip, R.id.vip_desc).matches("有效期至\\d{8}"));
        assertEquals("（还有20天到期）", text(vip, R.id.vip_time));

        findText(vip.findViewById(R.id.vip_rv), "升级").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "剩余有效期"));
        confirm.findViewById(R.id.right_btn).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals("UL03", next.getStringExtra("gradesId"));

        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, next).setup().get();
        assertEquals("升级超级会员", text(buy, R.id.module_name));
        waitForText(buy, "超级会员 12个月");
        waitForText(buy, "微信支付");
        buy.findViewById(R.id.vip_sure_pay_btn).performClick();

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(3);
        assertNotNull(findText(row(tab(orders, "orderStatus", 1), "超级会员 12个月"), "待付款,未支付"));
        assertEquals("UL02", freshUserData(orders).getGrade());
    }

    @Test
    public void stateTextsFollowTheMembershipAndButtonsNeedALogin() {
        VipActivity guest = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitForText(guest, "享受更多服务请购买VIP会员");
        findText(guest.findViewById(R.id.vip_rv), "开通").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000003");
        final VipActivity expired = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitForText(expired, "已过期");
        findText(expired.findViewById(R.id.vip_rv), "开通").performClick();
        Intent buy = shadowOf(expired).getNextStartedActivity();
        assertEquals(VipBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("UL02", buy.getStringExtra("gradesId"));
    }

    @Test
    public void myOrganizationRenewsItsEnterpriseMembership() {
        signIn("13800000001");
        Intent intent = new Intent(app(), ToBeVipOrganize.class).putExtra("companyId", "org-1");
        ToBeVipOrganize organize = Robolectric.buildActivity(ToBeVipOrganize.class, intent).setup().get();
        waitForText(organize, "续费");
        assertNotNull(findText(organize.findViewById(R.id.tab_view), "示例科技"));
        assertEquals("VIP企业", text(organize, R.id.vip_level));

        findText(organize.findViewById(R.id.vip_rv), "续费").performClick();
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class,
                shadowOf(organize).getNextStartedActivity()).setup().get();
        assertEquals("续费VIP企业", text(buy, R.id.module_name));
        waitForText(buy, "VIP企业 12个月");
        assertEquals("￥998.00", text(buy, R.id.vip_should_pay_money));
    }

    @Test
    public void anUncertifiedOrganizationIsClaimedAndAPendingOneIsLeftOut() {
        signIn("13800000003");
        JsonObject params = new JsonObject();
        params.addProperty("name", "星火工作室");
        params.addProperty("type", 1);
        assertEquals(0, answer(listener -> ApiClient.getInstance(app()).createOrganiza(params, 1, listener)).getErrcode());
        Activity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals(2, freshUserData(vip).getCompanyList().size());

        ToBeVipOrganize organize = Robolectric.buildActivity(ToBeVipOrganize.class).setup().get();
        waitForText(organize, "认领");
        assertNotNull(findText(organize.findViewById(R.id.tab_view), "星火工作室"));
        assertNull(findText(organize.findViewById(R.id.tab_view), "示例科技"));
        findText(organize.findViewById(R.id.vip_rv), "认领").performClick();
        Intent claim = shadowOf(organize).getNextStartedActivity();
        assertEquals(JoinOrgnazitionAcitivity.class.getName(), claim.getComponent().getClassName());
        assertEquals("星火工作室", ((OrganizaModel) claim.getSerializableExtra("company")).getCompanyName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
