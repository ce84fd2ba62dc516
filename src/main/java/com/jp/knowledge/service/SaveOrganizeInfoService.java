/*
 * Saves edits to an organisation profile in the background from an intent carrying the edited
 * model under data and the previous one under originalData. When an icon path is set it is
 * uploaded first; the upload callbacks store the remote path, or null on any failure, in the model
 * and then call saveChanges. Without an icon saveChanges runs at once. saveChanges posts the
 * fields plus the knowledge categories added and removed, found by diffing the two models. Any
 * server reply, error or completion stops the service, and a model with all checked fields null
 * stops it without a request.
 */
package com.jp.knowledge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.OrganizeInfoModel;
import com.jp.knowledge.util.ImageUploader;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

public class SaveOrganizeInfoService extends Service implements ImageUploader.UploadListener, ResponseHandler.ResponseListener {

    private ImageUploader uploader;
    private OrganizeInfoModel organizeInfo;
    private OrganizeInfoModel originalInfo;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploader = new ImageUploader(this);
        uploader.setListener(this);
        // A null intent leaves organizeInfo null, which stops the service below.
        organizeInfo = intent == null ? null : (OrganizeInfoModel) intent.getSerializableExtra("data");
        originalInfo = intent == null ? null : (OrganizeInfoModel) intent.getSerializableExtra("originalData");
        if (organizeInfo == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (organizeInfo.getCompanyicon() != null)
            uploadIcon();
        else
            saveChanges();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onError(int request) {
        onCompleted(request);
    }

    @Override
    public void onCompleted(int request) {
        stopSelf();
    }

    @Override
    public void onStart(int request) {
    }

    @Override
    public void onNext(IModel model, int request) {
        onCompleted(request);
    }

    private void saveChanges() {
        // companyid and companytype are not part of this check, so a model holding only those
        // sends nothing.
        if (organizeInfo.getCompanyicon() == null && organizeInfo.getCompanyname() == null && organizeInfo.getCompanyphone() == null
                && organizeInfo.getCompanyhttp() == null && organizeInfo.getEmail() == null && organizeInfo.getCity() == null
                && organizeInfo.getArea() == null && organizeInfo.getProvince() == null && organizeInfo.getAddress() == null
                && organizeInfo.getEmployeesnum() == null && organizeInfo.getKnowledge() == null) {
            stopSelf();
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("companyid", organizeInfo.getCompanyid());
        params.addProperty("companytype", organizeInfo.getCompanytype());
        params.addProperty("companyicon", organizeInfo.getCompanyicon());
        params.addProperty("companyname", organizeInfo.getCompanyname());
        params.addProperty("companyphone", organizeInfo.getCompanyphone());
        params.addProperty("companyhttp", organizeInfo.getCompanyhttp());
        params.addProperty("email", organizeInfo.getEmail());
        params.addProperty("city", organizeInfo.getCity());
        params.addProperty("area", organizeInfo.getArea());
        params.addProperty("province", organizeInfo.getProvince());
        params.addProperty("address", organizeInfo.getAddress());
        // Categories are matched by cateId: ones only in the edited list are added, ones only in
        // the original are deleted. Original A, B and edited B, C send add C and delete A.
        if (organizeInfo.getKnowledge() != null) {
            JsonArray addKnowledge = new JsonArray();
            JsonArray delKnowledge = new JsonArray();
            if (originalInfo != null && originalInfo.getKnowledge() != null) {
                List<OrganizeInfoModel.KnowledgeBean> addList = organizeInfo.getKnowledge();
                List<OrganizeInfoModel.KnowledgeBean> delList = originalInfo.getKnowledge();
                for (OrganizeInfoModel.KnowledgeBean bean : addList) {
                    if (!containsCate(bean, delList))
                        addKnowledge.add(bean.getCateId());
                }
                for (OrganizeInfoModel.KnowledgeBean bean : delList) {
                    if (!containsCate(bean, addList))
                        delKnowledge.add(bean.getCateId());
                }
            } else {
                // With no original list every edited category counts as added.
                for (OrganizeInfoModel.KnowledgeBean bean : organizeInfo.getKnowledge()) {
                    addKnowledge.add(bean.getCateId());
                }
            }
            // Empty arrays are left out of the request.
            if (addKnowledge.size() > 0)
                params.add("addKnowledge", addKnowledge);
            if (delKnowledge.size() > 0)
                params.add("delKnowledge", delKnowledge);
        }
        try {
            // The request in finally is still sent when employeesnum is null or not numeric; the
            // key is then just missing from params.
            params.addProperty("employeesnum", Integer.parseInt(organizeInfo.getEmployeesnum()));
        } catch (Exception ignore) {
            return;
        } finally {
            ApiClient.getInstance(this).editOrganiza(params, 1, this);
        }
    }

    private boolean containsCate(OrganizeInfoModel.KnowledgeBean knowledgeBean, List<OrganizeInfoModel.KnowledgeBean> knowledgeList) {
        // A bean without a cateId is never found, so it counts as changed on both sides.
        if (knowledgeBean == null || knowledgeBean.getCateId() == null || knowledgeList == null)
            return false;
        String cateId = knowledgeBean.getCateId();
        for (OrganizeInfoModel.KnowledgeBean bean : knowledgeList) {
            if (cateId.equals(bean.getCateId()))
                return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void uploadIcon() {
        ImageUploader.ImageItem imageItem = new ImageUploader.ImageItem();
        imageItem.setLocalPath(organizeInfo.getCompanyicon());
        // The remote name is fixed per company, so a new icon uses the same path as the old one.
        imageItem.setOriginalPath(String.format("library/company/%s/icon", organizeInfo.getCompanyid()));
        uploader.addImage(imageItem);
        uploader.startUpload();
    }


    @Override
    public void imageCompressSuccess(String localPath) {
    }

    @Override
    public void imageCompressFail(String localPath) {
        // Compression failure is handled like upload failure: the icon becomes null and the save
        // goes on.
        imageUploadSuccess(localPath, null);
    }

    @Override
    public void imageCompressComplete() {
    }

    @Override
    public void imageUploadSuccess(String localPath, String remotePath) {
        organizeInfo.setCompanyicon(remotePath);
        saveChanges();
    }

    @Override
    public void imageUploadFail(String localPath) {
        imageUploadSuccess(localPath, null);
    }

    @Override
    public void imageUploadComplete(List<String> uploadedPath) {
    }

}
