/*
 * Lets the user pick a VIP package and a payment method, then start a WeChat payment. init sends
 * two requests: the package list with id 1 and the payment methods with id 2, and onNext handles
 * each reply by its id. Picking a package updates curVipGrade and the price label. The pay button
 * checks that a package exists, that a valid method is selected and that it is WECHATPAY before
 * placing the order. The payment result comes back as a local "wechatPay" broadcast; the receiver
 * is registered in init and unregistered in onDestroy.
 */
package com.jp.knowledge.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.VipGradeAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.download.WeChatPayManager;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.VipGrade;
import com.jp.knowledge.my.adapter.PayWayAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.PayWayModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 购买Vip
 */

public class VipBuyActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.list_view)
    private RecyclerView listView;
    @ViewInject(R.id.pay_way_list_view)
    private RecyclerView payWayListView;

    @ViewInject(R.id.vip_should_pay_money)
    private TextView vipShouldPayMoney;
    @ViewInject(R.id.pay_prompt)
    private TextView payPrompt;
    @ViewInject(R.id.vip_sure_pay_btn)
    private TextView vipSurePayBtn;

    protected VipGradeAdapter adapter;
    /**
     * Replaced by each package reply and handed to the adapter through setData.
     */
    protected List<VipGrade> list;


    protected PayWayAdapter payWayAdapter;
    protected List<PayWayModel> payWayModelList;

    protected WeChatPayManager payLogic;
    /**
     * The chosen package. It is null until the first package reply arrives, or when that reply is
     * empty, and the pay button refuses to proceed while it is null.
     */
    protected VipGrade curVipGrade;
    private String title;
    /**
     * Sent as "gradesId" in the package request.
     */
    private String gradesId;
    protected LocalBroadCast localBroadCast;
    protected LocalBroadcastManager localBroadcastManager;

    @Override
    protected int getResourceId() {
        return R.layout.activity_user_vip_buy;
    }

    @Override
    protected void init() {
        payLogic = new WeChatPayManager(mContext);
        list = new ArrayList<>();
        payWayModelList = new ArrayList<>();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        gradesId = intent.getStringExtra("gradesId");
        // When the caller passes no grade id, "UL02" is used.
        if (gradesId == null) {
            gradesId = "UL02";
        }
        initTitleBar();
        // Registered before any order can be placed, so the payment result broadcast always has a
        // receiver; onDestroy relies on this to unregister it.
        initBroadcase();
        vipSurePayBtn.setOnClickListener(this);
        adapter = new VipGradeAdapter(mContext, list);
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new JpDiver(mContext));
        // Turns off this layout manager's own vertical scrolling.
        listView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listView.setAdapter(adapter);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int pos) {
                // Ignores a tap on the row that is already selected or outside the list. For
                // example, with 3 packages, pos 3 fails the pos > 2 check.
                if (pos == adapter.getSelectedPosition() ||
                        pos < 0 || pos > list.size() - 1) {
                    return;
                }
                // The new index is stored through headerOffset, then setData rebinds the rows
                // before the price is recomputed.
                adapter.headerOffset(pos);
                adapter.setData(list);
                curVipGrade = list.get(pos);
                setVipPrice();
            }
        });

        payWayListView.setHasFixedSize(true);
        payWayListView.addItemDecoration(new JpDiver(mContext));
        payWayListView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        payWayAdapter = new PayWayAdapter(mContext, payWayModelList);
        payWayListView.setAdapter(payWayAdapter);
        payWayAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int pos) {
                // The same guard as for packages, here bounded by the payment method list.
                if (pos == payWayAdapter.getSelectedPosition() ||
                        pos < 0 || pos > payWayModelList.size() - 1) {
                    return;
                }
                payWayAdapter.headerOffset(pos);
                payWayAdapter.notifyDataSetChanged();
            }
        });
        // Both requests may be in flight at once; each onStart shows the loading dialog and each
        // onCompleted cancels it.
        getData();
        getPayWayData();
    }

    /**
     * 初始化广播
     */
    private void initBroadcase() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                onPayFinish(context, intent);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechatPay");
        // This action string must match the one checked in onPayFinish.
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    protected void initTitleBar() {
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        topName.setText(title == null ? "购买VIP会员" : title);
    }

    protected void getData() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("gradesId", gradesId);
        ApiClient.getInstance(mContext).listGradePackages(jsonObject, 1, this);
    }


    protected void getPayWayData() {
        // Sends an empty body; the reply carries id 2, so onNext fills the payment method list.
        ApiClient.getInstance(mContext).listWalletPayMethods(new JsonObject(), 2, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.vip_sure_pay_btn:
                if (curVipGrade == null) {
                    ToasUtil.toast(mContext, "获取不到套餐");
                    return;
                }
                // The selected index must point into payWayModelList, because the next check reads
                // that entry.
                if (payWayAdapter.getSelectedPosition() < 0 || payWayAdapter.getSelectedPosition() >= payWayModelList.size()) {
                    ToasUtil.toast(mContext, "请选择支付方式");
                    return;
                }
                // Calling equals on the constant also handles a null method. Any value other than
                // exactly "WECHATPAY" is refused.
                if (!"WECHATPAY".equals(payWayModelList.get(payWayAdapter.getSelectedPosition()).getMethod())) {
                    ToasUtil.toast(mContext, "目前暂时只支持微信支付，请选择微信支付");
                    return;
                }
                // Passes the raw integer price, the same value that setVipPrice divides by 100 for
                // display.
                openWeChatPay(curVipGrade.getPackagePrice());
                break;
            default:
                break;
        }
    }


    @Override
    public void onCompleted(int id) {
        // onError also ends here, so the loading dialog closes on failure as well as on success.
        loading.cancel();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initBroadcase.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }

    @Override
    public void onError(int id) {
        onCompleted(id);
    }

    @Override
    public void onNext(IModel model, int id) {
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            // onError ends in onCompleted, which closes the loading dialog for this request.
            onError(id);
            return;
        } else if (id == 1) {
            // A null list is swapped for an empty one, so isEmpty and the adapter below never see
            // null.
            list = model.getList(VipGrade.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            // Preselects the first package. For example, a reply with 3 packages sets curVipGrade
            // to list.get(0) and shows its price at once.
            adapter.headerOffset(0);
            curVipGrade = list.isEmpty() ? null : list.get(0);
            setVipPrice();
            adapter.setData(list);
        } else if (id == 2) {
            payWayModelList = model.getList(PayWayModel.class);
            payWayAdapter.headerOffset(0);
            payWayAdapter.setData(payWayModelList);
            if (payWayModelList == null || payWayModelList.size() == 0) {
                return;
            }
            // Only the first method's prompts are shown, each title followed by a newline; titles
            // "A" and "B" give "A\nB\n".
            List<PayWayModel.PromptBean> payPromptList = payWayModelList.get(0).getPrompt();
            // With no methods or no prompts, the prompt label keeps its earlier text.
            if (payPromptList == null || payPromptList.size() == 0) {
                return;
            }
            String text = "";
            for (int i = 0, count = payPromptList.size(); i < count; i++) {
                text += payPromptList.get(i).getTitle()+"\n";
            }
            payPrompt.setText(text);
        }
    }


    protected void onPayFinish(Context context, Intent intent) {
        if ("wechatPay".equals(intent.getAction())) {
            // A missing extra defaults to -1, so only an explicit 0 counts as success; any other
            // code leaves the screen open.
            int errCode = intent.getIntExtra("wechatPayErrCode", -1);
            if (errCode == 0) {
                // Refreshes the user data after a successful payment, then closes the screen.
                new LoginLogic(mContext).fetchUserData();
                finish();
            }
        }

    }

    @Override
    public void onStart(int id) {
        // Each request opens the loading dialog; its onCompleted or onError closes it.
        loading.show();
    }


    protected void openWeChatPay(int packPrice) {
        // Sends the price, the current user's uuid, the fixed values below and the chosen package
        // id. The result is handled in onPayFinish when a wechatPay broadcast arrives.
        payLogic.placeOrder(packPrice, application.getUserData().getUuid(), "00000000"
                , 24
                , "购买会员"
                , 1010
                , curVipGrade.getPackageId()
        );
    }

    /**
     * The price is an integer in hundredths: 1990 becomes 19.90 and is shown as "￥19.90". When
     * curVipGrade is null the label keeps its earlier text.
     */
    protected void setVipPrice() {
        if (curVipGrade != null)
            vipShouldPayMoney.setText("￥" + String.format("%.2f", curVipGrade.getPackagePrice() / 100.0));
    }
}
