/*
 * Keeps a cached offline web-content package current by asking the server for the newest one and
 * unpacking it when the stored number is behind. onCreate opens the H5VersionData preferences and
 * sets the target directory, then posts the stored latest number. onNext compares the returned
 * latest with the stored one and either stops or calls checkUpdate. checkUpdate requests the
 * returned version string, unzips the body into the cache subdirectory and saves version and
 * latest only when unzip returns a path. initPreferences must run before requestVersion, since it
 * creates the preferences and editor that later steps use.
 */
package com.jp.knowledge.service;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.VersionBean;
import com.jp.knowledge.util.ResponseHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.functions.Func1;

public class CheckVersionService extends BaseService implements ResponseHandler.ResponseListener {

    /**
     * A missing KEY_LATEST reads as 0, so on a first run any server latest above 0 starts a
     * download.
     */
    private static String PREFS_NAME = "H5VersionData",
            KEY_VERSION = "version",
            KEY_LATEST = "latest";

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private VersionBean versionBean;
    private String saveDir;

    /**
     * 初始化数据存储器
     */
    private void initPreferences() {
        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = preferences.edit();
        // Entry names are appended directly, so the trailing slash is needed: entry index.html
        // lands in h5app/index.html under the cache directory.
        saveDir = getCacheDir() + "/h5app/";
    }

    /**
     * 请求获取版本信息
     */
    private void requestVersion() {
        JsonObject params = new JsonObject();
        params.addProperty("token", ApiClient.token);
        params.addProperty("version", preferences.getLong(KEY_LATEST, 0));
        ApiClient.getInstance(this).getOfflineVersion(params, 1, this);
    }

    /**
     * 判断是否需要更新
     *
     * @return 是否需要更新
     */
    private boolean checkUpdate() {
        if (versionBean == null || versionBean.getVersion() == null)
            return false;
        // The unzip function runs on the response body before the subscriber sees it; a null
        // result means extraction failed.
        ApiClient.getInstance(this).sendRequest(versionBean.getVersion(), new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return unzip(responseBody);
            }
        }, new Subscriber<String>() {
            @Override
            public void onCompleted() {
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(String s) {
                // Only a non-null result saves the version, so a failed extraction leaves the
                // stored latest unchanged.
                if (s == null)
                    onError(new Throwable());
                else
                    saveVersion();
            }
        });
        // True means the download request was issued, not that it finished.
        return true;
    }

    /**
     * 解压数据
     *
     * @param body 待解压数据
     * @return 解压后的目录
     */
    private String unzip(ResponseBody body) {
        ZipInputStream inZip = null;
        BufferedOutputStream out = null;
        try {
            inZip = new ZipInputStream(new BufferedInputStream(body.byteStream()));
            ZipEntry zipEntry;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                byte[] buffer = new byte[1024];
                int num;
                String name = zipEntry.getName();
                File file = new File(saveDir + name);
                // skip entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(new File(saveDir).getCanonicalPath() + File.separator))
                    continue;
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Files can sit in folders that have no directory entry of their own, so parents
                // are created on demand.
                File parent = new File(file.getParent());
                if (!parent.exists())
                    parent.mkdirs();
                // An existing file at the same path is overwritten.
                FileOutputStream outFile = new FileOutputStream(file);
                out = new BufferedOutputStream(outFile, 1024);
                while ((num = inZip.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, num);
                }
                out.flush();
                out.close();
                // Nulling the field after closing means the finally block only closes a stream
                // left open by an exception.
                out = null;
            }
            inZip.close();
        } catch (Exception ignore) {
            return null;
        } finally {
            closeQuietly(out);
            closeQuietly(inZip);
            closeQuietly(body);
        }
        return saveDir;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * 保存已下载的版本信息
     *
     * @return 是否保存了数据
     */
    private boolean saveVersion() {
        if (versionBean == null)
            return false;
        editor.putString(KEY_VERSION, versionBean.getVersion());
        editor.putLong(KEY_LATEST, versionBean.getLatest());
        // commit writes synchronously before the service stops.
        editor.commit();
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPreferences();
        requestVersion();
    }

    @Override
    public void onError(int request) {
        stopSelf();
    }

    @Override
    public void onStart(int request) {
    }

    @Override
    public void onCompleted(int request) {
    }

    @Override
    public void onNext(IModel model, int request) {
        if (model.getErrcode() != 0) {
            onError(request);
            return;
        }
        versionBean = model.getEntity(VersionBean.class);
        // Equal or higher stored latest means nothing to do: stored 5 with server 5 stops, server
        // 6 downloads.
        if (preferences.getLong(KEY_LATEST, 0) >= versionBean.getLatest())
            stopSelf();
        else
            checkUpdate();
    }

}
