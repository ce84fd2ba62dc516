/*
 * Shows team documents with one pager page per company in the user's company list, each a
 * TeamDocFragment for that company's id. tabNames, organizaModels and fragments are filled in step
 * at the same index, and the pager adapter reads fragments directly. The tab strip is hidden when
 * there are fewer than two companies. The page whose company id matches the "companyId" extra is
 * opened on create and on every new intent.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.TeamDocFragment;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class TeamDocActivity extends SlidingActivity {

    @ViewInject(R.id.order_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    private List<String> tabNames;
    private List<OrganizaModel> organizaModels;
    private List<TeamDocFragment> fragments;

    @Override
    protected int getResourceId() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        initTitleBar();
        tabNames = new ArrayList<>();
        organizaModels = new ArrayList<>();
        fragments = new ArrayList<>();
        viewPager.setBackgroundColor(getResources().getColor(R.color.white));

        // The adapter reads the live fragments list, so any change to it must be followed by
        // notifyDataSetChanged, as initFragment does.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int pos) {
                return fragments.get(pos);
            }
        });

        // Fragments and tab names must exist before the tab view is tied to the pager and given
        // its names.
        initFragment();
        initTabView();

        String companyId = getIntent().getStringExtra("companyId");
        // Stops at the first match; with no match or no extra, the pager stays on the first page.
        for(int i = 0; i < organizaModels.size(); i ++) {
            OrganizaModel organizaModel = organizaModels.get(i);
            if(organizaModel.getCompanyId().equals(companyId)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String companyId = intent.getStringExtra("companyId");
        for(int i = 0; i < organizaModels.size(); i ++) {
            OrganizaModel organizaModel = organizaModels.get(i);
            if(organizaModel.getCompanyId().equals(companyId)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    private void initFragment() {
        // Clears and refills all three lists together, so index i in each refers to the same
        // company.
        organizaModels.clear();
        organizaModels.addAll(getCompanyList());
        fragments.clear();
        tabNames.clear();
        for(OrganizaModel organizaModel : organizaModels) {
            fragments.add(TeamDocFragment.newInstance(null, organizaModel.getCompanyId()));
            tabNames.add(organizaModel.getCompanyName());
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取公司列表
     */
    private List<OrganizaModel> getCompanyList() {
        // Any exception while reading user data gives an empty list, which leaves the pager with
        // no pages and the tabs hidden.
        List<OrganizaModel> models;
        try {
            models = application.getUserData().getCompanyList();
        } catch (Exception e) {
            models = new ArrayList<>();
        }
        return models;
    }

    private void initTabView() {
        // A single company, or none, needs no tabs.
        if(tabNames.size() <= 1) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }
        tabView.setupWithViewPager(viewPager);
        tabView.setTabItems(tabNames);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        topName.setText("团队文档");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
