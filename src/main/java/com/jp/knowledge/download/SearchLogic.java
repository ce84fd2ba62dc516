/*
 * Builds search parameters from the caller's filters, sends them to one of two search endpoints,
 * and reports results and completion to a SearchCallback. The loading dialog is created in the
 * constructor and cancelled in both onCompleted and onError. A reply with a nonzero errcode shows
 * a toast instead of calling done.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler.ResponseListener;

public class SearchLogic implements ResponseListener {

    private SearchCallback callback;
    private Context context;
    private LoadingDialog loadingDialog;

    public SearchLogic(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public void search(String keyword, int type, int subType, int pageNo, String recommendAction, String id, int action, int level) {
        JsonObject params = new JsonObject();
        // Blank or whitespace-only strings are left out rather than sent empty; a non-blank value
        // is sent untrimmed.
        if (keyword != null && keyword.trim().length() > 0) {
            params.addProperty("keyword", keyword);
        }
        if (recommendAction != null && recommendAction.trim().length() > 0) {
            params.addProperty("recommendAction", recommendAction);
        }
        if (id != null && id.trim().length() > 0) {
            params.addProperty("id", id);
        }
        params.addProperty("pageNo", pageNo);

        // -1 becomes 14 with a fixed comma-separated subType list, while 6 and 14 both become 14
        // with the caller's subType; for example, type 6 with subType 3 sends type 14 and subType
        // "3". Other types send no subType.
        if (type == -1) {
            type = 14;
            params.addProperty("subType", "1,2,3,4,5,7,9,14,15");
        } else if (type == 6 || type == 14) {
            type = 14;
            params.addProperty("subType", "" + subType);
        }
        params.addProperty("type", type);

        // Type 15 sends action as a string; type 13 sends it as a number together with level and
        // uses searchJp instead of search.
        if (type == 15) {
            params.addProperty("action", "" + action);
        }
        if (type == 13) {
            params.addProperty("action", action);
            params.addProperty("level", level);
            ApiClient.getInstance(context).searchJp(params, 1, this);
            return;
        }
        ApiClient.getInstance(context).search(params, 1, this);
    }

    @Override
    public void onStart(int taskId) {

    }

    @Override
    public void onCompleted(int taskId) {
        // Completion and error both cancel the dialog and call compelete, so callers get compelete
        // on either outcome.
        loadingDialog.cancel();
        if (callback != null) {
            callback.compelete();
        }
    }

    @Override
    public void onError(int taskId) {
        loadingDialog.cancel();
        if (callback != null) {
            callback.compelete();
        }
    }

    @Override
    public void onNext(IModel model, int taskId) {
        if (model.getErrcode() != 0) {
            ToasUtil.toast(context, "搜索失败，请稍后再试!");
        } else {
            if (callback != null) {
                callback.done(model);
            }
        }
    }

    public interface SearchCallback {
        void done(IModel model);
        void compelete();
    }
}
