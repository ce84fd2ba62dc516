package com.jp.knowledge.comm;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import stubserver.ApiServer;

/**
 * The app as Robolectric runs it in the tests and in the start command (Robolectric picks this class for the
 * manifest's JpApplication): the API stand-in server, started and reseeded before the app reads its settings.
 */
public class TestJpApplication extends JpApplication {
    @Override
    public void onCreate() {
        // a new app per test: the broadcast manager of the last test's app would still reach that test's screens
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ApiServer.stop();
        ApiServer.start();
        super.onCreate();
    }
}
