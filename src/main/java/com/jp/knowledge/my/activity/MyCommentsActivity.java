/*
 * Shows a two-page "my comments" screen. init sets up the title bar and builds two
 * MyCommentsFragment pages from the same user data, with types 0 and 1. It serves them through a
 * FragmentPagerAdapter, opens the page named by the "tabIndex" extra, and then binds the tab strip
 * to the pager.
 */
package com.jp.knowledge.my.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.fragment.MyCommentsFragment;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MyCommentsActivity extends SlidingActivity {

    @ViewInject(R.id.comments_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.tab_view)
    private TabView tabView;


    private List<Fragment> fragments;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_comments;
    }

    @Override
    protected void init() {
        topName.setText("我的点评");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list must be filled before the adapter is used, because getCount and getItem read it
        // directly; a page's position is its index here.
        fragments = new ArrayList<>();
        fragments.add(MyCommentsFragment.newInstance(application.getUserData(),0));
        fragments.add(MyCommentsFragment.newInstance(application.getUserData(),1));


        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };

        viewPager.setAdapter(adapter);
        // With no extra the index is 0. ViewPager clamps values outside 0 to count-1, so 5 would
        // open page 1.
        int TabIndex = getIntent().getIntExtra("tabIndex", 0);
        viewPager.setCurrentItem(TabIndex);

        // Labels follow the fragments list order: the first label names the type-0 page, the
        // second the type-1 page.
        tabView.setTabItems(new String[]{"我点评的", "我回复的"});
        tabView.setupWithViewPager(viewPager);

    }


}
