/*
 * Lists the user's organizations as pager pages, one InviteMemberFragment per company, with a tab
 * strip. Before that it checks that the user is logged in, belongs to at least one organization
 * and can read contacts. init shows a no-permission view and hides the tabs and pager.
 * initViewPager builds the pages and swaps the views, either right away or from
 * onRequestPermissionsResult. scrollToCompany then selects the page matching the "companyId"
 * extra, both at launch and for each new intent. finish hides the soft keyboard before closing.
 */
package com.jp.knowledge.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.fragment.InviteMemberFragment;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 邀请成员的activity
 *
 */

public class InviteMemberActivity extends SlidingActivity {

    //tab容器
    @ViewInject(R.id.tab_view)
    private TabView tabView;

    //viewpager
    @ViewInject(R.id.view_page)
    private ViewPager viewPager;
    //tag名
    private List<String> tabNames;
    //fragments
    private List<Fragment> fragments;
    /**
     * Built in initViewPager, so it stays null until contacts access is available.
     */
    private NewsPagerAdapter adapter;

    //没有权限的视图
    private View notPremissionView;


    @Override
    protected int getResourceId() {
        //共用activity布局
        return R.layout.activity_company_base;
    }

    @Override
    protected void init() {
        // A null user or an empty company list closes the screen with a toast before any view is
        // built, so later steps can count on at least one company.
        UserData userData = application.getUserData();
        if (userData == null) {
            ToasUtil.toast(mContext, "请先登录!");
            finish();
            return;
        }
        List<OrganizaModel> companyList = userData.getCompanyList();
        if (companyList == null || companyList.size() == 0) {
            ToasUtil.toast(mContext, "尚未加入任何组织!");
            finish();
            return;
        }
        // The no-permission view is added to the shared base layout's content view and sized to
        // fill it; it starts hidden along with the tabs and pager.
        notPremissionView = View.inflate(this, R.layout.colleague_contacts_bg, null);
        notPremissionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) contentView).addView(notPremissionView);
        notPremissionView.setVisibility(View.GONE);
        tabView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabNames = new ArrayList<>();
        fragments = new ArrayList<>();
        initTitle();

        // Stays visible until initViewPager replaces it, or for good if access is denied.
        notPremissionView.setVisibility(View.VISIBLE);
        // Below Android M permissions are granted at install, so the pages are built at once. On M
        // and above without the grant, the build waits for onRequestPermissionsResult, which then
        // applies the companyId from the launching intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this, Manifest.permission
                .READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PREMISSION);
        } else {
            initViewPager();
            scrollToCompany(getIntent().getStringExtra("companyId"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only re-selects a page; if the pager was never built, fragments is empty or null and the
        // call returns at once.
        scrollToCompany(intent.getStringExtra("companyId"));
    }

    /**
     * 标题初始化
     */
    private void initTitle() {
        topName.setText("邀请成员");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        notPremissionView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabView.setVisibility(View.VISIBLE);
        // Read again from the application; init already checked it is non-empty.
        List<OrganizaModel> companyList = application.getUserData().getCompanyList();
        // One fragment per company, in list order, so page i belongs to company i; scrollToCompany
        // depends on this.
        for (OrganizaModel companyModel : companyList) {
            fragments.add(InviteMemberFragment.newInstance(companyModel));
        }
        tabNames.clear();
        // Tab names follow the same order as the fragments so each tab matches its page.
        for (OrganizaModel companyModel : companyList) {
            tabNames.add(companyModel.getCompanyName());
        }
        adapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabView.setupWithViewPager(viewPager);
        tabView.setTabItems(tabNames);
        // One company shows no tab strip; two or more companies get one tab each.
        if (tabNames.size() <= 1) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise the contacts request.
     */
    private static final int REQUEST_CONTACTS_PREMISSION = 1;

    /**
     * 获取通讯录权限回调
     *
     * @param requestCode  REQUEST_CONTACTS_PREMISSION
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and an empty result array, such as an interrupted request, leave the
        // views unchanged.
        if (requestCode == REQUEST_CONTACTS_PREMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initViewPager();
                scrollToCompany(getIntent().getStringExtra("companyId"));
            } else {
                // On denial the no-permission view stays up and the pager stays hidden, with a
                // toast.
                notPremissionView.setVisibility(View.VISIBLE);
                tabView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                ToasUtil.toast(this, "抱歉，你没有权限访问手机通讯录");
                return;
            }
        }
    }


    /**
     * 跳转到某个组织
     */
    private void scrollToCompany(String companyId) {
        // Nothing to select with one page or none; fragments is null only when init returned
        // early.
        if (companyId == null || fragments == null || fragments.size() <= 1)
            return;
        int size = fragments.size();
        // Linear search where the first matching company id wins; no match leaves the current
        // page.
        for (int i = 0; i < size; i++) {
            InviteMemberFragment companyFragment = (InviteMemberFragment) fragments.get(i);
            if (companyId.equals(companyFragment.getCompanyId())) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void finish() {
        //强制隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view has a window token, since the hide call
        // needs that token.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }
}
