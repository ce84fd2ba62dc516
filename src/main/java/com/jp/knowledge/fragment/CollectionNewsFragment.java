/*
 * Shows one label's saved items as a paged pull-to-refresh list that is backed by a file cache.
 * onCreateView builds the views once. initData then creates the cache path, the adapter, the
 * layout manager and a local broadcast receiver. readCache shows the cached rows on the main
 * thread and then starts an auto refresh, which leads to onRefresh and getData(1). Load and delete
 * replies return through onNext, onError and onCompleted and are told apart by request code.
 * Broadcasts from the detail screen queue rows in uncollectionData, and onResume removes them;
 * onDestroy unregisters the receiver and writes the list back to the cache.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineDeleteAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：收藏头条页
 */
public class CollectionNewsFragment extends Fragment implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, HeadLineDeleteAdapter.OnDeleteIconClickListener, ResponseHandler.ResponseListener {

    protected int page;
    private LinearLayout remindView;
    private String cachePath;
    private FileCacheManager cacheManager;
    private LocalBroadCast localBroadCast;
    protected Context mContext;
    protected View contentView;
    protected CanRefreshLayout refreshLayout;
    protected RecyclerView contentRv;
    protected JpRefreshView footerView;
    protected List datas;
    // The row each pending delete was asked for, under its request code.
    private final SparseArray<Object> deletingItems = new SparseArray<>();
    protected List uncollectionData; //需要取消收藏的数据
    protected RecyclerView.Adapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set by newInstance and read back from the arguments; it selects both the server query and
     * the cache file.
     */
    protected int label; //栏目标签
    private LocalBroadcastManager localBroadcastManager;
    protected static final int GET_DATA_CODE = 1;
    protected static final int DELETE_ITEM_CODE = 2;

    /**
     * Returns this same instance rather than a new fragment. The label is also kept in the
     * arguments bundle, which a fragment the system recreates keeps. It must be set before
     * onCreateView builds the cache path and requests.
     */
    public Fragment newInstance(int label) {
        this.label = label;
        Bundle bundle = new Bundle();
        bundle.putInt("label", label);
        setArguments(bundle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When onCreateView runs again on the same instance, the earlier view is returned with its
        // rows and listeners intact, so nothing is reloaded or registered twice.
        if (contentView == null) {
            // newInstance must have set the arguments before this point.
            label = getArguments().getInt("label");
            mContext = getContext();
            contentView = View.inflate(mContext, R.layout.fragment_collection, null);
            remindView = (LinearLayout)contentView.findViewById(R.id.permissionView);
            refreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
            contentRv = (RecyclerView) contentView.findViewById(R.id.can_content_view);
            footerView = (JpRefreshView) contentView.findViewById(R.id.can_refresh_footer);

            remindView.findViewById(R.id.remind_btn).setVisibility(View.GONE);
            ((ImageView)remindView.findViewById(R.id.remind_img)).setImageResource(R.mipmap.collection_tips);
            ((TextView)remindView.findViewById(R.id.remind_text)).setText("暂无数据~");

            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            // initData must run before initView, because initView attaches the adapter and layout
            // manager that initData creates.
            initData();
            initView();
            readCache();
        }

        return contentView;
    }

    private void initData() {
        // The cache file is kept per account code and label, so label 3 reads and writes
        // ".../collection_data_<code>_3.data".
        cachePath = getContext().getCacheDir().getPath() +
                "/collection_data_" + ApiClient.secuCode + "_" + label + ".data";
        cacheManager = new FileCacheManager();
        initBroadCast();
        uncollectionData = new ArrayList();
        datas = new ArrayList();
        // The adapter is assigned before the layout manager is built, because a subclass's
        // initLinearLayoutManager casts the adapter field and adds listeners to it.
        adapter = initAdapter(datas);
        layoutManager = initLinearLayoutManager();
    }

    protected RecyclerView.Adapter initAdapter(List list){
        HeadLineDeleteAdapter adapter = new HeadLineDeleteAdapter(mContext, list);
        adapter.setDeleteListener(this);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                CollectionNewsFragment.this.onItemClick(position);
            }
        });

        return adapter;
    }

    protected RecyclerView.LayoutManager initLinearLayoutManager(){
        return new LinearLayoutManager(mContext);
    }

    /**
     * 初始化广播
     */
    private void initBroadCast() {
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                onBroadCastReceive(intent.getAction(),intent);
            }
        });
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.comm.font.size.change");  //字体大小
        intentFilter.addAction("jp.info.detail.sc"); //详情页收藏操作
        intentFilter.addAction("jp.info.login.success");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.info.get.login.info");

        // This registration stays in place until onDestroy unregisters it.
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    /**
     * 广播事件
     */
    protected void onBroadCastReceive(String action,Intent intent){

        // This branch casts to HeadLineDeleteAdapter, so subclasses that use other adapters catch
        // this action before it reaches here.
        if ("jp.comm.font.size.change".equals(action)) {//字体变化
            ((HeadLineDeleteAdapter)adapter).refresh();

        }else if ("jp.info.detail.sc".equals(action)) {//详情页收藏操作

            // Only the first row whose id matches is toggled. An isCollection extra of 1 takes the
            // row off the pending list. Any other value, including a missing extra, puts the row
            // on the list, and onResume later removes it.
            for (Object data :datas) {
                if(isSameItem(data,intent.getStringExtra("id"))){
                    if (intent.getIntExtra("isCollection", 0) == 1){//将要执行取消收藏
                        uncollectionData.remove(data);
                    }else{
                        uncollectionData.add(data);
                    }
                    break;
                }
            }

        }else if ("jp.info.login.success".equals(action) //登录或退登，刷新界面
                || "jp.info.logout.success".equals(action)
                || "jp.info.get.login.info".equals(action)) {
            // After a login change the old account's rows are cleared at once, and autoRefresh
            // reloads page 1 under the new session.
            datas.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * item移除判断
     */
    protected boolean isSameItem(Object data,String id){
        // The cast assumes HeadLineData rows; subclasses that hold other models override this
        // method.
        return id != null && data != null &&
                id.equals(((HeadLineData)data).getId());
    }

    protected void initView(){
        contentRv.setHasFixedSize(true);
        contentRv.setLayoutManager(layoutManager);
        contentRv.setAdapter(adapter);
    }


    private void getData(int page) {

        JsonObject params = new JsonObject();
        params.addProperty("label", label);
        params.addProperty("page", page);
        // The reply comes back to onNext with GET_DATA_CODE, and updateRecyclerView decides from
        // the page field whether it replaces the list or extends it.
        ApiClient.getInstance(mContext).listCollections(params, GET_DATA_CODE, this);
    }

    /**
     * item删除
     */
    protected void itemDelete(int position){
        // The position must be a valid index in datas at the time of the call; the empty view is
        // updated in case the last row was removed.
        datas.remove(position);
        adapter.notifyItemRemoved(position);
        updateEmptyView();
    }

    /**
     * item删除操作
     */
    protected void onItemDelete(String contentId,int type,int code){
        JsonObject params = new JsonObject();
        params.addProperty("id", contentId);
        params.addProperty("type", type);
        // code / 10 recovers the tapped position, so 42 / 10 gives row 4, and that row object is
        // kept for onNext.
        deletingItems.put(code, datas.get(code / 10));
        ApiClient.getInstance(mContext).unfavoriteHeadline(params, code, this);
    }

    /**
     * item点击
     */
    protected void onItemClick(int position){
        Intent intent = new Intent(mContext,InfoDataDetailActivity.class);
        HeadLineData data = ((HeadLineData) datas.get(position));

        intent.putExtra("id", data.getId());
        intent.putExtra("type",data.getType());
        intent.putExtra("linkTitle", data.getTitle());
        // A missing or empty image list throws here. The exception is swallowed, so the detail
        // screen opens without a linkIcon extra.
        try {
            intent.putExtra("linkIcon", data.getImglist().get(0).getSrc());
        } catch (Exception e) {
        } finally{
            startActivity(intent);
        }
    }

    private void readCache() {
        // The cache is read on an io thread and delivered on the main thread. The cached rows show
        // until the page 1 reply clears and replaces them.
        Observable.create(new Observable.OnSubscribe<List>() {
            @Override
            public void call(Subscriber<? super List> subscriber) {
                subscriber.onNext((List) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List>() {
                    @Override
                    public void onCompleted() {
                        // Refresh starts whether the cache held rows, was empty, or failed to
                        // read, because onError forwards to this method.
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List data) {
                        if (data != null && data.size() > 0) {
                            datas.addAll(data);
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                        }
                    }
                });
    }

    /**
     * 保存数据缓存
     */
    private void saveCache(final String cachePath,final Object data) {
        // The write runs on its own thread so that onDestroy does not block on disk; it is given
        // the live datas list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, cachePath);
            }
        }).start();
    }

    protected Class getDatasType(){
        return HeadLineData.class;
    }

    private void updateRecyclerView(IModel result,Class dataType) {
        // This local list shadows the datas field; this.datas is the list the adapter shows.
        List datas = result.getList(dataType);
        // Page 1 replaces the whole list and clears the footer's end-of-data flag. An empty reply
        // on a later page sets that flag, so further load-more attempts stop sending requests.
        if (page == 1) {
            this.datas.clear();
            footerView.setLoadComplete(false);
        }
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        } else if (page > 1) {
            footerView.setLoadComplete(true);
        }
        contentRv.getAdapter().notifyDataSetChanged();
        updateEmptyView();
    }

    protected void updateEmptyView(){
        if(adapter.getItemCount() == 0){
            remindView.setVisibility(View.VISIBLE);
        }else{
            remindView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Every pull-down restarts from page 1, and page 1 is also the branch that onCompleted
        // uses to stop the refresh spinner.
        this.page = 1;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        // Once the end is reached, no request is sent. page is above 1 here, so onCompleted calls
        // loadMoreComplete to stop the footer spinner.
        if (footerView.isLoadComplete()) {
            onCompleted(CollectionNewsFragment.GET_DATA_CODE);
            return;
        }
        // The page is advanced before the request, so a failure has to step it back; onError does
        // that.
        getData(++page);
    }

    @Override
    public void onDelectIconClick(int position) {
        HeadLineData item = (HeadLineData)datas.get(position);
        // The request code packs the row position with the delete code: position 4 gives 4*10+2 =
        // 42. onNext tells it by %10 and removes the row kept under that code, wherever it is now.
        // GET_DATA_CODE (1) never ends in 2, so it cannot collide.
        onItemDelete(item.getId(), item.getType(), position * 10 + DELETE_ITEM_CODE);
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onNext(IModel result, int requestCode) {
        // A nonzero errcode is shown as a toast and then handled as a failure under the same
        // request code.
        if(result.getErrcode() != 0){
            ToasUtil.toast(mContext,result.getMessage());
            onError(requestCode);
            return;
        }

        if(requestCode == GET_DATA_CODE){
            updateRecyclerView(result,getDatasType());
        }else if(requestCode % 10 == DELETE_ITEM_CODE){
            // The stored row is looked up again by equality. If it has already left the list, for
            // example through onResume, indexOf returns -1 and nothing is removed.
            int position = datas.indexOf(deletingItems.get(requestCode));
            deletingItems.remove(requestCode);
            if (position >= 0) itemDelete(position);
        }
    }

    @Override
    public void onError(int requestCode) {
        // onCompleted runs before the rollback so that it still sees the failed page. A failed
        // page 3 calls loadMoreComplete, and page then returns to 2 so the next load-more asks for
        // 3 again.
        onCompleted(requestCode);
        if (requestCode == GET_DATA_CODE && page > 1)
            page--;
    }

    @Override
    public void onCompleted(int requestCode) {
        if(requestCode == GET_DATA_CODE){
            if(page == 1){
                refreshLayout.refreshComplete();
            }else{
                refreshLayout.loadMoreComplete();
            }
        }
    }

    @Override
    public void onResume() {
        // Pending rows are removed by equality, the list redraws, and the queue is cleared so the
        // same rows are not removed again on the next resume.
        for (int i=0;i < uncollectionData.size();i++) {
            datas.remove(uncollectionData.get(i));
        }

        adapter.notifyDataSetChanged();
        updateEmptyView();
        uncollectionData.clear();
        super.onResume();
    }


    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(localBroadCast);
        // Whatever rows are on screen at destruction become the cache that the next instance with
        // the same label shows first.
        saveCache(cachePath,datas);
        super.onDestroy();
    }
}
