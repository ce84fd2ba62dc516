package com.jp.knowledge.pay;

import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.pay.PayScreens.row;
import static com.jp.knowledge.pay.PayScreens.tab;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.my.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** I11: my orders by status; only an order that waits for payment can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Test
    public void aPendingOrderIsCancelledAndListedUnderCancelled() {
        signIn("13800000001");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final View all = tab(orders, "orderStatus", 0);
        View pending = row(all, "JP2017050100003");
        assertNotNull(findText(pending, "待付款,未支付"));
        assertNull(findText(row(all, "JP2017050100002"), "取消订单"));

        findText(pending, "取消订单").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "是否取消订单"));
        confirm.findViewById(R.id.right_btn).performClick();
        waitFor(new Callable<View>() {
            @Override
            public View call() {
                return findText(row(all, "JP2017050100003"), "已取消,未支付");
            }
        });

        OrderActivity again = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.order_viewpager)).setCurrentItem(4);
        View cancelled = tab(again, "orderStatus", 3);
        row(cancelled, "JP2017050100003");
        assertNull(findText(cancelled, "JP2017050100002"));
    }
}
