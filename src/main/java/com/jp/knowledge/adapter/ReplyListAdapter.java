/*
 * List adapter for replies under a topic. Each row shows the nickname, a circular avatar, the
 * content, a friendly time, the praise count with an icon, and a "reply to" line when the reply
 * targets another user. Tapping the praise count sends a praise request through PraiseLogic with
 * infoId, topicId, the comment id and the row position. On success the callback marks that item as
 * praised and passes the list to setItems again. The row then redraws with the praised icon and no
 * click listener.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jp.knowledge.R;
import com.jp.knowledge.download.PraiseListener;
import com.jp.knowledge.download.PraiseLogic;
import com.jp.knowledge.model.ReplyListInfo;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ReplyListAdapter extends BaseListAdapter<ReplyListInfo> implements View.OnClickListener {

    /**
     * Passed unchanged to every praise request; set through setInfoId.
     */
    private String infoId;
    private PraiseLogic praiseHelper;
    private String topicId;

    /**
     * Creates a helper whose success callback marks the praised row using the list passed here.
     * Unlike the callback in setItems, this one does not raise the praise count.
     */
    public ReplyListAdapter(Context context, final List<ReplyListInfo> items) {
        super(context, items);
        if (items != null && praiseHelper == null) {
            praiseHelper = new PraiseLogic(getContext(), new PraiseListener() {
                @Override
                public void priseSuccess(int position) {
                    //点赞成功之后，这条内容变为最多不可点击，
                    if (items != null) {
                        items.get(position).setIsPraise(1);
                        setItems(items);
                    }
                }
            });
        }
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.topic_detail_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ReplyListInfo item, int position) {
        TextView nameTextView = (TextView) viewHolder.findView(R.id.name);
        TextView praiseTextView = (TextView) viewHolder.findView(R.id.prise);
        ImageView photoImageView = (ImageView) viewHolder.findView(R.id.photo);
        TextView contentTextView = (TextView) viewHolder.findView(R.id.content);
        LinearLayout replyInfoLayout = (LinearLayout) viewHolder.findView(R.id.reply_info_layout);
        TextView replyNameTextView = (TextView) viewHolder.findView(R.id.reply_name);
        TextView timeTextView = (TextView) viewHolder.findView(R.id.time);

        // getReplyData() is dereferenced without a check, so it must be non-null for every item.
        String replyUid = item.getReplyData().getUid();
        String currentUid = item.getUid();
        timeTextView.setText(TimeFormatUtil.formatFriendlyDate(item.getTime()));

        nameTextView.setText(item.getNickName());
        praiseTextView.setText(item.getPraiseNum() + "");
        praiseTextView.setTag(position);
        praiseTextView.setOnClickListener(this);

        // A praised comment gets the praised icon and no click listener, so it cannot be praised
        // twice. An unpraised one gets the plain icon and stays clickable.
        if (item.getIsPraise() == 1) {
            praiseTextView.setOnClickListener(null);
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.toutiaoxiangqingyidianzan), null, null, null);
        } else {
            praiseTextView.setOnClickListener(this);
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.toutiaoxiangqingzan), null, null, null);
        }

        // The avatar is cropped to a circle, decoded at 30 by 30 pixels, and shows the default
        // avatar while loading.
        Glide.with(getContext()).load(item.getPortrait())
                .bitmapTransform(new CropCircleTransformation(Glide.get(getContext()).getBitmapPool())).fitCenter()
                .placeholder(R.mipmap.morentouxiang)
                .override(30, 30)
                .into(photoImageView);

        contentTextView.setText(item.getContent());

        // The reply-to line is hidden when there is no target uid or when the target is the
        // comment's own author.
        if (replyUid == null || replyUid.equals(currentUid)) {
            replyInfoLayout.setVisibility(View.GONE);
        } else {
            replyInfoLayout.setVisibility(View.VISIBLE);
            replyNameTextView.setText(item.getReplyData().getUserName());
        }
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    /**
     * 设置数据，刷新控件，和点赞处理
     */
    @Override
    public void setItems(final List<ReplyListInfo> items) {
        // Each call builds a new helper whose callback captures this list. On success it marks the
        // row praised, raises the count (for example 7 to 8) and calls setItems again with the
        // same list, which builds yet another helper and refreshes the rows.
        praiseHelper = new PraiseLogic(getContext(), new PraiseListener() {
            @Override
            public void priseSuccess(int position) {
                //点赞成功之后，这条内容变为最多不可点击，
                if (items != null) {
                    items.get(position).setIsPraise(1);
                    items.get(position).setPraiseNum(items.get(position).getPraiseNum() + 1);
                    setItems(items);
                }
            }
        });
        super.setItems(items);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public void onClick(View view) {
        // The tag is the position set in convert; it indexes the items field of the base adapter.
        int position = (int) view.getTag();
        ReplyListInfo commentInfo = items.get(position);
        String commentId = commentInfo.getCommentId();
        // The callback's position is this same tag, so the row it updates is the one that was
        // tapped.
        praiseHelper.praiseComment(infoId, topicId, commentId, position);
    }
}
