/*
 * Shows pending join requests, with one tab and page per organization where the user is an admin
 * and the audit flag is 1. Pages are built from the stored user data. A pull to refresh asks
 * LoginLogic to fetch user data again, and the resulting "jp.info.get.login.info" local broadcast
 * rebuilds the fragments, tabs and visibility and ends the refresh. A companyId extra, from launch
 * or onNewIntent, waits as the tab view's tag until a tab rebuild after the adapter is attached
 * selects the matching page. When a page reports it has no data left, that page and its
 * organization are removed.
 */
package com.jp.knowledge.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jp.knowledge.R;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.my.fragment.ReviewOrganizeFragment;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ReviewOrganizeActivity extends SlidingActivity implements
        View.OnClickListener, ReviewOrganizeFragment.DataEmptyListener {
    private List<Fragment> pagerFragment;
    private PagerAdapter pagerAdapter;
    @ViewInject(R.id.data_show_view)
    private LinearLayout dataShowView;
    @ViewInject(R.id.no_review_view)
    private LinearLayout noReviewView;
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    @ViewInject(R.id.review_viewpager)
    private ViewPager contentView;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    private List<OrganizaModel> companyList;
    private LoginLogic personLogic;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    private List<String> tabNames;

    @Override
    protected int getResourceId() {
        return R.layout.activity_review_organize;
    }

    @Override
    protected void init() {
        // The tag holds the company to select; setTabLayout reads it and clears it.
        tabView.setTag(getIntent().getStringExtra("companyId"));
        tabNames = new ArrayList<>();
        initData();
        initTitleBar();
        initView();
        initBroadcast();
        // autoRefresh fires the refresh listener, so user data is fetched on open and the pages
        // are rebuilt when the broadcast arrives.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tabView.setTag(intent.getStringExtra("companyId"));
        refreshLayout.autoRefresh();
    }

    private void initData() {

        companyList = getCompanys();

        personLogic = new LoginLogic(mContext);
        // The same list object is reused because the adapter reads pagerFragment directly.
        if (pagerFragment == null) {
            pagerFragment = new ArrayList<>();
        } else {
            pagerFragment.clear();
        }

        for (OrganizaModel company : companyList) {

            int type = company.getCompanyType();
            // Type 2 organizations are identified by class id, all others by company id.
            String id = type == 2 ? company.getClassId() : company.getCompanyId();
            ReviewOrganizeFragment fragment = ReviewOrganizeFragment.newInstance(id, type);
            fragment.setDataEmptyListener(this);
            pagerFragment.add(fragment);
        }
    }

    /***
     * 获取所有 管理员身份而且正在审核的entity
     */
    private List<OrganizaModel> getCompanys() {
        List<OrganizaModel> retult = new ArrayList<>();

        // Any exception, such as missing user data, ends the scan and returns the models collected
        // so far, which is an empty list when nothing was read.
        try {

            for (OrganizaModel organizaModel : application.getUserData().getCompanyList()) {

                int isAdmin = organizaModel.getCompanyAdmin();
                int isAdu = organizaModel.getIsAudit();
                if (isAdu == 1 && isAdmin == 1)
                    retult.add(organizaModel);
            }

        } catch (Exception e) {

        } catch (Throwable e) {

        }
        return retult;
    }


    private void initTitleBar() {
        topName.setText("加入审核");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        rightIcon.setVisibility(View.GONE);
    }

    private void initView() {
        // This runs before the adapter is attached, so this first call only fills tabNames; both
        // the companyId selection and setTabItems wait for a later call.
        setTabLayout();

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        contentView.setAdapter(pagerAdapter);
        tabView.setupWithViewPager(contentView);
        setViewVisibility();

        // Load-more is disabled below; both listeners fetch user data, and completion is signalled
        // by the broadcast receiver.
        refreshLayout.setOnLoadMoreListener(new CanRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                personLogic.fetchUserData();
            }
        });

        refreshLayout.setOnRefreshListener(new CanRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                personLogic.fetchUserData();
            }
        });

        refreshLayout.setLoadMoreEnabled(false);
    }

    private void setTabLayout() {
        tabNames.clear();
        for (int i = 0; i < companyList.size(); i++) {
            String name = companyList.get(i).getCompanyFullName();
            name = name == null ? "" : name;
            tabNames.add(name);
        }

        if (tabView.getTag() != null && contentView.getAdapter() != null) {
            String tag = (String) tabView.getTag();
            // The tag is cleared before searching, so a companyId is applied at most once; when
            // nothing matches, the current page stays.
            tabView.setTag(null);
            for (int i = 0; i < companyList.size(); i++) {
                String id = companyList.get(i).getCompanyId();
                if (tag.equals(id)) {
                    contentView.setCurrentItem(i);
                    break;
                }
            }
        }

        if (contentView.getAdapter() != null) {
            tabView.setTabItems(tabNames);
        }
    }

    private void setViewVisibility() {
        // With no organizations, the empty view and the refresh layout are shown; otherwise the
        // refresh layout is hidden along with the empty view.
        if (companyList.size() == 0) {
            dataShowView.setVisibility(View.GONE);
            noReviewView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            dataShowView.setVisibility(View.VISIBLE);
            noReviewView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == leftIcon) {
            onBackPressed();
        }
    }

    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                // Lists are rebuilt and the adapter is notified before the tabs and visibility,
                // which read companyList and tabNames.
                initData();
                pagerAdapter.notifyDataSetChanged();
                setTabLayout();
                setViewVisibility();
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
        localBroadcastManager.registerReceiver(localBroadCast, new IntentFilter("jp.info.get.login.info"));
    }

    @Override
    protected void onDestroy() {
        // A fresh user data fetch is requested on leaving; the receiver is unregistered right
        // after, so this activity does not handle the result.
        personLogic.fetchUserData();
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }

    /**
     * 当全部审核过之后，删除对应的组织
     */
    @Override
    public void dataIsEmpty(ReviewOrganizeFragment fragment) {
        // initData builds pagerFragment and companyList in the same order, so the fragment's index
        // also locates its organization. Setting the audit flag to 0 on that model keeps
        // getCompanys from selecting it again while the same object stays in the user data.
        int pos = pagerFragment.indexOf(fragment);
        pagerFragment.remove(fragment);
        pagerAdapter.notifyDataSetChanged();
        OrganizaModel company = companyList.remove(pos);
        company.setIsAudit(0);
        setViewVisibility();
        setTabLayout();
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The adapter reads pagerFragment directly, so any change to that list must be
            // followed by notifyDataSetChanged.
            return pagerFragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pagerFragment.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages still in the list keep their fragment; removed ones are dropped.
            int index = pagerFragment.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }
    }

}
