/*
 * Shows product evaluation lists as three swipeable pages with tabs, plus a right-hand drawer of
 * menu entries that filters every page. init sets the action first, then builds the title bar, the
 * drawer menu and the pages, attaches the pager adapter and tabs, and finally jumps to the
 * "tabIndex" tab. The drawer menu is first filled from a file cache read on an io thread. A server
 * request then always runs, and its result, with a "全部" entry put in front, replaces the menu and
 * is written back to the cache. initAction, initFragment, initTabLayout and gotoSearch are
 * protected hooks that set the action values, the pages, the tab titles and the search call.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ProductMenuAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.ProductEvluationBaseFragment;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductUIMenuModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品评测页面
 */
public class ProductEvaluationActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.order_viewpager)
    protected ViewPager viewPager;
    @ViewInject(R.id.tab_view)
    protected TabView tabView;
    @ViewInject(R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @ViewInject(R.id.sort_btn)
    protected ImageView sortBtn;
    @ViewInject(R.id.right_menu)
    protected LinearLayout rightMenu;
    @ViewInject(R.id.right_rv)
    protected RecyclerView rightMenuRv;

    /**
     * Pages shown by the pager; their order must match the tab titles in initTabLayout.
     */
    protected List<Fragment> fragments;
    /**
     * Sent to the server for the menu, built into the cache file name, passed to each page and to
     * search; initAction must set it before any of these run.
     */
    protected int action;
    /**
     * Passed as the first argument to the search page call.
     */
    protected int recommendAction;

    /**
     * Replaced as a whole by the cached list and then by the server list, so the selection
     * listener always reads the current one.
     */
    private List<ProductUIMenuModel> menuModelList;

    private ProductMenuAdapter rightMenuAdapter;

    /**
     * Holds the action value, so each action keeps its own cache file, e.g. action 1 gives
     * productEvaluationRightMenu_1.dat in the cache dir.
     */
    private String rightMenuCachePath;

    private FileCacheManager cacheManager;

    @Override
    protected int getResourceId() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        // The list must exist before initFragment adds pages and before the pager adapter reads
        // it.
        fragments = new ArrayList<>();
        // Runs first because initRightMenu uses action in the cache path and initFragment passes
        // it to each page.
        initAction();
        initTitleBar();
        initRightMenu();
        initFragment();
        viewPager.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // Every page is created up front; the adapter only indexes into fragments.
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
        initTabLayout();
        // A missing extra gives tab 0; any failure leaves the pager on its first page.
        try{
            int tab=getIntent().getIntExtra("tabIndex",0);
            viewPager.setCurrentItem(tab);
        }catch (Exception e){}

    }

    protected void initAction(){
        action = 1;
        recommendAction = 6;
    }

    protected void initFragment() {
        // The first arguments 1, 2 and 8 pair with the tabs 推荐, 最热 and 私有 in that order.
        fragments.add(ProductEvluationBaseFragment.newInstance(1,action));
        fragments.add(ProductEvluationBaseFragment.newInstance(2,action));
        fragments.add(ProductEvluationBaseFragment.newInstance(8,action));

    }

    protected void initRightMenu() {
        cacheManager = new FileCacheManager();
        rightMenuCachePath = mContext.getCacheDir() + "/productEvaluationRightMenu_" + action + ".dat";
        sortBtn.setOnClickListener(this);
        rightMenuRv.setHasFixedSize(true);
        rightMenuRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightMenuRv.addItemDecoration(new JpDiver(mContext));
        menuModelList = new ArrayList<>();
        rightMenuAdapter = new ProductMenuAdapter(mContext, menuModelList);
        rightMenuRv.setAdapter(rightMenuAdapter);
        rightMenuAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int index) {
                // Choosing the entry that is already selected does nothing, so no page reloads.
                if (index == rightMenuAdapter.getSelectedPosition()) {
                    return;
                }
                rightMenuAdapter.headerOffset(index);
                rightMenuAdapter.notifyDataSetChanged();
                drawerLayout.closeDrawer(rightMenu);

                // The model is found by the adapter's selected position read after headerOffset,
                // not by the raw index.
                String id = menuModelList.get(rightMenuAdapter.getSelectedPosition()).getId();
                // A null id marks the locally built "全部" entry, which restores the title from the
                // intent's "name" extra.
                if(id==null) {
                    topName.setText(getIntent().getStringExtra("name"));
                } else {
                    topName.setText(menuModelList.get(rightMenuAdapter.getSelectedPosition()).getName());
                }

                // Every page refreshes with the same id; a null id means no filter.
                for (Fragment fragment : fragments) {
                    ((ProductEvluationBaseFragment)fragment).autoRefresh(id);

                }


            }
        });
        // Runs last, once the adapter exists to receive the cached list.
        readRightMenuData();

    }

    /**
     * Asks for the catalog tree for this action with request code 1; only onNext acts, so a failed
     * request leaves the cached menu in place.
     */
    private void getRightMenuData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", action);
        ApiClient.getInstance(mContext).getInterfaceCatalogTree(jsonObject, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onCompleted(int arg) {
            }

            @Override
            public void onError(int arg) {

            }

            @Override
            public void onNext(IModel t, int arg) {

                // A null list becomes empty so that the "全部" entry is still shown.
                menuModelList = t.getList(ProductUIMenuModel.class);
                if (menuModelList == null) {
                    menuModelList = new ArrayList<ProductUIMenuModel>();
                }
                ProductUIMenuModel menuModel = new ProductUIMenuModel();
                menuModel.setName("全部");
                // Put at index 0 so "全部" is always first; the cached copy already holds it, so
                // reading the cache adds nothing.
                menuModelList.add(0, menuModel);
                rightMenuAdapter.setData(menuModelList);
                saveCache(menuModelList);
            }

            @Override
            public void onStart(int arg) {

            }
        });

    }

    /**
     * Reads the cache on an io thread and delivers on the main thread, so a cached menu shows at
     * once; onCompleted then fetches from the server whether or not the cache was found.
     */
    private void readRightMenuData() {
        Observable<List<ProductUIMenuModel>> observable = Observable.create(new Observable.OnSubscribe<List<ProductUIMenuModel>>() {
            @Override
            public void call(Subscriber<? super List<ProductUIMenuModel>> subscriber) {
                List<ProductUIMenuModel> rightMenuModels = (List<ProductUIMenuModel>) cacheManager.readObject(rightMenuCachePath);
                subscriber.onNext(rightMenuModels);
                subscriber.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ProductUIMenuModel>>() {
            @Override
            public void onCompleted() {
                getRightMenuData();
            }

            @Override
            public void onError(Throwable e) {
                // A failed cache read still goes on to the server request.
                onCompleted();
            }

            @Override
            public void onNext(List<ProductUIMenuModel> rightMenuModels) {
                // Null means no cache file, so the empty list stays.
                if (rightMenuModels != null) {
                    menuModelList = rightMenuModels;
                    rightMenuAdapter.setData(menuModelList);
                }
            }
        });
    }

    /**
     * Writes on a new thread to keep file I/O off the main thread.
     */
    private void saveCache(final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, rightMenuCachePath);
            }
        }).start();
    }

    protected void initTabLayout() {
        String[] tabArr = new String[]{"推荐", "最热", "私有"};
        tabView.setTabItems(tabArr);
        tabView.setupWithViewPager(viewPager);
    }

    protected void initTitleBar() {
        topName.setText(getIntent().getStringExtra("name"));
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the page when it is closed.
        if(drawerLayout.isDrawerOpen(rightMenu)) {
            drawerLayout.closeDrawer(rightMenu);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onClick(View view) {
        // The left icon acts like back, the sort button opens the drawer and the search icon calls
        // gotoSearch.
        switch (view.getId()){
            case R.id.icon_left:
                onBackPressed();
                break;
            case R.id.sort_btn:
                drawerLayout.openDrawer(rightMenu);
                break;
            case R.id.icon_serach:
                gotoSearch();
                break;
        }
    }
    /**
     * 进入到搜索页面
     */
    protected void gotoSearch() {
        SearchSimpleActivity.gotoSearch(mContext, recommendAction, action, null, false);
    }

    /**
     * When the running activity gets a new intent, it switches to that intent's "tabIndex",
     * defaulting to 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            int tab=intent.getIntExtra("tabIndex",0);
            viewPager.setCurrentItem(tab);
        }catch (Exception e){
        }
    }
}
