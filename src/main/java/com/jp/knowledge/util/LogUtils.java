/*
 * Passes messages to android.util.Log only while AppConfig.DEBUG is true. logInfo, logDebug and
 * logError use the fixed tag "ezt_doctor", and the three methods that take a tag all log at info
 * level with identical behaviour.
 */
package com.jp.knowledge.util;

import android.util.Log;

import com.jp.knowledge.AppConfig;

public class LogUtils {
    public static void logInfo(String message) {
        if (AppConfig.DEBUG) {
            Log.i("ezt_doctor", message);
        }
    }

    public static void logInfoWithTag(String tag, String message){
        if (AppConfig.DEBUG) {
            Log.i(tag, message);
        }
    }

    public static void logDebug(String message) {
        if (AppConfig.DEBUG) {
            Log.d("ezt_doctor", message);
        }
    }

    public static void logTagInfo(String tag, String message){
        if (AppConfig.DEBUG){
            Log.i(tag, message);
        }
    }

    public static void logError(String message) {
        if (AppConfig.DEBUG) {
            Log.e("ezt_doctor", message);
        }
    }

    public static void logTagMessage(String tag, String message) {
        if (AppConfig.DEBUG){
            Log.i(tag, message);
        }
    }
}
