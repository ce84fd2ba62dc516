/*
 * Shows orders in five tabs, each an OrderFragment created with a different int argument and paged
 * by a ViewPager. The tab titles are set in the same order as the fragments are added. Changing
 * one list means changing the other, or titles and pages stop matching.
 */
package com.jp.knowledge.my.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.fragment.OrderFragment;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Activity:订单Activity类
 */
public class OrderActivity extends SlidingActivity implements View.OnClickListener{

    @ViewInject(R.id.tab_view)private TabView tabView;

    @ViewInject(R.id.order_viewpager)private ViewPager viewPager;

    private List<Fragment> fragments;

    @Override
    protected int getResourceId() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        initTitleBar();//初始化标题栏

        fragments = new ArrayList<>();
        // Arguments run 0, 2, 5, 1, 3, not in ascending order; each pairs with the title at the
        // same position below.
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(5));
        fragments.add(OrderFragment.newInstance(1));
        fragments.add(OrderFragment.newInstance(3));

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
        tabView.setTabItems(new String[]{"全部","待完成","已完成","待付款","已取消"});
        tabView.setupWithViewPager(viewPager);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        topName.setText("订单");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightBtn.setText("我的发票");
        // The invoice button is given its label but kept hidden on this screen.
        rightBtn.setVisibility(View.GONE);

        rightIcon.setVisibility(View.GONE);

        // One listener serves both title buttons; onClick tells them apart by identity.
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon){
            finish();
        } else if (v == rightBtn){
        }
    }
}
