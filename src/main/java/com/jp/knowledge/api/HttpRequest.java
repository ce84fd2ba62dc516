package com.jp.knowledge.api;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直接访问第三方地址（如微信授权）的GET请求，结果在主线程回调
 */
public class HttpRequest {

    private static final OkHttpClient client = new OkHttpClient();

    public interface ResponseCallback {
        void onNext(int requestCode, String response);

        void onError(int requestCode, Throwable e);
    }

    public static void fetch(final int requestCode, final String url, final ResponseCallback callback) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String response) {
                callback.onNext(requestCode, response);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                callback.onError(requestCode, e);
            }
        });
    }
}
