/*
 * Sends group requests (delete, rename) through the shared ApiClient and routes the asynchronous
 * replies by the task id passed with each request. Replies with ids 2 and 3 go to GroupCallback,
 * id 4 goes to GroupDeleteCallback, and id 1 is only logged. Each callback field is read when a
 * reply arrives, so a callback must be set before the matching request's reply comes back.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.CreateGroup;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler.ResponseListener;

public class GroupLogic implements ResponseListener{

    private Context context;
    private GroupCallback callback;
    private GroupDeleteCallback deleteCallback;

    public GroupLogic(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(int taskId) {

    }

    @Override
    public void onCompleted(int taskId) {

    }

    @Override
    public void onError(int taskId) {
        // onFailure fires for a failing request of any task id, so a failed delete also reaches
        // GroupCallback when both callbacks are set.
        if (callback != null) {
            callback.onFailure();
        }
        if (taskId == 4) {
           if (taskId == 4 && deleteCallback != null) {
               // A failed delete gets a model with errcode -1, so the delete listener always
               // receives a result object even when the server sent none.
               IModel model = new IModel();
               model.setErrcode(-1);
               deleteCallback.delCompelete(model);
           }
        }
    }

    @Override
    public void onNext(IModel model, int taskId) {
        if (taskId == 1) {
            LogUtils.logError(model.getData() + "");
        } else if (taskId == 2) {
            if (callback != null) {
                // Task 2 passes the reply parsed as a CreateGroup; task 3 only signals success
                // with no data.
                callback.onCreated(model.getEntity(CreateGroup.class));
            }
        } else if (taskId == 3) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (taskId == 4) {
            if (deleteCallback != null) {
                deleteCallback.delCompelete(model);
            }
        }
    }

    public void setCallback(GroupCallback callback) {
        this.callback = callback;
    }

    public void setDeleteCallback(GroupDeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    public void deleteGroup(String id) {
        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        // Task id 4 ties this reply to the delete branches in onNext and onError.
        ApiClient.getInstance(context).deleteMyExperience(params, 4, this);
    }

    public void renameGroup(String groupId, String name) {
        JsonObject params = new JsonObject();
        params.addProperty("gid", groupId);
        try {
            params.addProperty("name", name);
            // Sent with task id 5; any exception while adding the name or sending is caught, and
            // no callback is invoked.
            ApiClient.getInstance(context).renameMyExpGroup(params, 5, this);
        } catch (Exception e) {
        }
    }

    public interface GroupCallback {
        void onSuccess();
        void onCreated(CreateGroup group);
        void onFailure();
    }

    public interface GroupDeleteCallback {
        void delCompelete(IModel model);
    }

}
