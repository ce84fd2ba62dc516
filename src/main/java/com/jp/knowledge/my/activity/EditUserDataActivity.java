/*
 * A general single-field text editor. The caller passes the title under EDITTITLE_FLAG and the
 * initial text under EDITEXT_FLAG, and gets the edited text back under EDITEXT_FLAG with
 * RESULT_OK. The confirm button and the keyboard's Done action share onClick. Both title buttons
 * hide the keyboard and act 300 ms later, and the keyboard opens 300 ms after each onStart.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.contacts.InputMethodUtils;

public class EditUserDataActivity extends SlidingActivity implements View.OnClickListener {

    public static final String EDITEXT_FLAG = "editText";
    public static final String EDITTITLE_FLAG = "editTitle";
    public static final int RESULT_CODE = 8;
    private EditText editText;
    /**
     * The launching intent, reused as the result intent, so any other extras the caller set are
     * returned too.
     */
    private Intent intent;

    private void initView() {
        topName.setText(intent.getStringExtra(EDITTITLE_FLAG));
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setText("确定");
        rightBtn.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.edit_name);
        editText.setText(intent.getStringExtra(EDITEXT_FLAG));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done goes through onClick, so it acts like a confirm tap as long as rightBtn
                    // carries the id R.id.right_bn checked there.
                    onClick(rightBtn);
                }
                // Returning true consumes every editor action, not only Done.
                return true;
            }
        });
        // Places the cursor at the end of the prefilled text.
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_edit_user_data;
    }

    @Override
    protected void init() {
        intent = getIntent();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                InputMethodUtils.hideKeyboardFromView(this, editText);
                // The delay gives the keyboard time to hide before the screen closes; back returns
                // without setting a result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
                break;
            case R.id.right_bn:
                InputMethodUtils.hideKeyboardFromView(this, editText);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is read when the delayed task runs, not at the moment of the
                        // tap.
                        intent.putExtra(EDITEXT_FLAG, editText.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 300);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(EditUserDataActivity.this, editText);
            }
        }, 300);
    }
}
