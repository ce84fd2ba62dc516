/*
 * Lists product menu entries by name and gives the entry at the selected position its own
 * background color. Every other row gets the transparent color, so a reused row does not keep an
 * old highlight.
 */
package com.jp.knowledge.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.model.ProductUIMenuModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class ProductMenuAdapter extends BaseHeaderFooterAdapter<ProductUIMenuModel> {

    /**
     * 菜单选中的position
     */
    private int selectedPosition = 0;

    public ProductMenuAdapter(Context ctx, List<ProductUIMenuModel> items) {
        super(ctx, items);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_product_interface_rigth_menu;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        ProductUIMenuModel product = (ProductUIMenuModel) getItem(position);
        if (position == selectedPosition)
            holder.getItemView().setBackgroundColor(context.getResources().getColor(R.color.bg_color_layout));
        else
            holder.getItemView().setBackgroundColor(context.getResources().getColor(R.color.translate));
         holder.setText4(R.id.right_item_tv, product.getName());
    }

    public void headerOffset(int position) {
        // Only stores the index and triggers no redraw, so the highlight moves on the next bind.
        selectedPosition = position;
    }
}
