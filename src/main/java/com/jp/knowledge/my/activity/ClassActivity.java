/*
 * Reuses the department picker to pick a class within a school. The school id and its organization
 * id are read from the starting intent. The same intent object, with its extras, is passed on to
 * the create-class screen and then to the school time screen after a class is picked.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.my.model.DepartmentModel;

/**
 * 说明:选择学校的班级列表页面
 */
public class ClassActivity extends DepartmentActivity {

    @Override
    protected void init() {
        super.init();
        topName.setText("选择班级");
        findViewById(R.id.department_btn_create).setVisibility(View.VISIBLE);
    }

    @Override
    protected void getData() {
        JsonObject con = new JsonObject();
        con.addProperty("token", ApiClient.token);// token
        // Both ids come from the extras of the intent that started this screen; a missing extra
        // gives null.
        con.addProperty("id", getIntent().getStringExtra("id"));// 学校id
        con.addProperty("depaId", getIntent().getStringExtra("depaId"));// 学校组织id
        ApiClient.getInstance(this)
                .listOrganizaClasses(con, requestCode, this);
    }

    @Override
    protected void createBnClick() {
        Intent intent = getIntent();
        // Retargets the incoming intent, so every extra it already holds is passed on to
        // DepartmentCreateActivity along with the create texts.
        intent.setClass(this, DepartmentCreateActivity.class);
        intent.putExtra("titleCreate", getString(R.string.create_class_title));
        intent.putExtra("remindCreate", getString(R.string.create_class_remind));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void itemSelect(int position) {
        Intent intent = getIntent();
        // Adds the picked class name and id to the incoming intent and returns it as the result.
        // The same intent is then retargeted to open OptionSchoolTimeActivity.
        intent.putExtra("responseResult", ((DepartmentModel) adapter.getItem(position)).getName());
        intent.putExtra("classId", ((DepartmentModel) adapter.getItem(position)).getId());
        setResult(RESULT_OK, intent);
        intent.setClass(this, OptionSchoolTimeActivity.class);
        startActivity(intent);
    }
}
