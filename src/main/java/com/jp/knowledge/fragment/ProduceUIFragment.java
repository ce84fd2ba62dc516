/*
 * Shows a two-column staggered grid of product entries. It fills the grid first from a file cache
 * and then from the server, with pull-to-refresh and paged load-more. init wires the views,
 * adapter and broadcast receiver, then reads the cache, and the end of that read starts the first
 * network request. getProductInterfaceData builds each request, and onNext merges the reply into
 * productUIModelList, which the adapter, item clicks and the cover URL list all read. Request
 * codes 2 and 3 tell refresh and load-more apart throughout, and onDestroy writes at most 20
 * entries back to the cache.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.CollectionFollowAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.ImageActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.model.ProductVersion;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.CollectionUiModel;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProduceUIFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    @ViewInject(R.id.can_content_view)
    private RecyclerView refreshContent;

    @ViewInject(R.id.can_refresh_footer)
    private JpRefreshView refreshFooter;

    /**
     * Page number of the last request: refresh resets it to 1, each load-more adds 1, and a failed
     * load-more takes it back.
     */
    private int page = 1;

    private StaggeredGridLayoutManager gridLayoutManager;

    private View mView;

    // 刷新回调
    private static final int REFRESH_DATA_LIST_CODE = 2;
    // 加载回调
    private static final int LOAD_MODE_DATA_LSIT_CODE = 3;

    /**
     * Cover URLs with an image query appended, rebuilt in step with productUIModelList after each
     * cache read or server reply.
     */
    private ArrayList<String> medias;

    /**
     * One cache file per action value, e.g. action 1 gives
     * <cacheDir>/productInterfaceContentData_1.dat, so lists for different actions do not
     * overwrite each other.
     */
    private String productInterfaceDataCachePaht;

    private FileCacheManager cacheManager;

    private List<ProductUIModel> productUIModelList;// 数据模型


    /**
     * Read from the host Intent extra "action" in init (default 1). It is sent with every request,
     * used in the cache file name and passed to ImageActivity on click.
     */
    private int action;

    private CollectionFollowAdapter productUIAdapter;// 数据适配器

    private String tagId;// 标签id

    private LocalBroadcastManager localBroadcastManager;

    private LocalBroadCast localBroadCast;

    private Intent getIntent() {
        // Host activity's Intent; mContext must be an Activity or this cast throws.
        return ((Activity) mContext).getIntent();
    }

    /**
     * 自动刷新 根据标签id
     *
     * @param tagId id
     */
    public void autoRefresh(String tagId) {
        this.tagId = tagId;
        // Before the view exists only the tag is kept; the cache-read path started in init then
        // sends it with the first request.
        if (mView != null) {
            refreshContent.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 获取数据
     *
     * @param requestCode
     */
    private void getProductInterfaceData(int requestCode) {
        // When the host was opened with "product" true, it must also carry a ProductVersion under
        // "product_data", whose id is added to the request.
        boolean isProduct = getIntent().getBooleanExtra("product", false);
        JsonObject param = new JsonObject();
        if (requestCode == REFRESH_DATA_LIST_CODE) {
            page = 1;
            param.addProperty("mode", 0);
        } else {
            // page is advanced before the request is sent; onError undoes this if the load-more
            // fails.
            page += 1;
            param.addProperty("mode", 1);
        }
        if (isProduct) {
            param.addProperty("id", ((ProductVersion) getIntent().getSerializableExtra("product_data")).getId());
        }
        param.addProperty("page", page);
        // 标签id
        if (tagId != null) {
            param.addProperty("tagId", tagId);
        }
        param.addProperty("action", action);
        // The reply comes back through onNext or onError with the same requestCode, which decides
        // whether the list is replaced or extended.
        ApiClient.getInstance(mContext).listInterfaces(param, requestCode, this);
    }

    /**
     * 初始化广播接收规则
     */
    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                // Finds the entry whose id matches the broadcast's "id" extra, copies its
                // "isCollection" value (0 if absent) into the follow flag and refreshes the
                // adapter; only the first match is changed.
                for (ProductUIModel productModel : productUIModelList) {
                    if (productModel.getId().equals(intent.getStringExtra("id"))) {
                        productModel.setIsFollow(intent.getIntExtra("isCollection", 0));
                        productUIAdapter.setData(productUIModelList);
                        break;
                    }
                }
            }
        });
        localBroadcastManager.registerReceiver(localBroadCast, new IntentFilter("jp.info.detail.sc"));// 详情收藏状态改变的广播
    }

    /**
     * 读缓存
     */
    private void readProductInterfaceData() {
        // Reads the cached list on an IO thread and delivers it on the main thread, so the adapter
        // and view calls in the subscriber run on the UI thread.
        Observable.create(new Observable.OnSubscribe<List<ProductUIModel>>() {
            @Override
            public void call(Subscriber<? super List<ProductUIModel>> subscriber) {
                subscriber.onNext((List<ProductUIModel>) cacheManager.readObject(productInterfaceDataCachePaht));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ProductUIModel>>() {
            @Override
            public void onCompleted() {
                // Either way a server refresh follows: with cached items it is requested directly
                // so the cached grid stays visible, otherwise autoRefresh lets the layout run its
                // own refresh.
                if (productUIAdapter.getItemCount() > 0) {
                    onRefresh();
                } else {
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed cache read is treated like an empty cache, so the server load still
                // starts.
                onCompleted();
            }

            @Override
            public void onNext(List<ProductUIModel> headLineData) {
                if (headLineData != null) {
                    // Replaces the field with the cached list; the adapter, item clicks and later
                    // replies then use this instance rather than the one created in init.
                    productUIModelList = headLineData;
                    productUIAdapter.setData(productUIModelList);
                    medias.clear();
                    for (CollectionUiModel collectionData : productUIModelList) {
                        medias.add(collectionData.getCover() + "?imageMogr2/format/jpg");
                    }
                }
            }
        });
    }

    /**
     * 保存缓存
     *
     * @param object
     * @param cachePath
     */
    private void saveCache(final Object object, final String cachePath) {
        // Writes on a separate thread so the file IO does not block the main thread during
        // onDestroy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(object, cachePath);
            }
        }).start();
    }

    protected void init() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshContent.setHasFixedSize(true);
        action = getIntent().getIntExtra("action", 1);
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, calling invalidateSpanAssignments on each scroll state change lets
        // the grid reassign spans so the columns are laid out again.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        refreshContent.setLayoutManager(gridLayoutManager);
        refreshContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                gridLayoutManager.invalidateSpanAssignments();
            }
        });
        initBroadcast();
        // Both lists must exist before readProductInterfaceData runs below, because its callbacks
        // use them.
        medias = new ArrayList<>();
        productUIModelList = new ArrayList<>();
        // 初始化数据适配器
        productUIAdapter = new CollectionFollowAdapter(mContext, productUIModelList, getIntent().getBooleanExtra("isIcon", false));
        refreshContent.setAdapter(productUIAdapter);
        productUIAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // Opens ImageActivity with the clicked position, the action value and the whole
                // current list.
                ImageActivity.startActivity(mContext, position, action, productUIModelList);
            }
        });
        // 缓存路径
        productInterfaceDataCachePaht = mContext.getCacheDir() + "/productInterfaceContentData_" + action + ".dat";
        // 初始化缓存管理器
        cacheManager = new FileCacheManager();
        // 读缓存
        readProductInterfaceData();
    }

    @Override
    public void onCompleted(int requestCode) {
        if (REFRESH_DATA_LIST_CODE == requestCode) {
            refreshLayout.refreshComplete();
        } else if (LOAD_MODE_DATA_LSIT_CODE == requestCode) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and init run only once. Later calls return the same view, so the
        // listeners and receiver are not set up twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_produce_ui, container, false);
            x.view().inject(this, mView);
            init();
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in initBroadcast, which init calls.
        localBroadcastManager.unregisterReceiver(localBroadCast);// 解除注册
        List<ProductUIModel> data = new ArrayList<>();
        // Keeps only the first 20 entries: 35 loaded gives 20 saved, 12 loaded gives all 12. The
        // copy is a new list handed to the writing thread.
        if (productUIModelList.size() <= 20) {
            data.addAll(productUIModelList);
        } else {
            for (int i = 0; i < 20; i++) {
                data.add(productUIModelList.get(i));
            }
        }
        saveCache(data, productInterfaceDataCachePaht);// 缓存前20条
        super.onDestroy();
    }

    @Override
    public void onError(int requestCode) {
        // Undoes the increment made in getProductInterfaceData so the same page is asked for
        // again, e.g. page 3 fails and becomes 2. The page > 1 check keeps it at least 1.
        if (requestCode == LOAD_MODE_DATA_LSIT_CODE && page > 1) {
            page -= 1;
        }
        onCompleted(requestCode);
    }

    @Override
    public void onLoadMore() {
        // Once a load-more came back empty the footer is marked complete. Further load-more
        // gestures then just end without a request until the next refresh clears the mark.
        if (!refreshFooter.isLoadComplete()) {
            getProductInterfaceData(LOAD_MODE_DATA_LSIT_CODE);
        } else {// 没有数据
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A nonzero errcode is shown as a toast and handled like a failed request, which rolls
        // back page and ends the spinner.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(requestCode);
        } else {
            if (requestCode == REFRESH_DATA_LIST_CODE || requestCode == LOAD_MODE_DATA_LSIT_CODE) {
                if (requestCode == REFRESH_DATA_LIST_CODE) {
                    // Refresh replaces the list and re-enables load-more; an empty refresh leaves
                    // the grid empty but does not mark loading complete.
                    productUIModelList.clear();
                    refreshFooter.setLoadComplete(false);
                }
                List<ProductUIModel> bodyData = model.getList(ProductUIModel.class);
                if (bodyData != null && bodyData.size() > 0) {
                    productUIModelList.addAll(bodyData);
                } else {
                    if (requestCode == LOAD_MODE_DATA_LSIT_CODE) {
                        refreshFooter.setLoadComplete(true);
                    }
                }
                productUIAdapter.setData(productUIModelList);
                medias.clear();
                // The network path appends a different image query from the one the cache path
                // uses.
                for (CollectionUiModel collectionData : productUIModelList) {
                    medias.add(collectionData.getCover() + "?imageView2/1/interlace/1/format/jpg");
                }
            }
        }

    }


    @Override
    public void onRefresh() {
        getProductInterfaceData(REFRESH_DATA_LIST_CODE);
    }
}
