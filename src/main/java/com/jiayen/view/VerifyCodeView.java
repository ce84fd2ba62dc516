package com.jiayen.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of a verification code of CODE_LENGTH digits; the listener hears when all are typed.
 */
public class VerifyCodeView extends LinearLayout {
    public static final int CODE_LENGTH = 4;
    private EditText codeEdit;
    private CompleteListener listener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        codeEdit.setGravity(Gravity.CENTER);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.done();
                }
            }
        });
        addView(codeEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    public String getVerifyCodeStr() {
        return codeEdit.getText().toString();
    }

    public void clearVerifyCode() {
        codeEdit.setText("");
    }

    public interface CompleteListener {
        void done();
    }
}
