/*
 * ViewHolder that caches child views by id in a SparseArray, so findViewById runs only on the
 * first lookup of each id. Typed helpers built on getView set text or image resources, or load an
 * image URL through ImageLoader2.
 */
package com.jp.knowledge.my.listener;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.util.ImageLoader2;

/**
 * 基本CommonViewHolder
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private View itemRoot;
    private SparseArray<View> views;

    public CommonViewHolder(View itemView) {
        super(itemView);
        itemRoot = itemView;
        views = new SparseArray<>();
        // The item view's tag holds the cache map, so any other setTag on the root view replaces
        // it.
        itemRoot.setTag(views);
    }

    public View getItemView(){
        return itemRoot;
    }

    public  <T extends View> T getView(int viewId){
        // An id that is not found stores null, so later lookups for that id search the view tree
        // again.
        View view = views.get(viewId);
        if (view == null) {
            view = itemRoot.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong target type only fails with ClassCastException where the
        // result is assigned.
        return (T)view;
    }

    public void setImageResource2(int viewId, int resourceid){
        ImageView view = getImageView(viewId);
        view.setImageResource(resourceid);
    }

    public void setText4(int viewId, CharSequence text){
        TextView view = getTextView(viewId);
        view.setText(text);
    }

    public void setImageUrl(int viewId, String url){
        ImageView view = getImageView(viewId);
        // Loading is delegated to ImageLoader2 using the image view's own context.
        ImageLoader2.loadImage(view.getContext(), url, view);
    }

    public TextView getTextView(int viewId) {
        return this.<TextView>getView(viewId);
    }

    public Button getButton(int viewId) {
        return this.<Button>getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return this.<ImageView>getView(viewId);
    }
}
