/*
 * Lists the departments of an organisation fetched through listOrganizaDepartments and lets the
 * user pick one. The "requestCode" extra drives it all: it is the API request id, the type sent
 * (requestCode + 1), the code for the create screen, and it picks which screen a selection opens
 * next. The incoming intent is reused for the screens that follow, so its extras travel along. A
 * loading dialog shows in onStart and closes in onError or onCompleted.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.DepartmentAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.DepartmentModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class DepartmentActivity extends SlidingActivity implements View.OnClickListener,
        BaseHeaderFooterAdapter.OnItemSelectListener, ResponseHandler.ResponseListener {
    @ViewInject(R.id.department_show_rv)
    private RecyclerView searchList;
    private UserData userData;
    /**
     * From the "requestCode" extra, default 0. Example: 1 sends type 2 and a pick opens
     * ClassActivity; 0 sends type 1 and a pick opens PositionActivity.
     */
    protected int requestCode;
    protected DepartmentAdapter adapter;
    @ViewInject(R.id.department_btn_create)
    protected TextView departmentCreateBn;
    private int deletePosition;
    private CommonDialog deleteDialog;

    @Override
    protected int getResourceId() {
        return R.layout.activity_department;
    }

    // 初始化标题
    private void initTitle(String title) {
        topName.setText(title);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }


    protected void createBnClick() {

        // Reuses this screen's intent, keeping its extras such as "id" and "requestCode", and
        // points it at DepartmentCreateActivity.
        Intent intent = getIntent();
        intent.setClass(this, DepartmentCreateActivity.class);
        intent.putExtra("titleCreate", getString(R.string.create_department_title));
        intent.putExtra("remindCreate", getString(R.string.create_department_remind));
        // Uses the same code as this screen, so onActivityResult accepts the result and reloads
        // the list.
        startActivityForResult(intent, requestCode); // 和当前请求码相同
    }

    protected void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        // The organisation whose departments are listed comes from the "id" extra.
        jsonObject.addProperty("id", getIntent().getStringExtra("id"));
        jsonObject.addProperty("type", requestCode + 1);


        ApiClient.getInstance(this).listOrganizaDepartments(jsonObject, requestCode, this);


    }

    @Override
    protected void init() {
        requestCode = getIntent().getIntExtra("requestCode", 0);
        initTitle(getIntent().getStringExtra("title"));
        // Hidden by default, although its click handler is still wired below.
        departmentCreateBn.setVisibility(View.GONE);
        adapter = new DepartmentAdapter(this, new ArrayList<DepartmentModel>());
        adapter.setItemSelectListener(this);
        searchList.setHasFixedSize(true);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.addItemDecoration(new RecycleViewDiver(this,
                LinearLayoutManager.HORIZONTAL));
        searchList.setAdapter(adapter);
        leftIcon.setOnClickListener(this);
        departmentCreateBn.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == leftIcon.getId()) {
            finish();
        } else if (view.getId() == R.id.department_btn_create) {
            createBnClick();
        }
    }

    @Override
    public void itemSelect(int position) {
        // Puts the picked name and id on this screen's own intent, reports it as the result, then
        // starts the next screen with that same intent; this screen stays open.
        Intent intent = getIntent();
        intent.putExtra("responseResult", ((DepartmentModel) adapter.getItem(position)).getName());
        intent.putExtra("depaId", ((DepartmentModel) adapter.getItem(position)).getId());
        setResult(RESULT_OK, intent);
        if (requestCode == 1) {
            intent.setClass(this, ClassActivity.class);
        } else {
            intent.setClass(this, PositionActivity.class);
        }
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCodeActivity, int resultCode, Intent data) {
        // Only a successful result carrying this screen's own code and some data triggers a
        // reload.
        if (resultCode == RESULT_OK && requestCodeActivity == requestCode && data != null) {
            getData();
        }
    }

    @Override
    public void onStart(int requestId) {
        loading.show();
    }

    @Override
    public void onNext(IModel object, int requestId) {
        if (requestId == requestCode) {
            // Replaces the whole list with the response's DepartmentModel items.
            adapter.setData(object.getList(DepartmentModel.class));
        }
    }

    @Override
    public void onError(int requestId) {
        loading.cancel();
    }

    @Override
    public void onCompleted(int requestId) {
        loading.cancel();
    }


}
