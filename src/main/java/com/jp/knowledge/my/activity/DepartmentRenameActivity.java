/*
 * Reuses DepartmentCreateActivity's screen and response handling to rename a department or faculty
 * of the user's own company. init replaces the mode with the organization type minus one, then
 * retitles the screen and prefills it from the "title" extra. The click sends the new name with
 * the company id from the user data to updateOrganizaDepartment. The inherited onNext then
 * finishes with RESULT_OK.
 */
package com.jp.knowledge.my.activity;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.UserData;

public class DepartmentRenameActivity extends DepartmentCreateActivity {

    UserData userData;

    @Override
    protected void editFinishBnClick() {
        if (editText.getText().toString().trim().length() == 0) {
            ToasUtil.toast(this, R.string.toast_department_create_params_remind);
        } else {
            loading.show();
            JsonObject object = new JsonObject();
            object.addProperty("token", ApiClient.token);
            object.addProperty("organizaId", userData.getCompanyId());
            object.addProperty("depaId", intent.getStringExtra("depaId"));
            object.addProperty("type", requestCode + 1);
            object.addProperty("name", editText.getText().toString());
            ApiClient.getInstance(this).updateOrganizaDepartment(object, requestCode, this);
        }
    }

    @Override
    protected void init() {
        super.init();
        userData = application.getUserData();
        // Overrides the mode set by super.init; e.g. organization type 2 gives mode 1 (faculty
        // wording), and the click then sends type 1 + 1 = 2, the same type again.
        requestCode = userData.getOrganizaType()-1;
        if (requestCode==1) {
            topName.setText("修改院系名称");
            editText.setHint("编辑院系名称");
        }else {
            topName.setText("修改部门名称");
            editText.setHint("编辑部门名称");
        }
        String title = intent.getStringExtra("title");
        // A missing title prefills an empty box with the cursor at 0.
        if (title == null) title = "";
        editText.setText(title);
        editText.setSelection(title.length());
    }
}
