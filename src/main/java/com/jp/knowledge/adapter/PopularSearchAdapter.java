/*
 * Fills the hot-search list, showing each model's tag name in the item_title view.
 */
package com.jp.knowledge.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.model.PopularSearchModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class PopularSearchAdapter extends BaseHeaderFooterAdapter<PopularSearchModel> {
    public PopularSearchAdapter(Context context, List<PopularSearchModel> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_hot_search;
    }

    @Override
    public void bindItemViewHolder(final CommonViewHolder viewHolder, int position) {
        // Only the text is bound here; item clicks are left to whatever the header/footer base
        // class provides.
        viewHolder.setText4(R.id.item_title, getItem(position).getTagName());
    }
}
