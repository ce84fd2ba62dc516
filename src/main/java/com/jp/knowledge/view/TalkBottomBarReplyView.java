/*
 * Drives a bottom bar whose only action is replying to a comment: it hides the send-remind text
 * and the share icon, and takes the reply target name, praise count and state, and request
 * parameters from a ReplyBottomBarCallback that the host sets. Praise and reply taps build JSON
 * bodies from the callback's parameter beans and send them through ApiClient with this view as
 * listener. onNext and onError then branch on the request code, where a last digit of 1 marks a
 * reply and praise uses code 4. replyPosition must be set before showing the editor and is reset
 * to -1 whenever the editor is hidden.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;

/**
 * @Description: 底部栏只有回复的子类
 */


public class TalkBottomBarReplyView extends TalkBottomBarView {
    /**
     * Implemented by the host; every value shown or sent by this view comes from these calls, and
     * the setX methods are read here for their return values.
     */
    public interface ReplyBottomBarCallback {
        String setToUserName(int position);
        int setPraiseNum();
        int setIsPraise();
        ReplyParamsBean addReplyParamsBean(int replyPosition);
        PraiseParamsBean addPraiseParamsBean();
        void httpEventFinish(IModel iModel, int httpEvent);
    }
    private ReplyBottomBarCallback replyBottomBarCallback;
    /**
     * -1 means no specific reply target; it makes commitComment send request code 1 and makes
     * showSoftAndEdit pass -1 to setToUserName.
     */
    private int replyPosition = -1;


    public TalkBottomBarReplyView(Context context) {
        this(context, null);
    }

    public TalkBottomBarReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkBottomBarReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sendRemindText.setVisibility(GONE);
        sendBtn.setClickable(true);
        setContentViewStyle(1);
        findViewById(R.id.icon_share_view).setVisibility(GONE);
    }

    @Override
    public void praise() {
        if (replyBottomBarCallback != null) {
            if (!gotoLogin()) {
                if (replyBottomBarCallback.setIsPraise() == 1) {
                    ToasUtil.toast(context, "抱歉，请勿重复点赞");
                } else {
                    PraiseParamsBean praiseParamsBean = replyBottomBarCallback.addPraiseParamsBean();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", ApiClient.token);
                    jsonObject.addProperty("topicId", praiseParamsBean.getTopicId());
                    jsonObject.addProperty("infoId", praiseParamsBean.getInfoId());
                    jsonObject.addProperty("type", infoDetailData.getInfoType());
                    jsonObject.addProperty("commentId", praiseParamsBean.getCommentId());
                    ApiClient.getInstance(context).praiseTopic(jsonObject, 4, this);
                }
            }
        }
    }

    @Override
    protected void commitComment() {
        if (editContent.getText().toString().trim().length() == 0) {
            ToasUtil.toast(context, "请输入有效内容后再提交");
        } else {
            if (!showSwitchOrganizeDialog()) {
                if (replyBottomBarCallback != null) {
                    ReplyParamsBean replyParamsBean = replyBottomBarCallback.addReplyParamsBean(replyPosition);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", ApiClient.token);
                    jsonObject.addProperty("infoId", replyParamsBean.getInfoId());
                    jsonObject.addProperty("topicId", replyParamsBean.getTopicId());
                    jsonObject.addProperty("commentId", replyParamsBean.getCommentId());
                    jsonObject.addProperty("toUid", replyParamsBean.getToUid());
                    jsonObject.addProperty("toCommentId", replyParamsBean.getToCommentId());
                    jsonObject.addProperty("content", editContent.getText().toString());
                    jsonObject.addProperty("type", infoDetailData.getInfoData().getType());
                    // request code: reply position * 10 + 1, or 1 when no position is set
                    ApiClient.getInstance(context).replyTopicComment(jsonObject, replyPosition >= 0 ? 10 * replyPosition + 1 : 1, this);
                    hideSoftAndEdit(true);
                    loadingDialog.show();
                } else {
                    hideSoftAndEdit(false);
                }
            }else {
                hideSoftAndEdit(false);
            }
        }
    }

    @Override
    public void onNext(IModel iModel, int httpEvent) {
        if (iModel.getErrcode() != 0) {
            onError(httpEvent);
        } else {
            if (httpEvent % 10 == 1) {
                editContent.setText("");
                ToasUtil.toast(context, "评论成功");
            }
            if (replyBottomBarCallback != null) {
                replyBottomBarCallback.httpEventFinish(iModel, httpEvent);
            }
        }
    }

    @Override
    public void onError(int httpEvent) {
        if(httpEvent % 10 == 1){
            ToasUtil.toast(context, "抱歉，评论失败，请稍后重试");
            onCompleted(httpEvent);
        }else {
            super.onError(httpEvent);
        }
    }

    @Override
    public void updateView() {
        // With no callback the counter shows "0". Otherwise both states read setPraiseNum.
        if (replyBottomBarCallback == null || replyBottomBarCallback.setIsPraise() == 0) {
            iconPraiseImg.setImageResource(R.mipmap.like_a);
            iconPraiseText.setTextColor(context.getResources().getColor(R.color.font_black_think));
            iconPraiseText.setText(replyBottomBarCallback == null ? "0" : "" + replyBottomBarCallback.setPraiseNum());
        } else {
            iconPraiseImg.setImageResource(R.mipmap.soliddz);
            iconPraiseText.setTextColor(context.getResources().getColor(R.color.font_orign));
            iconPraiseText.setText("" + replyBottomBarCallback.setPraiseNum());
        }
    }

    /**
     * The praise display is refreshed at once so it reflects the new callback's count and state.
     */
    public void setReplyBottomBarCallback(ReplyBottomBarCallback replyBottomBarCallback) {
        this.replyBottomBarCallback = replyBottomBarCallback;
        updateView();
    }

    @Override
    public void hideSoftAndEdit(boolean needRefresh) {
        this.replyPosition = -1;
        super.hideSoftAndEdit(needRefresh);
    }

    @Override
    public void showSoftAndEdit() {
        String toName = replyBottomBarCallback != null ? replyBottomBarCallback.setToUserName(replyPosition) : "";
        toName = toName == null ? "" : toName;
        editContent.setHint("回复" + toName);
        super.showSoftAndEdit();
    }

    /**
     * Must be called before showSoftAndEdit and commitComment, since both read this value and
     * hiding the editor clears it.
     */
    public void setReplyPosition(int replyPosition) {
        this.replyPosition = replyPosition;
    }

    /**
     * Each field is sent under the JSON key of the same name in commitComment.
     */
    public static class ReplyParamsBean {
        private String infoId;
        private String topicId;
        private String commentId;
        private String toUid;
        private String toCommentId;

        public String getCommentId() {
            return commentId;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getToCommentId() {
            return toCommentId;
        }

        public String getToUid() {
            return toUid;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public void setToCommentId(String toCommentId) {
            this.toCommentId = toCommentId;
        }

        public void setToUid(String toUid) {
            this.toUid = toUid;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }
    }

    /**
     * Supplies the topicId, infoId and commentId keys of the praise request body.
     */
    public static class PraiseParamsBean {
        private String topicId;
        private String infoId;
        private String commentId;

        public String getCommentId() {
            return commentId;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }
    }
}
