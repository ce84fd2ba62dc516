/*
 * Lists sub entries by name, giving the row whose index equals selectedPosition the theme text
 * color and all other rows the plain color. The index is set in the constructor, can be replaced
 * with headerOffset and is read back through getSelectedPosition; only rows rebound afterward show
 * a new value.
 */
package com.jp.knowledge.adapter.skill;

import android.content.Context;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

/**
 * 技能模块：详情子列表
 */
public class SkillSubAdapter extends BaseHeaderFooterAdapter<PositionKnowlegeMode.ListBeanX.ListBean> {
    private int selectedPosition;

    public SkillSubAdapter(Context context, List<PositionKnowlegeMode.ListBeanX.ListBean> data, int selectedPosition) {
        super(context, data);
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_skill_detail_sub;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        TextView itemTitle = holder.getTextView(R.id.item_title);
        itemTitle.setText(getItem(position).getName());
        // Only the text color marks the selection here; no background or mark view is touched.
        if (selectedPosition == position) {//选中状态
            itemTitle.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            itemTitle.setTextColor(context.getResources().getColor(R.color.font_black_think));
        }
    }

    public void headerOffset(int offset) {
        selectedPosition = offset;
    }
}
