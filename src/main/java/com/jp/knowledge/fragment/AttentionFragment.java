/*
 * Radar screen with four tabs, each an AttentionItemFragment created with its tab index and shown
 * through a tab bar and a pager. The tab names, icons and colours are parallel arrays, so their
 * entries must stay in the same order and count. A local broadcast receiver refreshes the current
 * tab when attention data changes, and every tab on login or logout. The top-right icon opens
 * either a web page or a search screen, depending on the current tab. The receiver is registered
 * while the view is built and removed in onDestroy.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.view.TabHostNavView;
import com.jp.knowledge.view.TabHostPagerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关注
 */

public class AttentionFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    @ViewInject(R.id.icon_serach)
    protected ImageView rightIcon;
    @ViewInject(R.id.them_tab_nav)
    private TabHostNavView tabHostNavView;
    @ViewInject(R.id.viewpager)
    private TabHostPagerView viewPage;
    @ViewInject(R.id.module_desc)
    protected TextView topDesc;
    @ViewInject(R.id.module_name)
    protected TextView topName;
    /**
     * Created once per fragment instance, so a rebuilt view reuses the same tab fragments.
     */
    private List<Fragment> fragments;
    private String[] itemNames = {"主题", "公司", "产品", "人物"};
    private int[] colors = {R.color.them_color, R.color.company_color, R.color.product_color, R.color.figure_color};
    private int[] imgs = {
            R.mipmap.leidazhutier, R.mipmap.leidagongsier, R.mipmap.leidachanpiner, R.mipmap.leidarenwuer
    };
    private int size;
    private LocalBroadcastManager locaManager;
    private LocalBroadCast localBroad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.attention_fragment, null);
        x.view().inject(this,mView);
        initView();
        return mView;
    }



    private void initView() {
        setAttention();
        // The tab count comes from the names array, and imgs and colors are indexed alongside it.
        size = itemNames.length;
        tabHostNavView.setmNavNamesLs(Arrays.asList(itemNames),imgs,colors);
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int i = 0;i < size;i++){
                // Each tab fragment gets its index through addFalg, matching its position in
                // itemNames.
                fragments.add(new AttentionItemFragment().addFalg(i));
            }
        }
        // An offscreen limit equal to the tab count keeps every tab page alive while switching.
        viewPage.setOffscreenPageLimit(size);
        // Uses the activity's fragment manager, not this fragment's child manager.
        viewPage.init(tabHostNavView, getActivity().getSupportFragmentManager(), fragments);
        rightIcon.setOnClickListener(this);
        registerBroadCast();
    }

    private void registerBroadCast() {
        locaManager = LocalBroadcastManager.getInstance(mContext);
        // A receiver left from an earlier view build is removed first, so a rebuilt view does not
        // register a second one.
        if (localBroad != null) {
            locaManager.unregisterReceiver(localBroad);
        }
        localBroad = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                switch (intent.getAction()){
                    case "jp.info.get.attention.data":
                        ((AttentionItemFragment)fragments.get(viewPage.getCurrentItem())).refresh(0,true);
                        break;
                    // Has no break, so a login broadcast falls through and refreshes every tab
                    // just like logout.
                    case "jp.info.get.login.info":
                        //获取登录信息
                    case "jp.info.logout.success":
                        //登出重新刷新数据
                        for (Fragment fragment : fragments) {
                            ((AttentionItemFragment)fragment).refresh(0,true);
                        }
                        break;
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.attention.data");
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.logout.success");
        // Registered with the local broadcast manager, so only broadcasts sent through that
        // manager inside the app arrive here.
        locaManager.registerReceiver(localBroad, intentFilter);
    }

    private void setAttention() {
        topName.setText("雷达");
        rightIcon.setImageResource(R.mipmap.guanzhutianjia);
        topDesc.setText("时刻为你关注一切");
    }

    private void setWebLoadAttention() {
        // Tab 0 sets a web path. Tabs 1 to 3 open search with codes 3, 8 and 4 and leave url
        // empty. gotoWebActivity is reached only when a path is set.
        int currentItem = viewPage.getCurrentItem();
        String url = "";
        if (currentItem == 0)
            url = "competeTheme/buildTheme";
        else if (currentItem == 1) {
            SearchSimpleActivity.gotoSearch(mContext, 3, -1, null, true);
        } else if (currentItem == 2) {
            SearchSimpleActivity.gotoSearch(mContext, 8, -1, null, true);
        } else if (currentItem == 3){
            SearchSimpleActivity.gotoSearch(mContext, 4, -1, null, true);
        }else if (currentItem == 4)
            url = "follow/channelList";
        if (!url.isEmpty())
            JpApplicationWebActivity.gotoWebActivity(mContext,url);
    }

    @Override
    public void onClick(View v) {
        // Only the top-right icon is handled; other clicks do nothing.
        switch (v.getId()){
            case R.id.icon_serach:
                setWebLoadAttention();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in registerBroadCast.
        locaManager.unregisterReceiver(localBroad);
    }
}
