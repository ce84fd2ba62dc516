/*
 * Shows one skill's entries as clickable text cells whose colors follow each item's own select
 * flag. Each cell's text view is tagged with its position, and taps go through this adapter's
 * single onClick to an optional SkillSelectListener. That listener gets the clicked position
 * together with the value last passed to headerOffset.
 */
package com.jp.knowledge.adapter.skill;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

/**
 * 技能模块：技能内容
 */
public class SkillContentAdapter extends BaseHeaderFooterAdapter<PositionKnowlegeMode.ListBeanX.ListBean> implements View.OnClickListener {
    /**
     * Not read during binding; it is only forwarded as the first argument of onSkillSelect, and it
     * stays 0 until headerOffset is called.
     */
    private int selectedPosition;

    public SkillContentAdapter(Context context, List<PositionKnowlegeMode.ListBeanX.ListBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_skill_content;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder viewHolder, int position) {
        PositionKnowlegeMode.ListBeanX.ListBean item = getItem(position);
        TextView textView = (TextView) viewHolder.getView(R.id.skill_item_tv);
        // The highlight comes from each item's isSelect flag, not from an adapter index, so the
        // caller changes the selection by updating the flags and rebinding.
        viewHolder.getItemView().setBackgroundResource(item.isSelect() ? R.color.theme_color : R.color.gray_bg);
        textView.setTextColor(context.getResources().getColor(item.isSelect() ? R.color.white : R.color.font_black_think));
        textView.setText(item.getName());
        // The position tag lets the one shared onClick tell which cell was tapped.
        textView.setTag(position);
        textView.setOnClickListener(this);
    }

    public void headerOffset(int offset) {
        selectedPosition = offset;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onSkillSelect(selectedPosition, (Integer) v.getTag());
        }
    }

    public interface SkillSelectListener {
        void onSkillSelect(int selectedPosition, int position);
    }

    private SkillSelectListener listener;

    public void setListener(SkillSelectListener listener) {
        this.listener = listener;
    }
}
