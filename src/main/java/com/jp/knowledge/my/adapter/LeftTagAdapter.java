/*
 * Renders a list of CommTags as selectable left-side tabs. The selected tag shows its line marker,
 * the top_bg_color text colour and a white background; every other tag hides the line and uses
 * font_black text on the left_color background.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.BaseRecyclerAdapter;
import com.jp.knowledge.adapter.ItemViewHolder;
import com.jp.knowledge.model.CommTags;

import java.util.List;

public class LeftTagAdapter extends BaseRecyclerAdapter {

    public LeftTagAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.left_item_view;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        TextView textView = (TextView) holder.findView(R.id.item);
        View lineView = holder.findView(R.id.line);

        // The list is untyped, so each item must be a CommTags or this cast throws
        // ClassCastException.
        CommTags tags = (CommTags) getItem(position);
        textView.setText(tags.getName());
        // Both branches set text colour, line visibility and background, so a recycled row never
        // keeps the previous tag's state.
        if (tags.isSelected()) {
            lineView.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.top_bg_color));
            holder.itemView.setBackgroundResource(R.color.white);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.font_black));
            lineView.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.color.left_color);
        }
    }
}
