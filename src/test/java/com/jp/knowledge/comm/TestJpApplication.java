package com.jp.knowledge.comm;

import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.ApiServer;

/**
 * The app as Robolectric runs it in the tests and in the start command (Robolectric picks this class for the
 * manifest's JpApplication): the API stand-in server, started and reseeded before the app reads its settings.
 */
public class TestJpApplication extends JpApplication {
    @Override
    public void onCreate() {
        // the server first: the app's settings are read when its classes load
        ApiServer.stop();
        ApiServer.start();
        // A new app per test, as a new process would have: the singletons of the last test's app would still hold its
        // context, preferences, token and screens.
        reset(LocalBroadcastManager.class, "mInstance");
        reset(com.jp.knowledge.api.ApiClient.class, "instance", "context", "token", "secuCode");
        reset(com.jp.knowledge.util.PreferenceHelper.class, "instance");
        reset(com.jp.knowledge.util.PushManager.class, "instance");
        reset(com.jp.knowledge.download.PositionCache.class, "instance", "positions", "context");
        reset(com.jp.knowledge.download.ProductLogic.class, "instance", "context");
        reset(com.jp.knowledge.service.LatestStateService.class, "recordId", "interactData");
        reset(JpApplication.class, "sessionToken", "deviceId");
        reset(RequestManagerRetriever.get(), "applicationManager");
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        InfoStore.getInstance().clear();
        super.onCreate();
    }

    private static void reset(Object owner, String... fields) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        try {
            for (String name : fields) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(owner instanceof Class ? null : owner, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
