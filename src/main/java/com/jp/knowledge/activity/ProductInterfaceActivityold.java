/*
 * Shows product entries in a two-column staggered grid, filtered by a category picked from a
 * right-hand drawer menu. On start it reads the cached menu and the cached grid from files in the
 * cache directory on an IO thread. When each read finishes or fails, it asks the server: the menu
 * through getInterfaceCatalogTree, and the grid through autoRefresh, which leads to onRefresh.
 * Server replies come back through the ResponseHandler callbacks, told apart by request code
 * (menu, refresh or load-more), and those callbacks share the page counter with the request
 * builder. On destroy, at most the first 20 grid entries are written back to the cache.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.CollectionFollowAdapter;
import com.jp.knowledge.adapter.ProductMenuAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductUIMenuModel;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.CollectionUiModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductInterfaceActivityold extends SlidingActivity implements View.OnClickListener, CanRefreshLayout.OnLoadMoreListener,
        CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.icon_right)
    private ImageView openRightBtn;
    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenuView;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    @ViewInject(R.id.can_content_view)
    private RecyclerView refreshContent;
    @ViewInject(R.id.right_rv)
    private RecyclerView rightMenuRv;

    private StaggeredGridLayoutManager gridLayoutManager;
    // 本地缓存地址
    private String rightMenuCachePath, productInterfaceDataCachePaht;
    private ProductMenuAdapter rightMenuAdapter;
    private CollectionFollowAdapter productUIAdapter;
    private List<ProductUIMenuModel> menuModelList;
    private List<ProductUIModel> productUIModelList;
    private FileCacheManager cacheManager;
    /**
     * One-based page index: reset to 1 on refresh, raised before each load-more request, and
     * lowered again when a load-more fails.
     */
    private int page = 1;

    /**
     * Request codes passed to ApiClient and handed back in onCompleted, onError and onNext so each
     * reply can be routed; the refresh and load-more codes also serve as the mode argument of
     * getProductInterfaceData.
     */
    private static final int GET_RIGHT_MENU_LIST_CODE = 0x01;
    private static final int REFRESH_DATA_LIST_CODE = 0x02;
    private static final int LOAD_MODE_DATA_LSIT_CODE = 0x03;
    /**
     * Cover-image URLs kept in the same order as productUIModelList and passed whole to
     * PhotoActivity with the tapped position, so it is rebuilt every time the list changes.
     */
    private ArrayList<String> medias;
    /**
     * Read from the "action" intent extra (default 1) and sent with both the menu request and the
     * list request.
     */
    private int action;

    @Override
    protected int getResourceId() {
        return R.layout.activity_product_interface;
    }

    @Override
    protected void init() {
        initTitleBar();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        refreshContent.setHasFixedSize(true);

        action = getIntent().getIntExtra("action",1);

        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Automatic gap handling is off, so span assignments are recomputed each time the scroll
        // state changes.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        refreshContent.setLayoutManager(gridLayoutManager);
        refreshContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                gridLayoutManager.invalidateSpanAssignments();
            }
        });

        rightMenuRv.setHasFixedSize(true);
        rightMenuRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightMenuRv.addItemDecoration(new JpDiver(mContext));
        menuModelList = new ArrayList<>();
        rightMenuAdapter = new ProductMenuAdapter(mContext, menuModelList);
        rightMenuRv.setAdapter(rightMenuAdapter);
        rightMenuAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int pos) {
                // Tapping the already selected entry does nothing; a new selection closes the
                // drawer, scrolls to the top and auto-refreshes, and that refresh reads the
                // selected position to pick the tagId.
                if (pos != rightMenuAdapter.getSelectedPosition()) {
                    rightMenuAdapter.headerOffset(pos);
                    rightMenuAdapter.notifyDataSetChanged();
                    drawerLayout.closeDrawer(rightMenuView);
                    refreshContent.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
            }
        });

        medias = new ArrayList<>();

        productUIModelList = new ArrayList<>();
        productUIAdapter = new CollectionFollowAdapter(mContext, productUIModelList);
        refreshContent.setAdapter(productUIAdapter);
        productUIAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int pos) {
                // The viewer gets the whole medias list plus the index of the tapped item, which
                // only lines up while medias matches the list order.
                Intent i = new Intent(mContext,PhotoActivity.class);
                i.putExtra("position",pos);
                i.putExtra("imgs",medias);
                startActivity(i);
            }
        });

        // Fixed file names in the app cache directory, one for the menu and one for the grid
        // entries.
        rightMenuCachePath = mContext.getCacheDir() + "/productInterfaceRightMenu.dat";
        productInterfaceDataCachePaht = mContext.getCacheDir() + "/productInterfaceContentData.dat";
        cacheManager = new FileCacheManager();

        // Both reads are asynchronous; the menu read ends in a server menu fetch and the grid read
        // ends in autoRefresh.
        readRightMenuData();
        readProductInterfaceData();
    }

    private void getRightMenuData() {
        JsonObject param = new JsonObject();
        param.addProperty("action",action);
        ApiClient.getInstance(mContext).getInterfaceCatalogTree(param, GET_RIGHT_MENU_LIST_CODE, this);
    }

    /**
     * mode is REFRESH_DATA_LIST_CODE or LOAD_MODE_DATA_LSIT_CODE and is reused as the request
     * code. Example: a refresh sends page 1 with mode 0, then two load-mores send pages 2 and 3
     * with mode 1.
     */
    private void getProductInterfaceData(int mode) {
        ProductUIMenuModel selectMenuModel = null;
        // If the selected position is outside the menu list, for example before any menu has
        // loaded, the exception is swallowed, selectMenuModel stays null and no tagId is sent.
        try {
            selectMenuModel = menuModelList.get(rightMenuAdapter.getSelectedPosition());
        } catch (Exception e) {
        }

        JsonObject param = new JsonObject();
        if (mode == REFRESH_DATA_LIST_CODE) {
            page = 1;
            param.addProperty("mode", 0);
        } else {
            page++;
            param.addProperty("mode", 1);
        }
        param.addProperty("page", page);
        if (selectMenuModel != null)
            param.addProperty("tagId", selectMenuModel.getId());
        param.addProperty("action",action);

        ApiClient.getInstance(mContext).listInterfaces(param, mode, this);
    }

    /**
     * Writes on a new background thread so the caller does not wait for file IO.
     */
    private void saveCache(final Object data, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, path);
            }
        }).start();
    }

    /**
     * topName, leftIcon and rightIcon come from SlidingActivity; all three clickable icons go
     * through onClick.
     */
    private void initTitleBar() {
        topName.setText(getIntent().getStringExtra("name"));
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.VISIBLE);
        openRightBtn.setVisibility(View.VISIBLE);
        openRightBtn.setImageResource(R.mipmap.leidacebianlan);

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        openRightBtn.setOnClickListener(this);
    }

    /**
     * The cached list is read on an IO thread and delivered on the main thread; a null result (no
     * cache) leaves the current list alone. Completion and errors both end in autoRefresh, so
     * fresh data is requested even when the cache read fails.
     */
    private void readProductInterfaceData() {
        Observable.create(new Observable.OnSubscribe<List<ProductUIModel>>() {
            @Override
            public void call(Subscriber<? super List<ProductUIModel>> subscriber) {
                subscriber.onNext((List<ProductUIModel>) cacheManager.readObject(productInterfaceDataCachePaht));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ProductUIModel>>() {
            @Override
            public void onCompleted() {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<ProductUIModel> productUIModels) {
                if (productUIModels != null) {
                    // The cached list replaces the field's reference, so later refresh and
                    // load-more results are cleared from or appended to this list.
                    productUIModelList = productUIModels;
                    productUIAdapter.setData(productUIModelList);
                    medias.clear();
                    for (CollectionUiModel m : productUIModelList) {
                        medias.add(m.getCover()+"?imageMogr2/format/jpg");
                    }
                }
            }
        });
    }

    /**
     * Same pattern as the grid read: cached menu first, then the server request whether the read
     * succeeded or not.
     */
    private void readRightMenuData() {
        Observable.create(new Observable.OnSubscribe<List<ProductUIMenuModel>>() {
            @Override
            public void call(Subscriber<? super List<ProductUIMenuModel>> subscriber) {
                subscriber.onNext((List<ProductUIMenuModel>) cacheManager.readObject(rightMenuCachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ProductUIMenuModel>>() {
            @Override
            public void onCompleted() {
                getRightMenuData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<ProductUIMenuModel> productUIModels) {
                if (productUIModels != null) {
                    menuModelList = productUIModels;
                    rightMenuAdapter.setData(menuModelList);
                }
            }
        });
    }

    /**
     * While the drawer is open, back only closes the drawer.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(rightMenuView)) {
            drawerLayout.closeDrawer(rightMenuView);
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.icon_serach:
                SearchSimpleActivity.gotoSearch(mContext, 15, -1, null, false);
                break;
            case R.id.icon_right:
                drawerLayout.openDrawer(rightMenuView);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getProductInterfaceData(REFRESH_DATA_LIST_CODE);
    }

    @Override
    public void onLoadMore() {
        getProductInterfaceData(LOAD_MODE_DATA_LSIT_CODE);
    }

    @Override
    public void onStart(int startCode) {
        // DO NOTHING
    }

    /**
     * Stops the pull-to-refresh or load-more indicator that matches the code; the menu code stops
     * nothing.
     */
    @Override
    public void onCompleted(int stopCode) {
        if (stopCode == REFRESH_DATA_LIST_CODE)
            refreshLayout.refreshComplete();
        else if (stopCode == LOAD_MODE_DATA_LSIT_CODE)
            refreshLayout.loadMoreComplete();
    }

    /**
     * A failed load-more undoes its page increment so the next attempt asks for the same page;
     * e.g. page 3 fails, page drops to 2, and the next load-more requests 3 again. The page > 1
     * check keeps it from going below 1.
     */
    @Override
    public void onError(int errorCode) {
        if (errorCode == LOAD_MODE_DATA_LSIT_CODE && page > 1)
            page--;
        onCompleted(errorCode);
    }

    @Override
    public void onNext(IModel next, int nextCode) {
        // A nonzero errcode shows the server message and is handled the same way as a failed
        // request.
        if (next.getErrcode() != 0) {
            ToasUtil.toast(mContext, next.getMessage());
            onError(nextCode);
        } else {
            if (nextCode == GET_RIGHT_MENU_LIST_CODE) {
                // The server menu is shown with an extra entry named "全部" inserted at index 0 that
                // has only its name set, and the result is saved to the menu cache.
                menuModelList = next.getList(ProductUIMenuModel.class);
                if (menuModelList == null)
                    menuModelList = new ArrayList<>();
                ProductUIMenuModel totle = new ProductUIMenuModel();
                totle.setName("全部");
                menuModelList.add(0, totle);
                rightMenuAdapter.setData(menuModelList);
                saveCache(menuModelList, rightMenuCachePath);
            } else if (nextCode == REFRESH_DATA_LIST_CODE || nextCode == LOAD_MODE_DATA_LSIT_CODE) {
                // A refresh clears the list so the reply replaces it; a load-more appends. An
                // empty reply leaves the list unchanged, but page keeps its increment.
                if (nextCode == REFRESH_DATA_LIST_CODE) {
                    productUIModelList.clear();
                }

                List<ProductUIModel> list = next.getList(ProductUIModel.class);
                if (list != null && list.size() > 0)
                    productUIModelList.addAll(list);
                productUIAdapter.setData(productUIModelList);

                // medias is rebuilt from the whole list so its indices match the grid again.
                medias.clear();
                for (CollectionUiModel m : productUIModelList) {
                    medias.add(m.getCover()+"?imageView2/1/interlace/1/format/jpg");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        List<ProductUIModel> cacheList = new ArrayList<>();
        // Caches at most 20 entries: with 45 loaded, only indices 0 to 19 are written.
        if (productUIModelList.size() <= 20) {
            cacheList.addAll(productUIModelList);
        } else {
            for (int i = 0; i < 20; i++)
                cacheList.add(productUIModelList.get(i));
        }
        saveCache(cacheList, productInterfaceDataCachePaht);
        super.onDestroy();
    }
}
