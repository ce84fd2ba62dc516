/*
 * Shows an organization's privilege screen: a title bar, a fixed grade label and points value,
 * attestation and upgrade entries, and a four-column grid of privileges. `init` sets the title,
 * then the other views, then the grid. The grid's models come from PrivilegeDataFactory, built
 * from eight random integers.
 */
package com.jp.knowledge.my.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.FranchiseAdapter;
import com.jp.knowledge.my.business.PrivilegeDataFactory;
import com.jp.knowledge.my.model.ActiveDataModel;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrganizeFranchiseActivity extends SlidingActivity {

    @ViewInject(R.id.organize_franchise_tv_grad)
    private TextView mGradTv;

    @ViewInject(R.id.organize_franchise_tv_integration)
    private TextView mIntegrationTv;

    @ViewInject(R.id.organize_franchise_tv_attestation)
    private View mAttestationLly;

    @ViewInject(R.id.organize_franchise_tv_upgrade)
    private View mUpgradeLly;

    @ViewInject(R.id.organize_franchise_rv)
    private RecyclerView mOrganizeFranchiseRv;


    /**
     * 数据操作
     */
    private PrivilegeDataFactory mBusiness = new PrivilegeDataFactory();

    /**
     * xUtils binds clicks on the three ids; only the back icon has a case, which closes the
     * screen.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.icon_left, R.id.organize_franchise_tv_attestation,
            R.id.organize_franchise_tv_upgrade
    })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_organize_franchise;
    }

    @Override
    protected void init() {
        initTitle();
        initOthers();
        initOrganizeFranchiseRv(mBusiness.buildOrganizationPrivileges(getFranchiseIndex(8)));

    }

    /**
     * Each value is `(int)(Math.random() * 399.0) - 199`: the product lies in [0, 399), truncates
     * to 0..398, giving -199..199, e.g. 0.5 gives 199 - 199 = 0.
     */
    private List<Integer> getFranchiseIndex(int max) {
        List<Integer> arrays = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            arrays.add(((int) (Math.random() * 399.0)) - 199);
        }
        return arrays;
    }


    /**
     * Lays the privileges out four per row with a RecycleViewDiver decoration.
     */
    private void initOrganizeFranchiseRv(List<ActiveDataModel> models) {
        mOrganizeFranchiseRv.setHasFixedSize(true);
        mOrganizeFranchiseRv.addItemDecoration(new RecycleViewDiver(this, LinearLayoutManager.VERTICAL));
        mOrganizeFranchiseRv.setLayoutManager(new GridLayoutManager(this, 4));
        FranchiseAdapter abcAdapter = new FranchiseAdapter(this, models);
        mOrganizeFranchiseRv.setAdapter(abcAdapter);
    }


    private void initOthers() {

        // The switch is on the constant 0, so the first case always runs and both the attestation
        // and upgrade entries are shown.
        switch (0) {
            case 0:
                mAttestationLly.setVisibility(View.VISIBLE);
                mUpgradeLly.setVisibility(View.VISIBLE);
                break;
            case 1:
                mAttestationLly.setVisibility(View.GONE);
                mUpgradeLly.setVisibility(View.VISIBLE);
                break;
            case 2:
                mAttestationLly.setVisibility(View.GONE);
                mUpgradeLly.setVisibility(View.GONE);
                break;
        }
        mGradTv.setText("未认证公司");
        mIntegrationTv.setText(String.valueOf(235));
    }

    private void initTitle() {
        topName.setText(R.string.my_tv_franchise_organize);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }
}
