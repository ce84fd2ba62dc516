/*
 * Downloads a URL to a local file path through ApiClient.sendRequest. The Func1 writes the
 * response body to disk and returns the path, which the Subscriber receives in onNext; there it
 * optionally shows a toast and notifies the callback set with setCallback. The callback is only
 * notified if it is set before the response arrives. Failures reach an empty onError, so neither
 * the toast nor the callback fires then.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.functions.Func1;

public class FileDownloader {
    private Context context;
    private DownloadCallback callback;
    private boolean showToast;

    public FileDownloader(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    /**
     * Creates missing parent directories, then copies the body in 1 KB chunks until read returns
     * -1. An IOException during the copy deletes the partial file. Both exception types are
     * rethrown as RuntimeException because Func1.call cannot declare checked exceptions.
     */
    private String downloadBody(ResponseBody responseBody, String path) {
        File outFile = new File(path);
        File parent = outFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        InputStream in = responseBody.byteStream();
        try {
            OutputStream out = new FileOutputStream(outFile);
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }

            out.close();
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            outFile.delete();
            throw new RuntimeException(e);
        }

        return path;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * path must include the file name; the same string is what onNext and the callback receive.
     */
    public void download(String url, final String path) {
        ApiClient.getInstance(context).sendRequest(url, new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return downloadBody(responseBody, path);
            }
        }, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (showToast) {
                    ToasUtil.toast(context, "已保存在"+s);
                }
                if (callback != null) {
                    callback.success(s);
                }
            }
        });
    }

    public interface DownloadCallback {
        void success(String filePath);
    }
}
