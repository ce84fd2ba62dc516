/*
 * Stores font size settings, the current headline type id and the login token and uuid in the
 * "jp_date" SharedPreferences file. Access goes through one lazily created instance. Each setter
 * opens an editor and commits; getters return null, or 0 for the font size, when a key was never
 * written.
 */
package com.jp.knowledge.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    /**
     * Created by the first getInstance call; the contexts passed to later calls are ignored.
     */
    private static PreferenceHelper instance;
    private Context context;
    // SharedPreferences对象
    private SharedPreferences preferences;

    private PreferenceHelper(Context context) {

        try {
            this.context = context;
            // Mode 0 is Context.MODE_PRIVATE. If this throws, preferences stays null, and only
            // getToken and getUuid check for that.
            preferences = context.getSharedPreferences("jp_date", 0);
        } catch (Exception e) {
        }

    }

    /**
     * 获取PreferenceHelper实例
     */
    public static PreferenceHelper getInstance(Context context) {
        if (null == instance) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }


    public String getFontSizeText() {
        return preferences.getString("comm_font_size_text", null);
    }

    /**
     * 设置字体大小
     */
    public void setFontSize(int size) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("comm_font_size", size);
        // commit() writes synchronously; its boolean result is discarded here and in the other
        // setters.
        editor.commit();

    }

    public void setFontSizeText(String sizeText) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("comm_font_size_text", sizeText);
        editor.commit();

    }

    public void saveLoginInfo(String token, String uuid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.putString("uuid", uuid);
        editor.commit();
    }

    public int getFontSize() {
        return preferences.getInt("comm_font_size", 0);
    }

    public void setHeadlineTypeId(String typeId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cur_headline_type_id", typeId);
        editor.commit();
    }

    public void clearLoginInfo() {
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites rather than removes the keys, so getToken and getUuid afterwards return the
        // stored value instead of their null default.
        editor.putString("token", "");
        editor.putString("uuid", "");
        editor.commit();
    }

    public String getToken() {
        if (preferences != null) {
            return preferences.getString("token", null);
        } else {
            return null;
        }
    }

    public String getUuid() {
        if (preferences != null) {
            return preferences.getString("uuid", null);
        } else {
            return null;
        }
    }

    public String getHeadlineTypeId() {
        return preferences.getString("cur_headline_type_id", null);
    }
}
