// Stand-in for the Umeng push SDK (com.umeng.message): there is no push server here. Registering gives
// this device a lasting token, the settings and aliases are kept in preferences, and a notification
// click reaches the app through getNotificationClickHandler().handleMessage(context, message).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences preferences;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        preferences = context.getSharedPreferences("umeng_push_agent", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = preferences.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceToken", token).apply();
        }
        callback.onSuccess(token);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void enable(IUmengCallback callback) {
        preferences.edit().putBoolean("enabled", true).apply();
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        preferences.edit().putBoolean("enabled", false).apply();
        callback.onSuccess();
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        preferences.edit().putString("noDisturb", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    public void setNotificationPlaySound(int mode) {
        preferences.edit().putInt("sound", mode).apply();
    }

    public void setNotificationPlayLights(int mode) {
        preferences.edit().putInt("lights", mode).apply();
    }

    public void setNotificationPlayVibrate(int mode) {
        preferences.edit().putInt("vibrate", mode).apply();
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        preferences.edit().putString("alias:" + type, alias).apply();
        callback.onMessage(true, "alias " + alias + " added");
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias != null && alias.equals(preferences.getString("alias:" + type, null))) {
            preferences.edit().remove("alias:" + type).apply();
            callback.onMessage(true, "alias " + alias + " removed");
        } else {
            callback.onMessage(false, "alias " + alias + " not found");
        }
    }
}
