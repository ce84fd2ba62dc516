/*
 * Shows a three-page guide in a ViewPager of PcImportFragment pages numbered 0, 1 and 2 through
 * mGuideNumber, with a RadioGroup indicator that follows the current page. Clicks on the back icon
 * and the skip view reach onClick through xUtils event binding.
 */
package com.jp.knowledge.my.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.FragmentTitleAdapter;
import com.jp.knowledge.my.fragment.PcImportFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PcImportActivity extends SlidingActivity {

    @ViewInject(R.id.pc_import_rg)
    private RadioGroup mGuideGp;
    @ViewInject(R.id.pc_import_vp)
    private ViewPager mViewPager;

    /**
     * Keeps the radio indicator in step with swiping.
     */
    ViewPager.OnPageChangeListener mOnPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 checks rb1, position 1 checks rb2, and any other position checks rb3.
            int id = position == 0 ? R.id.pc_import_rb1 : position == 1 ? R.id.pc_import_rb2 : R.id.pc_import_rb3;
            mGuideGp.check(id);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected int getResourceId() {
        return R.layout.activity_pc_import;
    }

    @Override
    protected void init() {
        initTitle();
        initBGABanner();
    }

    /**
     * Each fragment's mGuideNumber is set before it is added to the adapter. The adapter gets an
     * empty title list.
     */
    private void initBGABanner() {
        List<BaseFragment> mFragments = new ArrayList<>();
        PcImportFragment fragment = new PcImportFragment();
        fragment.mGuideNumber = 0;
        mFragments.add(fragment);

        PcImportFragment fragment2 = new PcImportFragment();
        fragment2.mGuideNumber = 1;
        mFragments.add(fragment2);

        PcImportFragment fragment3 = new PcImportFragment();
        fragment3.mGuideNumber = 2;
        mFragments.add(fragment3);
        FragmentTitleAdapter mFragmentAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), mFragments, new ArrayList<String>());
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChange);
        // Setting the limit to the page count, 3, keeps every page alive instead of recreating
        // pages while swiping.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    private void initTitle() {
        topName.setText(R.string.pc_import_tv_title);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * xUtils binds clicks on both ids to this private method through the annotation.
     */
    @Event(value = {R.id.icon_left, R.id.pc_import_tv_skip}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // Only the back icon has a case and closes the screen.
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
        }
    }
}
