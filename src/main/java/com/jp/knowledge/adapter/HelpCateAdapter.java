/*
 * Fills a grid of help categories: each title is coloured with its model's colour, and the icon is
 * loaded over a rounded background of that same colour.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.HelpCateModel;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class HelpCateAdapter extends BaseHeaderFooterAdapter<HelpCateModel> {
    public HelpCateAdapter(Context context, List<HelpCateModel> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_first_login_grid;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder viewHolder, int position) {
        HelpCateModel model = getItem(position);
        TextView tv_partition_name = viewHolder.getTextView(R.id.title);
        tv_partition_name.setText(model.getTitle());
        int color;
        // A null or unparsable colour string falls back to font_black_think, so the title and the
        // icon background always get a colour.
        try {
            color = Color.parseColor(model.getColor());
        } catch (Exception e) {
            color = context.getResources().getColor(R.color.font_black_think);
        }
        tv_partition_name.setTextColor(color);
        final ImageView iv_rectangle_partition = viewHolder.getImageView(R.id.icon);
        ImageLoader2.loadImage(context, model.getIcon(), iv_rectangle_partition);
        // A new drawable is made for each bind, so rows never share one mutable background. Its
        // corner radius is 10 pixels.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(color);
        bgDrawable.setCornerRadius(10);
        iv_rectangle_partition.setBackground(bgDrawable);
    }
}
