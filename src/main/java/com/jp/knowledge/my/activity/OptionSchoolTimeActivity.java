/*
 * Shows enrolment years and, instead of returning a result, uses the tap to send a join request
 * for an organization described by the incoming intent's extras. On success it swaps in the
 * organization list from the server and broadcasts the first newly joined organization. It then
 * opens OrganizeActivity with the same intent and closes itself. Errors reported in the response
 * are shown as a toast.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

/**
 * Activity:选择入学时间类
 */
public class OptionSchoolTimeActivity extends OptionActivity {

    @Override
    protected void init() {
        super.init();
        adapter.replaceData(getResources().getStringArray(R.array.join_school_time));
    }

    @Override
    public void itemSelect(int position) {
        // Replaces the base behaviour, so no result is set and putMessageToIntent is never reached
        // from a tap.
        joinToOrganization(position);
    }

    @Override
    public Intent putMessageToIntent(Intent intent, int position) {
        return intent;
    }

    /**
     * 加入组织
     */
    private void joinToOrganization(int position){
        loading.show();
        final Intent intent = getIntent();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("id", intent.getStringExtra("id"));//组织id
        // requestCode is sent as type plus one, so 0 becomes 1 and 1 becomes 2; the unshifted
        // value picks the startTime branch below and is passed as the request code.
        int type = intent.getIntExtra("requestCode",0);
        jsonObject.addProperty("type", type + 1);//加入类型
        jsonObject.addProperty("depaId", intent.getStringExtra("depaId"));//部门id
        String classId = intent.getStringExtra("classId");
        if (classId != null && classId.length() > 0) {
            jsonObject.addProperty("classId", classId);
        }
        String responseResult = intent.getStringExtra("responseResult");
        if (responseResult != null && responseResult.length() > 0) {//是否有职位信息
            jsonObject.addProperty("position", responseResult);
        }
        if (type == 1) {//加入学校的时候传入的具体时间
            // The label is read again from the same array the adapter shows and the character 年 is
            // removed, so a label like 2015年 is sent as 2015.
            String selectTime = getResources().getStringArray(R.array.join_school_time)[position].replace("年", "");
            if (selectTime != null && selectTime.length() > 0) {
                jsonObject.addProperty("startTime", selectTime);
            }
        }
        ApiClient.getInstance(this).applyOrganiza(jsonObject, type, new ResponseHandler.ResponseListener() {

            @Override
            public void onCompleted(int code) {
                loading.cancel();
            }

            @Override
            public void onError(int code) {
                loading.cancel();
            }

            @Override
            public void onNext(IModel iModel, int code) {
                if (iModel.getErrcode() != 0) {
                    ToasUtil.toast(mContext, iModel.getMessage());
                    onError(code);
                } else {
                    List<OrganizaModel> localList;
                    List<OrganizaModel> list = iModel.getList(OrganizaModel.class);//重新返回加入的组织列表

                    if (list != null && list.size() > 0) {
                        // Read before the replace so the new list can be compared with the old
                        // one.
                        localList = application.getUserData().getCompanyList();
                        application.getUserData().setCompanyList(list);//界面显示的组织列表更新
                        // contains relies on the models' equals; break limits the broadcast to the
                        // first organization missing from the old list, sent with its index in the
                        // new list.
                        for (OrganizaModel model : list) {//找出新加入的组织并广播
                            if (!localList.contains(model)) {
                                LocalBroadcastManager.getInstance(mContext)
                                        .sendBroadcast(new Intent("jp.my.companyJoin")
                                                .putExtra("joinCompany", model)
                                                .putExtra("index", list.indexOf(model)));
                                break;
                            }
                        }
                    }
                    // Runs even when the server returns no list; the intent still holds every
                    // extra read above.
                    intent.setClass(OptionSchoolTimeActivity.this, OrganizeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onStart(int code) {
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void updataUserData(){
        // Fetches user data only when there is none or its company id is null or blank.
        if (application.getUserData() == null || application.getUserData().getCompanyId() == null ||
                application.getUserData().getCompanyId().trim().length() == 0){
            LoginLogic loginLogic = new LoginLogic(this);
            loginLogic.fetchUserData();
        }
    }
}
