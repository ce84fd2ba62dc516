/*
 * Shows the VIP and privilege screen. init sets the title and fixed labels, then builds three
 * lists from PrivilegeDataFactory. The first is a horizontal grade row from the threshold 235. The
 * other two are four-column grids of personal and organisation privileges, each built from eight
 * random values. Of the three injected click targets, only the back icon does anything.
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
import com.jp.knowledge.my.adapter.VipGradeAdapter;
import com.jp.knowledge.my.business.PrivilegeDataFactory;
import com.jp.knowledge.my.model.ActiveDataModel;
import com.jp.knowledge.my.model.OptionSelectModel;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyVipActivity extends SlidingActivity{

    private PrivilegeDataFactory mBusiness = new PrivilegeDataFactory();

    @ViewInject(R.id.my_tv_grad)
    private TextView mGradTv;
    @ViewInject(R.id.my_rv_grad)
    private RecyclerView mGradRv;
    @ViewInject(R.id.my_rv_franchise)
    private RecyclerView mFranchiseRv;
    @ViewInject(R.id.my_rv_franchise_organize)
    private RecyclerView mFranchiseOrganizeRv;
    @ViewInject(R.id.my_tv_integration)
    private TextView mIntegrationTv;
    @ViewInject(R.id.my_tv_franchise_organize)
    private TextView mFranchiseOrganizeTv;

    /**
     * Returns length values, each (int)(Math.random()*399) - 199, which falls between -199 and
     * 199. For example 0.9 gives 359.1, truncated to 359, then 160. A length of 0 or less gives an
     * empty list.
     */
    private List<Integer> getFranchiseIndex(int length) {
        List<Integer> temps = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            temps.add((int) (Math.random() * 399) - 199);
        }
        return temps;
    }

    /**
     * Four columns, so the eight items passed from init fill two rows. The divider decoration is
     * added on every call.
     */
    private void initFranchiseOrganizeRv(List<ActiveDataModel> data) {
        mFranchiseOrganizeRv.setHasFixedSize(true);
        mFranchiseOrganizeRv.addItemDecoration(new RecycleViewDiver(this, 1));
        mFranchiseOrganizeRv.setLayoutManager(new GridLayoutManager(this, 4));

        FranchiseAdapter adapter = new FranchiseAdapter(this, data);
        mFranchiseOrganizeRv.setAdapter(adapter);
    }

    /**
     * Same grid set up as the organisation list, but on the personal privileges view.
     */
    private void initFranchisePersonalRv(List<ActiveDataModel> data) {
        mFranchiseRv.setHasFixedSize(true);
        mFranchiseRv.addItemDecoration(new RecycleViewDiver(this, 1));
        mFranchiseRv.setLayoutManager(new GridLayoutManager(this, 4));

        FranchiseAdapter adapter = new FranchiseAdapter(this, data);
        mFranchiseRv.setAdapter(adapter);
    }

    private void initGradRv(List<OptionSelectModel> data) {
        mGradRv.setHasFixedSize(true);
        mGradRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        VipGradeAdapter adapter = new VipGradeAdapter(this, data);
        mGradRv.setAdapter(adapter);
    }

    private void initOthers() {
        mGradTv.setText("初级能人V1");
        // The 235 shown here is the same value passed to buildThresholdOptions in init; change
        // both together or the text and grade row will disagree.
        mIntegrationTv.setText(String.valueOf(235));
        mFranchiseOrganizeTv.setText("（舰级公司）");
    }

    private void initTitle() {
        topName.setText(R.string.my_tv_vip);

        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * Registered for the back icon and two text views; only the back icon is handled, and the
     * other two fall into default.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.icon_left, R.id.my_tv_integration, R.id.my_tv_franchise_organize})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_vip;
    }

    @Override
    protected void init() {
        initTitle();
        initOthers();
        initGradRv(mBusiness.buildThresholdOptions(235));
        // Each getFranchiseIndex call draws fresh random values, so the personal and organisation
        // grids get independent inputs.
        initFranchisePersonalRv(mBusiness.buildUserPrivileges(getFranchiseIndex(8)));
        initFranchiseOrganizeRv(mBusiness.buildOrganizationPrivileges(getFranchiseIndex(8)));
    }


}
