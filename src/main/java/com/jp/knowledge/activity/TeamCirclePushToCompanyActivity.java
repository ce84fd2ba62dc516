/*
 * Reuses the company search screen for a single pick: the bottom bar is hidden, the adapter is set
 * unselectable, and selecting a company at once runs the confirm click.
 */
package com.jp.knowledge.activity;

import android.view.View;

import com.jp.knowledge.R;

/**
 * Description： 团队圈添加公司界面
 */
public class TeamCirclePushToCompanyActivity extends TeamCircleSearchCompanyActivity {

    @Override
    protected void init() {
        super.init();
        findViewById(R.id.team_circle_company_bottom_bar).setVisibility(View.GONE);
        companySearchListadapter.setSelectable(false);
    }

    @Override
    public void onItemSelect(int position, boolean isSelected) {
        super.onItemSelect(position, isSelected);
        if(isSelected){
            // Selecting a company runs the parent's confirm handling straight away, as if
            // companySelectBn had been tapped.
            onClick(companySelectBn);
        }
    }
}
