// Stand-in for the Umeng share SDK (com.umeng.socialize): its log helper, over android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    private static final String TAG = "umeng_share";

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
