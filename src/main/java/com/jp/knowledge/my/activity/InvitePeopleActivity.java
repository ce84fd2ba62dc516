/*
 * Shows one InvitePeopleFragment per organization the user may invite to, as pager pages with a
 * tab strip. init calls initData to filter the companies and build matching tab-name and fragment
 * lists, then sets the title. initView attaches the adapter, and setViewVisibility chooses between
 * the data view and the "not joined" placeholder. Finally it selects the page for the "companyId"
 * extra, and onNewIntent repeats that selection. The order matters because initView and
 * setViewVisibility read the lists that initData fills.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.fragment.InvitePeopleFragment;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 成员邀请Activity
 */

public class InvitePeopleActivity extends SlidingActivity{

    /**
     * Parallel to tabNames and organizeList: index i in each refers to the same company.
     */
    private List<Fragment> fragments;
    private List<String> tabNames;
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    @ViewInject(R.id.audit_join_Tv)
    private TextView noViewText;
    @ViewInject(R.id.review_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    @ViewInject(R.id.no_review_view)
    private LinearLayout noReviewView;
    @ViewInject(R.id.data_show_view)
    private LinearLayout dataShowView;
    /**
     * May be null when no one is logged in; getCompanys then returns an empty list.
     */
    private UserData userData;
    private List<OrganizaModel> organizeList;
    @Override
    protected int getResourceId() {
        return R.layout.activity_review_organize;
    }

    @Override
    protected void init() {
        initData();
        initTitle();
        initView();
        setViewVisibility();
        scrollCompany(getIntent().getStringExtra("companyId"));
    }

    private void setViewVisibility(){
        // No companies shows the placeholder; one company shows its page without tabs; more show
        // tabs.
        if(fragments.size() == 0){
            dataShowView.setVisibility(View.GONE);
            tabView.setVisibility(View.GONE);
            noReviewView.setVisibility(View.VISIBLE);
        }else{
            dataShowView.setVisibility(View.VISIBLE);
            noReviewView.setVisibility(View.GONE);
            tabView.setVisibility(fragments.size() == 1 ? View.GONE : View.VISIBLE);
        }
    }


    private void initData(){
        userData = application.getUserData();
        tabNames = new ArrayList<>();
        fragments = new ArrayList<>();
        OrganizaModel companyModel = null;
        // getCompanys reads the userData field, so that field must be assigned first.
        organizeList = getCompanys();
        int count = organizeList.size();
        for(int i = 0; i < count; i ++){
            companyModel = organizeList.get(i);
            String name = companyModel.getCompanyName();
            // Null names become empty strings so the tab list stays the same length as the
            // fragment list.
            tabNames.add(name == null ? "" : name);
            fragments.add(new InvitePeopleFragment().getInstance(userData.getUsername(), companyModel));
        }
    }

    protected List<OrganizaModel> getCompanys() {
        List<OrganizaModel> companys = new ArrayList<>();
        if (userData == null)
            return companys;
        List<OrganizaModel> company = userData.getCompanyList();
        if (company != null && company.size() > 0) {
            for (OrganizaModel companyModel : company) {
                // Skips a company only when its state is 1 and its audit state is 0 or 2; for
                // example state 1 with audit 1 is kept, and state 0 is kept with any audit state.
                if (companyModel.getCompanyState() == 1 && (companyModel.getAuditStete() == 0 || companyModel.getAuditStete() == 2))
                    continue;
                companys.add(companyModel);
            }
        }
        return companys;
    }
    private void initTitle(){
        topName.setText("邀请成员");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView(){
        // The refresh layout is hidden on this screen; the placeholder text is set for the empty
        // case.
        refreshLayout.setVisibility(View.GONE);
        noViewText.setText("尚未加入任何组织!");
        // The adapter reads the fragments list on demand; initData has already filled it by this
        // point.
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
        // The pager is linked to the tabs only when there is at least one tab name, but the tab
        // items are set either way.
        if(tabNames.size() > 0)
            tabView.setupWithViewPager(viewPager);
        tabView.setTabItems(tabNames);
    }

    private void scrollCompany(String companyId){
        // A missing or blank id keeps the first page.
        if(companyId == null || companyId.trim().length() == 0)
            return;
        if(organizeList == null || organizeList.size() == 0)
            return;
        // An index in organizeList equals the pager page, because initData built the fragments in
        // the same order.
        for(int i = 0; i < organizeList.size(); i ++){
            if(companyId.equals(organizeList.get(i).getCompanyId())){
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        scrollCompany(intent.getStringExtra("companyId"));
    }
}
