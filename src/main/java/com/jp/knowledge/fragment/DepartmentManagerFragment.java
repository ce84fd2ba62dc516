/*
 * Shows the departments (or faculties) of one organization in a list and lets a company admin
 * create, rename and delete them; in picking mode a tap instead hands the chosen department back
 * to the host activity. onCreateView reads the arguments set by newInstance, init picks the
 * request id and wires the adapter and delete dialog, and onlazyLoad fetches the list. Every
 * server reply comes back through onNext, which tells the reply types apart by request id:
 * requestCode for the list and requestCode + 1 for a delete. deletePosition is shared state,
 * written by a long click and read both when the delete is sent and when it succeeds.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.DepartmentCreateActivity;
import com.jp.knowledge.my.activity.DepartmentRemaneActivity;
import com.jp.knowledge.my.adapter.DepartmentAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.DepartmentModel;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 公司组织管理--部门管理
 */
public class DepartmentManagerFragment extends BaseFragment implements View.OnClickListener, BaseHeaderFooterAdapter.OnItemSelectListener
        , BaseHeaderFooterAdapter.OnItemLongClickListener, ResponseHandler.ResponseListener {


    private View mView;
    /**
     * Set to true only when a list reply succeeds.
     */
    private boolean compeleteLoad;
    /**
     * True from the end of onCreateView's setup until onlazyLoad has requested data.
     */
    private boolean isPred;
    /**
     * When true, the fragment is in picking mode: taps return a department and long clicks do
     * nothing.
     */
    private boolean isUserEdit;
    /**
     * Row picked by the last long click; the delete request and the row removal on success both
     * read it.
     */
    private int deletePosition;
    @ViewInject(R.id.department_show_rv)
    private RecyclerView searchList;
    protected DepartmentAdapter adapter;
    private List<DepartmentModel> departmentModels;
    //普通用户的部门不可创建
    @ViewInject(R.id.department_btn_create)
    protected TextView departmentCreateBn;
    /**
     * Taken from the host intent, default 0; e.g. 1 means list replies use id 1 and delete replies
     * id 2.
     */
    protected int requestCode;//区分不同的接口返回
    //请求使用的公司id或院系id
    private String paramId;

    private OrganizaModel company;
    private UserData userData;

    private CommonDialog deleteDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_department_manager, null);
        x.view().inject(this, mView);
        // getArguments() is null unless newInstance ran first, so the fragment must be built
        // through it.
        isUserEdit = getArguments().getBoolean("isUserEdit");
        company = (OrganizaModel) getArguments().getSerializable("company");
        init();
        // onlazyLoad is called straight away, so the list loads as soon as the view exists.
        isPred = true;
        onlazyLoad();
        return mView;
    }

    private void init() {
        // If the user or company is missing, setup stops here and adapter and deleteDialog stay
        // unset.
        userData = application.getUserData();
        if (userData == null) {
            ToasUtil.toast(mContext, "登录信息有误,请重新登录!");
            getActivity().finish();
        } else if (company == null) {
            ToasUtil.toast(mContext, "公司信息为空");
        } else {
            // Type 2 organizations are queried by class id, all others by company id.
            if (company.getCompanyType() == 2) {
                paramId = company.getClassId();
            } else {
                paramId = company.getCompanyId();
            }
            // Only an admin (flag 1) outside picking mode sees the create button.
            if (company.getCompanyAdmin() == 1 && !isUserEdit) {//普通公司管理人
                departmentCreateBn.setVisibility(View.VISIBLE);
                departmentCreateBn.setOnClickListener(this);
            } else {
                departmentCreateBn.setVisibility(View.GONE);
            }
            requestCode = getActivity().getIntent().getIntExtra("requestCode", 0);
            // Keeps a list that already exists, so the adapter wraps the same data after the view
            // is recreated.
            if (departmentModels == null) departmentModels = new ArrayList<>();
            adapter = new DepartmentAdapter(mContext, departmentModels);
            adapter.setItemSelectListener(this);
            searchList.setHasFixedSize(true);
            searchList.setLayoutManager(new LinearLayoutManager(mContext));
            searchList.addItemDecoration(new RecycleViewDiver(mContext, 0));
            searchList.setAdapter(adapter);
            initDelDialog();
        }

    }

    private void initDelDialog() {
        deleteDialog = new CommonDialog(mContext);
        // The wording depends on the user's organization type, not on the company's type.
        if (userData.getOrganizaType() == 2) {
            deleteDialog.setContentText("是否删除该院系？");
        } else {
            deleteDialog.setContentText("是否删除该部门？");
        }
        deletePosition = 0;
        deleteDialog.setLeftText("取消");
        deleteDialog.setRightText("删除");
        // Sends the delete with request id requestCode + 1 so onNext can tell its reply from a
        // list reply.
        deleteDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", ApiClient.token);
                jsonObject.addProperty("id", paramId);
                jsonObject.addProperty("depaId", ((DepartmentModel) adapter.getItem(deletePosition)).getId());
                jsonObject.addProperty("type", company.getCompanyType());
                ApiClient.getInstance(mContext).deleteOrganizaDepartment(jsonObject, requestCode + 1, DepartmentManagerFragment.this);
                deleteDialog.dismiss();
            }
        });
        // Long clicks are wired only here, so they work only after init succeeds.
        adapter.setItemLongClickListener(this);
    }


    protected void createBnClick() {//点击创建
        //创建部门,跳转到创建页面.intent,通过intent传递参数..
        Intent intent = getActivity().getIntent();
        intent.setClass(mContext, DepartmentCreateActivity.class);
        intent.putExtra("id", paramId);
        intent.putExtra("requestCode", requestCode);
        // requestCode 1 gets the faculty titles; any other value uses the department strings.
        if (requestCode == 1) {
            intent.putExtra("titleCreate", "创建院系");
            intent.putExtra("remindCreate", "编辑院系");
        } else {
            intent.putExtra("titleCreate", getString(R.string.create_department_title));
            intent.putExtra("remindCreate", getString(R.string.create_department_remind));
        }
        startActivityForResult(intent, requestCode);
    }

    protected void getData() {
        // Without a company there is no id or type to send, so nothing is requested.
        if (company == null) return;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("id", paramId);
        jsonObject.addProperty("type", company.getCompanyType());
        ApiClient.getInstance(mContext).listOrganizaDepartments(jsonObject, requestCode, this);
    }

    /**
     * Sets fields on this same instance, and in its arguments, which a fragment the system
     * recreates keeps, and returns it, so it must run before onCreateView: init reads company and
     * isUserEdit.
     */
    public DepartmentManagerFragment newInstance(OrganizaModel organizaModel, boolean isUserEdit) {
        this.isUserEdit = isUserEdit;
        this.company = organizaModel;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserEdit", isUserEdit);
        bundle.putSerializable("company", organizaModel);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Create and rename both start with this fragment's requestCode, so a successful return
        // from either reloads the whole list.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {//创建部门成功?重新查询接口
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.department_btn_create) {//创建部门
            createBnClick();
        }
    }


    @Override
    public void onCompleted(int requestId) {
        loadingDialog.cancel();
    }

    @Override
    public boolean itemLongClick(int selecPosition) {
        if (isUserEdit) {
            return true;
        }
        deletePosition = selecPosition;
        deleteDialog.show();
        return false;
    }

    @Override
    public void itemSelect(int selecPosition) {
        Intent intent = getActivity().getIntent();
        // Picking mode writes the name and id onto the host's own intent and closes it with
        // RESULT_OK.
        if (isUserEdit) {
            intent.putExtra("departmentName", ((DepartmentModel) adapter.getItem(selecPosition)).getName());
            intent.putExtra("departmentId", ((DepartmentModel) adapter.getItem(selecPosition)).getId());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // The rename screen always gets the company id as organizaId, even where the list was
            // queried by class id.
            startActivityForResult(new Intent(mContext, DepartmentRemaneActivity.class)
                    .putExtra("departmentName", ((DepartmentModel) adapter.getItem(selecPosition)).getName())
                    .putExtra("departmentId", ((DepartmentModel) adapter.getItem(selecPosition)).getId())
                    .putExtra("organizaId", company.getCompanyId())
                    .putExtra("type", company.getCompanyType()), requestCode);
        }
    }

    @Override
    public void onError(int requestId) {
        loadingDialog.cancel();
    }

    @Override
    public void onNext(IModel iModel, int requestId) {
        // A nonzero errcode only shows the server message, whatever the request id.
        if (iModel.getErrcode() != 0) {
            ToasUtil.toast(mContext, iModel.getMessage());
        } else if (requestId == requestCode + 1) {
            // Removes the row stored at long-click time, so deletePosition must still point at the
            // deleted row.
            adapter.removeItem(deletePosition);
            ToasUtil.toast(mContext, "删除成功");
        } else if (requestId == requestCode) {
            compeleteLoad = true;
            // Replaces the list reference with the parsed reply and hands it to the adapter.
            departmentModels = iModel.getList(DepartmentModel.class);
            adapter.setData(departmentModels);
        }
    }

    @Override
    public void onStart(int requestId) {
        loadingDialog.show();
    }

    @Override
    protected void onlazyLoad() {
        getData();
        isPred = false;
    }
}
