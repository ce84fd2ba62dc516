/*
 * Polls the server every 10 seconds for interaction counts and keeps the newest result in a static
 * field that other code reads and edits through static helpers. Each successful response replaces
 * interactData and sends the jp.interact_data local broadcast. The badge record id the user last
 * cleared is held statically and persisted in the badge preferences; when a later response carries
 * that same id, its badge id is blanked again, so a cleared badge stays cleared across polls. The
 * clear helpers change the in-memory copy and call notifyChange, and the next poll replaces that
 * copy with server data.
 */
package com.jp.knowledge.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InteractDataModel;
import com.jp.knowledge.util.ResponseHandler;

public class LatestStateService extends BaseService implements ResponseHandler.ResponseListener {

    /**
     * Shared between the static clear helpers and the running service instance, hence volatile.
     */
    private static volatile String recordId;
    private static volatile InteractDataModel interactData;

    public static InteractDataModel getInteractData() {
        return interactData;
    }

    /**
     * 发出数据变化通知
     */
    public static void broadcastChange(Context context) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        if (instance != null)
            instance.sendBroadcast(new Intent("jp.interact_data"));
    }

    public static void clearCompanyCount(String companyId) {
        if (interactData == null || interactData.getList() == null || companyId == null)
            return;
        for (InteractDataModel.ListBean listBean : interactData.getList()) {
            if (companyId.equals(listBean.getCompanyId())) {
                // The company's count is taken off the total too, keeping the sum consistent:
                // total 7 with a company count of 3 becomes 4. Only the first matching entry is
                // cleared.
                int count = listBean.getCount();
                listBean.setCount(0);
                interactData.setCount(interactData.getCount() - count);
                notifyChange();
                break;
            }
        }
    }

    public static void clearBadge() {
        if (interactData == null || interactData.getBadge() == null)
            return;
        // Remembering the id lets onNext recognise the same badge in later responses; it is
        // persisted only there.
        recordId = interactData.getBadge().getRecordId();
        interactData.getBadge().setRecordId(null);
        notifyChange();
    }

    public static void clearSystemMsgCount() {
        if (interactData == null)
            return;
        interactData.setSystemMsgCount(0);
        notifyChange();
    }

    public static void resetInteractData() {
        interactData = null;
        notifyChange();
    }

    public static void notifyChange() {
        broadcastChange(null);
    }

    private SharedPreferences prefs;
    private Handler handler;
    private Runnable pollTask;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("badge", MODE_PRIVATE);
        recordId = prefs.getString("recordId", null);
        handler = new Handler();
        // The task reschedules itself after each request, so a request goes out every 10 seconds
        // whether or not the previous reply has arrived.
        pollTask = new Runnable() {
            @Override
            public void run() {
                requestInteractData();
                handler.postDelayed(this, 10000);
            }
        };
        handler.post(pollTask);
    }

    @Override
    public void onDestroy() {
        // Removing all pending posts ends the polling loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestInteractData() {
        ApiClient.getInstance(this).getScoopInteractData(new JsonObject(), 1, this);
    }

    @Override
    public void onStart(int request) {
    }

    @Override
    public void onCompleted(int request) {
    }

    @Override
    public void onError(int request) {
    }

    @Override
    public void onNext(IModel model, int request) {
        if (model.getErrcode() != 0)
            return;
        interactData = model.getEntity(InteractDataModel.class);
        // A response whose badge id matches the cleared one has it blanked before anyone is
        // notified.
        if (interactData != null && interactData.getBadge() != null && recordId != null && recordId.equals(interactData.getBadge().getRecordId())) {
            interactData.getBadge().setRecordId(null);
            // Preferences are written only when the stored id differs.
            if (!recordId.equals(prefs.getString("recordId", null)))
                prefs.edit().putString("recordId", recordId).apply();
        }
        broadcastChange(this);
    }

}
