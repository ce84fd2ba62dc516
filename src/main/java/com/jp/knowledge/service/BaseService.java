package com.jp.knowledge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jp.knowledge.comm.JpApplication;

/**
 * Base of the started (not bound) services.
 */
public abstract class BaseService extends Service {
    protected JpApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = (JpApplication) getApplication();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
