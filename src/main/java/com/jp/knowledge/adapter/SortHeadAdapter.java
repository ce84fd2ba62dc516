/*
 * Binds the name of each item in a sortable header list and passes touches on that name to
 * OnSortHeadTouchListener. The name view's tag holds the row's ViewHolder rather than a position,
 * so the listener receives the holder itself and can read its current adapter position at touch
 * time.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class SortHeadAdapter extends BaseHeaderFooterAdapter<PositionKnowlegeMode> implements View.OnTouchListener {
    private OnSortHeadTouchListener touchListener;

    public SortHeadAdapter(Context context, List<PositionKnowlegeMode> items) {
        super(context, items);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_sort_head_item;
    }

    public void setItemSelectListener(OnSortHeadTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        TextView name = (TextView) holder.getView(R.id.item_name);
        PositionKnowlegeMode model = (PositionKnowlegeMode) getItem(position);
        name.setText(model.getName());
        // The holder is stored because onTouch has no other way to reach it from the touched view.
        name.setTag(holder);
        name.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no listener the touch is not consumed, so the view's default handling continues.
        // Otherwise the listener's return value decides.
        return touchListener == null ? false : touchListener.onItemTouch(v, event, (RecyclerView.ViewHolder) v.getTag());
    }

    public interface OnSortHeadTouchListener {
        boolean onItemTouch(View view, MotionEvent event, RecyclerView.ViewHolder holder);
    }
}
