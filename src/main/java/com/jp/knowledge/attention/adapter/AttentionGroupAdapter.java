/*
 * Fills the same attention_item_view layout with AttentionGroupDetailModel rows, showing only the
 * title with its condition count and the new and total counts, and hiding the icon, description
 * and extra-info area. Each of the three clickable views stores its row position as a tag and
 * routes taps through onClick to the OnItemActionListener, with no call made while that listener
 * is null.
 */
package com.jp.knowledge.attention.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.attention.AttentionGroupDetailModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class AttentionGroupAdapter extends BaseHeaderFooterAdapter<AttentionGroupDetailModel> implements View.OnClickListener {
    /**
     * Unlike the pin callback of AttentionAdapter, onChangedClick receives only the position, with
     * no top-state flag.
     */
    public interface OnItemActionListener {

        void onItemClick(int position);

        void onChangedClick(int position);

        void onDeleteClick(int position);
    }

    public AttentionGroupAdapter(Context context, List<AttentionGroupDetailModel> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.attention_item_view;
    }

    private AttentionGroupAdapter.OnItemActionListener listener;

    public void setOnItemActionListener(AttentionGroupAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        AttentionGroupDetailModel item = getItem(position);
        // These are hidden on every bind, so the shared layout never shows them for group rows.
        holder.getView(R.id.icon).setVisibility(View.GONE);
        holder.getView(R.id.descritption).setVisibility(View.GONE);
        holder.getView(R.id.more_info_view).setVisibility(View.GONE);
        // Example: title "Work" with conditionNum 3 shows "Work(3)".
        holder.setText4(R.id.title, item.getTitle() + "(" + item.getConditionNum() + ")");
        TextView new_num = holder.getTextView(R.id.new_num);
        new_num.setText(item.getNewNum() + "");
        // Orange only for a count above zero; zero or less is gray.
        if (item.getNewNum() > 0) {
            new_num.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            new_num.setTextColor(context.getResources().getColor(R.color.font_gray_think));
        }
        holder.setText4(R.id.new_text, item.getCountNum() + "数据");


        // Positions are stored as tags so the single onClick can tell which row was tapped;
        // onClick casts each tag back to Integer.
        holder.getView(R.id.main_view).setTag(position);
        holder.getView(R.id.change_btn).setTag(position);
        holder.getView(R.id.delete_btn).setTag(position);
        holder.getView(R.id.main_view).setOnClickListener(this);
        holder.getView(R.id.change_btn).setOnClickListener(this);
        holder.getView(R.id.delete_btn).setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_view:
                if (listener != null) {
                    listener.onItemClick((Integer) view.getTag());
                }
                break;
            case R.id.change_btn:
                if (listener != null) {
                    listener.onChangedClick((Integer) view.getTag());
                }
                break;
            case R.id.delete_btn:
                if (listener != null) {
                    listener.onDeleteClick((Integer) view.getTag());
                }
                break;
        }
    }
}
