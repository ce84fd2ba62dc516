/*
 * Reuses the VIP purchase screen to pay for one linked item. init hides the parent's list, shows
 * the item's icon and title from extras, and wraps the price and link id in a VipGrade so the
 * parent's price and WeChat flow can work on it. onPayFinish closes the screen on a successful
 * "wechatPay" broadcast.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.VipGrade;
import com.jp.knowledge.my.activity.VipBuyActivity;
import com.jp.knowledge.util.ImageLoader2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.xutils.view.annotation.ViewInject;

/**
 * 权限支付
 */
public class PayPermissionActivity extends VipBuyActivity {
    @ViewInject(R.id.list_view)
    private RecyclerView listView;
    @ViewInject(R.id.pay_link_view)
    private LinearLayout payLinkView;
    @ViewInject(R.id.pay_linkIcon)
    private ImageView payLinkIcon;
    @ViewInject(R.id.pay_linkTitle)
    private TextView payLinkTitle;
    @ViewInject(R.id.pay_way_name)
    private TextView payWayName;

    /**
     * Read from the "payMoney" extra; 0 when absent.
     */
    private int payMoney;
    private String linkId;
    private String linkIcon;
    private String linkTitle;

    /**
     * Left empty, so this screen loads no grade list through the parent's data hook; its single
     * item comes from the extras in init.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void init() {
        super.init();
        listView.setVisibility(View.GONE);
        payLinkView.setVisibility(View.VISIBLE);

        linkId = getIntent().getStringExtra("linkId");
        linkIcon = getIntent().getStringExtra("linkIcon");
        linkTitle = getIntent().getStringExtra("linkTitle");
        payMoney = getIntent().getIntExtra("payMoney", 0);

        ImageLoader2.loadImage(mContext, linkIcon, payLinkIcon);
        payLinkTitle.setText(linkTitle);
        // A VipGrade holding only the price and, as package id, the link id; setVipPrice then
        // shows that price.
        curVipGrade = new VipGrade();
        curVipGrade.setPackagePrice(payMoney);
        curVipGrade.setPackageId(linkId);
        payWayName.setText("购买内容");
        setVipPrice();
    }

    @Override
    protected void openWeChatPay(int payTypeFinal) {
        // The link id goes in as the package id; the other arguments are fixed values passed
        // unchanged.
        payLogic.placeOrder(payTypeFinal, application.getUserData().getUuid(), "00000000",
                24, "支付费用", 1010, curVipGrade.getPackageId());
    }

    @Override
    protected void onPayFinish(Context context, Intent intent) {
        // Closes only on a "wechatPay" broadcast with ERR_OK; a missing code reads as -1 and is
        // ignored.
        if ("wechatPay".equals(intent.getAction())
                && intent.getIntExtra("wechatPayErrCode", -1) == BaseResp.ErrCode.ERR_OK) {
            finish();
        }
    }
}
