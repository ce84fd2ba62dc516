/*
 * Lets the user type a name and submit it to create an organization entry, with the title, hint
 * and mode taken from the launching intent. init reads the extras, and editFinishBnClick builds a
 * JSON body and picks the endpoint from requestCode. The ResponseListener callbacks close the
 * loading dialog; on a zero error code they return RESULT_OK with the original intent.
 * DepartmentRenameActivity reuses this flow and overrides the click and init.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;

public class DepartmentCreateActivity extends PositionActivity implements ResponseHandler.ResponseListener {

    protected Intent intent;
    /**
     * Mode read from the "requestCode" extra, default 0; it picks the endpoint and is also passed
     * as the API request code, so onNext can recognise its own reply.
     */
    protected int requestCode;

    @Override
    protected void init() {
        super.init();
        intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", 0);
        initTitle(intent.getStringExtra("titleCreate"));
        editText.setHint(intent.getStringExtra("remindCreate"));
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_position;
    }

    @Override
    protected void editFinishBnClick() {
        // Whitespace-only input is rejected here, but the untrimmed text is what gets sent.
        if (editText.getText().toString().trim().length() == 0) {
            ToasUtil.toast(this, R.string.toast_department_create_params_remind);
        } else {
            loading.show();
            JsonObject object = new JsonObject();
            object.addProperty("token", ApiClient.token);
            object.addProperty("id", intent.getStringExtra("id"));
            object.addProperty("name", editText.getText().toString());
            // Mode 1 adds the depaId extra and calls createOrganizaClass; any other mode calls
            // createOrganizaDepartment with type = requestCode + 1, e.g. mode 0 sends type 1 and
            // mode 2 sends type 3.
            if (requestCode == 1) {
                object.addProperty("depaId", intent.getStringExtra("depaId"));
                ApiClient.getInstance(this).createOrganizaClass(object, requestCode, this);
            } else {
                object.addProperty("type", requestCode + 1);
                ApiClient.getInstance(this).createOrganizaDepartment(object, requestCode, this);
            }
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {
        loading.cancel();
    }

    @Override
    public void onError(int requestCode) {
        loading.cancel();
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A non-zero error code shows the server message and leaves the screen open so the user
        // can retry.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            return;
        }
        // Only a reply tagged with this screen's own mode closes it, and the launching intent is
        // handed back as the result data.
        if (requestCode == this.requestCode) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
