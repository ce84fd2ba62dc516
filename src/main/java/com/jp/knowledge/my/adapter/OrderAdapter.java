/*
 * Renders the order list: each row shows the order id, title, formatted time, amount, related
 * items, a two-colour status line and a bar of up to two action buttons. Both buttons share this
 * adapter as their click listener. bindItemViewHolder packs the row position and an action code
 * into each button tag as position*10+code, and onClick unpacks the tag to call the matching
 * OnOrderActionListener method. One related item goes into a static single view; two or more go
 * into a horizontal nested list driven by OrderRelationAdapter.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.OrderRelationAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrderModel;
import com.jp.knowledge.util.SpanUtils;
import com.jp.knowledge.view.JpRecycleView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * description：订单列表适配器
 */
public class OrderAdapter extends BaseHeaderFooterAdapter<OrderModel> implements View.OnClickListener {
    /**
     * Set through setItemSelectListener; while it is null, button taps do nothing.
     */
    private OnOrderActionListener listener;
    /**
     * One formatter instance is reused for every bound row instead of being created per bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public OrderAdapter(Context context, List<OrderModel> dataList) {
        super(context, dataList);
    }

    /**
     * Builds the status line as an order part followed by a pay part, each with its own colour:
     * order states 1, 2, 4 and 6 are red, 3 and 5 are dark gray, and every pay part is dark gray.
     * For example, orderStatus 1 with payStatus 0 gives "待付款,未支付" with the first word in red. An
     * unrecognised value for either argument simply leaves that part out.
     */
    private SpannableStringBuilder buildStatusSpan(int orderStatus, int payStatus) {
        SpanUtils builder = new SpanUtils(context);
        if (orderStatus == 1) {
            builder.append("待付款").setForegroundColor(context.getResources().getColor(R.color.google_red));
        } else if (orderStatus == 2) {
            builder.append("待完成").setForegroundColor(context.getResources().getColor(R.color.google_red));
        } else if (orderStatus == 3) {
            builder.append("已取消").setForegroundColor(context.getResources().getColor(R.color.font_black_think));
        } else if (orderStatus == 4) {
            builder.append("待收货").setForegroundColor(context.getResources().getColor(R.color.google_red));
        } else if (orderStatus == 5) {
            builder.append("已完成").setForegroundColor(context.getResources().getColor(R.color.font_black_think));
        } else if (orderStatus == 6) {
            builder.append("售后中").setForegroundColor(context.getResources().getColor(R.color.google_red));
        }

        // Each pay part carries its own leading comma, which separates it from the order part.
        if (payStatus == 0) {
            builder.append(",未支付").setForegroundColor(context.getResources().getColor(R.color.font_black_think));
        } else if (payStatus == 1) {
            builder.append(",已支付").setForegroundColor(context.getResources().getColor(R.color.font_black_think));
        } else if (payStatus == 2) {
            builder.append(",支付失败").setForegroundColor(context.getResources().getColor(R.color.font_black_think));
        } else if (payStatus == 3) {
            builder.append(",已退款").setForegroundColor(context.getResources().getColor(R.color.font_black_think));
        }

        return builder.create();
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_order;
    }

    public void setItemSelectListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        OrderModel model = getItem(position);
        holder.setText4(R.id.orderId, "订单号：" + model.getOrderId());
        holder.setText4(R.id.orderTitle, model.getOrderTitle());
        holder.setText4(R.id.orderTime, dateFormat.format(model.getOrderTime()));
        // The amount is divided by 100 and shown with two decimals, so a stored 12345 displays as
        // 123.45.
        holder.setText4(R.id.orderAmount, String.format("已付款：￥%.2f", model.getOrderAmount() / 100f));

        // A null or empty relation list hides the whole relation area.
        if (model.getRelationList() == null || model.getRelationList().size() == 0) {
            holder.getView(R.id.orderRelation).setVisibility(View.GONE);
        } else {
            // Exactly one relation uses the single-item view; the multi view is hidden so a
            // recycled row does not keep an old nested list on screen.
            if (model.getRelationList().size() == 1) {
                holder.getView(R.id.orderRelation).setVisibility(View.VISIBLE);
                holder.getView(R.id.orderRelationMultiView).setVisibility(View.GONE);
                holder.getView(R.id.orderRelationSingleView).setVisibility(View.VISIBLE);
                OrderModel.RelationListBean relation = model.getRelationList().get(0);

                holder.setImageUrl(R.id.orderRelationSingleIcon, relation.getIcon());
                TextView title = holder.getTextView(R.id.orderRelationSingleTitle);
                TextView desc = holder.getTextView(R.id.orderRelationSingleDesc);
                // A null or whitespace-only name, or company name, hides that text view instead of
                // showing an empty line.
                if (relation.getName() == null || relation.getName().trim().length() == 0) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(relation.getName());
                }
                if (relation.getCompanyName() == null || relation.getCompanyName().trim().length() == 0) {
                    desc.setVisibility(View.GONE);
                } else {
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(relation.getCompanyName());
                }
            } else {
                holder.getView(R.id.orderRelation).setVisibility(View.VISIBLE);
                holder.getView(R.id.orderRelationSingleView).setVisibility(View.GONE);
                JpRecycleView relationList = (JpRecycleView) holder.getView(R.id.orderRelationMultiView);
                relationList.setVisibility(View.VISIBLE);

                // Every bind gets a new horizontal layout manager and a new OrderRelationAdapter,
                // so a recycled row always lists this order's relations.
                relationList.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                relationList.setLayoutManager(layoutManager);

                OrderRelationAdapter relationAdapter = new OrderRelationAdapter(context, model.getRelationList());
                relationList.setAdapter(relationAdapter);
            }
        }

        int orderState = model.getOrderState();
        int payState = model.getPayState();
        holder.getTextView(R.id.orderDesc).setText(buildStatusSpan(orderState, payState));

        TextView btn1 = holder.getTextView(R.id.orderBtn1);
        TextView btn2 = holder.getTextView(R.id.orderBtn2);
        // tag 编码为 position * 10 + 操作类型，-1 表示无操作
        btn1.setTag(-1);
        // Both tags start at -1, so a button that gets no action falls through onClick's switch:
        // -1 % 10 is -1, which matches no case.
        btn2.setTag(-1);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        View btnView = holder.getView(R.id.orderBtnView);
        btnView.setVisibility(View.VISIBLE);
        // An order awaiting payment whose payment is unpaid (0) or failed (2) gets pay (code 1)
        // and cancel (code 2); at position 3 the tags become 31 and 32.
        if (orderState == 1 && (payState == 0 || payState == 2)) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText("去支付");
            btn1.setTag(position * 10 + 1);

            btn2.setVisibility(View.VISIBLE);
            btn2.setText("取消订单");
            btn2.setTag(position * 10 + 2);
        } else if (orderState == 2 && payState == 1) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText("确认收货");
            btn1.setTag(position * 10 + 4);

            btn2.setVisibility(View.GONE);

        } else if ((orderState == 4 || orderState == 5) && payState == 1) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText("取消订单");
            btn1.setTag(position * 10 + 2);

            btn2.setVisibility(View.GONE);
        } else if (orderState == 3 && payState == 1) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText("申请退款");
            btn1.setTag(position * 10 + 3);

            btn2.setVisibility(View.GONE);
        } else {
            // Any other combination of order and pay state hides the whole button bar.
            btnView.setVisibility(View.GONE);
        }

        btn1.setVisibility(View.GONE);
        // Whether the button bar stays visible finally depends on btn2 alone.
        if (btn2.getVisibility() != View.VISIBLE)
            btnView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag decodes as action code n % 10 and position n / 10; a tag of 32 calls
            // onOrderCancel(3).
            int n = (int) view.getTag();
            switch (n % 10) {
                case 1: //去支付
                    listener.onOrderPay(n / 10);
                    break;
                case 2: //取消订单
                    listener.onOrderCancel(n / 10);
                    break;
                case 3: //申请退款
                    listener.onOrderRefunds(n / 10);
                    break;
                case 4: //确认收货
                    listener.onOrderReceipt(n / 10);
                    break;
            }
        }
    }


    /**
     * Each callback receives the adapter position decoded from the tapped button's tag.
     */
    public interface OnOrderActionListener {
        void onOrderPay(int position); //去支付

        void onOrderCancel(int position); //取消订单

        void onOrderRefunds(int position); //申请退款

        void onOrderReceipt(int position); //确认收货
    }
}
