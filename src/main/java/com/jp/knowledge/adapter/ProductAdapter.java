/*
 * Binds product rows: the source goes into the R.id.content view, the title into descritption, and
 * the icon is loaded through ImageLoader2 with rounded corners of radius 5.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.ProdcutData;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class ProductAdapter extends BaseRecyclerAdapter {
    public ProductAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_fragment_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        ProdcutData item = (ProdcutData) getItem(position);
        TextView source = (TextView) holder.findView(R.id.content);
        TextView title = (TextView) holder.findView(R.id.descritption);
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        source.setText(item.getSource());
        title.setText(item.getTitle());
        // Each bind starts a new rounded icon load for the recycled ImageView.
        ImageLoader2.loadRoundedImage(context, item.getIcon(), icon, 5);
    }
}
