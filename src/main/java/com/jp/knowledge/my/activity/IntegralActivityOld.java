/*
 * Shows the points history as a pull-to-refresh list and keeps a per-user file cache of it. On
 * start, readCache loads the cached list on an IO thread and shows it. When that read ends, it
 * triggers a refresh that calls getIntegralHistory. onNext flattens each returned group into one
 * title row followed by its items, shows the result and writes a copy to the cache on a background
 * thread. Load-more is disabled, so each refresh replaces the whole list.
 */
package com.jp.knowledge.my.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.IntegralAdapter;
import com.jp.knowledge.my.model.IntegralModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralActivityOld extends SlidingActivity implements View.OnClickListener, CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.integralNum)
    private TextView integralNum;

    @ViewInject(R.id.integralEarn)
    private TextView integralEarn;

    @ViewInject(R.id.integralMall)
    private TextView integralMall;

    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;

    /**
     * A flat list that mixes header beans, which have only a title, with the item beans of each
     * group.
     */
    private List<IntegralModel.ListBean> integralModelList;
    private IntegralAdapter integralAdapter;

    private FileCacheManager cacheManager;
    /**
     * Built in init as <cacheDir>/integral_<uuid>.dat, or <cacheDir>/integral.dat when there is no
     * user data, so each user gets a separate cache file.
     */
    private String cachePath;


    @Override
    protected int getResourceId() {
        return R.layout.activity_integral_old;
    }

    @Override
    protected void init() {

        initTitleBar();

        integralEarn.setOnClickListener(this);
        integralMall.setOnClickListener(this);

        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new JpDiver(mContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        integralModelList = new ArrayList<>();
        integralAdapter = new IntegralAdapter(mContext, integralModelList);
        recyclerView.setAdapter(integralAdapter);

        if (application.getUserData() != null) {
            integralNum.setText(application.getUserData().getIntegralNum() + "");
        }

        //初始化缓存
        cachePath = mContext.getCacheDir() + "/integral";
        // The user's uuid keeps one account's cached history from showing for another account.
        if (application.getUserData() != null) {
            cachePath += "_" + application.getUserData().getUuid();
        }
        cachePath += ".dat";
        cacheManager = new FileCacheManager();

        // Shows cached rows first; the network refresh starts only after the cache read ends.
        readCache();

    }

    private void initTitleBar() {
        topName.setText("我的积分");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
        }
    }

    /**
     * The cache file is read on the IO scheduler and delivered on the main thread. Completion
     * starts autoRefresh, and an error is routed to onCompleted, so a missing or unreadable cache
     * still leads to a network refresh.
     */
    private void readCache() {
        Observable.create(new Observable.OnSubscribe<List<IntegralModel.ListBean>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Subscriber<? super List<IntegralModel.ListBean>> subscriber) {

                subscriber.onNext((List<IntegralModel.ListBean>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<IntegralModel.ListBean>>() {
            @Override
            public void onCompleted() {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<IntegralModel.ListBean> strings) {
                // A null read means no cache, so the empty list made in init stays in place.
                if (strings != null) {
                    // The cached list becomes the working list, so the next successful refresh
                    // clears and rebuilds this same instance.
                    integralModelList = strings;
                    integralAdapter.setData(integralModelList);
                }
            }
        });
    }


    @Override
    public void onStart(int typeCode) {

    }

    @Override
    public void onNext(IModel model, int typeCode) {
        // On a server error the message is shown and onError ends the refresh spinner; the current
        // rows stay.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(typeCode);
        } else {
            // Type code 1 matches the request made in onRefresh.
            if (typeCode == 1) {
                // Cleared before rebuilding, so a refresh replaces the rows instead of appending
                // to them.
                integralModelList.clear();
                List<IntegralModel> integralModels = model.getList(IntegralModel.class);
                if (integralModels != null && integralModels.size() > 0) {
                    for (IntegralModel temp : integralModels) {
                        // Header row for one group, titled with the group's dateTime.
                        IntegralModel.ListBean group = new IntegralModel.ListBean();
                        group.setTitle(temp.getDateTime() + "");
                        integralModelList.add(group);
                        List<IntegralModel.ListBean> cList = temp.getList();
                        if (cList != null && cList.size() != 0) {
                            for (IntegralModel.ListBean itemData : cList) {
                                integralModelList.add(itemData);
                            }
                        }
                    }
                }
                integralAdapter.setData(integralModelList);

                // 写入缓存
                final List<IntegralModel.ListBean> cacheList = new ArrayList<>(integralModelList);
                // The write uses a copy taken before the thread starts, so later changes to the
                // shown list do not reach it. Locking on cacheManager keeps two refreshes from
                // writing the file at the same time.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (cacheManager) {
                            cacheManager.wirteObject(cacheList, cachePath);
                        }
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public void onError(int typeCode) {
        // Errors end the same way as normal completion: the refresh indicator stops.
        onCompleted(typeCode);
    }

    @Override
    public void onCompleted(int typeCode) {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onRefresh() {
        JsonObject param = new JsonObject();
        // The request carries the current time in milliseconds as "time".
        param.addProperty("time", System.currentTimeMillis());
        ApiClient.getInstance(mContext).getIntegralHistory(param, 1, this);
    }


}
