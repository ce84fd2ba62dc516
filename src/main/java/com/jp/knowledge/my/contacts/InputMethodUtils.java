/*
 * Static helpers for styled text and the soft keyboard. createStyledText passes size 0 to
 * createStyledTextRange, which builds a SpannableStringBuilder carrying one colour span. The
 * keyboard helpers get InputMethodManager from the given Context or Activity and show or hide the
 * keyboard for a view's window. The flags are chosen so that a keyboard forced open by
 * showKeyboard survives hideKeyboard but is closed by hideKeyboardFromView.
 */
package com.jp.knowledge.my.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法工具
 */
public class InputMethodUtils {

    /**
     * 不带大小转换,创建StyledText
     */
    public static SpannableStringBuilder createStyledText(String text, int colorId, int start, int end) {
        // TextAppearanceSpan applies a size only when it is above 0, so passing 0 changes the
        // colour but leaves the size alone.
        return createStyledTextRange(text, 0, colorId, start, end);
    }

    /**
     * 带大小转换,创建StyledText
     */
    public static SpannableStringBuilder createStyledTextRange(String text, int textSize, int colorId, int start, int end) {
        // Null or empty text returns null, not an empty builder, so callers must handle null.
        SpannableStringBuilder style = null;
        if (!TextUtils.isEmpty(text)) {
            // colorId goes to ColorStateList.valueOf, so it must be an ARGB colour value, not a
            // resource id.
            ColorStateList red = ColorStateList.valueOf(colorId);
            style = new SpannableStringBuilder(text);
            // start and end must lie within the text, or setSpan throws IndexOutOfBoundsException.
            // EXCLUSIVE_INCLUSIVE means text inserted exactly at end takes the style, while text
            // inserted at start does not.
            style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize, red, null), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * 隐藏系统键盘
     */
    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide against, so the call does nothing.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not close a keyboard opened with SHOW_FORCED, as showKeyboard
            // does.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示系统键盘
     */
    public static void showKeyboard(Context context, EditText mSearchEditText) {
        // Focus comes first so the keyboard attaches to this field. showSoftInput only shows, so a
        // keyboard that is already open stays open.
        mSearchEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; hideKeyboard alone
        // will not close it.
        inputManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 清除焦点并隐藏系统键盘
     */
    public static void hideKeyboardFromView(Context context, EditText editClearView) {
        editClearView.clearFocus();
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard even when it was opened with SHOW_FORCED. The token comes from
        // the view, so the view must still be attached to a window.
        im.hideSoftInputFromWindow(editClearView.getWindowToken(), 0);
    }
}
