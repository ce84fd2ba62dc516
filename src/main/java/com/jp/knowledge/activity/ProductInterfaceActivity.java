/*
 * Shows a product's interface screens as one pager page with the tab bar hidden, plus a right-hand
 * drawer of catalog entries. init reads "action" and "product" from the intent, sets up the drawer
 * list and page, and then loads the menu. The menu is filled first from a file cache on an io
 * thread and then from the server. The server result comes back to this activity's own onNext,
 * where "全部" is put in front, the adapter is updated and the list is cached on a background
 * thread. Choosing an entry retitles the page and refreshes only the first fragment with that
 * entry's id.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.adapter.ProductMenuAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.ProduceUIFragment;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductUIMenuModel;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.model.ProductVersion;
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
 * 产品界面
 */
public class ProductInterfaceActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.view_page)
    private ViewPager viewPager;
    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.icon_right)
    private ImageView openRightBtn;
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenuView;
    @ViewInject(R.id.right_rv)
    private RecyclerView rightMenuRv;
    private NewsPagerAdapter fragMentAdapter;
    private List<Fragment> fragments;
    /**
     * When true, the title is taken from the serialized "product_data" extra.
     */
    private boolean product;
    /**
     * Read from the intent with a default of 1; sent with the menu request and search and built
     * into the cache path.
     */
    private int action;
    private StaggeredGridLayoutManager gridLayoutManager;
    private List<ProductUIModel> productUIModelList;
    private ArrayList<String> medias;
    private ProductVersion productVersion;
    private List<ProductUIMenuModel> menuModelList;
    private ProductMenuAdapter rightMenuAdapter;
    /**
     * Request code that onNext uses to recognise the menu response.
     */
    private static final int GET_RIGHT_MENU_LIST_CODE = 1;
    private FileCacheManager cacheManager;
    private String rightMenuCachePath;

    @Override
    protected int getResourceId() {
        return R.layout.activity_product_interface;
    }

    @Override
    protected void init() {
        // productVersion is still null here, so the title comes from the "name" extra; a product
        // name replaces it below.
        initTitleBar();
        action = getIntent().getIntExtra("action", 1);
        product = getIntent().getBooleanExtra("product", false);
        if (product) {
            // A missing "product_data" extra leaves the "name" title in place.
            productVersion = (ProductVersion) getIntent().getSerializableExtra("product_data");
            if(productVersion != null) {
                topName.setText(productVersion.getName());
            }
        }


        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        rightMenuRv.setHasFixedSize(true);
        rightMenuRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightMenuRv.addItemDecoration(new JpDiver(mContext));
        menuModelList = new ArrayList<>();
        rightMenuAdapter = new ProductMenuAdapter(mContext, menuModelList);
        rightMenuRv.setAdapter(rightMenuAdapter);
        rightMenuAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int index) {
                // Choosing the entry that is already selected does nothing.
                if (index == rightMenuAdapter.getSelectedPosition()) {
                    return;
                }
                rightMenuAdapter.headerOffset(index);
                rightMenuAdapter.notifyDataSetChanged();
                drawerLayout.closeDrawer(rightMenuView);

                // The model is found by the selected position read after headerOffset; a null id
                // marks the "全部" entry, which restores the "name" title, and only the page at
                // index 0 is refreshed with the id.
                String id = menuModelList.get(rightMenuAdapter.getSelectedPosition()).getId();
                if(id==null) {
                    topName.setText(getIntent().getStringExtra("name"));
                } else {
                    topName.setText(menuModelList.get(rightMenuAdapter.getSelectedPosition()).getName());
                }


                ((ProduceUIFragment) fragments.get(0)).autoRefresh(id);


            }
        });
        medias = new ArrayList<>();
        productUIModelList = new ArrayList<>();
        // Holds the action value so each action has its own cache file; it must be set before
        // readRightMenuData reads it.
        rightMenuCachePath = mContext.getCacheDir() + "/productInterfaceRightMenu_" + action + ".dat";
        cacheManager = new FileCacheManager();
        // Must run before any menu selection, since the listener casts fragments.get(0).
        initFragment();
        readRightMenuData();

    }

    /**
     * Builds the single "界面" page and hides the tab bar, since there is nothing to switch between.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("界面");
        fragments.add(new ProduceUIFragment());

        fragMentAdapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragMentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The drawer button and swipe work only on page 0; any other page hides the button
                // and locks the drawer closed.
                if (position == 0) {
                    openRightBtn.setVisibility(View.VISIBLE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    openRightBtn.setVisibility(View.GONE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabView.setVisibility(View.GONE);

    }

    private void initTitleBar() {
        if (productVersion != null) {
            topName.setText(productVersion.getName());
        } else {
            topName.setText(getIntent().getStringExtra("name"));
        }
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.VISIBLE);
        // The icon_right view doubles as the drawer button and gets the drawer icon.
        openRightBtn.setVisibility(View.VISIBLE);
        openRightBtn.setImageResource(R.mipmap.leidacebianlan);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        openRightBtn.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(rightMenuView)) {
            drawerLayout.closeDrawer(rightMenuView);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_left:
                // The left icon finishes at once, unlike the back key, which closes an open drawer
                // first.
                finish();
                break;
            case R.id.icon_right:
                drawerLayout.openDrawer(rightMenuView);
                break;
            case R.id.icon_serach:
                // Opens search with search type 15 and this page's action.
                startActivity(new Intent(mContext, SearchSimpleActivity.class).putExtra("searchType", 15).putExtra("action", action));
                break;
        }
    }

    @Override
    public void onCompleted(int arg) {

    }

    @Override
    public void onError(int arg) {
        // Delegates to onCompleted, which does nothing, so failures leave the menu as it is.
        onCompleted(arg);

    }

    @Override
    public void onNext(IModel iModel, int arg) {
        // A non-zero error code shows the server message and stops before the list is read.
        if (iModel.getErrcode() != 0) {
            ToasUtil.toast(mContext, iModel.getMessage());
            onError(arg);
            return;
        }
        // Only the menu request is handled; other request codes are ignored.
        if (arg == GET_RIGHT_MENU_LIST_CODE) {
            menuModelList = iModel.getList(ProductUIMenuModel.class);
            // A null list becomes empty so that "全部" is still shown.
            if (menuModelList == null) {
                menuModelList = new ArrayList<ProductUIMenuModel>();
            }
            ProductUIMenuModel menuModel = new ProductUIMenuModel();
            menuModel.setName("全部");
            // Put at index 0 so "全部" is always first; the cached copy already holds it.
            menuModelList.add(0, menuModel);
            rightMenuAdapter.setData(menuModelList);
            saveCache(menuModelList, rightMenuCachePath);
        }

    }

    @Override
    public void onStart(int arg) {

    }

    /**
     * Writes on a new thread to keep file I/O off the main thread.
     */
    private void saveCache(final Object data, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, path);
            }
        }).start();
    }

    private void getRightMenuData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", action);
        // Passes this activity as the listener, so the result arrives in onNext with arg 1.
        ApiClient.getInstance(mContext).getInterfaceCatalogTree(jsonObject, GET_RIGHT_MENU_LIST_CODE, this);
    }

    /**
     * Reads the cache on an io thread and shows it on the main thread; onCompleted then always
     * requests fresh data from the server.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets other code read the action taken from the intent.
     */
    public int getAction() {
        return action;
    }
}
