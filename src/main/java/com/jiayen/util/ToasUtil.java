package com.jiayen.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a new one replaces the one still showing.
 */
public class ToasUtil {
    private static Toast toast;

    public static void toast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }
}
