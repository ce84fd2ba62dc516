// Stand-in for the Umeng push SDK (com.umeng.message): receives the click on a push notification.
// The app overrides dealWithCustomAction; handleMessage is where a click arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
