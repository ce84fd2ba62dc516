/*
 * Renders an order's progress timeline. Each entry shows its time, a label for its order state and
 * optional remarks. The last entry in the list gets the selected dot marker instead of the plain
 * dot.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrderDetailScheduleModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * description：订单进度适配器
 */
public class OrderScheduleAdapter extends BaseHeaderFooterAdapter<OrderDetailScheduleModel> {

    /**
     * One formatter instance is shared by every bound entry.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public OrderScheduleAdapter(Context context, List<OrderDetailScheduleModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_order_detail_schedule;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        OrderDetailScheduleModel model = getItem(position);

        // Only the final position is marked. With 3 entries, position 2 shows the selected dot; in
        // the other rows the selected dot is INVISIBLE, which keeps its layout space.
        if (position == dataList.size() - 1) {
            holder.getView(R.id.order_schedule_dot).setVisibility(View.GONE);
            holder.getView(R.id.order_schedule_dot_select).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.order_schedule_dot).setVisibility(View.VISIBLE);
            holder.getView(R.id.order_schedule_dot_select).setVisibility(View.INVISIBLE);
        }

        holder.setText4(R.id.order_schedule_time, dateFormat.format(model.getCreatetime()));
        int orderState = model.getOrderState();
        TextView state = holder.getTextView(R.id.order_schedule_state);
        // The label is made visible first so that a recycled row, hidden earlier for an unknown
        // state, shows again. States outside 1 to 6 hide the label.
        state.setVisibility(View.VISIBLE);
        if (orderState == 1) {
            state.setText("待付款");
        } else if (orderState == 2) {
            state.setText("待完成");
        } else if (orderState == 3) {
            state.setText("已取消");
        } else if (orderState == 4) {
            state.setText("待收货");
        } else if (orderState == 5) {
            state.setText("已完成");
        } else if (orderState == 6) {
            state.setText("售后中");
        } else {
            state.setVisibility(View.GONE);
        }

        TextView remarks = (TextView) holder.getView(R.id.order_schedule_remarks);
        // A null or whitespace-only remark hides the remarks view.
        if (model.getRemarks() == null || model.getRemarks().trim().length() == 0) {
            remarks.setVisibility(View.GONE);
        } else {
            remarks.setVisibility(View.VISIBLE);
            remarks.setText(model.getRemarks());
        }

    }
}
