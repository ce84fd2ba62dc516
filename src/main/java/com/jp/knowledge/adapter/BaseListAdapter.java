/*
 * Base for ListView adapters: getView gets a ViewHolder, reusing the one tagged on a recycled row
 * or inflating the layout named by getItemLayout, then passes it with the typed item to the
 * subclass's convert and returns its root view. The item list is shared state; setItems and
 * removeItem change it and then refresh the list.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了convertView.getTag()等操作
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();
    private Context context;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getItemLayout(int position);

    public Context getContext() {
        return context;
    }

    protected abstract void convert(ViewHolder vh, T item, int position);

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        this.items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, getItemLayout(position), parent, convertView);
        convert(holder, (T) getItem(position), position);
        return holder.getView();
    }

}
