/*
 * Binds order detail rows: the order id, one text that joins pay and order status, the title,
 * formatted time and amount, a vertical nested list of related items, and an optional
 * relation-info text. buildStatusText supplies the status text. The nested list is driven by an
 * OrderDetailRelationAdapter that is created anew on every bind.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrderModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * description：订单详情适配器
 */
public class OrderDetailAdapter extends BaseHeaderFooterAdapter<OrderModel> {
    /**
     * One formatter instance is shared by every bound row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public OrderDetailAdapter(Context context, List<OrderModel> dataList) {
        super(context, dataList);
    }

    /**
     * Joins the pay status and the order status as "pay,order", so payStatus 1 with orderStatus 5
     * yields "已支付,已完成". When only one of the two values is recognised, that part is returned
     * alone. When neither is recognised it returns null, which the caller treats as hidden.
     */
    private String buildStatusText(int orderStatus, int payStatus) {
        String status1 = null;
        String status2 = null;
        if (payStatus == 0) {
            status1 = "未支付";
        } else if (payStatus == 1) {
            status1 = "已支付";
        } else if (payStatus == 2) {
            status1 = "支付失败";
        } else if (payStatus == 3) {
            status1 = "已退款";
        }

        if (orderStatus == 1) {
            status2 = "待付款";
        } else if (orderStatus == 2) {
            status2 = "待完成";
        } else if (orderStatus == 3) {
            status2 = "已取消";
        } else if (orderStatus == 4) {
            status2 = "待收货";
        } else if (orderStatus == 5) {
            status2 = "已完成";
        } else if (orderStatus == 6) {
            status2 = "售后中";
        }

        if (status1 != null && status2 != null) {
            status2 = status1 + "," + status2;
        } else if (status1 != null && status2 == null) {
            status2 = status1;
        }

        return status2;
    }


    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_order_detail;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        OrderModel model = getItem(position);
        int orderState = model.getOrderState();
        int payState = model.getPayState();

        holder.setText4(R.id.orderDetailId, "订单号：" + model.getOrderId());

        String orderStatus = buildStatusText(orderState, payState);
        TextView status = holder.getTextView(R.id.orderDetailDesc);
        // A null or whitespace-only status text hides the status view.
        if (orderStatus == null || orderStatus.trim().length() == 0) {
            status.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.VISIBLE);
            status.setText(orderStatus);
        }

        holder.setText4(R.id.orderDetailTitle, model.getOrderTitle());
        holder.setText4(R.id.orderDetailTime, dateFormat.format(model.getOrderTime()));
        // The amount is divided by 100 and shown with one decimal, so a stored 12340 displays as
        // 123.4.
        holder.setText4(R.id.orderDetailAmount, String.format("已付款：￥%.1f", model.getOrderAmount() / 100f));

        // A null or empty relation list hides the nested list.
        if (model.getRelationList() == null || model.getRelationList().size() == 0) {
            holder.getView(R.id.orderDetailRelationView).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.orderDetailRelationView).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.orderDetailRelationView);

            // The default LinearLayoutManager is vertical. Because the adapter is rebuilt on each
            // bind, a recycled row shows the current order's relations.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new OrderDetailRelationAdapter(context, model.getRelationList()));
        }

        String relationInfo = model.getRelationInfo();
        // Blank relation info hides both the separator line and the text, so no stray divider is
        // left behind.
        if (relationInfo == null || relationInfo.trim().length() == 0) {
            holder.getView(R.id.orderDetailLine).setVisibility(View.GONE);
            holder.getView(R.id.orderDetailRelationInfo).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.orderDetailLine).setVisibility(View.VISIBLE);
            TextView relationTv = holder.getTextView(R.id.orderDetailRelationInfo);
            relationTv.setVisibility(View.VISIBLE);
            relationTv.setText(relationInfo);
        }
    }
}
