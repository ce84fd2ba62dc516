/*
 * Loads the current user's profile from the server, either from the existing session or with a
 * one-off login code, and publishes it across the app. The task-1 reply is stored on the
 * JpApplication, and empty uuid or token fields are filled from ApiClient's static values. For a
 * logged-in user, a non-empty secuCode and the token are written back to ApiClient and
 * preferences, and a local broadcast is sent. The optional LoginCallback then receives the data.
 */
package com.jp.knowledge.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.util.PushManager;
import com.jp.knowledge.util.ResponseHandler.ResponseListener;

import java.io.File;

public class LoginLogic implements ResponseListener {

    private JpApplication app;
    private LoginCallback callback;
    private Context context;


    private FileCacheManager cacheManager;
    private String cacheFilePath;
    private LocalBroadcastManager broadcastManager;

    public LoginLogic(Context context, LoginCallback loginCallback) {
        this.callback = loginCallback;
        // The cast requires an Activity context; any other Context type throws a
        // ClassCastException here.
        app = (JpApplication) ((Activity)context).getApplication();
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        initCache();
    }

    public void initCache() {
        // Fixed file name in the app cache dir; deleteCacheFile removes this same path.
        cacheFilePath = context.getCacheDir().getPath()+"/userData.dat";
        cacheManager = new FileCacheManager();
    }

    public LoginLogic(Context context) {
        this(context, null);
    }

    public void fetchUserData() {
        JsonObject params = new JsonObject();
        // Same endpoint and task id as loginByCode, only without a code, so both replies go
        // through the task-1 branch of onNext.
        ApiClient.getInstance(context).getUserDetail(params, 1, this);
    }

    public void loginByCode(String code) {
        JsonObject params = new JsonObject();
        params.addProperty("code", code);
        ApiClient.getInstance(context).getUserDetail(params, 1, this);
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
        // A nonzero errcode shows the server message and ends handling there; onError is empty, so
        // the callback gets no call for a failed reply.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(context, model.getMessage());
            onError(taskId);
        } else if (taskId == 1) {
            UserData data = model.getEntity(UserData.class);
            // data can be null when the entity is missing; the checks below guard each step, but
            // setUserData and callback.done still receive the null.
            app.setUserData(data);
            if (data != null && TextUtils.isEmpty(data.getUuid())) {
                data.setUuid(ApiClient.secuCode);
            }
            if (data != null && TextUtils.isEmpty(data.getToken())) {
                data.setToken(ApiClient.token);
            }
            if (data != null && data.getIsLogin() == 1) {
                String  secuCode = data.getSecuCode();
                // Only a non-empty secuCode replaces the stored session; otherwise the old
                // ApiClient values stay and only the broadcast goes out.
                if (!TextUtils.isEmpty(secuCode)) {
                    ApiClient.token = data.getToken();
                    ApiClient.secuCode = secuCode;
                    PreferenceHelper.getInstance(context).saveLoginInfo(ApiClient.token, ApiClient.secuCode);
                }
                Intent intent = new Intent() ;
                // Receivers registered with LocalBroadcastManager for this action are told that
                // login info is available.
                intent.setAction("jp.info.get.login.info");
                broadcastManager.sendBroadcast(intent);
            }
            if (data != null) {
                PushManager.refreshAlias(data);
            }
            if (callback != null) {
                callback.done(data);
            }

        }
    }

    public void deleteCacheFile() {
        // The file is deleted on a new background thread so the caller does not wait; the result
        // of delete is ignored.
        Thread thread  = new Thread(new Runnable() {
            @Override
            public void run() {
                File f = new File(cacheFilePath);
                if (f.exists()){
                    f.delete();
                }
            }
        });
        thread.start();
    }

    public interface LoginCallback {
        void done(UserData data);
    }
}
