/*
 * Reuses the parent's collection row binding, then sets the collection icon to a different
 * drawable.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class ProductCollectionAdapter extends CollectionUiAdapter {
    public ProductCollectionAdapter(Context context, List<ProductUIModel> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        // Runs after super so this drawable overrides whatever the parent set.
        holder.setImageResource2(R.id.ui_collection, R.mipmap.toutiaoshanchu);
    }
}
