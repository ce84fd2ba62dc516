/*
 * Saves the application's user profile settings from a SettingUserDataModel passed in the intent,
 * uploading a new portrait first when it differs from the stored one. The upload callbacks put the
 * remote path, or the current portrait on failure, into the settings model before submitUserData
 * posts it. Without a new portrait the data is posted at once. When that request completes or
 * fails, the settings are copied into the application's UserData, a relative portrait path gets
 * the picture host prefix, and jp.info.userDatChange is broadcast before the service stops.
 */
package com.jp.knowledge.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.download.UploadLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.model.SettingUserDataModel;
import com.jp.knowledge.util.ImageUploader;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

public class SaveUserDataService extends BaseService implements ImageUploader.UploadListener, ResponseHandler.ResponseListener {

    private ImageUploader uploader;
    private SettingUserDataModel settingModel;
    private UserData userData;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        userData = this.application.getUserData();
        uploader = new ImageUploader(this);
        uploader.setListener(this);
        settingModel = (SettingUserDataModel) intent.getSerializableExtra("settingUserDataModel");
        if (settingModel == null || userData == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // An unchanged or missing portrait skips the upload.
        if (settingModel.getPortrait() != null && !settingModel.getPortrait().equals(userData.getPortrait())) {
            ImageUploader.ImageItem imageItem = new ImageUploader.ImageItem();
            imageItem.setLocalPath(settingModel.getPortrait());
            // The remote path combines the user's uuid with UploadLogic.timestamp().
            imageItem.setOriginalPath(String.format("user/info/icon/%s/%s", userData.getUuid(), UploadLogic.timestamp()));
            uploader.addImage(imageItem);
            uploader.startUpload();
        } else {
            submitUserData();
            // The settings are copied into UserData right after the request is issued, and again
            // in onCompleted.
            settingModel.updateSettingDataToUserData(userData);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void submitUserData() {
        JsonObject params = settingModel.toJsonObject(userData);
        if (params != null)
            ApiClient.getInstance(this).updateUserInfo(params, 1, this);
        else
            stopSelf();
    }

    @Override
    public void imageCompressSuccess(String localPath) {
    }

    @Override
    public void imageCompressFail(String localPath) {
        // Compression failure keeps the existing portrait and still submits the rest.
        imageUploadSuccess(localPath, userData.getPortrait());
    }

    @Override
    public void imageCompressComplete() {
    }

    @Override
    public void imageUploadSuccess(String localPath, String remotePath) {
        settingModel.setPortrait(remotePath);
        submitUserData();
    }

    @Override
    public void imageUploadFail(String localPath) {
        imageUploadSuccess(localPath, userData.getPortrait());
    }

    @Override
    public void imageUploadComplete(List<String> uploadedPath) {
    }

    @Override
    public void onError(int request) {
        onCompleted(request);
    }

    @Override
    public void onCompleted(int request) {
        // Runs for success and error alike, so local data is updated even when the server rejected
        // the change.
        settingModel.updateSettingDataToUserData(userData);
        String portrait = userData.getPortrait();
        //如果不是原始地址则拼接上url
        if (!portrait.contains("pic.example") && !portrait.contains("team_circle_upload"))
            userData.setPortrait("http://pic.example/" + portrait);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("jp.info.userDatChange"));
        stopSelf();
    }

    @Override
    public void onStart(int request) {

    }

    @Override
    public void onNext(IModel model, int request) {
        // A non-zero errcode goes to onError, which runs the same completion; on success the
        // service relies on onCompleted.
        if (model.getErrcode() != 0)
            onError(request);
    }
}
