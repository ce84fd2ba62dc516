/*
 * Lets the user search for companies and build a list of chosen ones, then returns that list to
 * the caller. The starting selection comes in under SELECT_COMPANY_DATA and is held in
 * selectedModelList. Every change to it is pushed to three places: the bottom-bar list, the dialog
 * and the count on the confirm button. Search results that match a selected id are shown as
 * selected. Removals go through unSelect, so a result that is currently shown also loses its mark.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.teamcircle.SearchResultAdapter;
import com.jp.knowledge.adapter.teamcircle.TeamCirclePraiseImageAdapter;
import com.jp.knowledge.dialog.CompanySelectDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.activity.SearchListActivity;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.SearchResultModel;
import com.jp.knowledge.view.JpRecycleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 选择公司
 */
public class TeamCircleSearchCompanyActivity extends SearchListActivity implements SearchResultAdapter.OnSearchItemSelectListener {
    /**
     * Intent extra key used both to receive the starting selection and to return the final one.
     */
    public static final String SELECT_COMPANY_DATA = "selectCompanyData";

    @ViewInject(R.id.team_circle_company_selected_icon)
    private ImageView companySelectIcon;
    @ViewInject(R.id.team_circle_company_selected_rv)
    private JpRecycleView companySelectRv;
    @ViewInject(R.id.team_circle_company_selected_bn)
    protected TextView companySelectBn;

    private TeamCirclePraiseImageAdapter selectedAdapter;
    /**
     * Single source of the current selection; the bottom list, dialog, button count and result
     * intent all read this same list.
     */
    private List<SearchResultModel> selectedModelList;

    protected SearchResultAdapter companySearchListadapter;

    private CompanySelectDialog companySelectDialog;

    @Override
    protected void init() {
        super.init();
        // Calls the parent version directly, because this class overrides setCreateButton with an
        // empty body that swallows any other call.
        super.setCreateButton(3);
        requestCode = 0;
        topName.setText("其他公司");

        backgroundTV.setText("输入关键字搜索公司");
        companySearchListadapter = new SearchResultAdapter(this, new ArrayList<SearchResultModel>());
        companySearchListadapter.setItemSelectListener((SearchResultAdapter.OnSearchItemSelectListener) this);
        searchList.setAdapter(companySearchListadapter);

        findViewById(R.id.team_circle_company_bottom_bar).setVisibility(View.VISIBLE);
        // A missing extra gives an empty list, so the later code never sees null.
        selectedModelList = (List<SearchResultModel>) getIntent().getSerializableExtra(SELECT_COMPANY_DATA);
        if(selectedModelList == null) {
            selectedModelList = new ArrayList<>();
        }
        companySelectRv.setHasFixedSize(true);
        selectedAdapter = new TeamCirclePraiseImageAdapter(this, new ArrayList<>());
        companySelectRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        companySelectRv.setAdapter(selectedAdapter);
        companySelectBn.setOnClickListener(this);

        // Tapping an entry in the bottom list passes its index within selectedModelList.
        selectedAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int pos) {
                unSelect(pos);
            }
        });

        companySelectDialog = new CompanySelectDialog(this);
        companySelectDialog.setUnselectListener(new CompanySelectDialog.UnselectListener() {
            @Override
            public void unSelect(int pos) {
                TeamCircleSearchCompanyActivity.this.unSelect(pos);
            }
        });

        setCompanySelectIcon();
        companySelectIcon.setOnClickListener(this);

        companySelectDialog.setItems(selectedModelList);
        selectedAdapter.setData(selectedModelList);
        // The label carries the count, e.g. two companies give "确定(2)".
        companySelectBn.setText(String.format("确定(%d)", selectedModelList.size()));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.team_circle_company_selected_bn) {
            Intent intent = getIntent();
            // Attaches the selection to the intent that started this screen before returning it
            // with RESULT_OK.
            intent.putExtra(SELECT_COMPANY_DATA, (Serializable) selectedModelList);

            setResult(RESULT_OK, intent);
            finishSelf();
        } else if(v.getId() == R.id.team_circle_company_selected_icon) {
            companySelectDialog.show();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemSelect(int pos, boolean isSelect) {
        searchResults.get(pos).setIsSelect(isSelect);
        if(!isSelect) {
            for(SearchResultModel tempModel : selectedModelList) {
                if(tempModel.getId().equals(searchResults.get(pos).getId())) {
                    selectedModelList.remove(tempModel);
                    break;
                }
            }
        } else {
            selectedModelList.add(searchResults.get(pos));
        }
        selectedAdapter.setData(selectedModelList);

        companySelectDialog.setItems(selectedModelList);
        companySelectBn.setText(String.format("确定(%d)", selectedModelList.size()));

        setCompanySelectIcon();
    }

    /**
     * When the selection becomes empty, hides the icon and also closes the dialog, which would
     * otherwise show an empty list.
     */
    private void setCompanySelectIcon() {
        if(selectedModelList != null && selectedModelList.size() > 0) {
            companySelectIcon.setVisibility(View.VISIBLE);
        } else {
            companySelectIcon.setVisibility(View.GONE);
            companySelectDialog.dismiss();
        }
    }

    @Override
    public void onNext(IModel data, int flag) {
        super.onNext(data, flag);
        for(SearchResultModel item : searchResults) {
            for(SearchResultModel selectedItem : selectedModelList) {
                if(selectedItem.getId().equals(item.getId())) {
                    item.setIsSelect(true);
                    break;
                }
            }
        }
        companySearchListadapter.setData(searchResults);
    }

    @Override
    protected void setCreateButton(int type) {}

    /**
     * pos is an index into selectedModelList. If that company is in the current results, the
     * removal goes through onItemSelect so its checkmark clears too. Otherwise it is removed by
     * index and the views are refreshed here, e.g. a company chosen in an earlier search.
     */
    public void unSelect(int pos) {
        boolean hasFind = false;
        for(int i = 0; i < searchResults.size(); i ++) {
            if(searchResults.get(i).getId().equals(selectedModelList.get(pos).getId())) {
                onItemSelect(i, false);
                hasFind = true;
                companySearchListadapter.setData(searchResults);
                companySelectDialog.setItems(selectedModelList);
                break;
            }
        }
        if(!hasFind) {
            selectedModelList.remove(pos);
            selectedAdapter.setData(selectedModelList);

            companySelectDialog.setItems(selectedModelList);
            companySelectBn.setText(String.format("确定(%d)", selectedModelList.size()));

            setCompanySelectIcon();
        }
    }
}
