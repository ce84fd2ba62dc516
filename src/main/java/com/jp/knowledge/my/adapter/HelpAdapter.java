/*
 * Shows each HelpModel as an item_help row, loading its category icon from a URL into help_icon
 * and writing its category title into help_text.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.HelpModel;

import java.util.List;

/**
 * 帮助与反馈
 */
public class HelpAdapter extends BaseHeaderFooterAdapter<HelpModel> {

    public HelpAdapter(Context context, List<HelpModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        // The position argument is ignored, so every row uses the same layout.
        return R.layout.item_help;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        holder.setImageUrl(R.id.help_icon, getItem(position).getCateIcon());
        holder.setText4(R.id.help_text, getItem(position).getCateTitle());
    }
}
