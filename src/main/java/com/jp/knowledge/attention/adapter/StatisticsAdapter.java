/*
 * Binds each Atatistics entry into an attention_statisitics_item row with its icon URL, type name
 * and count, colouring the count by whether it is zero.
 */
package com.jp.knowledge.attention.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.model.attention.Atatistics;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class StatisticsAdapter extends BaseHeaderFooterAdapter<Atatistics> {

    public StatisticsAdapter(Context context, List<Atatistics> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.attention_statisitics_item;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        Atatistics atatistics = getItem(position);
        holder.setImageUrl(R.id.statisitics_icon, atatistics.getIcon());
        holder.setText4(R.id.statisitics_title, atatistics.getTypeName());
        // The count is concatenated with an empty string so it is passed as text.
        holder.setText4(R.id.statisitics_count, atatistics.getCount() + "");
        // Exactly zero is gray; any other count, a negative one included, is orange.
        if (atatistics.getCount() == 0) {
            holder.getTextView(R.id.statisitics_count).setTextColor(context.getResources().getColor(R.color.font_gray));
        } else {
            holder.getTextView(R.id.statisitics_count).setTextColor(context.getResources().getColor(R.color.orange));
        }
    }

}
