/*
 * Shows one attention group in three swipeable tabs: dynamic, statistics and the name list. All
 * three are built from the id, title and type in the launching intent. The right title icon
 * appears only while the name-list page is selected, and tapping it opens search scoped to this
 * group. The fields and title-bar setup are protected so a subclass can reuse and change them.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.AttentionDynamicFragment;
import com.jp.knowledge.fragment.AttentionListOfNameFragment;
import com.jp.knowledge.fragment.AttentionStatisticsFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 分组管理 之 详细信息
 */
public class AttentionGroupDetailInfo extends SlidingActivity implements View.OnClickListener {
    /**
     * These fields are protected so that AttentionListDetailInfo can read them and rework the
     * pages after this init has run.
     */
    protected String id;
    protected String title;
    protected int type;
    protected String navTypeId;
    @ViewInject(R.id.attention_tablayout)
    protected TabLayout tabLayout;
    @ViewInject(R.id.attention_viewpager)
    protected ViewPager viewPager;
    protected List<Fragment> pageFragments;
    @Override
    protected int getResourceId() {
        return R.layout.activity_attention_group_detail_info;
    }

    @Override
    protected void init() {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // The type defaults to 9, which is the value AttentionGroupDetail passes when it opens a
        // group.
        type = getIntent().getIntExtra("type", 9);
        // navTypeId goes only to the dynamic page and is null when the extra is absent.
        navTypeId = getIntent().getStringExtra("navTypeId");

        initTitleBar();

        pageFragments = new ArrayList<>();
        pageFragments.add(AttentionDynamicFragment.newInstance(id, type, navTypeId));
        pageFragments.add(AttentionStatisticsFragment.newInstance(id, type));
        pageFragments.add(AttentionListOfNameFragment.newInstance(id, type));
        // first load three fragment
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }
            @Override
            public int getCount() {
                return pageFragments.size();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) { // only list fragment choose
                // Index 2 is the name-list page, because pages follow the order they were added to
                // pageFragments.
                if (position == 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tabs are created from the pager's adapter, so tab i matches page i and
        // getTabAt(0..2) exists before the texts are set.
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.getTabAt(0).setText("动态");
        tabLayout.getTabAt(1).setText("统计");
        tabLayout.getTabAt(2).setText("名单");
    }

    protected void initTitleBar() {
        // right icon: change information
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);

        // The icon starts hidden because the first page shown is not the name-list page.
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(R.mipmap.guanzhutianjia);
        rightIcon.setOnClickListener(this);

        topName.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_left) {
            finish();
        } else if (v.getId() == R.id.icon_serach) {
            // to search
            startActivity(new Intent(mContext, SearchAttentionActivity.class)
                    .putExtra("groupId", id));
        }
    }
}
