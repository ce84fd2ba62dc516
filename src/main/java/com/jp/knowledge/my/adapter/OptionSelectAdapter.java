/*
 * Recycler adapter that shows each OptionSelectModel as one row of the same layout, putting the
 * model's mContent into the name text view; header and footer handling comes from
 * BaseHeaderFooterAdapter.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.List;

public class OptionSelectAdapter extends BaseHeaderFooterAdapter<OptionSelectModel> {

    public OptionSelectAdapter(Context mContext, List<OptionSelectModel> modelList) {
        super(mContext, modelList);
    }

    @Override
    public int getItemLayoutId(int position) {
        // Every position uses the same row layout, whatever the item.
        return R.layout.item_option_select;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // position indexes the model list passed to the constructor.
        OptionSelectModel model = getItem(position);
        holder.setText4(R.id.item_option_tv_name, model.mContent);
    }

}
