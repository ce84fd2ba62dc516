/*
 * Base screen that shows one page per organization of the logged-in user, in a ViewPager linked to
 * a TabView. init closes the screen with a toast when no user is logged in or when no organization
 * is left after filtering. Otherwise it takes the title from the subclass and asks it for one
 * fragment per organization, in list order. Tabs are labelled with the full company names, and the
 * tab strip is hidden when there is only one organization.
 */
package com.jp.knowledge.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public abstract class CompanyBaseAcytivity extends SlidingActivity implements View.OnClickListener{
    @ViewInject(R.id.tab_view)
    protected TabView tabView;
    @ViewInject(R.id.view_page)
    protected ViewPager viewPager;
    protected UserData userData;
    private NewsPagerAdapter adapter;
    private List<OrganizaModel> companys;

    @Override
    protected int getResourceId() {
        return R.layout.activity_company_base;
    }

    @Override
    protected void init() {
        userData =application.getUserData();
        if (userData==null){
            ToasUtil.toast(mContext,"请先登录!");
            finish();
            return;
        }

        // Subclasses may override getCompanys, so both a null and an empty result are handled as
        // "no organization".
        companys = getCompanys();
        if (companys==null ||companys.size()==0){
            ToasUtil.toast(mContext,"尚未加入任何组织!");
            finish();
            return;
        }

        topName.setText(getTitleString());
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(this);

        List<Fragment> list = new ArrayList<>();
        int size = companys.size();
        // Fragment i and tab name i both come from companys.get(i), so page order and tab order
        // stay aligned.
        for (int i =0;i<size;i++){
            Fragment fragment = getFragment(companys.get(i));
            list.add(fragment);
        }

        setTabNames(companys);
        adapter = new NewsPagerAdapter(getSupportFragmentManager(),list);
        viewPager.setAdapter(adapter);
        tabView.setupWithViewPager(viewPager);
    }


    protected abstract String getTitleString();
    protected abstract Fragment getFragment(OrganizaModel organizaModel);
    protected void setTabNames(List<OrganizaModel> companys){

        // Hides the tab strip for zero or one organization; two or more show it.
        if (companys.size()<=1){
            tabView.setVisibility(View.GONE);
        }else{
            tabView.setVisibility(View.VISIBLE);
        }

        List<String> tabNames = new ArrayList<>();
        for (OrganizaModel model :companys){
            tabNames.add(model.getCompanyFullName());
        }
        tabView.setTabItems(tabNames);
    }

    /**
     * 获取所有组织数据
     * @return
     */
    protected  List<OrganizaModel> getCompanys() {
        List<OrganizaModel> list = new ArrayList<>();

        List<OrganizaModel> companyList = userData.getCompanyList();
        if (companyList!=null&&companyList.size()>0){
            for (OrganizaModel model :companyList){
                // Drops only companies whose companyState is 1 and whose audit state is 0 or 2.
                // For example, state 1 with audit 1 is kept, and state 0 with audit 0 is kept.
                if (model.getCompanyState() ==1){
                    if (model.getAuditStete()==0||model.getAuditStete()==2){
                        continue;
                    }
                }
                list.add(model);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
               onBackPressed();
                break;
            default:
                break;
        }
    }


}
