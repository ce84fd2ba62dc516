/*
 * Base adapter for a raw list where every row uses the one layout given by getLayoutId.
 * onCreateViewHolder inflates that layout. onBindViewHolder stores the row's position as the row
 * view's tag and then calls the subclass's bindItem. The shared onClick reads that tag back and
 * passes it to itemClickListener. The click listener is attached only when a holder is created, so
 * setItemClickListener must be called before rows are created or those rows never report taps.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jp.knowledge.util.LogUtils;

import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    protected List items;
    protected OnItemClickListener itemClickListener;
    protected Context context;

    public BaseRecyclerAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    private void attachClickListener(ItemViewHolder holder) {
        if (itemClickListener != null) {
            // Rows created while no listener is set get no click handler.
            holder.itemView.setOnClickListener(this);
        }
    }

    public abstract int getLayoutId();

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        attachClickListener(holder);
        LogUtils.logError("onCreateViewHolder===viewType==" + viewType);
        return holder;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract void bindItem(ItemViewHolder holder, int position);

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
        // The tag is refreshed on every bind because holders are recycled. onClick relies on it to
        // report the current position.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    public List getItems() {
        return this.items;
    }

    protected Object getItem(int position) {
        // A null list gives null here, but an out-of-range position still throws.
        return items == null ? null : items.get(position);
    }

    public void removeItem(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
        // Rows after the removed one are rebound so their position tags update. For example, with
        // 10 items, removing index 3 leaves 9, and indexes 3 to 8 (6 rows) are refreshed.
        notifyItemRangeChanged(pos, items.size() - pos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            int pos = (Integer) v.getTag();
            itemClickListener.onItemClick(v, pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
