/*
 * RecyclerView adapter for comments on a topic. Each row shows the commenter's name, a circular
 * avatar, the praise count, the content and the time, and when present a preview of a reply with
 * "更多N条回复". One click handler serves two kinds of view: praise views send a praise request through
 * PraiseLogic, and any other view (the whole row) goes to the OnItemClickListener. The praise
 * helper is created on the first setItems call and then kept, and its callback reads the current
 * items field, so it still updates the right list after later setItems calls. TopicViewHolder is
 * public and static and also serves HeadLineTabAdapter as a plain holder.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.download.PraiseListener;
import com.jp.knowledge.download.PraiseLogic;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.TimeFormatUtil;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<TopicListInfo> items;
    private int itemCount;
    private String topicId;
    /**
     * Null until setItems is first called, so setItems must run before any praise view is clicked.
     */
    private PraiseLogic praiseHelper;
    private OnItemClickListener itemClickListener;

    public TopicListAdapter(Context context, List<TopicListInfo> items) {
        this.context = context;
        this.items = items;
        this.itemCount = items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The row listener is attached only if an item-click listener is already set when the holder
     * is created. Setting it later affects only holders created afterwards.
     */
    private void bindClickListener(TopicViewHolder viewHolder) {
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(this);
        }
    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_item, parent, false);
        TopicViewHolder commentViewHolder = new TopicViewHolder(view);
        bindClickListener(commentViewHolder);
        // Logs the view type each time a holder is created; every type uses the same topic_item
        // layout.
        LogUtils.logError("onCreateViewHolder===viewType==" + viewType);
        return commentViewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void bindHolder(TopicViewHolder viewHolder, int position) {
        TopicListInfo item = items.get(position);
        // The row and its praise view both carry the position, and onClick tells them apart by
        // view id.
        viewHolder.itemView.setTag(position);
        viewHolder.nameView.setText(item.getNickName());
        ImageLoader2.loadCircleImage(context, item.getPortrait(), viewHolder.photoView);
        viewHolder.praiseView.setText(item.getPraiseNum() + "");
        viewHolder.praiseView.setTag(position);
        // A praised comment gets the praised icon and no listener, so it cannot be praised again.
        // Otherwise the praise view routes clicks to onClick.
        if (item.getIsPraise() == 1) {
            viewHolder.praiseView.setOnClickListener(null);
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.toutiaoxiangqingyidianzan), null, null, null);
        } else {
            viewHolder.praiseView.setOnClickListener(this);
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.toutiaoxiangqingzan), null, null, null);
        }
        viewHolder.contentView.setText(item.getContent());
        //更多回复内容
        TopicListInfo.ReplyDataBean reply = item.getReplyData();
        if (reply != null) {
            String replyContent = reply.getContent();

            // The preview needs content that is not null, not blank, not the literal text "null",
            // and a reply count above 0. For example, content "ok" with 3 replies shows the
            // preview and "更多3条回复"; the same content with 0 replies hides it.
            if (replyContent != null && !"".equals(replyContent.trim()) && !"null".equals(replyContent.trim()) && item.getReplyNum() > 0) {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.replyNameView.setText(reply.getUserName());
                viewHolder.replyContentView.setText(replyContent);
                viewHolder.moreReplyView.setText("更多" + item.getReplyNum() + "条回复");
            } else {
                viewHolder.replyLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.replyLayout.setVisibility(View.GONE);
        }
        viewHolder.timeView.setText(TimeFormatUtil.formatFriendlyDate(item.getTime()));
    }

    /**
     * Stands in as the info id for praise requests when a comment's own info id is null or empty.
     */
    private String fallbackId;

    public void setFallbackId(String fallbackId) {
        this.fallbackId = fallbackId;
    }

    /**
     * 设置数据，刷新控件，和点赞处理
     */
    public void setItems(final List<TopicListInfo> items) {
        // The rows are refreshed first; the helper is only created on the first call and kept
        // afterwards.
        this.items = items;
        notifyDataSetChanged();
        if (praiseHelper == null) {
            praiseHelper = new PraiseLogic(context, new PraiseListener() {
                @Override
                public void priseSuccess(int position) {
                    //点赞成功之后，这条内容变为最多不可点击，
                    List<TopicListInfo> current = TopicListAdapter.this.items;
                    if (current != null) {
                        // On success the item is marked praised and its count goes up by one, for
                        // example 4 to 5, and the list is refreshed. This callback updates the
                        // list most recently passed to setItems.
                        current.get(position).setIsPraise(1);
                        current.get(position).setPraiseNum(current.get(position).getPraiseNum() + 1);
                        setItems(current);
                    }
                }
            });
        }
    }

    /**
     * Looks up every child view once at creation so binding does not search the layout again.
     * Views missing from the inflated layout are left null.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView praiseView;
        public TextView talkView;
        public ImageView photoView;
        public TextView contentView;

        public RelativeLayout replyLayout;
        public TextView replyNameView;
        public TextView replyContentView;
        public TextView moreReplyView;
        public TextView timeView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            praiseView = (TextView) itemView.findViewById(R.id.prise);
            talkView = (TextView) itemView.findViewById(R.id.talk);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            contentView = (TextView) itemView.findViewById(R.id.content);

            replyLayout = (RelativeLayout) itemView.findViewById(R.id.reply);
            replyNameView = (TextView) itemView.findViewById(R.id.reply_name);
            replyContentView = (TextView) itemView.findViewById(R.id.reply_content);
            moreReplyView = (TextView) itemView.findViewById(R.id.more_reply);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }

    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public int getItemCount() {
        // Counts the current items field, so it follows every setItems call.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever builds TopicViewHolder instances.
        bindHolder((TopicViewHolder) holder, position);
    }

    @Override
    public void onClick(View view) {
        view.getParent();
        final int position = (int) view.getTag();
        Log.e("onClick==position=" + position);
        // Praise views and the row share this listener; the view id decides which action runs.
        if (view.getId() == R.id.prise) {
            TopicListInfo commentInfo = items.get(position);
            String itemId = commentInfo.getInfoId();
            // TextUtils.isEmpty treats both null and "" as empty, and either case falls back to
            // fallbackId.
            if (TextUtils.isEmpty(itemId)) {
                itemId = fallbackId;
            }
            String commentId = commentInfo.getCommentId();
            praiseHelper.praiseComment(itemId, topicId, commentId, position);
        } else {
            // Reached only from row clicks, which are wired only when itemClickListener was set
            // before the holder was created.
            itemClickListener.onItemClick(view, position);
        }
    }
}
