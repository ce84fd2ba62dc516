/*
 * Sets up Umeng push once per process and keeps the user's notification settings in the
 * "umengPush" SharedPreferences. getInstance creates the single instance, registers the device and
 * installs a click handler that turns a notification's extra fields into a Command run by
 * CommandInvoker. It then re-applies every stored setting to the PushAgent. Each setter changes
 * the agent first and then persists the flag, so the next initialisation restores it. pushAgent is
 * static and assigned only in initPush, so getInstance must run before refreshAlias.
 */
package com.jp.knowledge.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.model.UserData;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushManager {
    private static PushManager instance;
    private static PushAgent pushAgent;
    private SharedPreferences preferences;

    /**
     * Synchronized so that concurrent first calls build only one instance; initPush receives the
     * application context rather than the caller's, which may be an Activity.
     */
    public synchronized static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
            instance.initPush(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs on a new thread. It removes the user's uuid alias under the alias type
     * "com.jp.knowledge" and, inside the removal callback, adds it back whatever the removal
     * result was.
     */
    public static void refreshAlias(final UserData userData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                pushAgent.removeAlias(userData.getUuid(), "com.jp.knowledge", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtils.logError(String.valueOf(isSuccess+"====" + message));
                        pushAgent.addAlias(userData.getUuid(), "com.jp.knowledge", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                LogUtils.logError(String.valueOf(isSuccess+"====" + message));
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void initPush(Context context) {
        preferences = context.getSharedPreferences("umengPush", Context.MODE_PRIVATE);
        pushAgent = PushAgent.getInstance(context);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.logInfoWithTag("deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.logTagMessage("onFailure", s+"====="+s1);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                try {
                    Map<String, String> extra = uMessage.extra;
                    String command = extra.get("command");
                    String companyId = extra.get("companyId");
                    String recordId = extra.get("recordId");
                    String messageId = extra.get("messageId");
                    String parameterId = extra.get("parameterId");
                    CommandInvoker.executeCommand(Command.create(command,
                            new CommandReceiver.Builder(context)
                                    .withCompanyId(companyId)
                                    .withRecordId(recordId)
                                    .withMessageId(messageId)
                                    .withParameterId(parameterId)
                                    .build()));
                } catch (Exception e) {
                    LogUtils.logError(e.getMessage());
                }
            }
        });
        // When nothing is stored, push is on, do-not-disturb is off, and sound, lights and
        // vibration are on. Re-applying these values also writes them back to preferences.
        setPushEnabled(isPushEnabled());
        setNoDisturbMode(isNoDisturbMode());
        setPlaySound(isPlaySound());
        setPlayLights(isPlayLights());
        setPlayVibrate(isPlayVibrate());
    }

    public void setPushEnabled(boolean enable) {
        if (enable) {
            // Both callbacks ignore the outcome, so the stored flag records the request even if
            // the agent does not change state.
            pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        } else {
            pushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        }
        preferences.edit().putBoolean("pushEnable", enable).apply();
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean("pushEnable", true);
    }

    public void setNoDisturbMode(boolean enable) {
        if (enable) {
            // Arguments are start hour, start minute, end hour and end minute, so the quiet period
            // runs from 23:00 to 07:00; disabling sets both start and end to 00:00.
            pushAgent.setNoDisturbMode(23, 0, 7, 0);
        } else {
            pushAgent.setNoDisturbMode(0, 0, 0, 0);
        }
        preferences.edit().putBoolean("noDisturbMode", enable).apply();
    }

    public boolean isNoDisturbMode() {
        return preferences.getBoolean("noDisturbMode", false);
    }

    public void setPlaySound(boolean enable) {
        if (enable) {
            // Enabled maps to 0 and disabled to 2; setPlayLights and setPlayVibrate use the same
            // pair of values.
            pushAgent.setNotificationPlaySound(0);
        } else {
            pushAgent.setNotificationPlaySound(2);
        }
        preferences.edit().putBoolean("playSound", enable).apply();
    }

    public boolean isPlaySound() {
        return preferences.getBoolean("playSound", true);
    }

    public void setPlayLights(boolean enable) {
        if (enable) {
            pushAgent.setNotificationPlayLights(0);
        } else {
            pushAgent.setNotificationPlayLights(2);
        }
        preferences.edit().putBoolean("playLights", enable).apply();
    }

    public boolean isPlayLights() {
        return preferences.getBoolean("playLights", true);
    }

    public void setPlayVibrate(boolean enable) {
        if (enable) {
            pushAgent.setNotificationPlayVibrate(0);
        } else {
            pushAgent.setNotificationPlayVibrate(2);
        }
        preferences.edit().putBoolean("playVibrate", enable).apply();
    }

    public boolean isPlayVibrate() {
        return preferences.getBoolean("playVibrate", true);
    }
}
