/*
 * Shows VIP packages as tabs over a ViewPager, with one VipZoneFragment per package. init builds
 * the pager and tabs, then readCache loads the last saved package list and always follows with
 * getTabData. getTabData fetches the list from the server, rebuilds the pages and writes the list
 * back to the cache file. initFragment and initTabLayout both read vipListModels and are called
 * together after each change. Subclasses choose the request type and cache file through initType
 * and initCachePath.
 */
package com.jp.knowledge.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.VipZoneFragment;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.VipListModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * VIP专区
 *
 */

public class VipZoneActivity extends SlidingActivity {

    @ViewInject(R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    @ViewInject(R.id.sort_btn)
    protected ImageView sortBtn;
    @ViewInject(R.id.order_viewpager)
    private ViewPager viewPager;

    /**
     * Read once in init from initType; it is sent as "type" in the request and is part of the
     * default cache file name.
     */
    private int type; // 类型，区别获取数据的接口，看各个子类
    private String cachePath; // 缓存路径
    private FileCacheManager cacheManager;

    private List<String> tabNames;
    /**
     * Replaced by the cached list object in readCache, then cleared and refilled from a successful
     * server result.
     */
    private List<VipListModel> vipListModels;
    /**
     * initFragment keeps this in the same order as vipListModels, one fragment per package.
     */
    private List<VipZoneFragment> fragments;

    @Override
    protected int getResourceId() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        type = initType();
        tabNames = new ArrayList<>();
        vipListModels = new ArrayList<>();
        fragments = new ArrayList<>();

        viewPager.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        // The adapter reads fragments live, and POSITION_NONE makes the pager re-request every
        // page on notifyDataSetChanged, so reordered and removed packages show up.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });

        tabView.setupWithViewPager(viewPager);

        // Computed after type is set, because the default initCachePath reads type.
        cachePath = initCachePath();
        cacheManager = new FileCacheManager();

        sortBtn.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // 禁止划出侧边栏

        initTitleBar();

        // The lists are still empty here, so the pager starts with no pages and the tab view
        // hidden.
        initFragment();
        initTabLayout();
        readCache();
    }

    /**
     * 读取tab数据缓存
     */
    private void readCache() {
        // The file is read on an io thread and delivered on the main thread. The source completes
        // after onNext. onNext and onError both lead to getTabData, so the server is asked
        // once whether or not a cache exists.
        Observable.create(new Observable.OnSubscribe<List<VipListModel>>() {
            @Override
            public void call(Subscriber<? super List<VipListModel>> subscriber) {
                subscriber.onNext((List<VipListModel>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<VipListModel>>() {
                    @Override
                    public void onCompleted() {
                        getTabData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<VipListModel> vipListModels) {
                        if (vipListModels != null) {
                            // Takes the cached list object itself; a later successful getTabData
                            // clears and refills this same object.
                            VipZoneActivity.this.vipListModels = vipListModels;
                            initFragment();
                            initTabLayout();
                        }
                    }
                });
    }


    /**
     * 缓存路径
     *
     * @return 缓存路径
     */
    protected String initCachePath() {
        return mContext.getCacheDir() + "/vipZone_" + ApiClient.secuCode + "_" + type + ".dat";
    }

    /**
     * 类型，区别获取数据的接口，看各个子类
     *
     * @return 类型
     */
    protected int initType() {
        return 0;
    }

    /**
     * 获取Tablayout数据
     */
    private void getTabData() {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);

        // No loading dialog is shown on start here, but onCompleted and onError cancel it.
        ApiClient.getInstance(mContext).listUserPackages(obj, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestType) {
            }

            @Override
            public void onCompleted(int requestType) {
                loading.cancel();
            }

            @Override
            public void onNext(IModel model, int requestType) {
                // On an error code, the message is toasted, and the current tabs and cache file
                // stay as they were.
                if (model.getErrcode() != 0) {
                    ToasUtil.toast(mContext, model.getMessage());
                } else {
                    // A success with an empty or null list clears every tab and page, and that
                    // empty list is then written to the cache.
                    vipListModels.clear();
                    List<VipListModel> list = model.getList(VipListModel.class);

                    if (list != null && list.size() > 0) {
                        vipListModels.addAll(list);
                    }

                    initFragment();
                    initTabLayout();
                    // 写入缓存
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            cacheManager.wirteObject(vipListModels, cachePath);
                        }
                    }).start();
                }
            }

            @Override
            public void onError(int requestType) {
                onCompleted(requestType);
            }
        });
    }

    /**
     * 初始化内容Fragment
     */
    private void initFragment() {
        // Keeps fragments whose package is still listed and rebuilds in list order. For example,
        // pages A, B, C with new packages C, A, D become C and A (both reused) and a new D; B is
        // dropped.
        List<VipZoneFragment> instantiateFrags = new ArrayList<>();
        boolean hasFrag;

        // 必须是排序前数据，所以只能是两层循环
        // 将已经实例化Fragment的加到缓存数组instantiateFrags中
        for (VipZoneFragment currentFrag : fragments) {
            hasFrag = false;

            for (VipListModel model : vipListModels) {
                if (model.getPackageId() != null
                        && model.getPackageId().equals(currentFrag.getPackageId())) {
                    hasFrag = true;
                    break;
                }
            }

            if (hasFrag) {
                instantiateFrags.add(currentFrag);
            }
        }

        fragments.clear();

        for (int i = 0; i < vipListModels.size(); i++) {
            String packageId = vipListModels.get(i).getPackageId();

            // 从instantiateFrags缓存数组中查找是否有对应tab的fragment，如果有，则使用该实例化的fragment
            for (VipZoneFragment frag : instantiateFrags) {
                if (frag.getPackageId().equals(packageId)) {
                    // 加入缓存
                    fragments.add(frag);
                    // 从数组中移除，不需要重复循环
                    instantiateFrags.remove(frag);
                    break;
                }
            }

            // Each pass adds at most one fragment, so a size still equal to i means no existing
            // fragment was reused for this package.
            if (fragments.size() == i) {
                fragments.add(VipZoneFragment.newInstance(null, packageId));
            }
        }

        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout() {
        // A null grade name becomes "", so tabNames keeps one entry per package.
        tabNames.clear();

        for (int i = 0; i < vipListModels.size(); i++) {
            String name = vipListModels.get(i).getGradeName();

            if (name == null) {
                name = "";
            }

            tabNames.add(name);
        }

        // 隐藏tab，只有一个tab的时候
        if (tabNames.size() <= 1) {
            // With zero or one package the tab bar is hidden.
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }

        if (tabNames.size() == 1) {
            // With exactly one package, its grade name plus "区" becomes the title, replacing any
            // title set in init.
            topName.setText(tabNames.get(0) + "区");
        }

        tabView.setTabItems(tabNames);
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        topName.setText("VIP会员区");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
