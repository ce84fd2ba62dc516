// Stand-in for Android-PickerView (com.bigkoo.pickerview): the dialog that the option and time
// pickers share. On top it shows the caller's custom layout (given to its CustomListener) or a
// 取消 / 确定 bar; below it a row of wheels (NumberPicker), split by lines in the divider colour.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    protected final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mContent;
    private final LinearLayout mWheels;
    private final int mDividerColor;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog,
                             int dividerColor, boolean outSideCancelable) {
        mContext = context;
        mDividerColor = dividerColor;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, mContent, false);
            mContent.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.addView(button("取消", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(button("确定", true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mContent.addView(bar);
        }
        mWheels = new LinearLayout(context);
        mWheels.setGravity(Gravity.CENTER);
        mContent.addView(mWheels);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContent);
        mDialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = mDialog.getWindow();
        if (window != null && !isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text, final boolean submit) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(submit ? Gravity.END : Gravity.START);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(submit ? 0xFF057DFF : Color.DKGRAY);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submit) returnData();
                dismiss();
            }
        });
        return button;
    }

    /** Adds a wheel to the row, with a label beside it when label is not null. */
    protected NumberPicker addWheel(String label) {
        if (mWheels.getChildCount() > 0) {
            View divider = new View(mContext);
            divider.setBackgroundColor(mDividerColor);
            mWheels.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null) {
            TextView labelView = new TextView(mContext);
            labelView.setText(label);
            mWheels.addView(labelView);
        }
        return wheel;
    }

    /** Shows these values on the wheel, whose value is then the index of the chosen one (kept in range). */
    protected static void setValues(NumberPicker wheel, String[] values, boolean cyclic) {
        int value = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        if (values.length > 0) wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(values.length - 1, value)));
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setVisibility(values.length > 0 ? View.VISIBLE : View.GONE);
    }

    /** The view handed to the select listener. */
    protected View getContentView() {
        return mContent;
    }

    public abstract void returnData();

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
