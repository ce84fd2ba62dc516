package com.jp.knowledge.api;

import com.jp.knowledge.model.NetLogModel;
import com.jp.knowledge.util.NetLogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 记录每次网络请求到请求日志（NetLogActivity显示）
 */
public class HttpLogInterceptor implements Interceptor {

    private static final long MAX_LOGGED_BODY = 4096;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetLogModel model = new NetLogModel();
        model.setType(request.method());
        model.setUrl(request.url().toString());
        model.setRequestParam(bodyText(request.body()));
        model.setRequestTime(now());
        try {
            Response response = chain.proceed(request);
            model.setResponseTime(now());
            model.setErrorCode(response.code());
            model.setMessage(response.message());
            return response;
        } catch (IOException e) {
            model.setResponseTime(now());
            model.setErrorCode(-1);
            model.setMessage(e.toString());
            throw e;
        } finally {
            NetLogUtils.logNetEvent(model);
        }
    }

    private static String bodyText(RequestBody body) throws IOException {
        if (body == null || body.contentLength() < 0 || body.contentLength() > MAX_LOGGED_BODY) {
            return "";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
