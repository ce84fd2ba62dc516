/*
 * Shows one VipFragment page per company of the current user in a ViewPager, with tab names taken
 * from the company names. Companies with state 1 and audit state 0 or 2 are left out. Fragments,
 * tab names and organizaModels are built from one filtered list in the same order, so index i
 * refers to the same company in each. The first page comes from the "position" extra or, failing
 * that, from matching the "companyId" extra. onNewIntent() reselects by companyId when the running
 * activity gets a new intent.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.fragment.VipFragment;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 成为Vip的企业
 */
public class ToBeVipOrganize extends SlidingActivity {

    @ViewInject(R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @ViewInject(R.id.order_viewpager)
    protected ViewPager viewPager;
    @ViewInject(R.id.sort_btn)
    protected ImageView sortBtn;
    @ViewInject(R.id.tab_view)
    private TabView tabView;

    /**
     * tabNames, fragments and organizaModels stay parallel: entry i of each describes the same
     * company.
     */
    private List<String> tabNames;
    private List<Fragment> fragments;
    private List<OrganizaModel> organizaModels;

    /**
     * -1 means the launching intent carried no "position" extra.
     */
    private int position;

    @Override
    protected int getResourceId() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        position = getIntent().getIntExtra("position",-1);
        topName.setText("VIP企业套餐");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sortBtn.setVisibility(View.GONE);
        // The drawer is locked closed and the sort button hidden, because this screen uses
        // neither.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabNames = new ArrayList<>();
        fragments = new ArrayList<>();
        // initFragment() must run first, because initTabLayout() reads the organizaModels list it
        // fills.
        initFragment();
        initTabLayout();
        viewPager.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // The adapter serves the prebuilt fragments list, so the page count equals the number of
        // companies kept.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        tabView.setTabItems(tabNames);
        tabView.setupWithViewPager(viewPager);
        // An explicit position takes priority and is passed to the pager without a range check.
        if(position!=-1){
            viewPager.setCurrentItem(position);
        }else {
            String companyId=getIntent().getStringExtra("companyId");
            if(companyId!=null){
                int index=0;
                // Linear search for the first company whose id equals companyId. For example, the
                // third company's id selects page 2; no match leaves the pager on page 0.
                while(index<organizaModels.size()){
                    if(companyId.equals(organizaModels.get(index).getCompanyId())){
                        viewPager.setCurrentItem(index);
                        break;
                    }
                    index++;
                }
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only companyId is checked here; a "position" extra in the new intent is ignored.
        String companyId=intent.getStringExtra("companyId");
        if(companyId!=null){
            int index=0;
            while (index<organizaModels.size()){
                if(companyId.equals(organizaModels.get(index).getCompanyId())){
                    viewPager.setCurrentItem(index);
                    break;
                }
                index++;
            }
        }
    }

    private void initFragment() {
        organizaModels = getCompanyList();
        for (OrganizaModel organizaModel : organizaModels) {
            fragments.add(VipFragment.newInstance(1,organizaModel));
        }
    }

    private List<OrganizaModel> getCompanyList() {
        List<OrganizaModel> organizaModels = new ArrayList<>();
        UserData userData=application.getUserData();
        if(userData!=null){
            List<OrganizaModel> companyList=userData.getCompanyList();
            if(companyList!=null&&companyList.size()>0){
                for (OrganizaModel organizaModel : companyList) {
                    // Example: state 1 with audit state 2 is skipped, state 1 with audit state 1
                    // is kept, and any company with a state other than 1 is kept.
                    if(organizaModel.getCompanyState()==1&&(organizaModel.getAuditStete()==0||organizaModel.getAuditStete()==2)){//当组织状态为申请中时，不在该页面进行显示
                        continue;
                    }
                    organizaModels.add(organizaModel);
                }
            }
        }
        // The list is empty when there is no user or no companies, which gives zero pages and zero
        // tabs.
        return organizaModels;
    }

    private void initTabLayout() {
        // The list is cleared first so that a repeated call does not duplicate tab names.
        tabNames.clear();
        for (OrganizaModel organizaModel : organizaModels) {
            tabNames.add(organizaModel.getCompanyName());
        }
    }

}
