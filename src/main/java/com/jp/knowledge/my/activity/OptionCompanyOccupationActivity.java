/*
 * Lists industries fetched from the server and returns the chosen one's name and id. init starts
 * the listIndustries request with the saved token and request code 1. onNext turns the returned
 * models into names for the adapter, and putMessageToIntent later maps the tapped row back to its
 * model.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.model.IndustryModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity:选择所属行业类
 */
public class OptionCompanyOccupationActivity extends OptionActivity
    implements ResponseHandler.ResponseListener{

    /**
     * Kept in the same order as the names given to the adapter, so a row position is also an index
     * here; it stays empty if the request fails.
     */
    private List<IndustryModel> industryList;

    public static final String INDUSTRY_ID = "industryId";

    @Override
    protected void init() {
        super.init();
        industryList = new ArrayList<>();
        loading.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        ApiClient.getInstance(this)
                .listIndustries(jsonObject, 1, this);
    }

    @Override
    public void onCompleted(int code) {
        loading.cancel();
    }

    @Override
    public void onError(int code) {
        loading.cancel();
        ToasUtil.toast(this, "抱歉，行业信息获取失败，请稍后重试");
    }

    @Override
    public void onNext(IModel iModel, int code) {
        if (code == 1){
            industryList = iModel.getList(IndustryModel.class);
            List<String> industry = new ArrayList<>();
            for (IndustryModel model:industryList){
                industry.add(model.getName());
            }
            adapter.setData(industry);
        }
    }

    @Override
    public void onStart(int code) {

    }

    @Override
    public Intent putMessageToIntent(Intent intent, int position) {
        // Adds the industry id under INDUSTRY_ID next to the name the base class already put in
        // responseResult.
        intent.putExtra(INDUSTRY_ID, industryList.get(position).getId());
        return intent;
    }
}
