/*
 * Renders a row of HeadLine tabs, each showing its type name and an underline when selected. The
 * selection is held in two places: the selectedPosition index and each HeadLine's check flag,
 * which is what onBindViewHolder draws. selectTab keeps the two in step, notifies the
 * OnItemSelectListener when the selection changes, and refreshes the list. A click on any tab
 * reaches onClick, which reads the position from the view's tag and calls selectTab.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLine;

import java.util.List;

public class HeadLineTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<HeadLine> items;
    private Context context;
    /**
     * Defaults to 0. The display follows each item's check flag, so the flags and this index only
     * agree if the list starts with item 0 checked.
     */
    private int selectedPosition;
    /**
     * Stays 0 until a bind sees a view that has already been laid out, since a view reports zero
     * width before layout.
     */
    private int itemWidth;

    public HeadLineTabAdapter(List<HeadLine> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * 按照某个位置跳转TAB
     */
    public void selectTab(int position) {
        // Reselecting the current tab skips the flag changes and the listener, but still refreshes
        // the list below.
        if (position != selectedPosition) {
            items.get(position).setCheck(true);
            // Clears the flag at the old index, so selectedPosition must still be a valid index of
            // the current list.
            items.get(selectedPosition).setCheck(false);

            if (listener != null) listener.onItemSelect(position);
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does not reset selectedPosition; the new list must be at least that long before the next
     * selectTab call.
     */
    public void setItems(List<HeadLine> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //加载Tab控件值

        TextView itemView = (TextView) holder.itemView.findViewById(R.id.item);
        //设置数据
        itemView.setText(items.get(position).getTypeName());
        // onClick reads this tag to know which tab was tapped.
        holder.itemView.setTag(position);

        if (itemWidth == 0) {
            itemWidth = holder.itemView.getWidth();
        }
        //设置字体颜色 与   控件颜色
        if (items.get(position).isCheck()) {
            itemView.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.itemView.findViewById(R.id.under_line).setVisibility(View.VISIBLE);
        } else {
            itemView.setTextColor(context.getResources().getColor(R.color.font_black_think));
            holder.itemView.findViewById(R.id.under_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in onBindViewHolder and is unboxed here.
        int position = (int) view.getTag();

        //按照某个位置跳转TAB
        selectTab(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.top_item_view, parent, false);
        // TopicListAdapter's holder type is used only as a generic holder; onBindViewHolder reads
        // nothing but its itemView.
        TopicListAdapter.TopicViewHolder commentViewHolder = new TopicListAdapter.TopicViewHolder(view);
        // The whole tab view is clickable, and every tab shares this adapter as its listener.
        view.setOnClickListener(this);
        return commentViewHolder;
    }
}
