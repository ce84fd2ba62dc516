/*
 * Renders each comment of a team-circle post as one styled line and reports taps with the
 * adapter's commentType and the row position. The text is built with SpanUtils from the author
 * nickname, then the reply string and the replied-to nickname when present, then a colon and the
 * content.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.SpanUtils;

import java.util.List;

public class TeamCircleCommentAdapter extends BaseHeaderFooterAdapter<TeamCircleModel.CommentsBean> implements View.OnClickListener {

    /**
     * This adapter only passes the value back with every click; setCommentType changes it for
     * later taps.
     */
    private int commentType;
    private OnCommentClickListener commentListener;

    public TeamCircleCommentAdapter(Context context, List<TeamCircleModel.CommentsBean> dataList, int commentType) {
        super(context, dataList);
        this.commentType = commentType;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.team_circle_item_comments;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {

        // The item layout's root must itself be a TextView, since the whole row is cast and used
        // as the text.
        TextView textView = (TextView) holder.getItemView();

        textView.setTag(position);
        textView.setOnClickListener(this);

        TeamCircleModel.CommentsBean model = dataList.get(position);
        SpanUtils spanUtils = new SpanUtils(context);
        if (model.getNickname() != null && !TextUtils.isEmpty(model.getNickname())) {
            spanUtils.append(model.getNickname()).setForegroundColor(context.getResources().getColor(R.color.delete_text_click_color));
        }
        // The reply part appears only when reply is non-null and both its uid and nickname are
        // non-empty. Example: nickname "A", reply nickname "B" and content "hi" give "A", the
        // reply string, "B", ":hi".
        if (model.getReply() != null) {
            if (!TextUtils.isEmpty(model.getReply().getUid())) {
                if (!TextUtils.isEmpty(model.getReply().getNickname())) {
                    spanUtils.append(context.getString(R.string.team_circle_reply)).setForegroundColor(context.getResources().getColor(R.color.font_black_think));
                    spanUtils.append(model.getReply().getNickname()).setForegroundColor(context.getResources().getColor(R.color.delete_text_click_color));
                }
            }
        }
        // The colon and the content are always appended, so a comment without an author nickname
        // still starts with ":".
        spanUtils.append(":" + model.getContent()).setForegroundColor(context.getResources().getColor(R.color.font_black_think));
        textView.setText(spanUtils.create());
    }

    public void setItemSelectListener(OnCommentClickListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    @Override
    public void onClick(View v) {
        if (commentListener != null) {
            commentListener.onCommentClick(commentType, (Integer) v.getTag());
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(int commentType, int position);
    }
}
