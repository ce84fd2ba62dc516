/*
 * Renames one department: the current name, its id, the company id and a type come in as intent
 * extras, and the edit box is prefilled with the name. On save, empty or whitespace-only input
 * shows a toast, unchanged text just goes back, and any other text is sent to
 * updateOrganizaDepartment. A successful reply sets RESULT_OK with the launching intent and goes
 * back, while an error code shows the server message. The soft keyboard opens 300 ms after each
 * onStart and is hidden in finish.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.util.ResponseHandler;

import org.xutils.view.annotation.ViewInject;

public class DepartmentRemaneActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.position_edit_tv)
    private EditText editText;
    private Intent intent;
    private String departmentName;//要修改的部门名称
    private String departmentId;//要修改的部门ID
    private String organizaId;//公司ID
    private int type;//请求的type  用于区分 部门/院系

    private void initTitle() {
        topName.setText("修改部门名称");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    private void initView() {
        editText.setHint("输入部门名称");
        editText.setText(departmentName);
        // Puts the cursor after the prefilled name; this relies on departmentName being non-null,
        // which init guarantees.
        editText.setSelection(departmentName.length());
    }

    @Override
    public void finish() {
        // Hides the keyboard before closing so it is not left open over the previous screen; every
        // exit path, including onBackPressed, goes through here.
        InputMethodUtils.hideKeyboardFromView(this, editText);
        super.finish();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_position;
    }

    @Override
    protected void init() {
        intent = getIntent();
        departmentId = intent.getStringExtra("departmentId");
        departmentName = intent.getStringExtra("departmentName");
        organizaId = intent.getStringExtra("organizaId");
        // When the caller passes no type, 1 is used.
        type = intent.getIntExtra("type", 1);
        // A missing name becomes the empty string so setText and setSelection(length) in initView
        // work, with the cursor at 0.
        if (departmentName==null)
            departmentName = "";
        // Both setup calls must come after the extras are read, because initView uses
        // departmentName.
        initTitle();
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon)
            onBackPressed();
        else if (v == rightBtn) {//提交修改
            if (editText.getText().toString().trim().length() == 0)
                ToasUtil.toast(mContext, "请输入有效的部门名称");
            else {
                // The comparison uses the untrimmed text, so adding only surrounding spaces still
                // counts as a change and is sent.
                if (editText.getText().toString().equals(departmentName))
                    onBackPressed();
                else {
                    JsonObject object = new JsonObject();
                    object.addProperty("organizaId", organizaId);
                    object.addProperty("depaId", departmentId);
                    object.addProperty("type", type);
                    object.addProperty("name", editText.getText().toString());
                    // Fixed request code 1; the listener shows the loading dialog in onStart and
                    // cancels it in onCompleted, and onError delegates there.
                    ApiClient.getInstance(mContext).updateOrganizaDepartment(object, 1, new ResponseHandler.ResponseListener() {
                        @Override
                        public void onStart(int requestCode) {
                            loading.show();
                        }

                        @Override
                        public void onCompleted(int requestCode) {
                            loading.cancel();
                        }

                        @Override
                        public void onError(int requestCode) {
                            onCompleted(requestCode);
                        }

                        @Override
                        public void onNext(IModel model, int requestCode) {
                            if (model.getErrcode() != 0) {
                                ToasUtil.toast(mContext, model.getMessage());
                                // On an error code the dialog is closed through onError and the
                                // screen stays open for another attempt.
                                onError(requestCode);
                            } else {
                                // On success the launching intent goes back as the result before
                                // leaving through onBackPressed.
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The delay lets the screen settle before the keyboard is requested; it runs again on
        // every onStart, including a return from the background.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(mContext, editText);
            }
        }, 300);
    }
}
