/*
 * Bottom-anchored comment bar that opens the soft keyboard shortly after showing and hides it
 * before it closes. show() clears any earlier text, and every dismissal runs the dismiss listener,
 * which clears the text again and passes onDismiss to the CommentListener. Tapping send with
 * non-blank text hands the text to onCommentCommit and then dismisses, while blank text only
 * raises a toast. The tag field lets a caller attach the item being commented on and read it back
 * later.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.my.contacts.InputMethodUtils;

public class CommentInputDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText inputEdit;
    private TextView sendButton;
    private Object tag;
    private CommentListener listener;
    private View contentView;

    public CommentInputDialog(Context context) {
        super(context, R.style.bg_loading_dialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.team_circle_comment_bar, null);
        inputEdit = (EditText) contentView.findViewById(R.id.team_circle_comment_et);
        sendButton = (TextView) contentView.findViewById(R.id.team_circle_comment_bn);
        sendButton.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearInput();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        setContentView(contentView);
        getWindow().setGravity(Gravity.BOTTOM);
        // Stretches the window to the full display width in pixels so the bar spans the screen
        // edge to edge.
        getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;

    }

    /**
     * Returns the bar's top edge in screen pixels, taken from the y slot filled by
     * getLocationOnScreen.
     */
    public int getInputTop() {
        int[] location = {0, 0};
        contentView.getLocationOnScreen(location);
        return location[1];
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setHint(String hintText) {
        inputEdit.setHint(hintText);
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, and the real dismiss runs 300 ms later through postDelayed
        // so the keyboard closes before the window goes. super.dismiss is called directly so this
        // override is not entered again.
        InputMethodUtils.hideKeyboardFromView(context, inputEdit);
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommentInputDialog.super.dismiss();
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.team_circle_comment_bn) {
            // Emptiness is checked on the trimmed text, but the listener gets the untrimmed text,
            // so leading and trailing spaces reach the caller.
            if (inputEdit.getText().toString().trim().length() != 0) {
                if (listener != null) {
                    listener.onCommentCommit(inputEdit.getText().toString());
                }

                dismiss();
            } else {
                // Blank or whitespace-only input keeps the dialog open and shows a toast asking
                // for valid content before submitting.
                ToasUtil.toast(context, "请输入有效的内容后再提交");
            }
        }

    }


    @Override
    public void show() {
        clearInput();
        super.show();
        // The keyboard request is delayed 300 ms so it comes after super.show has put the window
        // on screen.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(context, inputEdit);
            }
        }, 300);

    }

    public interface CommentListener {
        void onCommentCommit(String commentText);
        void onDismiss();
    }

}
