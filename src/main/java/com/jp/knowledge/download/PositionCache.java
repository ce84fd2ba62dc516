/*
 * Fetches the full list of skill positions from the server, keeps it in a static field, and writes
 * it on a background thread to a file in the app cache dir. The list and the Context are static,
 * so all instances share them, and each getInstance call replaces the stored Context. A caller
 * sets a PositionCallback before fetchPositions to receive the list on success.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.util.ResponseHandler.ResponseListener;

import java.util.List;

public class PositionCache {

    private static List<PositionKnowlegeMode> positions;
    private static Context context;
    public static PositionCache instance;
    private FileCacheManager cacheManager;
    public PositionCallback callback;

    private PositionCache() {
        cacheManager = new FileCacheManager();
    }

    public static PositionCache getInstance(Context ctx) {
        context = ctx;
        // Returns instance when it is non-null; otherwise it builds a new PositionCache and does
        // not assign it to instance.
        return instance == null ? new PositionCache() : instance;
    }

    public static List<PositionKnowlegeMode> getPositions() {
        return positions;
    }
    public static void setPositions(List<PositionKnowlegeMode> positions) {
        PositionCache.positions = positions;
    }

    public String getCachePath() {
        // The path is resolved from the Context passed to getInstance most recently.
        return context.getCacheDir() + "/skillCache_position_knowlege_all.dat";
    }

    public void fetchPositions() {
        JsonObject params = new JsonObject();
        ApiClient.getInstance(context).listAllSkillNav(params, 1, new ResponseListener() {
            @Override
            public void onStart(int taskId) {

            }

            @Override
            public void onCompleted(int taskId) {

            }

            @Override
            public void onError(int taskId) {
                // Errors go to the empty onCompleted, so a failure notifies no callback.
                onCompleted(taskId);
            }

            @Override
            public void onNext(IModel model, int taskId) {
                if (model.getErrcode() != 0) {
                    // On a nonzero errcode, callback.done is not called and the static list keeps
                    // its old value.
                    onError(taskId);
                    ToasUtil.toast(context, model.getMessage());
                } else {
                    // The static list is replaced even when getList returns null; the cache write
                    // is skipped in that case, but done still receives null.
                    positions = model.getList(PositionKnowlegeMode.class);
                    if (positions != null) {
                        saveToCache(positions);
                    }
                    if (callback != null)  {
                        callback.done(positions);
                    }
                }
            }
        });
    }

    private void saveToCache(final Object object) {
        // Each save starts its own thread, which writes the object to getCachePath through
        // FileCacheManager.
        Thread thread  = new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(object, getCachePath());
            }
        });
        thread.start();
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }


    public interface PositionCallback{
        void done(List<PositionKnowlegeMode> positions);
    }
}
