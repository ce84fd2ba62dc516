/*
 * Shows a list of groups, each with a title and a monitor button whose look follows the item's
 * isJoin value. A value of 1 shows a gray "已监控" button, 0 a blue "监控" button, -1 a loading spinner
 * in place of the button, and any other value hides both. Tapping the button passes the row
 * position to the GroupSelectListener registered through setItemSelectListener. Changing isJoin
 * and redrawing the row is left to whoever handles that callback.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.attention.AttentionSelectGroupModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class AttentionGroupSelectAdapter extends BaseHeaderFooterAdapter<AttentionSelectGroupModel.ListBean> implements View.OnClickListener {

    /**
     * Stays null until setItemSelectListener is called; clicks are ignored while it is null.
     */
    private GroupSelectListener listener;

    public AttentionGroupSelectAdapter(Context context, List<AttentionSelectGroupModel.ListBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_attention_group_select;
    }

    public void setItemSelectListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        holder.setText4(R.id.item_title, getItem(position).getTitle());
        TextView textView = (TextView) holder.getView(R.id.attention_btn);
        View progressBar = holder.getView(R.id.loading);
        // Each branch sets the visibility of both the spinner and the button, because a recycled
        // row may still show the state of a different item.
        if (getItem(position).getIsJoin() == 1) {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText("已监控");
            textView.setTextColor(context.getResources().getColor(R.color.font_gray_think));
            textView.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
        } else if (getItem(position).getIsJoin() == 0) {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText("监控");
            textView.setTextColor(context.getResources().getColor(R.color.theme_color));
            textView.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
        } else if (getItem(position).getIsJoin() == -1) {
            textView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        // The tag is the position given to this bind call, and onClick casts it back to Integer.
        textView.setTag(position);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener; otherwise it reports the tagged position.
        if (listener != null) {
            listener.onGroupSelected((Integer) v.getTag());
        }
    }

    public interface GroupSelectListener {
        void onGroupSelected(int position);
    }

}
