package com.jp.knowledge.comm;

import stubserver.ApiServer;

/**
 * The app as Robolectric runs it in the tests and in the start command (Robolectric picks this class for the
 * manifest's JpApplication): the API stand-in server, started and reseeded before the app reads its settings.
 */
public class TestJpApplication extends JpApplication {
    @Override
    public void onCreate() {
        ApiServer.stop();
        ApiServer.start();
        super.onCreate();
    }
}
