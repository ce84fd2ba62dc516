/*
 * Lists headline type names for navigation. The checked entry gets a flat layout-colour
 * background, and the rest keep the pressable normal_click_bg drawable.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLine;

import java.util.List;

public class HeadLineNavAdapter extends BaseListAdapter<HeadLine> {

    public HeadLineNavAdapter(Context context, List<HeadLine> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.headnav_text_layout;
    }

    @Override
    protected void convert(ViewHolder holder, HeadLine headLine, int position) {
        TextView nameView = (TextView) holder.findView(R.id.name);
        nameView.setText(headLine.getTypeName());
        // Each branch replaces the row background, so a recycled row drops the highlight it had
        // for an earlier item.
        if (headLine.isCheck()) {
            holder.getView().setBackgroundColor(getContext().getResources().getColor(R.color.bg_color_layout));
        } else {
            holder.getView().setBackground(getContext().getResources().getDrawable(R.drawable.normal_click_bg));
        }
    }
}
