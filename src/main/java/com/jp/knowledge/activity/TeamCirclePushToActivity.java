/*
 * "发表到" screen built on the visibility-selection screen. The "all" row shows the current
 * organization, and tapping it opens OrganizationSelectDialog to pick another one. The "others"
 * row opens TeamCirclePushToCompanyActivity for a result with request code 2. Confirm returns, in
 * the launching intent, the visibility type, the chosen company and the two selection lists
 * inherited from the parent. Every other click is handled by the parent screen.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.dialog.OrganizationSelectDialog;

import java.io.Serializable;

/**
 * Description： 团队圈将文章发表到界面
 */
public class TeamCirclePushToActivity extends TeamCircleSelectVisibilityActivity {

    private String companyId, companyName;
    private int companyType;
    private OrganizationSelectDialog companySelectDialog;

    @Override
    protected void init() {
        // super.init must run first, because the intent field and the views used below are set up
        // by the parent class.
        super.init();
        companyId = intent.getStringExtra("companyId");
        companyName = intent.getStringExtra("companyName");
        // The company type defaults to 1 when the extra is missing.
        companyType = intent.getIntExtra("companyType", 1);

        topName.setText("发表到");
        rightBtn.setText("确定");
        visibilityAllLeftText.setText("当前组织");
        visibilityAllRightText.setText(companyName);
        visibilitySomeone.setVisibility(View.GONE);

        companySelectDialog = new OrganizationSelectDialog(this);
        companySelectDialog.setCompanySelectedListener(new OrganizationSelectDialog.CompanySelectedListener() {
            @Override
            public void onCompanySelected(String companyId, String companyName, int companyType) {
                // A picked company replaces the fields that confirm returns, and its name appears
                // in the "all" row.
                TeamCirclePushToActivity.this.companyId = companyId;
                TeamCirclePushToActivity.this.companyName = companyName;
                TeamCirclePushToActivity.this.companyType = companyType;

                setTitleLeftIcon(1);
                visibilityAllRightText.setText(companyName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.team_circle_visibility_all) {
            companySelectDialog.showOrganizations(application.getUserData().getCompanyList());
        } else if (v.getId() == R.id.team_circle_visibility_others) {
            startActivityForResult(new Intent(this, TeamCirclePushToCompanyActivity.class), 2);
        } else if (v.getId() == R.id.right_bn) {
            // The result reuses the launching intent, so its original extras are returned together
            // with these.
            Intent intent = getIntent();
            intent.putExtra("visibilityType", visibilityType);
            intent.putExtra("companyId", companyId);
            intent.putExtra("companyName", companyName);
            intent.putExtra("companyType", companyType);
            intent.putExtra("teamCircleConstactsModelList", (Serializable) visibilityModelList);
            intent.putExtra("teamCircleCompanyModelList", (Serializable) visibilityCompanyModeList);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            super.onClick(v);
        }
    }
}
