/*
 * Reuses BaseHeadLineAdapter's row binding for job knowledge details, then hides the type, navType
 * and close views. Taps on the main view and the cancel button pass the position stored in their
 * tags to OnJobDetailClickListener. Any other clicked view goes to the parent's onClick.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;

import java.util.List;

public class JobDetailAdapter extends BaseHeadLineAdapter {
    public JobDetailAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_job_knowledge_detail;
    }

    private OnJobDetailClickListener listener;

    public void setListener(OnJobDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Object item, int position) {
        super.bindItem(holder, item, position);
        holder.findView(R.id.type).setVisibility(View.GONE);
        holder.findView(R.id.navType).setVisibility(View.GONE);
        holder.findView(R.id.icon_close).setVisibility(View.GONE);
        View layout = holder.findView(R.id.main_view);
        // The position is stored on each bind because views are recycled, and onClick reads it
        // back.
        layout.setTag(position);
        layout.setOnClickListener(this);
        View btnDel = holder.findView(R.id.cancel_btn);
        btnDel.setTag(position);
        btnDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_view) {
            if (listener != null)
                listener.onItemClick((Integer) v.getTag());
        } else if (id == R.id.cancel_btn) {
            if (listener != null)
                listener.onCancelClick((Integer) v.getTag());
        } else {
            // Views the parent class set up keep the parent's click handling.
            super.onClick(v);
        }
    }

    public interface OnJobDetailClickListener {
        void onItemClick(int pos);

        void onCancelClick(int pos);
    }
}
