/*
 * A reusable two-button confirm dialog. It can show a text message, or swap it for an editable
 * field. The layout is inflated in the constructor and attached in onCreate. Callers set text,
 * listeners and flags through setters before show(). A click on either button runs that side's
 * listener and then dismisses, unless auto-dismiss is off for that side. show() can open the soft
 * keyboard after a short delay, and dismiss() closes it again whenever the edit field is visible.
 * Subclasses reach the same views through the protected rootView.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.contacts.InputMethodUtils;

import org.xutils.common.util.DensityUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Both flags start true in initViews, so a button click closes the dialog by default. Only the
     * right-side flag has a setter in this class, so the left button always dismisses.
     */
    private boolean autoDismissLeft, autoDismissRight;
    private View.OnClickListener leftClickListener, rightClickListener;
    private boolean showKeyboard;
    private EditText editText;
    private TextView contentText, leftButton, rightButton;
    private View middleLine;
    /**
     * Opaque caller data that travels with the dialog. Only setTag and getTag touch it; the dialog
     * never reads it itself.
     */
    private Object tag;
    /**
     * Protected so that subclasses such as CreateGroupDialog can look up views in the same
     * inflated layout.
     */
    protected View rootView;

    public CommonDialog(final Context context) {
        super(context, R.style.custom_idalgo);
        // Inflating here rather than in onCreate lets every setter reach the views before the
        // first show(). onCreate only runs at that point.
        rootView = getLayoutInflater().inflate(R.layout.comm_dialog_layout, null);
        initViews();
    }

    private void initViews() {
        autoDismissLeft = autoDismissRight = true;
        showKeyboard = false;
        middleLine = rootView.findViewById(R.id.middle_line);
        contentText = (TextView) rootView.findViewById(R.id.content);
        leftButton = (TextView) rootView.findViewById(R.id.left_btn);
        rightButton = (TextView) rootView.findViewById(R.id.right_btn);
        editText = (EditText) rootView.findViewById(R.id.edit_content);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * Hides only the left button and the divider, which leaves the right button as the single
     * action. showButtons restores both.
     */
    public void hideButtons() {
        leftButton.setVisibility(View.GONE);
        middleLine.setVisibility(View.GONE);
    }

    public void setRightClickListener(View.OnClickListener onClickListener) {
        rightClickListener = onClickListener;
    }

    /**
     * 设置一个tag
     *
     * @param tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showEditHint(String hint) {
        contentText.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
    }

    public void setAutoDismissRight(boolean autoDismiss) {
        this.autoDismissRight = autoDismiss;
    }

    public void showButtons() {
        leftButton.setVisibility(View.VISIBLE);
        middleLine.setVisibility(View.VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener onClickListener) {
        leftClickListener = onClickListener;
    }

    /**
     * A null content is ignored and the field keeps its current text. Otherwise the cursor moves
     * to the end: "abc" puts the selection at index 3.
     */
    public void setEditText(String content) {
        if (content != null) {
            editText.setText(content);
            editText.setSelection(content.length());
        }
    }

    public void setShowKeyboard(boolean keyBoard) {
        this.showKeyboard = keyBoard;
    }

    public Object getTag() {
        return tag;
    }

    public void setContentText(String content) {
        contentText.setText(content);
    }

    /**
     * 获取用户输入的文字;
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * 设置左侧按钮的显示文字;
     *
     * @param name
     */
    public void setLeftText(String name) {
        leftButton.setText(name);
    }

    /**
     * Every close that goes through this method, including the button clicks in onClick, first
     * checks whether the keyboard needs hiding.
     */
    @Override
    public void dismiss() {
        // 隐藏键盘;
        if (editText.getVisibility() == View.VISIBLE) {
            InputMethodUtils.hideKeyboardFromView(getContext(), editText);
        }
        super.dismiss();
    }

    /**
     * 设置右侧按钮的显示文字;
     */
    public void setRightText(String name) {
        rightButton.setText(name);
    }

    /**
     * The listener runs before dismissal, so it can still read getEditText() and the tag while the
     * dialog is up. Clicks from any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            }
            if (autoDismissLeft)
                dismiss();
        } else if (v.getId() == R.id.right_btn) {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
            if (autoDismissRight)
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        // A touch outside the window does not close it. The back key keeps the dialog's default
        // cancelable behaviour.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The integer division happens first. A 1080 px screen gives 1080 / 4 = 270, and 270 * 3 =
        // 810 px wide. On widths not divisible by 4, the remainder is dropped before multiplying.
        params.width = DensityUtil.getScreenWidth() / 4 * 3;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        try {
            super.show();
            // The keyboard request is posted 300 ms after super.show() returns, rather than made
            // in the same call, and only when setShowKeyboard(true) was called.
            if (showKeyboard) {
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodUtils.showKeyboard(getContext(), editText);
                    }
                }, 300);
            }
        } catch (Exception e) {
        }
    }
}
