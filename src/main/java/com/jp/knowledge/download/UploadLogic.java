/*
 * Uploads one local file to cloud storage in two steps. requestToken asks the app server for an
 * upload token for this key, and the task-1 reply in onNext starts the upload on an IO thread
 * through RxJava and the storage SDK's UploadManager. The SDK's completion handler reports the
 * stored key through UploadCallback.uploadSuccess and reports JSON problems through done(false).
 * An exception while starting the upload also ends in done(false). filePath and key are set only
 * by the constructor, so each file needs its own instance.
 */
package com.jp.knowledge.download;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.AppConfig;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler.ResponseListener;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadLogic implements ResponseListener {
    private final String tag = "UploadLogic";
    private final int requestType = 1;
    private String key, filePath;
    private Context context;
    private UploadCallback callback;

    public UploadLogic(Context context, String filePath, String key) {
        this.context = context;
        this.filePath = filePath;
        this.key = key;
    }

    /**
     * Created on the first timestamp() call and reused by every later call.
     */
    private static DateFormat dateFormat;

    public static String timestamp() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        // Produces 14 digits, year through seconds, in the default time zone.
        return dateFormat.format(System.currentTimeMillis());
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
        if (taskId == requestType) {
            String uptoken = model.getUptoken();
            // The token is read from the model's uptoken field or, when that is empty, from the
            // "uptoken" entry of the data map; the cast assumes the data was parsed as a
            // LinkedTreeMap.
            if (TextUtils.isEmpty(uptoken)){
                LinkedTreeMap map = (LinkedTreeMap) model.getData();
                uptoken = (String) map.get("uptoken");
            }
            // Only a null token fails here; an empty string taken from the map still goes on to
            // the upload.
            if (uptoken == null) {
                ToasUtil.toast(context, "获取上传凭证失败");
            } else {
                uploadWithToken(uptoken);
            }
        }
    }

    private void uploadWithToken(final String token) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // UploadManager.put reports its result through the completion handler, so
                    // onNext(true) here means the upload was started, not that it finished.
                    uploadFile(filePath, token);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // This subscriber only reports failures to start the upload; a successful
                    // upload is reported from the completion handler instead.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.done(false);
                        }
                    }

                    @Override
                    public void onNext(Boolean isOk) {

                    }
                });
    }


    public static String randomId() {
        // Returns a random UUID in its standard 36-character hyphenated form.
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str;
    }


    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void uploadFile(final String filePath, String uptoken) {
        // With UPLOAD_HOST null the SDK picks the zone itself; otherwise the same host serves as
        // both service addresses of a fixed zone.
        Zone z = AppConfig.UPLOAD_HOST == null ? new AutoZone(false, null)
                : new FixedZone(new ServiceAddress(AppConfig.UPLOAD_HOST), new ServiceAddress(AppConfig.UPLOAD_HOST));
        Configuration config = new Configuration.Builder().zone(z).build();
        UploadManager uploadManager = new UploadManager(config);
        File f = new File(filePath);
        uploadManager.put(f, key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject result) {
                try {
                    // Falls back to the raw response body when the parsed result is null; if both
                    // are null, the JSONException path reports done(false).
                    if (result == null) {
                        result = info.response;
                    }
                    if (result == null) {
                        throw new JSONException("empty response");
                    }
                    // getString throws when "key" is missing. The catch below takes it and reports
                    // done(false).
                    String resultKey = result.getString("key");
                    if (resultKey != null) {
                        if (callback != null) {
                            callback.uploadSuccess(resultKey);
                        }
                    } else {
                        ToasUtil.toast(context, "上传失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.done(false);
                    }
                }
                // Logging runs after the callbacks on both paths; key here is the handler's
                // parameter, which hides the field of the same name.
                LogUtils.logTagMessage(tag, "key=" + key + "======");
                LogUtils.logTagMessage(tag, "ResponseInfo=====" + info + "======");
                LogUtils.logTagMessage(tag, "JSONObject=" + result + "======");
            }
        }, null);
    }

    public void requestToken() {
        com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
        jsonObject.addProperty("saveType", 2);
        // The same key field is sent with the token request and then used as the object key in
        // uploadFile.
        jsonObject.addProperty("key", key);
        // requestType is the task id that onNext checks before reading the token.
        ApiClient.getInstance(context).getCoverUploadToken(jsonObject, requestType, this);
    }

    public interface UploadCallback {
        void uploadSuccess(String imagePath);
        void done(boolean result);
    }

}
