/*
 * Lists the main detail entries by name and highlights one row by index. That row gets a
 * theme-colored title, a visible mark and a white background; every other row gets a transparent
 * background and has its mark removed from layout. The starting index comes from the constructor,
 * headerOffset replaces it and getSelectedPosition reads it back, and a change shows only on rows
 * that are rebound.
 */
package com.jp.knowledge.adapter.skill;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

/**
 * 技能模块：详情主列表
 */
public class SkillMainAdapter extends BaseHeaderFooterAdapter<PositionKnowlegeMode.ListBeanX> {
    private int selectedPosition;

    public SkillMainAdapter(Context context, List<PositionKnowlegeMode.ListBeanX> data, int selectedPosition) {
        super(context, data);
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_skill_detail_main;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        TextView itemTitle = holder.getTextView(R.id.item_title);
        itemTitle.setText(getItem(position).getName());
        // Both branches set the title color, the mark and the background, so a recycled row never
        // keeps the previous row's highlight.
        if (selectedPosition == position) {//选中状态
            itemTitle.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.getView(R.id.item_mark_view).setVisibility(View.VISIBLE);
            holder.getItemView().setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            itemTitle.setTextColor(context.getResources().getColor(R.color.font_black_think));
            holder.getView(R.id.item_mark_view).setVisibility(View.GONE);
            holder.getItemView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void headerOffset(int offset) {
        selectedPosition = offset;
    }
}
