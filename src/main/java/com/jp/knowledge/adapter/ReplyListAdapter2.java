/*
 * Binds reply rows for a topic comment: avatar, name, praise and reply counts, friendly time, and
 * content that quotes the replied-to message. Tapping the praise icon sends a praise request
 * through ApiClient with this adapter as listener. The row position travels in the request code,
 * and onNext decodes it to mark the row praised and raise its count. Topic id, info id and type
 * come from the InfoStore singleton, not from the row.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ReplyListModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class ReplyListAdapter2 extends BaseHeaderFooterAdapter<ReplyListModel> implements View.OnClickListener, ResponseHandler.ResponseListener {

    private String currentUid;
    private InfoStore userManager;

    public ReplyListAdapter2(Context context, List<ReplyListModel> list, String uid) {
        super(context, list);
        currentUid = uid;
        userManager = InfoStore.getInstance();
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_info_topic;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        ReplyListModel model = getItem(position);
        //头像
        ImageLoader2.loadCircleImage(context, model.getPortrait()+"?imageView2/2/w/80/interlace/1", holder.getImageView(R.id.item_topic_info_head));
        //昵称
        holder.setText4(R.id.item_topic_info_name, model.getUserName());
        //点赞数量
        holder.setText4(R.id.item_topic_info_praise_text, model.getPraiseNum()+"");
        //评论数量
        holder.setText4(R.id.item_topic_info_comment_text, model.getReplyNum()+"");
        //点赞
        ImageView praise = holder.getImageView(R.id.item_topic_info_praise_img);
        // One listener serves every row, so onClick reads the row position from this tag to find
        // the model.
        praise.setTag(position);
        if (model.getIsPraise() == 1){//已点赞
            praise.setImageResource(R.mipmap.give_the_thumbs_up_lan);
            holder.getTextView(R.id.item_topic_info_praise_text).setTextColor(context.getResources().getColor(R.color.font_orign));
        }else {//未点赞
            praise.setImageResource(R.mipmap.give_the_thumbs_up);
            holder.getTextView(R.id.item_topic_info_praise_text).setTextColor(context.getResources().getColor(R.color.font_gray_think));
        }
        praise.setOnClickListener(this);

        //时间
        holder.setText4(R.id.item_topic_info_time, TimeFormatUtil.formatFriendlyDate(model.getTime()) );
        //内容
        String contentTxt = model.getContent();
        // A null content is treated as empty so the concatenation below does not produce the text
        // "null".
        if(contentTxt == null){
            contentTxt = "";
        }
        ReplyListModel.ReplyDataBean replyToInfo = model.getReplyData();
        if(replyToInfo != null) {
            if (replyToInfo.getUserName() != null || replyToInfo.getContent() != null) {
                // Builds text like "reply//@name：quoted"; the "//" separator is added only when
                // the replied-to data has a name or content, and the "：" only when it has both.
                // With only content it reads "reply//quoted".
                contentTxt = contentTxt + "//";
            }
            if (replyToInfo.getUserName() != null) {
                contentTxt = contentTxt + "@" + replyToInfo.getUserName();
            }
            if (replyToInfo.getContent() != null) {
                if(replyToInfo.getUserName() != null) {
                    contentTxt = contentTxt + "：";
                }
                contentTxt = contentTxt + replyToInfo.getContent();
            }
        }
        holder.setText4(R.id.item_topic_info_content, contentTxt);

        // Nested reply previews are never shown in this list.
        holder.getView(R.id.item_topic_info_reply_view).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_topic_info_praise_img) {//点赞

            int position = (int)v.getTag();
            // An already praised row only gets a toast; no request is sent.
            if (dataList.get(position).getIsPraise() == 1) {
                ToasUtil.toast(context, "请勿重复点赞");
            } else {
                ReplyListModel info = getItem(position);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", ApiClient.token);
                jsonObject.addProperty("topicId", userManager.getTopicInfo().getTopicId());
                jsonObject.addProperty("infoId", userManager.getInfoId());
                jsonObject.addProperty("type", userManager.getInfoType());
                jsonObject.addProperty("commentId", info.getCommentId());

                // The request code encodes the row as position*10 + 1, so row 3 sends 31.
                ApiClient.getInstance(context).praiseTopic(jsonObject, position*10 + 1, this);
            }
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

    }

    @Override
    public void onNext(IModel iModel, int requestCode) {

        int state = iModel.getErrcode();
        // A non-zero errcode shows the server message and goes to onError, which does nothing
        // here.
        if (state != 0){
            ToasUtil.toast(context, iModel.getMessage());
            onError(requestCode);
        }else {
            if (requestCode % 10 == 1){//点赞

                // Reverses the encoding: 31 % 10 = 1 selects praise and 31 / 10 = 3 is the row.
                // That row is marked praised and its count raised by one before the list
                // refreshes.
                int position = requestCode/10;
                dataList.get(position).setIsPraise(1);
                dataList.get(position).setPraiseNum(dataList.get(position).getPraiseNum() + 1);
                notifyDataSetChanged();
            }
        }
    }
}
