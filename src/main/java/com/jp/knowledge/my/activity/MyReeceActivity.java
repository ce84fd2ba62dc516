/*
 * Shows an earnings screen with a pager of fragments and titles from MyReceiveDataSource, plus two
 * text tabs. Tapping a tab moves the pager through onClick. Swiping fires mPageChange, which
 * restyles the tabs through updateTabSelect, so the tab look follows the current page. init wires
 * the title, pager, balance text and click listeners in that order.
 */
package com.jp.knowledge.my.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.FragmentTitleAdapter;
import com.jp.knowledge.my.business.MyReceiveDataSource;

import org.xutils.view.annotation.ViewInject;

public class MyReeceActivity extends SlidingActivity implements View.OnClickListener {

    // 数据加载
    private MyReceiveDataSource mBusiness = new MyReceiveDataSource();

    @ViewInject(R.id.my_reece_tv_money)
    private TextView mMoneyTv;
    @ViewInject(R.id.my_reece_tv_get)
    private TextView mGetTv;
    @ViewInject(R.id.my_reece_tv_send)
    private TextView mSendTv;
    @ViewInject(R.id.my_reece_vp)
    private ViewPager mReeceVp;

    private void initClickListener() {
        leftIcon.setOnClickListener(this);
        mGetTv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
    }

    private void initOthers() {
        // String.valueOf(0.00d) produces "0.0", not a two-decimal amount.
        mMoneyTv.setText(String.valueOf(0.00d));
    }

    private void initTitle() {
        topName.setText(R.string.my_tv_reece);

        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    private void initViewPager() {
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager()
                , mBusiness.getReceiveFragments(), mBusiness.getTabTitles());
        mReeceVp.setAdapter(adapter);
        // ViewPager does not call onPageSelected for the page shown when the adapter is first set,
        // so the tabs keep their layout styling until the first page change.
        mReeceVp.addOnPageChangeListener(mPageChange);
        // A limit equal to the page count keeps every page created while off screen, instead of
        // only the neighbours.
        mReeceVp.setOffscreenPageLimit(adapter.getCount());
    }

    /**
     * Position 0 marks the get tab as pressed with white text and the send tab as normal with the
     * theme colour. Any other position reverses this.
     */
    private void updateTabSelect(int position) {
        if (position == 0) {
            mGetTv.setBackgroundResource(R.drawable.my_reece_tabl_press);
            mGetTv.setTextColor(getResources().getColor(R.color.white));

            mSendTv.setBackgroundResource(R.drawable.my_reece_tabr_normal);
            mSendTv.setTextColor(getResources().getColor(R.color.theme_color));
        } else {
            mSendTv.setBackgroundResource(R.drawable.my_reece_tabr_press);
            mSendTv.setTextColor(getResources().getColor(R.color.white));

            mGetTv.setBackgroundResource(R.drawable.my_reece_tabl_normal);
            mGetTv.setTextColor(getResources().getColor(R.color.theme_color));

        }
    }

    /**
     * Handles back, get and send; the get tab selects page 0 and the send tab page 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.my_reece_tv_get:
                mReeceVp.setCurrentItem(0);
                break;
            case R.id.my_reece_tv_send:
                mReeceVp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_reece;
    }

    @Override
    protected void init() {
        initTitle();
        initViewPager();
        initOthers();
        initClickListener();
    }

    /**
     * Only onPageSelected does work; scroll progress and state changes are ignored.
     */
    ViewPager.OnPageChangeListener mPageChange = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
