/*
 * Builds a discover screen from xUtils-injected views: a team-circle entry, a paged banner with a
 * dot indicator, and a stack of app groups. init wires the header and clicks, sets the cache file
 * paths, registers a receiver, and then runs cache-then-network loads for banners and apps. Each
 * cache read ends, even on failure, by requesting fresh data, and onNext paints and re-caches
 * successful replies. A "jp.connectToNext" broadcast re-requests only the sections that are still
 * empty. Cache file names include ApiClient.secuCode, so each code value has its own files.
 */
package com.jp.knowledge.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.DisplayUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.activity.TeamCircleActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.Banner;
import com.jp.knowledge.model.FoundBanner;
import com.jp.knowledge.model.FoundItem;
import com.jp.knowledge.model.FundAppHome;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.CustomScrollViewPager;
import com.jp.knowledge.view.DotLayout;
import com.jp.knowledge.view.FoundGridItem;
import com.jp.knowledge.view.FoundItemView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoundFragment extends BaseFragment implements View.OnClickListener, ResponseHandler.ResponseListener {

    private static final int GET_BANNER_CODE = 1;
    private static final int GET_APPDATA_CODE = 2;
    @ViewInject(R.id.team_circle)
    private FoundItemView itemView;
    @ViewInject(R.id.main_layout)
    private LinearLayout mainLayout;
    @ViewInject(R.id.img_pager)
    private CustomScrollViewPager imgPager;
    @ViewInject(R.id.dot_layout)
    private DotLayout dotLayout;
    @ViewInject(R.id.module_name)
    private TextView topName;
    @ViewInject(R.id.module_desc)
    private TextView topDesc;
    private View mView;

    private Context mContext;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Banner data last shown, whether from cache or server. setBannerData reads it from here.
     */
    private FoundBanner banners;
    private String BANNER_PATH;
    private String APPDATA_PATH;
    private FileCacheManager cacheManager;

    /**
     * Inflates a new view on every call, so init runs each time the view is created, and with it
     * the receiver registration and both loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.found_fragment, null);
        // mContext must be set before init, which uses it for the cache paths, the dividers and
        // the broadcast manager.
        mContext = getActivity();
        x.view().inject(this, mView);
        init();
        return mView;
    }

    /**
     * Order matters here. initCacheInfo must precede both reads, which build their file paths from
     * its fields. initHead runs before rightIcon is used.
     */
    private void init() {
        initHead(mView);
        topName.setText("发现");
        topDesc.setText("为你连接一切");
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
        setScoop();
        initCacheInfo();
        initBroadCast();
        readBannerCache();
        readAppData();
    }

    private void initBroadCast() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("jp.connectToNext".equals(action)) {
                    // Refetches only what is missing: an empty pager adapter triggers a banner
                    // request, and an empty group layout triggers an app request. getAdapter() is
                    // dereferenced, so the pager must already have an adapter.
                    if (imgPager.getAdapter().getCount() == 0) {
                        getBannerData();
                    }
                    if (mainLayout.getChildCount() == 0) {
                        getAppData();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.connectToNext");
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initCacheInfo() {
        cacheManager = new FileCacheManager();
        // Paths are fixed at init time, so a later change to ApiClient.secuCode does not move
        // them.
        BANNER_PATH = mContext.getCacheDir() + "/banner_" + ApiClient.secuCode + ".dat";
        APPDATA_PATH = mContext.getCacheDir() + "/appdata_" + ApiClient.secuCode + ".dat";
    }

    /**
     * Creates a 10 dp divider placed between app groups.
     */
    private View getLineView() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 10)));
        view.setBackgroundResource(R.color.found_item_line);
        return view;
    }

    private void readAppData() {
        Observable.create(new Observable.OnSubscribe<List<FundAppHome>>() {
            @Override
            public void call(Subscriber<? super List<FundAppHome>> subscriber) {
                // This source completes after onNext, which leads to the subscriber's onCompleted
                // to start the network request, and a read failure reaches it through onError.
                subscriber.onNext((List<FundAppHome>) cacheManager.readObject(APPDATA_PATH));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<FundAppHome>>() {
            @Override
            public void onCompleted() {
                getAppData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<FundAppHome> appDatas) {
                if (appDatas != null) {
                    setAppData(appDatas);
                }
            }
        });
    }

    /**
     * Works like readAppData: onNext stores and paints non-null cached banners, and onCompleted,
     * also reached from onError, requests fresh ones.
     */
    private void readBannerCache() {
        Observable.create(new Observable.OnSubscribe<FoundBanner>() {
            @Override
            public void call(Subscriber<? super FoundBanner> subscriber) {
                subscriber.onNext((FoundBanner) cacheManager.readObject(BANNER_PATH));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FoundBanner>() {
            @Override
            public void onCompleted() {
                getBannerData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(FoundBanner banners) {
                FoundFragment.this.banners = banners;
                if (FoundFragment.this.banners != null) {
                    setBannerData();
                }
            }
        });
    }

    private void saveDataToCache(final Object data, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, path);
            }
        }).start();
    }

    /**
     * Adds a divider after every group except the last. For three groups, index goes 0, 1, 2, and
     * lines follow only the first two items. An empty list just clears the layout.
     */
    private void setAppData(List<FundAppHome> datas) {
        int length = datas.size();
        mainLayout.removeAllViews();
        int index = 0;
        for (FundAppHome data : datas) {
            FoundGridItem item = new FoundGridItem(mContext);
            item.setHomeData(data);
            mainLayout.addView(item);
            if (index != length - 1) {
                mainLayout.addView(getLineView());
                index++;
            }
        }
    }

    private void getAppData() {
        ApiClient.getInstance(mContext).getDiscoverApps(new JsonObject(), GET_APPDATA_CODE, this);
    }

    private void getBannerData() {
        ApiClient.getInstance(mContext).getDiscoverData(new JsonObject(), GET_BANNER_CODE, this);
    }

    /**
     * A null or empty banner list leaves the pager and dots untouched. Otherwise the dot count is
     * set before the pager update, which receives dotLayout to drive it.
     */
    private void setBannerData() {
        if (banners != null) {
            List<Banner> bannerData = banners.getBanner();
            if (bannerData != null && bannerData.size() > 0) {
                dotLayout.initView(bannerData.size());
                imgPager.update(bannerData, dotLayout);
            }
        }
    }

    /**
     * Feeds the team-circle row a fixed icon, a label and a visible tip.
     */
    private void setScoop() {
        FoundItem item = new FoundItem();
        item.setResId(R.mipmap.faxiantuanduiquan);
        item.setShowTip(true);
        item.setName("团队圈");
        itemView.setItem(item);
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(int requestCode) {

    }

    @Override
    public void onNext(IModel response, int requestCode) {
        // A non-zero errcode goes to onError, which does nothing here. Failures therefore leave
        // the current content and cache as they were, without any message.
        if (response.getErrcode() != 0) {
            onError(requestCode);
            return;
        }
        if (requestCode == GET_BANNER_CODE) {
            banners = response.getEntity(FoundBanner.class);
            // Null payloads are ignored: they are neither painted nor cached.
            if (banners != null) {
                setBannerData();
                saveDataToCache(banners, BANNER_PATH);
            }
        } else if (requestCode == GET_APPDATA_CODE) {
            List<FundAppHome> datas = response.getList(FundAppHome.class);
            if (datas != null) {
                setAppData(datas);
                saveDataToCache(datas, APPDATA_PATH);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: team_circle opens the team circle and icon_serach opens search.
        switch (v.getId()) {
            case R.id.team_circle:
                startActivity(new Intent(mContext, TeamCircleActivity.class));
                break;
            case R.id.icon_serach:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
        }
    }

    /**
     * Unregistering here matches the registration made on every view creation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
