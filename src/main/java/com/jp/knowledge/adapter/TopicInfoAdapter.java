/*
 * Binds a topic's comment list and handles praise, delete and open actions. The praise icon and
 * delete label share this adapter as click listener and carry their row position as a tag. Delete
 * goes through one confirm dialog whose tag holds the chosen row until the confirm tap. Praise
 * requests keep the row's model in pendingPraise under the request code, so onNext updates that
 * object; tapping a row opens InfoTopicDetailActivity with its position.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.InfoTopicDetailActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情列表话题评论消息
 */

public class TopicInfoAdapter extends BaseHeaderFooterAdapter<TopicListInfo> implements View.OnClickListener, BaseHeaderFooterAdapter.OnItemSelectListener, ResponseHandler.ResponseListener {

    /**
     * One dialog is reused for every row; its tag carries the position between the delete tap and
     * the confirm tap.
     */
    private CommonDialog deleteDialog;
    private String currentUid;
    /**
     * Maps a praise request code to the model it was sent for; an entry is removed when a
     * successful response arrives.
     */
    private Map<Integer, TopicListInfo> pendingPraise = new HashMap<>();
    /**
     * Supplies the topic id and info type for praise requests.
     */
    private InfoStore userManager = InfoStore.getInstance();

    public TopicInfoAdapter(Context context, List<TopicListInfo> list, String uid) {
        super(context, list);
        currentUid = uid;
        deleteDialog = new CommonDialog(context);
        deleteDialog.setContentText("是否删除这条评论？");
        deleteDialog.setRightText("删除");
        deleteDialog.setTag(0);
        // Clicks from the dialog are handled in onClick's right_btn branch.
        deleteDialog.setRightClickListener(this);
        // Whole-row taps arrive at itemSelect.
        setItemSelectListener(this);

    }

    @Override
    public void itemSelect(int position) {//点击查看

        Intent intent = new Intent(context, InfoTopicDetailActivity.class);
        // The row position is the only extra; no comment id is sent.
        intent.putExtra("commentPosition", position);
        context.startActivity(intent);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_info_topic;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        TopicListInfo topicListInfo = getItem(position);
        //头像
        ImageLoader2.loadCircleImage(context, topicListInfo.getPortrait()+"?imageView2/2/w/80/interlace/1", holder.getImageView(R.id.item_topic_info_head));
        //昵称
        holder.setText4(R.id.item_topic_info_name, topicListInfo.getUserName());
        //评论数
        holder.setText4(R.id.item_topic_info_comment_text, topicListInfo.getReplyNum() + "");
        //点赞数
        holder.setText4(R.id.item_topic_info_praise_text, topicListInfo.getPraiseNum() + "");
        //点赞
        holder.getView(R.id.item_topic_info_praise_img).setTag(position);
        holder.getView(R.id.item_topic_info_praise_img).setOnClickListener(this);

        if (topicListInfo.getIsPraise() == 1) {
            holder.getTextView(R.id.item_topic_info_praise_text).setTextColor(context.getResources().getColor(R.color.font_orign));
            holder.getImageView(R.id.item_topic_info_praise_img).setImageResource(R.mipmap.give_the_thumbs_up_lan);
        } else {
            holder.getTextView(R.id.item_topic_info_praise_text).setTextColor(context.getResources().getColor(R.color.font_gray_think));
            holder.getImageView(R.id.item_topic_info_praise_img).setImageResource(R.mipmap.give_the_thumbs_up);
        }
        //时间
        holder.setText4(R.id.item_topic_info_time, TimeFormatUtil.formatFriendlyDate(topicListInfo.getTime()));
        //删除
        TextView delete = holder.getTextView(R.id.item_topic_info_delete);
        delete.setTag(position);
        // Only comments whose uid matches the logged-in uid show the delete label; a null uid
        // hides it.
        if (topicListInfo.getUid() != null && topicListInfo.getUid().equals(currentUid)) {//和当前登录的帐号进行对比
            delete.setVisibility(View.VISIBLE);//本人评论可删除
            delete.setOnClickListener(this);
        } else {
            delete.setVisibility(View.GONE);
        }
        //内容
        holder.setText4(R.id.item_topic_info_content, topicListInfo.getContent());

        // With replies, the preview shows getReplyData's name and content, and the "more" label
        // appears only above one reply; for example, 3 replies read "更多3条回复".
        if (topicListInfo.getReplyNum() > 0) {
            //有回复
            holder.getView(R.id.item_topic_info_reply_view).setVisibility(View.VISIBLE);
            TopicListInfo.ReplyDataBean replyDataBean = topicListInfo.getReplyData();
            holder.setText4(R.id.item_topic_info_reply_name, replyDataBean.getUserName() + "：");
            holder.setText4(R.id.item_topic_info_reply_content, replyDataBean.getContent());

            if (topicListInfo.getReplyNum() == 1) {

                holder.getView(R.id.item_topic_info_reply_more).setVisibility(View.GONE);
            } else {

                holder.getView(R.id.item_topic_info_reply_more).setVisibility(View.VISIBLE);
                holder.setText4(R.id.item_topic_info_reply_more, "更多" + topicListInfo.getReplyNum() + "条回复");
            }
        } else {
            //无回复
            holder.getView(R.id.item_topic_info_reply_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.item_topic_info_delete) {//删除评论
            int position = (int) v.getTag();
            deleteDialog.setTag(position);
            deleteDialog.show();
        } else if (v.getId() == R.id.item_topic_info_praise_img) {//点击点赞

            int position = (int) v.getTag();
            // Already praised rows only get a toast and send nothing.
            if (dataList.get(position).getIsPraise() == 1) {
                ToasUtil.toast(context, "请勿重复点赞");
            } else {
                TopicListInfo info = getItem(position);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", ApiClient.token);
                jsonObject.addProperty("topicId", userManager.getTopicInfo().getTopicId());
                jsonObject.addProperty("infoId", info.getInfoId());
                jsonObject.addProperty("commentId", info.getCommentId());
                jsonObject.addProperty("type", userManager.getInfoType());

                // The request code packs the row and the action: position*10 + 1 for praise, +2
                // for delete. For example, row 7 praise gives 71; onNext finds the row saved under
                // 71 and reads the action from 71%10 = 1.
                pendingPraise.put(position * 10 + 1, info);
                ApiClient.getInstance(context).praiseTopic(jsonObject, position * 10 + 1, this);
            }
        } else if (v.getId() == R.id.right_btn) {//确定删除

            // The position saved on the dialog when the delete label was tapped.
            int position = (int) deleteDialog.getTag();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("commentId", getItem(position).getCommentId());
            ApiClient.getInstance(context).deleteTopicComment(jsonObject, position * 10 + 2, this);
            // The row is removed locally right away, without waiting for the server; the delete
            // branch in onNext does nothing.
            removeItem(position);
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(int requestCode) {

        // Errors end the same way as completed requests, which here is a no-op.
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel iModel, int requestCode) {

        int state = iModel.getErrcode();
        // A non-zero errcode shows the server's message and skips the update, leaving the
        // pendingPraise entry in place.
        if (state != 0) {
            ToasUtil.toast(context, iModel.getMessage());
            onError(requestCode);
        } else {
            if (requestCode % 10 == 1) {//点赞

                TopicListInfo info = pendingPraise.remove(requestCode);
                // Updates the saved model rather than a row index, so the praise lands on the
                // comment it was sent for even if rows shifted. If dataList no longer contains
                // that model, nothing changes.
                if (info != null && dataList.contains(info)) {
                    info.setIsPraise(1);
                    info.setPraiseNum(info.getPraiseNum() + 1);
                    notifyDataSetChanged();
                }
            } else if (requestCode % 10 == 2) {//删除评论

            }
        }
    }
}
