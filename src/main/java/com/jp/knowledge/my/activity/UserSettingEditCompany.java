/*
 * Edits the department and position of the single company passed in the "data" extra. The
 * department row opens UserSettingDepartmentActivity and the position row opens
 * UserSettingEditActivity. onActivityResult() writes each choice into organizaModel and its label.
 * Save compares against the values captured at creation: if nothing changed it just finishes,
 * otherwise it posts the model through updateOrganizing. When errcode is 0, the updated model goes
 * back as "data" with RESULT_OK.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;

import org.xutils.view.annotation.ViewInject;

/**
 * 编辑公司相关信息的页面
 */

public class UserSettingEditCompany extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * 部门选择的request code
     */
    private static final int DEPARTMENT_SETTING_CODE = 1;
    private OrganizaModel organizaModel;
    private Intent intent;
    @ViewInject(R.id.user_setting_item_department)
    private LinearLayout departmentItem;
    @ViewInject(R.id.user_setting_item_position)
    private LinearLayout positionItem;
    @ViewInject(R.id.user_setting_item_department_desc)
    private TextView departmentDesc;
    @ViewInject(R.id.user_setting_item_position_desc)
    private TextView positionDesc;
    /**
     * 当前的部门
     */
    private String departmentId;
    /**
     * 当前的职位
     */
    private String positionName;

    @Override
    protected int getResourceId() {
        return R.layout.activity_user_setting_edit_company;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The company is read from the "data" extra before super.onCreate runs.
        intent = getIntent();
        organizaModel = (OrganizaModel) intent.getSerializableExtra("data");
        departmentId = organizaModel.getDepartmentId();
        positionName = organizaModel.getPosition();
        if (organizaModel == null) {
            ToasUtil.toast(this, "公司信息有误");
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        topName.setText(organizaModel.getCompanyName());
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        departmentDesc.setText(organizaModel.getDepartment());
        positionDesc.setText(organizaModel.getPosition());
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        departmentItem.setOnClickListener(this);
        positionItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.right_bn:
                // TextUtils.equals treats two nulls as equal, so an unset value that stays unset
                // counts as unchanged.
                if (TextUtils.equals(departmentId, organizaModel.getDepartmentId()) && TextUtils.equals(positionName, organizaModel.getPosition())) {
                    finish();
                    return;
                }
                updateOrganize();
                break;
            case R.id.user_setting_item_position:
                // The previous position prefills the editor, and the row id is sent as VIEW_ID.
                UserSettingEditActivity.gotoEdit(this, R.id.user_setting_item_position, "设置职位", organizaModel.getPosition(), "输入你所在的职位");
                break;
            case R.id.user_setting_item_department:
                Intent intent = new Intent(mContext, UserSettingDepartmentActivity.class);
                // The picker receives the company and the "userEdit" flag as extras.
                intent.putExtra("company", organizaModel);
                intent.putExtra("userEdit", true);
                startActivityForResult(intent, DEPARTMENT_SETTING_CODE);
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored and leaves the model untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == DEPARTMENT_SETTING_CODE) {//选择部门后调用
                organizaModel.setDepartmentId(data.getStringExtra(UserSettingDepartmentActivity.SELECTED_DEPARTMENT_ID));
                organizaModel.setDepartment(data.getStringExtra(UserSettingDepartmentActivity.SELECTED_DEPARTMENT_NAME));
                departmentDesc.setText(organizaModel.getDepartment());
            } else if (requestCode == UserSettingEditActivity.REQUEST_CODE) {//选择职位成功后调用
                organizaModel.setPosition(data.getStringExtra(UserSettingEditActivity.RESULT_DATA));
                positionDesc.setText(organizaModel.getPosition());
            }

        }
    }

    private void updateOrganize() {
        JsonObject jsonObject = new JsonObject();
        // The payload holds the company id and type plus the possibly edited department id and
        // position. 0b1 is request id 1, which is handed back to the listener callbacks.
        jsonObject.addProperty("id", organizaModel.getCompanyId());
        jsonObject.addProperty("type", organizaModel.getCompanyType());
        jsonObject.addProperty("departmentId", organizaModel.getDepartmentId());
        jsonObject.addProperty("position", organizaModel.getPosition());
        ApiClient.getInstance(this).updateOrganizing(jsonObject, 0b1, this);
    }

    @Override
    public void onStart(int requestId) {
        loading.show();
    }

    @Override
    public void onNext(IModel response, int requestId) {
        // A non-zero errcode is handled like a failed request, with a toast and the loading
        // indicator hidden.
        if (response.getErrcode() != 0) {
            onError(requestId);
        } else {
            // putExtra returns the launching intent, which now carries the updated model back to
            // the caller.
            setResult(RESULT_OK, intent.putExtra("data", organizaModel));
            finish();
        }
    }

    @Override
    public void onError(int requestId) {
        ToasUtil.toast(this, "组织信息修改失败");
        // Hides the loading indicator that onStart() showed.
        onCompleted(requestId);
    }

    @Override
    public void onCompleted(int requestId) {
        loading.cancel();
    }

}
