/*
 * Binds each related item of an order into a detail row: the icon goes through the holder's
 * image-URL setter, and the name and company name are each hidden when null or whitespace-only.
 * OrderDetailAdapter uses it as the adapter for its nested relation list.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrderModel;

import java.util.List;

/**
 * description：订单详情 关联列表适配器
 */
public class OrderDetailRelationAdapter extends BaseHeaderFooterAdapter<OrderModel.RelationListBean> {

    public OrderDetailRelationAdapter(Context context, List<OrderModel.RelationListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_order_detail_relation;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        OrderModel.RelationListBean relation = getItem(position);

        relation.getIcon();
        holder.setImageUrl(R.id.orderDetailRelationSingleIcon, relation.getIcon());

        // Visibility is set in both branches because rows are recycled: a view hidden for one item
        // must be shown again when the next item has a name.
        if (relation.getName() == null || relation.getName().trim().length() == 0) {
            holder.getView(R.id.orderDetailRelationSingleTitle).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.orderDetailRelationSingleTitle).setVisibility(View.VISIBLE);
            holder.setText4(R.id.orderDetailRelationSingleTitle, relation.getName());
        }
        if (relation.getCompanyName() == null || relation.getCompanyName().trim().length() == 0) {
            holder.getView(R.id.orderDetailRelationSingleDesc).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.orderDetailRelationSingleDesc).setVisibility(View.VISIBLE);
            holder.setText4(R.id.orderDetailRelationSingleDesc, relation.getCompanyName());
        }

    }
}
