/*
 * Binds order relation rows that show only the relation's icon, loaded from its URL through
 * CommonViewHolder.setImageUrl. Every view type uses the item_order_relation layout.
 */
package com.jp.knowledge.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrderModel;

import java.util.List;

public class OrderRelationAdapter extends BaseHeaderFooterAdapter<OrderModel.RelationListBean> {
    public OrderRelationAdapter(Context context, List<OrderModel.RelationListBean> items) {
        super(context, items);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_order_relation;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        OrderModel.RelationListBean data = (OrderModel.RelationListBean) getItem(position);
        holder.setImageUrl(R.id.order_item_icon, data.getIcon());
    }
}
