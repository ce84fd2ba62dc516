/*
 * Shows the knowledge packages for one nav type on one date, as a list that is filled first from a
 * file cache and then from the network. The host sets typeId and date through newInstance before
 * the view is created, because initCache builds the cache path from both. onCreateView runs init
 * and then readCache, which reads the cache on an io thread and calls autoRefresh when nothing was
 * cached. onRefresh calls getData, and the reply comes back to onNext. updateData flattens the
 * groups into listBean, which the click handler indexes by row. onDestroy writes the current list
 * back to the same path.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.KnowledgeAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.KnowlageData;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KnowlageItemFragment extends BaseFragment implements CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {
    @ViewInject(R.id.refresh)
    protected CanRefreshLayout mRefresh;
    @ViewInject(R.id.can_content_view)
    private RecyclerView listView;
    private KnowledgeAdapter adpter;
    private View mView;
    private String typeId;
    private String date;
    private List<KnowlageData> knowlageDatas;
    private List<KnowlageData.GroupListBean> listBean;
    @ViewInject(R.id.comm_new_fragment_remind_bg)
    private LinearLayout emptyLayout;
    private String cachePath;
    private FileCacheManager fileManager;

    /**
     * Sets fields on this existing instance and returns it, so callers chain it after the
     * constructor; it must run before onCreateView, or cachePath is built from null typeId and
     * date.
     */
    public KnowlageItemFragment newInstance(String typeId, String date) {
        this.typeId = typeId;
        this.date = date;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls return the same view without reading the cache
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_knowlage_item, container, false);
            x.view().inject(this, mView);

            init();
            // Runs after init, because readCache needs the fileManager and cachePath that init
            // sets up.
            readCache();
        }
        return mView;
    }

    private void getData() {
        JsonObject parms = new JsonObject();
        parms.addProperty("time", date);
        parms.addProperty("navType", typeId);
        // The reply arrives through the ResponseListener methods below, and onNext replaces the
        // list only when errcode is 0.
        ApiClient.getInstance(mContext).listKnowledge(parms, 1, this);
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void init() {
        mRefresh.setRefreshEnabled(true);
        mRefresh.setLoadMoreEnabled(false);
        mRefresh.setOnRefreshListener(this);

        // The adapter starts with no items; updateData or showEmpty supplies them later.
        adpter = new KnowledgeAdapter(mContext, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adpter);

        fileManager = new FileCacheManager();
        initCache();
        adpter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // listBean is the same list handed to the adapter in updateData, so the row
                // position indexes it directly.
                int packageType = listBean.get(position).getPackageType();
                KnowlageData.GroupListBean bean = listBean.get(position);
                long startTime = bean.getStartTime();

                UserData user = application.getUserData();
                // A missing user counts as non-VIP.
                int isVip = 0;
                if (user == null) {
                } else {
                    isVip = user.getIsVip();
                }
                // The checks run in order: open time, then VIP-only, then package type. A VIP
                // skips both gates; for example, a package whose startTime is still in the future
                // opens for isVip 1 but shows the toast for anyone else.
                if (System.currentTimeMillis() < startTime && isVip != 1) {
                    ToasUtil.toast(mContext, "未到开放时间，暂不能查看!");
                } else if (bean.getOnlyVip() == 1 && isVip != 1) {
                    ToasUtil.toast(mContext, "本套餐只对VIP用户开放，请开通VIP!");
                } else if (packageType == 26) {
                    Intent intent = new Intent(mContext, KnowlageDetailActivity.class);
                    intent.putExtra("id", listBean.get(position).getMainId());
                    intent.putExtra("packageId", listBean.get(position).getPackageId());
                    intent.putExtra("title", listBean.get(position).getPackageTitle());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, InfoDataDetailActivity.class);
                    intent.putExtra("id", bean.getPackageId());
                    intent.putExtra("type", bean.getPackageType());
                    intent.putExtra("linkTitle", bean.getPackageTitle());
                    intent.putExtra("linkIcon", bean.getPackageCover());
                    startActivity(intent);
                }
            }
        });

        // On first creation knowlageDatas is still null, so the empty layout shows until cache or
        // network data arrives.
        if (knowlageDatas == null || knowlageDatas.size() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    private void initCache() {
        if (mContext != null) {
            // Keys the file by type and date, so typeId 3 with date d gives knowage_data_3_d.data.
            // With no context the old path is kept.
            cachePath = mContext.getCacheDir().getPath() + "/knowage_data_" + typeId + "_" + date + ".data";
        }
    }

    private void readCache() {
        Observable.create(new Observable.OnSubscribe<List<KnowlageData>>() {
            @Override
            public void call(Subscriber<? super List<KnowlageData>> subscriber) {
                // A null result is passed on, and updateData treats it as empty. onError calls
                // onCompleted directly, since a failed stream does not complete.
                List<KnowlageData> datas = (List<KnowlageData>) fileManager.readObject(cachePath);
                subscriber.onNext(datas);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<KnowlageData>>() {
            @Override
            public void onCompleted() {
                // Checks the field set by onNext, not a parameter, so the network is hit only when
                // the cache gave nothing or an empty list.
                if (knowlageDatas == null || knowlageDatas.size() == 0) {
                    mRefresh.autoRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<KnowlageData> knowlageDatas) {
                // Overwrites the field even with null, which updateData then shows as empty.
                KnowlageItemFragment.this.knowlageDatas = knowlageDatas;
                updateData();
            }
        });
    }

    private void showEmpty() {
        adpter.setItems((List) null);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void updateData() {

        if (knowlageDatas != null && knowlageDatas.size() > 0) {
            // Maps the flat start index of each group to its name; groups of 2 and 3 items give
            // keys 0 and 2.
            Map<Integer, String> titles = new HashMap<>();
            int size = knowlageDatas.size();
            listBean = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                KnowlageData model = knowlageDatas.get(i);
                int actualIndex = listBean.size();
                titles.put(actualIndex, model.getGroupName());
                List<KnowlageData.GroupListBean> group = model.getGroupList();
                listBean.addAll(group);
            }

            adpter.setItems(listBean);

            // Even with groups present, the list can be empty when every group has no items, and
            // then the empty view shows.
            if (listBean != null && listBean.size() > 0) {
                hideEmpty();
            } else {
                showEmpty();
            }
        } else {
            showEmpty();
        }
    }

    @Override
    public void onCompleted(int api) {
        // Both completion and error stop the pull-to-refresh indicator.
        mRefresh.refreshComplete();
    }

    @Override
    public void onError(int api) {
        mRefresh.refreshComplete();
    }

    @Override
    public void onNext(IModel result, int api) {
        if (result.getErrcode() == 0) {
            knowlageDatas = result.getList(KnowlageData.class);
            updateData();
        } else {
            ToasUtil.toast(mContext, "获取数据失败");
        }
        LogUtils.logInfo(result + "");
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onStart(int api) {

    }

    @Override
    public void onDestroy() {
        // Writes before super.onDestroy on a background thread. Null or empty lists are not
        // written, so an older cache file stays in place.
        wirteCache(knowlageDatas);
        super.onDestroy();
    }

    private void wirteCache(final List<KnowlageData> datas) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (datas != null && datas.size() > 0) {
                    fileManager.wirteObject(datas, cachePath);
                }
            }
        }).start();
    }

    public void autoRefresh() {
        mRefresh.autoRefresh();
    }

    public String getDate() {
        return date;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
        // Rebuilds cachePath so that the next readCache and the write in onDestroy use the new
        // type's file; the host calls refresh right after.
        initCache();
    }

    public void refresh() {
        // Reads only while attached. readCache in turn triggers a network refresh if the new type
        // has no cached data.
        if (mContext != null) {
            readCache();
        }
    }

    public void setDate(String date) {
        this.date = date;
        initCache();
    }
}
