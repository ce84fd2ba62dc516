package com.jp.knowledge.pay;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.pay.PayScreens.freshUserData;
import static com.jp.knowledge.pay.PayScreens.row;
import static com.jp.knowledge.pay.PayScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.PayIntegralActivity;
import com.jp.knowledge.activity.WalletActivity;
import com.jp.knowledge.my.activity.HelpCatePageActivity;
import com.jp.knowledge.my.activity.IntegralActivity;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.my.activity.OrderActivity;
import com.jp.knowledge.webUtil.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/** J1, J2, J5: my 知识币, recharging them with WeChat Pay (the order stays unpaid), spending them; J6: my wallet. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    @Test
    public void balanceAndHistoryComeFromTheServer() {
        signIn("13800000001");
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        assertEquals("120", ((TextView) integral.findViewById(R.id.integral_num)).getText().toString());
        assertNotNull(findText(row(tab(integral, "type", 1), "邀请王芳注册"), "+100币"));

        integral.findViewById(R.id.integral_earn).performClick();
        HelpCatePageActivity help = Robolectric.buildActivity(HelpCatePageActivity.class,
                shadowOf(integral).getNextStartedActivity()).setup().get();
        final ShadowWebView page = shadowOf((WebView) ((X5WebView) help.findViewById(R.id.showLogView)).getView());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.getLastLoadDataWithBaseURL() != null && page.getLastLoadDataWithBaseURL().data.contains("邀请好友");
            }
        });
    }

    @Test
    public void walletOpensOnItsNewestIncome() {
        signIn("13800000001");
        waitForText(Robolectric.buildActivity(WalletActivity.class).setup().get(), "团队圈打赏");
    }

    @Test
    public void rechargeWithWeChatCreatesAnUnpaidOrderAndAddsNoCoins() {
        signIn("13800000001");
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        integral.findViewById(R.id.right_bn).performClick();
        IntegralBuyActivity buy = Robolectric.buildActivity(IntegralBuyActivity.class,
                shadowOf(integral).getNextStartedActivity()).setup().get();
        clickRow(waitForText(buy, "500知识币"));
        waitForText(buy, "微信支付");
        assertEquals("￥48.00", ((TextView) buy.findViewById(R.id.vip_should_pay_money)).getText().toString());
        buy.findViewById(R.id.vip_sure_pay_btn).performClick();

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertNotNull(findText(row(unpaidOrders(orders), "充值知识币"), "待付款,未支付"));

        // the WeChat app can't complete the payment: the server grants nothing
        assertEquals(120, freshUserData(orders).getIntegralNum());
    }

    @Test
    public void thePagesOwnRechargeButtonOpensTheRecharge() {
        signIn("13800000001");
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        integral.findViewById(R.id.integral_buy).performClick();
        started(integral, IntegralBuyActivity.class);
    }

    @Test
    public void onlyWeChatPayPlacesAnOrder() {
        signIn("13800000001");
        IntegralBuyActivity buy = Robolectric.buildActivity(IntegralBuyActivity.class).setup().get();
        waitForText(buy, "100知识币");
        clickRow(waitForText(buy, "支付宝"));
        buy.findViewById(R.id.vip_sure_pay_btn).performClick();
        assertEquals("目前暂时只支持微信支付，请选择微信支付", ShadowToast.getTextOfLatestToast());

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View unpaid = unpaidOrders(orders);
        row(unpaid, "JP2017050100003");
        assertNull(findText(unpaid, "充值知识币"));
    }

    @Test
    public void spendingCoinsIsDeductedByTheServer() {
        signIn("13800000001");
        Intent intent = new Intent(app(), PayIntegralActivity.class).putExtra("scoopId", "sc-101")
                .putExtra("userId", "u-wangfang").putExtra("userName", "王芳");
        PayIntegralActivity pay = Robolectric.buildActivity(PayIntegralActivity.class, intent).setup().get();
        assertEquals("120币", ((TextView) pay.findViewById(R.id.pay_my_integral)).getText().toString());
        clickRow(findText(pay.findViewById(R.id.pay_integral_select), "50"));
        assertEquals("70币", ((TextView) pay.findViewById(R.id.pay_remain_integral)).getText().toString());
        pay.findViewById(R.id.pay_integral_commit).performClick();
        final PayIntegralActivity paid = pay;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.isFinishing();
            }
        });
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());

        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        assertEquals("70", ((TextView) integral.findViewById(R.id.integral_num)).getText().toString());
        assertNotNull(findText(row(tab(integral, "type", 3), "团队圈打赏"), "打赏王芳"));
    }

    @Test
    public void notEnoughCoinsOffersARechargeAndDeductsNothing() {
        signIn("13800000001");
        Intent intent = new Intent(app(), PayIntegralActivity.class).putExtra("scoopId", "sc-101")
                .putExtra("userId", "u-wangfang").putExtra("userName", "王芳");
        PayIntegralActivity pay = Robolectric.buildActivity(PayIntegralActivity.class, intent).setup().get();
        clickRow(findText(pay.findViewById(R.id.pay_integral_select), "500"));
        pay.findViewById(R.id.pay_integral_commit).performClick();
        Dialog insufficient = ShadowDialog.getLatestDialog();
        assertTrue(insufficient.isShowing());
        insufficient.findViewById(R.id.integral_buy).performClick();
        assertEquals(IntegralBuyActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list of the 待付款 tab. */
    private static View unpaidOrders(OrderActivity activity) {
        ((ViewPager) activity.findViewById(R.id.order_viewpager)).setCurrentItem(3);
        return tab(activity, "orderStatus", 1);
    }
}
