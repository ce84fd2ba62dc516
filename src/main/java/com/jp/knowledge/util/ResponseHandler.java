package com.jp.knowledge.util;

import android.content.Context;

import com.jp.knowledge.model.IModel;

import rx.Subscriber;

/**
 * Subscriber of one API request: hands each event on to its listener with the request type, so
 * one listener can tell its requests apart.
 */
public class ResponseHandler extends Subscriber<IModel> {
    private Context mContext;
    private ResponseListener listener;
    private int requestType;

    public ResponseHandler(Context context) {
        this.mContext = context;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart(requestType);
        }
    }

    @Override
    public void onNext(IModel model) {
        if (listener != null) {
            listener.onNext(model, requestType);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError("request " + requestType + " failed: " + e);
        if (listener != null) {
            listener.onError(requestType);
        }
    }

    @Override
    public void onCompleted() {
        if (listener != null) {
            listener.onCompleted(requestType);
        }
    }

    public interface ResponseListener {
        void onStart(int requestType);

        void onNext(IModel model, int requestType);

        void onError(int requestType);

        void onCompleted(int requestType);
    }
}
