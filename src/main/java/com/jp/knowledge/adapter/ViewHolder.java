/*
 * Row holder for ListView adapters. The constructor inflates the layout and stores the holder in
 * the root view's tag, and obtain returns that tagged holder for a recycled row instead of
 * inflating again. findView caches child lookups by id.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    private View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, int itemLayoutId, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent's layout params apply but the view is not added
        // here; the list adds it.
        itemView = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, int itemLayoutId, ViewGroup viewGroup, View view) {
        if (view == null) {
            return new ViewHolder(context, itemLayoutId, viewGroup);
        } else {
            return (ViewHolder) view.getTag();
        }
    }

    public View getView() {
        return itemView;
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, String text){
        ((TextView)findView(id)).setText(text);
    }
}
