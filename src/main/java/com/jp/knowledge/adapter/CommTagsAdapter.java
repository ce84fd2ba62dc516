/*
 * Shows comment tags in a RecyclerView, one text view per tag, and reports which tag was tapped.
 * Binding stores each row's position on its view as a tag. One shared click handler reads that
 * position back and passes the view and position to the registered listener, if one is set.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.CommTags;

import java.util.List;

/**
 * 评论标签适配器
 */
public class CommTagsAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context context;
    private List<CommTags> tags;
    private OnItemClickListener itemClickListener;

    public CommTagsAdapter(Context context, List<CommTags> tags) {
        this.tags = tags;
        this.context = context;
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        // The root of the inflated layout must itself be a TextView, because the holder keeps it
        // as the title view.
        TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.comm_tags_item, parent, false);
        return new TagViewHolder(v);
    }

    public List<CommTags> getTags() {
        return tags;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindTagText(TagViewHolder holder, int position) {
        CommTags tag = tags.get(position);
        holder.titleView.setText(tag.getTagName());
    }

    public void setTags(List<CommTags> tags) {
        // The given list is stored by reference, not copied, and every row is redrawn.
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void bindViewHolder(TagViewHolder holder, int position) {
        // The stored position is only correct until rows move without being rebound.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);//事件
        bindTagText(holder, position);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any tags arrive.
        return this.tags ==null ? 0:this.tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TagViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // A tap is ignored when no listener has been set.
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    /**
     * 标签view holder
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public TagViewHolder(TextView itemView) {
            super(itemView);
            this.titleView = itemView;
        }
    }
}
