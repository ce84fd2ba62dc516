/*
 * A panel-type dialog sized from the screen. It reports where touches go down and announces its
 * own dismissal. onTouchEvent hands each ACTION_DOWN coordinate to the action listener before the
 * default handling. dismiss() calls the dismiss listener before closing. The text and value fields
 * are only stored for the caller.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jp.knowledge.R;

public class ExperienceSubDialog extends Dialog {
    private String text;
    private int value;
    private OnActionDownListener actionListener;
    private OnDismissListener dismissListener;

    public ExperienceSubDialog(Context context) {
        super(context, R.style.experience_sub_dialog);
        Resources rs = getContext().getResources();
        // UNSPECIFIED mode adds no bits, so the spec equals the plain size. A 1080 px wide screen
        // gives (int)(1026 + 0.5) = 1026 px. The height works the same way at 60%.
        int width = View.MeasureSpec.makeMeasureSpec((int) (rs.getDisplayMetrics().widthPixels * 0.95 + 0.5), View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec((int) (rs.getDisplayMetrics().heightPixels * 0.6 + 0.5), View.MeasureSpec.UNSPECIFIED);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.windowAnimations = R.style.experience_sub_dialog_anim;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.width = width;
        params.height = height;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setActionListener(OnActionDownListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void dismiss() {
        // The listener fires before the window closes, on every dismiss call, including repeated
        // ones.
        if (dismissListener != null) dismissListener.onDismiss();
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ifOnSubDialog = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && actionListener != null) {
            actionListener.onDialogActionDown(event.getX(), event.getY());
            ifOnSubDialog = true;
        }
        // A down event reported to the listener counts as consumed. Because || short-circuits,
        // super.onTouchEvent is not called at all in that case.
        ifOnSubDialog = ifOnSubDialog || super.onTouchEvent(event);
        return ifOnSubDialog;
    }

    public interface OnActionDownListener {
        void onDialogActionDown(float x, float y);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
