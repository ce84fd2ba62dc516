/*
 * Lists headline entries for one type and action value in a vertical list, using a year-month date
 * format passed to HeadLineTimeAdapter. Entries load first from a file cache and then from the
 * server, with pull-to-refresh and load-more. onCreate reads the arguments, sets the cache path
 * and registers a local broadcast receiver. onCreateView builds the list once and starts the cache
 * read, and the end of that read triggers the first network request. Each reply lands in
 * headLineDatas, which the adapter shares, and updateAdapter pushes it to the view. Tapping an
 * entry turns its ids and command name into a Command and runs it, and onDestroy saves at most 20
 * entries.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.adapter.HeadLineTimeAdapter;
import com.jp.knowledge.adapter.BaseHeadLineAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.util.ResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductEvluationBaseFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, OnItemClickListener, ResponseHandler.ResponseListener {

    // 刷新回调
    protected static final int REFRESH_CODE = 1;
    // 加载回调
    protected static final int LOAD_MODE_CODE = 2;
    protected RecyclerView refreshContent;
    // 数据集合
    protected List<HeadLineData> headLineDatas;
    // 标签id
    protected String tagId;
    /**
     * Page counter: 1 after each refresh, plus 1 per load-more, minus 1 when a load-more fails. It
     * is only sent to the server when type is 2.
     */
    protected int page;
    protected BaseHeadLineAdapter adapter;
    protected View contentView;
    protected int type;
    /**
     * Set in onCreate from getContext(), so it is null before onCreate runs.
     */
    protected Context mContext;
    /**
     * One file per type and action, e.g. type 2 and action 3 give <cacheDir>/findData_2_3.dat.
     */
    protected String cachePath;
    protected int action;
    private CanRefreshLayout refreshLayout;
    private JpRefreshView refreshFooter;
    private FileCacheManager cacheManager;
    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;


    /**
     * 初始化广播接收规则
     */
    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // The receiver is registered in onCreate, before onCreateView creates the list and
                // adapter, so broadcasts that arrive in between are dropped.
                if (headLineDatas == null || adapter == null) {
                    return;
                }
                if ("jp.info.detail.sc".equals(action)) {
                    for (HeadLineData headLineData : headLineDatas) {
                        // The entry whose id equals the "id" extra takes the "isCollection" value
                        // (0 if absent) as its follow flag. Entries without an id are skipped, and
                        // only the first match changes.
                        if (headLineData.getId() != null && headLineData.getId().equals(intent.getStringExtra("id"))) {
                            headLineData.setIsFollow(intent.getIntExtra("isCollection", 0));
                            adapter.setItems(headLineDatas);
                            break;
                        }
                    }
                } else if ("jp.comm.font.size.change".equals(action)) {// 字体大小改变
                    // A font size change only needs the adapter to redraw; the data is not
                    // touched.
                    adapter.refresh();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.detail.sc");
        intentFilter.addAction("jp.comm.font.size.change");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    /**
     * 类型工厂
     *
     * @param type
     * @param action
     * @return
     */
    public static ProductEvluationBaseFragment newInstance(int type, int action) {
        // onCreate reads type and action from these arguments, so the fragment must be built here
        // or be given the same keys.
        ProductEvluationBaseFragment f = new ProductEvluationBaseFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("action", action);
        f.setArguments(args);
        return f;
    }

    /**
     * 读缓存
     */
    private void readCache() {
        // Reads the cache on an IO thread and hands the list to the main thread, where the adapter
        // is updated.
        Observable.create(new Observable.OnSubscribe<List<HeadLineData>>() {
            @Override
            public void call(Subscriber<? super List<HeadLineData>> subscriber) {
                subscriber.onNext((List<HeadLineData>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<HeadLineData>>() {
            @Override
            public void onCompleted() {
                // With cached rows the server refresh is requested straight away; with none,
                // autoRefresh runs the layout's own refresh, so a request follows in both cases.
                if (adapter.getItemCount() > 0) {
                    onRefresh();
                } else {
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed read counts as an empty cache, so loading from the server still starts.
                onCompleted();
            }

            @Override
            public void onNext(List<HeadLineData> headLineData) {
                // Clears and refills the same list instance the adapter was built with, rather
                // than replacing it.
                headLineDatas.clear();
                if (headLineData != null && headLineData.size() > 0) {
                    headLineDatas.addAll(headLineData);
                }
                updateAdapter();
            }
        });
    }

    /**
     * 自动刷新根据标签id
     *
     * @param tagId id
     */
    public void autoRefresh(String tagId) {
        this.tagId = tagId;
        if (contentView != null) {
            refreshContent.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 获取数据
     *
     * @param requestCode
     */
    protected void getData(int requestCode) {
        JsonObject param = new JsonObject();
        // Refresh asks from the current time. Load-more uses the createtime of the last loaded
        // entry as a cursor, falling back to the current time when the list is empty.
        if (requestCode == REFRESH_CODE) {
            page = 1;
            param.addProperty("time", System.currentTimeMillis());
            param.addProperty("mode", 0);
        } else {
            page += 1;
            if (headLineDatas.size() > 0) {
                param.addProperty("time", headLineDatas.get(headLineDatas.size() - 1).getCreatetime());
            } else {
                param.addProperty("time", System.currentTimeMillis());
            }
            param.addProperty("mode", 1);
        }
        param.addProperty("type", type);
        // page is sent only for type 2; other types page by the time value alone.
        if (type == 2) {
            param.addProperty("page", page);
        }
        param.addProperty("action", action);
        // tagId is added without a null check, so it is sent even when no tag has been set.
        param.addProperty("tagId", tagId);
        ApiClient.getInstance(mContext).listCompeteKengPo(param, requestCode, this);
    }

    @Override
    public void onCompleted(int requestCode) {
        if (REFRESH_CODE == requestCode) {
            refreshLayout.refreshComplete();
        } else if (LOAD_MODE_CODE == requestCode) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything the receiver and the cache need is set up here, before any view exists.
        mContext = getContext();
        type = getArguments().getInt("type");
        action = getArguments().getInt("action");
        page = 1;
        cachePath = mContext.getCacheDir() + "/findData_" + type + "_" + action + ".dat";
        cacheManager = new FileCacheManager();
        initBroadCast();
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; later calls reuse the same view, list and adapter, so the cache is read only
        // on the first call.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.refresh_recycleview, null);
            refreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
            refreshContent = (RecyclerView) contentView.findViewById(R.id.can_content_view);
            refreshFooter = (JpRefreshView) contentView.findViewById(R.id.can_refresh_footer);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            refreshContent.setHasFixedSize(true);
            refreshContent.setLayoutManager(new LinearLayoutManager(mContext));
            headLineDatas = new ArrayList<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
            adapter = new HeadLineTimeAdapter(mContext, headLineDatas, simpleDateFormat);
            adapter.setMode(2);
            refreshContent.setAdapter(adapter);
            // This fragment handles the clicks itself, in onItemClick.
            adapter.setItemClickListener(this);
            readCache();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(localBroadCast);// 解除注册
        final List<HeadLineData> data = new ArrayList<>();
        // headLineDatas is null if onCreateView never ran, and then an empty list is written.
        if (headLineDatas != null) {
            // Only the first 20 entries are kept: 45 loaded gives 20 written, 7 gives 7. The copy
            // is final so the writing thread can use it.
            if (headLineDatas.size() <= 20) {
                data.addAll(headLineDatas);
            } else {
                for (int i = 0; i < 20; i++) {
                    data.add(headLineDatas.get(i));
                }
            }

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, cachePath);// 缓存前20条
            }
        }).start();
        super.onDestroy();
    }

    @Override
    public void onError(int requestCode) {
        if (requestCode == LOAD_MODE_CODE) {
            // Undoes the increment made in getData so the same page is requested next time;
            // refresh failures leave page as it is, since refresh sets it to 1 anyway.
            page -= 1;
        }
        onCompleted(requestCode);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is used directly as an index into headLineDatas.
        HeadLineData headLineData = headLineDatas.get(position);
        CommandReceiver receiver = new CommandReceiver.Builder(mContext)
                .withCompanyId(headLineData.getCompanyId())
                .withRecordId(headLineData.getRecordId())
                .withParameterId(headLineData.getParameterId() + "")
                .build();
        String commandName = headLineData.getCommand();
        //如果专辑详情, 那么传递对象
        if ("ZhuanJiXiangQing".equals(commandName)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", headLineData);
            receiver.setExtra(bundle);
        }
        CommandInvoker.executeCommand(Command.create(commandName, receiver));
    }

    @Override
    public void onLoadMore() {
        // After an empty load-more the footer is marked complete, and later load-more gestures
        // just close until a refresh clears the mark.
        if (!refreshFooter.isLoadComplete()) {
            getData(LOAD_MODE_CODE);
        } else {// 没有数据
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A nonzero errcode shows the server message and goes through onError, which rolls back
        // page and ends the spinner.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(requestCode);
        } else {
            if (requestCode == REFRESH_CODE || requestCode == LOAD_MODE_CODE) {
                if (requestCode == REFRESH_CODE) {
                    // Refresh replaces the data and re-enables load-more; an empty page on
                    // load-more marks the end of the list.
                    headLineDatas.clear();
                    refreshFooter.setLoadComplete(false);
                }
                List<HeadLineData> bodyData = model.getList(HeadLineData.class);
                if (bodyData != null && bodyData.size() > 0) {
                    headLineDatas.addAll(bodyData);
                } else {
                    if (requestCode == LOAD_MODE_CODE) {
                        refreshFooter.setLoadComplete(true);
                    }
                }
                updateAdapter();
            }
        }
    }

    @Override
    public void onRefresh() {
        getData(REFRESH_CODE);
    }


    /**
     * The single point where data reaches the adapter, used by both the cache path and the network
     * path; subclasses can override it.
     */
    protected void updateAdapter() {
        adapter.setItems(headLineDatas);
    }
}
