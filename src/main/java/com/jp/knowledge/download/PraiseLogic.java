/*
 * Sends comment-praise requests and topic-detail requests, telling the replies apart by task id 1
 * and 2. Praise results go to the PraiseListener given at construction, together with the
 * praiseType stored when the request was sent. Topic details go to the TopicCallback. Because
 * praiseType is a single field, a second praiseComment sent before the first reply arrives changes
 * the type reported for the first.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TopicInfo;
import com.jp.knowledge.util.ResponseHandler.ResponseListener;

public class PraiseLogic implements ResponseListener {
    private Context context;
    private PraiseListener listener;
    private final int praiseAction = 1;
    private final int topicAction = 2;
    private TopicCallback callback;
    private int praiseType;

    public PraiseLogic(Context con) {
        this.context = con;
    }

    public PraiseLogic(Context con, PraiseListener l) {
        this.context = con;
        this.listener = l;
    }

    @Override
    public void onStart(int taskId) {

    }

    @Override
    public void onCompleted(int taskId) {

    }

    @Override
    public void onError(int taskId) {

    }

    @Override
    public void onNext(IModel model, int taskId) {
        if (taskId == praiseAction) {
            handlePraiseResult(model);
        } else if (taskId == topicAction && callback != null) {
            if (model.getErrcode() == 0) {
                callback.done(model.getEntity(TopicInfo.class));
            } else {
                ToasUtil.toast(context, "获取话题数据失败");
            }
        }
    }

    private void handlePraiseResult(IModel model) {
        int errCode = model.getErrcode();
        if (errCode == 0) {
            if (listener != null) {
                listener.priseSuccess(praiseType);
            }
        } else if (errCode == 120104) {
            ToasUtil.toast(context, "你已赞过!");
        } else {
            ToasUtil.toast(context, "请求有误，请稍后再试!");
        }
    }


    public void fetchTopic(int type, String topicId) {
        JsonObject params = new JsonObject();
        params.addProperty("id", topicId);
        params.addProperty("type", type);
        ApiClient.getInstance(context).getTopicDetails(params, topicAction, this);
    }

    public void setCallback(TopicCallback callback) {
        this.callback = callback;
    }

    public void praiseComment(String infoId, String topicId, String commentId, int praiseType) {
        // Stored before sending so handlePraiseResult can pass it to priseSuccess; praiseType
        // itself is not part of the request params.
        this.praiseType = praiseType;
        JsonObject parmas = new JsonObject();
        parmas.addProperty("infoId", infoId);
        parmas.addProperty("topicId", topicId);
        parmas.addProperty("commentId", commentId);
        // The literal 1 equals praiseAction, which onNext uses to route this reply.
        ApiClient.getInstance(context).praiseTopic(parmas, 1, this);
    }

    public interface TopicCallback{
        void done(TopicInfo info);
    }
}
