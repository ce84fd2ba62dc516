/*
 * Shows the user's knowledge-coin balance above a ViewPager of two IntegralFragment pages, kept in
 * step with an IntegralTabView in both directions. A local broadcast receiver is registered in
 * init and unregistered in onDestroy. Each login-info broadcast rereads the balance from the user
 * data and asks every page to auto-refresh. The earn link opens a help page, and both the buy link
 * and the title's right button open IntegralBuyActivity.
 */
package com.jp.knowledge.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.fragment.IntegralFragment;
import com.jp.knowledge.my.view.IntegralTabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：积分页面
 */
public class IntegralActivity extends SlidingActivity implements View.OnClickListener {


    @ViewInject(R.id.integral_num)
    private TextView integralNum;
    @ViewInject(R.id.integral_earn)
    private TextView integralEarn;
    @ViewInject(R.id.integral_buy)
    private TextView integralBuy;
    @ViewInject(R.id.integral_pager)
    private ViewPager integralPager;
    @ViewInject(R.id.integral_tab)
    private IntegralTabView integralTab;

    /**
     * Pages in tab order; the adapter serves these same instances, and the broadcast handler casts
     * each one to IntegralFragment.
     */
    private List<Fragment> fragments;

    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;

    @Override
    protected int getResourceId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void init() {

        initTitle();

        initBroadcase();

        // The balance comes from cached user data and changes only when a login-info broadcast
        // arrives.
        integralNum.setText(application.getUserData().getIntegralNum() + "");

        fragments = new ArrayList<>();

        // Two pages, created with the arguments 1 and 3; position 0 is the first tab and position
        // 1 the second.
        fragments.add(IntegralFragment.newInstance(1));
        fragments.add(IntegralFragment.newInstance(3));

        integralEarn.setOnClickListener(this);
        integralBuy.setOnClickListener(this);

        integralTab.setOnTabSelectedListener(new IntegralTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Tab selection drives the pager, and the page listener below drives the tab back,
                // so either control keeps both in step.
                integralPager.setCurrentItem(position);
            }
        });

        integralPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for the position instead of creating a new one.
                return fragments.get(position);
            }
        });
        integralPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes between pages.
                integralTab.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initTitle() {
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("充值");
        rightBtn.setOnClickListener(this);
        topName.setText("我的知识币");
    }

    private void initBroadcase() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent data) {
                // Only this action is acted on, and it matches the one filter registered below.
                if ("jp.info.get.login.info".equals(data.getAction())) {
                    integralNum.setText(application.getUserData().getIntegralNum() + "");
                    for (Fragment fragment : fragments) {
                        ((IntegralFragment) fragment).autoRefresh();
                    }
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_earn:
                // Opens a help page by a fixed page id, with the earn link's own text as the
                // title.
                startActivity(new Intent(mContext, HelpCatePageActivity.class)
                        .putExtra("pageId", "b5c497f6-f1de-f208-060a-7b2804b0268f")
                        .putExtra("title", integralEarn.getText()));
                break;
            case R.id.integral_buy:
            // The buy link and the title's right button share one target.
            case R.id.right_bn:
                startActivity(new Intent(mContext, IntegralBuyActivity.class));
                break;
            case R.id.icon_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initBroadcase, so the receiver does not outlive the
        // activity.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }
}
