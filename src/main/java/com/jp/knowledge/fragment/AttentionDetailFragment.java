/*
 * Shows a list of subscription detail items for one label. Cached items are read from a per-label
 * file in the background while the server is asked for the list at the same time. Both results go
 * straight to the adapter through setItems, so whichever arrives last is what stays on screen.
 * setInfoId, setLabel and setType have to be called before the view is created, since initData
 * uses the label for the cache path and the first request reads all three. Failed requests and
 * non-zero error codes leave the list unchanged.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.AttentionDetailAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttentionDetailFragment extends BaseFragment implements ResponseHandler.ResponseListener{
    /**
     * The only request code this fragment sends, so onNext does not branch on it.
     */
    private final int GET_DETAIL_LIST_CODE = 1;

    @ViewInject(R.id.m_refresh)
    private CanRefreshLayout mRefresh;
    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;
    private AttentionDetailAdapter adpter;
    private List<HeadLineData> list;
    private View mView;
    private String infoId;
    private String label;
    private int type;
    private FileCacheManager cacheManager;
    /**
     * Set in initData and read on the io thread by the cache loader.
     */
    private String CACHE_DATA_PATH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.attention_detail_fragment, null);
        x.view().inject(this, mView);
        initData();
        return mView;
    }

    private void getData(int mode) {
        JsonObject json = new JsonObject();
        json.addProperty("label",label);
        // Time is always sent as zero, and initData asks for mode 0.
        json.addProperty("time",0);
        json.addProperty("mode",mode);
        json.addProperty("type",type);
        json.addProperty("id",infoId);
        ApiClient.getInstance(mContext).getSubscribeDetailsList(json,GET_DETAIL_LIST_CODE,this);
    }

    private void initData() {
        cacheManager = new FileCacheManager();
        mRefresh.setLoadMoreEnabled(true);
        mRefresh.setRefreshEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        list = new ArrayList<>();
        adpter = new AttentionDetailAdapter(mContext,list);
        recyclerView.setAdapter(adpter);
        // Example: label "news" gives <cacheDir>/head_data_news.data; a null label becomes the
        // text "null" in the file name, so the label must be set first.
        CACHE_DATA_PATH = getContext().getCacheDir().getPath() + "/head_data_"+label+".data";
        // The cache read starts before the network request, but neither waits for the other.
        tempReadToutiaoCache();
        getData(0);
    }

    // Loads the cached list on an io thread and shows it on the main thread
    private void tempReadToutiaoCache() {
        // The file is read on an io thread and the result is delivered on the main thread. It
        // emits onNext and completes, and errors are dropped.
        Observable.create(new Observable.OnSubscribe<List<HeadLineData>>() {
            @Override
            public void call(Subscriber<? super List<HeadLineData>> subscriber) {

                List<HeadLineData> list = (List<HeadLineData>) cacheManager.readObject(CACHE_DATA_PATH);
                subscriber.onNext(list);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HeadLineData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<HeadLineData> headLineData) {
                        // Replaces the field with the cached list rather than filling the list the
                        // adapter was built with.
                        list = headLineData;
                        adpter.setItems(list);
                        LogUtils.logError("缓存数据为======="+list.toString());

                    }
                });

    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCompleted(int requestType) {

    }

    @Override
    public void onError(int requestType) {

    }

    @Override
    public void onNext(IModel result, int requestType) {
        // Non-zero error codes are ignored here, as are transport errors in onError, so the view
        // keeps whatever it last showed.
        if (result.getErrcode() == 0){
            List<HeadLineData> list = result.getList(HeadLineData.class);
            ToasUtil.toast(mContext,list.toString());
            LogUtils.logError("attentiondetail_fragment="+list.toString());
            // Replaces any cached items on screen with the server page.
            adpter.setItems(list);
        }
    }

    @Override
    public void onStart(int requestType) {

    }
}
