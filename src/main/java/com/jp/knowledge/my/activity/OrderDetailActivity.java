/*
 * Shows one order, picked by 'position' from the serializable 'data' list in the intent, as a
 * progress tab and a details tab, with action buttons chosen from its order and pay states.
 * Tapping cancel or confirm-receipt sends a request. A successful reply updates the model's order
 * state, recomputes the buttons and refreshes the details fragment. Whenever the screen finishes,
 * the possibly changed model goes back to the caller.
 */
package com.jp.knowledge.my.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.fragment.OrderDetailFragment;
import com.jp.knowledge.my.fragment.OrderDetailScheduleFragment;
import com.jp.knowledge.my.model.OrderModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Activity:订单详情类
 */
public class OrderDetailActivity extends SlidingActivity
        implements View.OnClickListener ,ResponseHandler.ResponseListener{

    @ViewInject(R.id.tab_view)private TabView tabView;
    @ViewInject(R.id.order_btn_view)private LinearLayout orderBtnView;
    @ViewInject(R.id.orderBtn1)private TextView btn1;
    @ViewInject(R.id.orderBtn2)private TextView btn2;

    @ViewInject(R.id.order_viewpager)private ViewPager viewPager;

    /**
     * Index 1 must stay the OrderDetailFragment, because onNext casts it to refresh the details.
     */
    private List<Fragment> fragments;

    private List<OrderModel> orderModels;

    private OrderModel orderModel;

    private int position;

    private final static int BUTTON_STATE_ORDER_PAY = 1;//支付
    private final static int BUTTON_STATE_ORDER_CANCEL = 2;//取消订单
    private final static int BUTTON_STATE_ORDER_REFUNDS = 3;//申请退款
    private final static int BUTTON_STATE_ORDER_RECEIPT = 4;//确认收货

    @Override
    protected int getResourceId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init() {
        position = getIntent().getIntExtra("position",0);
        // The caller must pass a serializable list of OrderModel and a valid index; a missing list
        // or an out-of-range position throws here.
        orderModels = (List<OrderModel>)getIntent().getSerializableExtra("data");
        orderModel = orderModels.get(position);

        initTitleBar();

        fragments = new ArrayList<>();
        fragments.add(OrderDetailScheduleFragment.newInstance(orderModel.getOrderId()));
        fragments.add(OrderDetailFragment.newInstance(orderModels,position));

        viewPager.setBackgroundColor(this.getResources().getColor(R.color.white));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        tabView.setTabItems(new String[]{"订单进度","订单详情"});
        tabView.setupWithViewPager(viewPager);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        // Tag 0 matches no button state, so a button that setOrderBtn leaves untouched does
        // nothing on click.
        btn1.setTag(0);
        btn2.setTag(0);

        setOrderBtn();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        topName.setText("订单详情");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightBtn.setText("我的发票");
        rightBtn.setVisibility(View.VISIBLE);

        rightIcon.setVisibility(View.GONE);

        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * 更新当前点击的订单模型
     */
    @Override
    public void finish() {
        // Overrides finish so every exit returns RESULT_OK with the current model under 'data';
        // the incoming intent is reused, so its position and original extras go back too.
        setResult(RESULT_OK, getIntent().putExtra("data", orderModel));
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon){
            finish();
        } else if (v == rightBtn){
            //我的发票
        } else {
            if (v == btn1 || v == btn2){
                // The tag set by setOrderBtn decides the action, not which of the two buttons was
                // tapped.
                int i = (int)v.getTag();
                if (i == BUTTON_STATE_ORDER_PAY){
                    //支付
                } else if (i == BUTTON_STATE_ORDER_CANCEL){
                    //取消订单
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("orderId", orderModel.getOrderId());
                    // Request code 2 here and 4 below are the values onNext switches on.
                    ApiClient.getInstance(mContext).cancelOrder(jsonObject, 2, this);
                } else if (i == BUTTON_STATE_ORDER_REFUNDS){
                    //申请退款
                } else if (i == BUTTON_STATE_ORDER_RECEIPT){
                    //确认收货
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("orderId", orderModel.getOrderId());
                    ApiClient.getInstance(mContext).completeOrder(jsonObject, 4, this);
                }
            }
        }
    }

    /**
     * 根据订单状态和支付状态设置按钮
     */
    private void setOrderBtn(){
        // Example: orderState 1 with payState 0 or 2 gives pay and cancel; orderState 2 with
        // payState 1 gives only confirm-receipt; any pair not listed, such as orderState 3 with
        // payState 0, hides the whole button bar.
        int orderState = orderModel.getOrderState();
        int payState = orderModel.getPayState();

        if (orderState == 1 &&
                (payState == 0 || payState == 2)){//待付款
            btn1.setText("去支付");
            btn1.setTag(BUTTON_STATE_ORDER_PAY);

            btn2.setText("取消订单");
            btn2.setTag(BUTTON_STATE_ORDER_CANCEL);
        } else if (orderState == 2 && payState == 1){//待完成状态，已付款
            btn1.setText("确认收货");
            btn1.setTag(BUTTON_STATE_ORDER_RECEIPT);

            btn2.setVisibility(View.GONE);
        } else if ((orderState == 4 || orderState == 5) &&//已完成，已付款
                payState == 1){
            btn1.setText("取消订单");
            btn1.setTag(BUTTON_STATE_ORDER_CANCEL);

            btn2.setVisibility(View.GONE);
        } else if (orderState == 3 && payState == 1){//已取消  申请退款
            btn1.setText("申请退款");
            btn1.setTag(BUTTON_STATE_ORDER_REFUNDS);

            btn2.setVisibility(View.GONE);
        } else {
            orderBtnView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompleted(int code) {
        loading.cancel();
    }

    @Override
    public void onError(int code) {
        // Errors only need the loading dialog closed, the same as completion.
        onCompleted(code);
    }

    @Override
    public void onNext(IModel iModel, int code) {
        // A non-zero errcode is handled like a failure: the server's message is shown and loading
        // is closed, leaving state and buttons unchanged.
        if (iModel.getErrcode() != 0) {
            ToasUtil.toast(mContext, iModel.getMessage());
            onError(code);
        } else {
            switch (code){
                case 1://去支付
                    break;
                case 2://取消订单
                    // Cancelling sets orderState 3; with payState 1 the buttons then offer a
                    // refund, otherwise the bar is hidden.
                    orderModel.setOrderState(3);
                    break;
                case 3://申请退款
                    break;
                case 4://确认收货
                    // Confirming receipt sets orderState 5, which with payState 1 leaves a single
                    // cancel button.
                    orderModel.setOrderState(5);
                    break;
            }
            setOrderBtn();
            ((OrderDetailFragment)fragments.get(1)).updateItemView();
        }
    }

    @Override
    public void onStart(int code) {
        // Shows the loading dialog that onCompleted and onError close.
        loading.show();
    }
}
