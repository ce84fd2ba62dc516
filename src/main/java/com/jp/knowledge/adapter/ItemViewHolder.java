/*
 * RecyclerView holder that caches child views by id in a SparseArray, so findView calls
 * findViewById once per found id and setText writes through the cached TextView.
 */
package com.jp.knowledge.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing id caches null, so it is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }


}
