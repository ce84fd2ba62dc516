package com.jp.knowledge.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver for LocalBroadcastManager that hands each broadcast to its callback.
 */
public class LocalBroadCast extends BroadcastReceiver {
    private ReceiveCallback callback;

    public LocalBroadCast(ReceiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.done(context, intent);
        }
    }

    public interface ReceiveCallback {
        void done(Context context, Intent intent);
    }
}
