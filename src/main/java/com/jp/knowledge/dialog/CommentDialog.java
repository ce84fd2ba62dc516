/*
 * A bottom-anchored, full-width dialog for typing a comment, with a text field, a send button and
 * a cancel button. A text watcher enables send only while the trimmed text is non-empty. Pressing
 * send only notifies the SendClickListener, which can then read getContent and clear or close the
 * dialog. Showing and dismissing are each paired with opening or hiding the soft keyboard after a
 * 200 ms delay.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.contacts.InputMethodUtils;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private SendClickListener listener;
    private TextView sendButton, cancelButton;
    private TextView remindView;
    private EditText editText;
    private View rootView;

    public CommentDialog(Context context) {
        super(context, R.style.custom_idalgo);
        this.context = context;

        rootView = View.inflate(context, R.layout.dialog_info_detail_comment, null);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_btn);
        sendButton = (TextView) rootView.findViewById(R.id.send_btn);
        remindView = (TextView) rootView.findViewById(R.id.send_remind_tv);
        editText = (EditText) rootView.findViewById(R.id.edit_content);


        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);


        // Runs on every edit, including setContent and clearContent, so clearing the text also
        // disables send.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Whitespace-only text counts as empty: "  " trims to length 0, so send is
                // disabled and grayed.
                if (editable.toString().trim().length() == 0) {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(CommentDialog.this.context.getResources().getColor(R.color
                            .font_gray_think));

                } else {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(CommentDialog.this.context.getResources().getColor(R.color
                            .font_black_think));
                }
            }
        });

        setContentView(rootView);
        getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.widthPixels; // 宽度设置为屏幕宽度
    }

    /**
     * Returns the raw text, untrimmed, so any leading or trailing spaces the watcher ignored are
     * still included.
     */
    public String getContent() {
        return String.valueOf(editText.getText());
    }

    public void setListener(SendClickListener listener) {
        this.listener = listener;
    }


    public void setContent(String content) {
        editText.setText(content);
    }

    public void clearContent() {
        setContent("");
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Hides the keyboard first and closes the window 200 ms later through the base dismiss. The
     * cancel button goes through this same path.
     */
    @Override
    public void dismiss() {
        InputMethodUtils.hideKeyboardFromView(context, editText);

        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommentDialog.super.dismiss();
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismiss();
        } else if (view == sendButton) {
            // Send neither closes nor clears the dialog. With no listener set, the click does
            // nothing.
            if (listener != null) {
                listener.onSendClick();
            }
        }
    }


    /**
     * The keyboard request is posted 200 ms after the base show, so it runs after the dialog
     * window has been shown.
     */
    @Override
    public void show() {
        super.show();

        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(context, editText);
            }
        }, 200);
    }

    public interface SendClickListener {
        void onSendClick();
    }
}
