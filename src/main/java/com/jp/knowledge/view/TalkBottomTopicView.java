/*
 * Shows the comment bar for a topic post. It hides the comment, collection and reminder sections,
 * shows the topic section, and adds praise and pay-reward icons that its own onClick handles
 * before passing other clicks to the parent. doPraise sends praiseTopic with PRAISE_REQUEST_CODE
 * and this view as the listener. onNext and onError pick out that code and report the result
 * through ActionCallback, leaving all other codes to the parent. setTopicInfo must be called
 * before doPraise; without it the callback receives false and nothing is sent.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.download.PraiseLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TopicInfo;

/**
 * 帖子评论框
 */
public class TalkBottomTopicView extends TalkBottomView {

    /**
     * onNext and onError compare against this code to tell praise responses apart from the
     * parent's requests.
     */
    private static final int PRAISE_REQUEST_CODE = 5;

    private int praiseNum = 0;
    private int payRewardNum = 0;
    private TextView praiseText;
    private ImageView praiseIcon;
    private ImageView payRewardIcon;
    private TopicInfo topicInfo;
    private ActionCallback actionCallback;

    public interface ActionCallback {
        public void praiseCallback(boolean success);

        public void payCewardBallback(boolean success);
    }

    public TalkBottomTopicView(Context context) {
        this(context, null);
    }

    public TalkBottomTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkBottomTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        findViewById(R.id.comment_view).setVisibility(View.GONE);
        findViewById(R.id.icon_sc).setVisibility(View.GONE);
        findViewById(R.id.blq_view).setVisibility(View.GONE);
        findViewById(R.id.send_remind_tv).setVisibility(View.GONE);
        findViewById(R.id.topic_view).setVisibility(View.VISIBLE);

        praiseText = (TextView) contentView.findViewById(R.id.text_praise);
        praiseIcon = (ImageView) contentView.findViewById(R.id.icon_praise);
        payRewardIcon = (ImageView) contentView.findViewById(R.id.icon_pay_reward);
        praiseIcon.setOnClickListener(this);
        payRewardIcon.setOnClickListener(this);

        // The send text is fixed to black and the parent's watcher is detached, so the button no
        // longer greys out with empty input; empty input is reported by checkTextEnable instead.
        sendBtn.setTextColor(getResources().getColor(R.color.font_black_think));

        edit.removeTextChangedListener(textWatcher);

        topicLogic.setCallback(new PraiseLogic.TopicCallback() {

            @Override
            public void done(TopicInfo topicInfo) {
            }
        });
    }

    @Override
    protected boolean checkTextEnable(String text) {
        // Null or whitespace-only text shows a toast and returns false. For example, " " trims to
        // length 0.
        if (text != null && text.trim().length() != 0) {
            return true;
        }
        ToasUtil.toast(mContext, "请输入有效的内容后再评论");
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.icon_praise:
            doPraise();
            break;
        case R.id.icon_pay_reward:
            doPayreward();
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void onError(int requestCode) {
        // The parent's error handling runs first for every code; only praise failures are then
        // also reported as false.
        super.onError(requestCode);
        if (PRAISE_REQUEST_CODE == requestCode) {
            if (actionCallback != null) {
                actionCallback.praiseCallback(false);
            }
        }
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // With a callback set, a praise response is reported as errcode == 0, for example errcode
        // 0 gives true, and the parent's onNext is skipped; without a callback the response goes
        // to the parent.
        if (PRAISE_REQUEST_CODE == requestCode && actionCallback != null) {
            int errcode = model.getErrcode();
            actionCallback.praiseCallback(0 == errcode);
        } else {
            super.onNext(model, requestCode);
        }
    }

    /** 打赏 */
    public void doPayreward() {
    }

    /** 点赞 */
    public void doPraise() {
        // Without topicInfo no request is made and the callback is told false straight away.
        if (topicInfo == null) {
            if (actionCallback != null) {
                actionCallback.praiseCallback(false);
            }
        } else {
            JsonObject extKeys = new JsonObject();
            // infoId, mContext and the listener-based ApiClient call rely on members inherited
            // from TalkBottomView.
            extKeys.addProperty("infoId", infoId);
            extKeys.addProperty("topicId", topicInfo.getTopicId());
            extKeys.addProperty("commentId", topicInfo.getCommentId());
            ApiClient.getInstance(mContext).praiseTopic(extKeys, PRAISE_REQUEST_CODE, this);
        }
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setPayRewardNum(int payRewardNum) {
        this.payRewardNum = payRewardNum;
    }

    /**
     * Updates the label at once, for example 7 is shown as "7".
     */
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
        praiseText.setText("" + this.praiseNum);
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
