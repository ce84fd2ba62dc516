/*
 * Shows a paged product list for the action taken from the host activity's intent, with the last
 * list kept in a per-action cache file. init sets up a callback on the ProductLogic singleton, the
 * recycler and its adapter, and the refresh listeners, then calls readCache. readCache shows any
 * cached list and then either fetches page one or starts an auto refresh. The fresh flag, set by
 * the listeners, tells the shared callback whether to replace the list or append to it and which
 * loading indicator to stop. onDestroy writes datas back to the cache file and gives the singleton
 * a do-nothing callback.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.ProductDetailActivity;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.adapter.ProductAdapter;
import com.jp.knowledge.download.ProductLogic;
import com.jp.knowledge.model.ProdcutData;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductFragment extends BaseFragment
{
    private int action;
    /**
     * True while a refresh (page one) is pending and false during load-more. It decides whether
     * success replaces or appends and whether compelete ends the refresh or the load-more.
     */
    private boolean fresh;
    private int page = 1;
    /**
     * The current list. It stays null until the cache or the server supplies data, and setData
     * shows the empty layout while it is null.
     */
    private List<ProdcutData> datas;
    private ProductAdapter adapter;
    private View mView;

    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.comm_new_fragment_remind_bg)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    @ViewInject(R.id.can_refresh_footer)
    private JpRefreshView refreshFooter;

    private ProductLogic logic;
    private String cachePath;
    private FileCacheManager cacheManager;

    /**
     * isReverse is 0 for a refresh and 1 for load-more. Every request passes the current time
     * along with the page.
     */
    private void getData(int isReverse)
    {
        logic.fetchProducts(action, isReverse, page, System.currentTimeMillis());
    }

    private void init()
    {
        // The host must be an Activity, because mContext is cast to one to read the "action"
        // extra, which defaults to 1.
        action = ((Activity) mContext).getIntent().getIntExtra("action", 1);

        logic = ProductLogic.getInstance(mContext);
        // The callback is set on a shared singleton, so it replaces any callback set before and
        // receives every fetch result until it is replaced.
        logic.setCallback(new ProductLogic.ProductCallback()
        {
            @Override
            public void compelete()
            {
                if (fresh)
                {
                    refreshLayout.refreshComplete();
                }
                else
                {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void success(List<ProdcutData> productDatas)
            {
                if (fresh)
                {
                    // A refresh replaces the list outright, even with null, and re-enables
                    // load-more by clearing the footer's complete flag.
                    datas = productDatas;
                    refreshFooter.setLoadComplete(false);
                }
                else
                {
                    if (datas == null)
                    {
                        datas = new ArrayList<>();
                    }
                    if (productDatas != null)
                    {
                        datas.addAll(productDatas);
                    }
                    // An empty or null page during load-more marks the footer complete. Later
                    // onLoadMore calls then just stop the indicator without making a request.
                    if (productDatas == null || productDatas.size() == 0)
                    {
                        refreshFooter.setLoadComplete(true);
                    }
                }
                setData();
            }
        });

        // Each action gets its own cache file, so for example action 2 reads and writes
        // productContentData_2.dat under the app cache directory.
        cachePath = mContext.getCacheDir() + "/productContentData_" + action + ".dat";
        cacheManager = new FileCacheManager();

        // At this point datas is still null, so the adapter starts empty and is filled later
        // through setData.
        adapter = new ProductAdapter(mContext, datas);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new JpDiver(mContext));
        recyclerView.setAdapter(adapter);
        if (datas != null)
        {
            setData();
        }
        else
        {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setOnRefreshListener(new CanRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                fresh = true;
                // A pull-to-refresh always goes back to page 1. Load-more increments page before
                // fetching, so the first load-more after a refresh asks for page 2.
                page = 1;
                getData(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new CanRefreshLayout.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                if (!refreshFooter.isLoadComplete())
                {
                    fresh = false;
                    page++;
                    getData(1);
                }
                else
                {
                    refreshLayout.loadMoreComplete();
                }
            }
        });

        adapter.setItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // position indexes datas directly, which holds as long as the adapter was last
                // given this same list through setData.
                intent.putExtra("id", datas.get(position).getId());
                intent.putExtra("action", action);
                startActivity(intent);
            }
        });

        // The cache is read last, so the adapter, the listeners and the singleton callback are all
        // in place before any cached data or fetch result arrives.
        readCache();
    }

    private void readCache()
    {
        // The file is read on an IO thread and the result is delivered on the main thread. The
        // source calls onCompleted after onNext, and onError calls it itself.
        Observable.create(new Observable.OnSubscribe<List<ProdcutData>>()
        {
            @Override
            public void call(Subscriber<? super List<ProdcutData>> subscriber)
            {
                subscriber.onNext((List<ProdcutData>)cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ProdcutData>>()
        {
            @Override
            public void onCompleted()
            {
                // If the cache filled the adapter, page one is fetched quietly in the background.
                // Otherwise the layout's auto refresh runs, which shows the refresh indicator.
                if (adapter.getItemCount() > 0)
                {
                    fresh = true;
                    page = 1;
                    getData(0);
                }
                else
                {
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onError(Throwable e)
            {
                onCompleted();
            }

            @Override
            public void onNext(List<ProdcutData> productDatas)
            {
                // A missing or unreadable cache file gives null here, and the list is left
                // unchanged.
                if (productDatas != null)
                {
                    datas = productDatas;
                    setData();
                }
            }
        });
    }

    /**
     * Datas is passed to the adapter even when it is null. An empty but non-null list hides the
     * empty layout.
     */
    private void setData()
    {
        if (datas == null)
        {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.setItems(datas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated, injected and initialised only once and then reused, so init and
        // readCache do not run again when the view is recreated.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_product, container, false);
            x.view().inject(this, mView);
            init();
        }
        return mView;
    }

    @Override
    public void onDestroy()
    {
        // The write happens on a separate thread so the main thread does not wait on file IO. It
        // saves whatever datas holds at this point, including null.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                cacheManager.wirteObject(datas, cachePath);
            }
        }).start();

        // The singleton outlives this fragment, so it is given a callback that holds no view.
        logic.setCallback(emptyCallback());

        super.onDestroy();
    }

    private static ProductLogic.ProductCallback emptyCallback()
    {
        return new ProductLogic.ProductCallback()
        {
            @Override
            public void compelete()
            {
            }

            @Override
            public void success(List<ProdcutData> productDatas)
            {
            }
        };
    }
}
