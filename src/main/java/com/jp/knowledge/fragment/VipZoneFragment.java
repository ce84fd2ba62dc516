/*
 * Shows a paged, pull-to-refresh list of headline items for one knowledge package, seeded from a
 * disk cache for that package. onCreate builds the view once, wires the adapter and item clicks,
 * registers for font-size broadcasts and reads the cache, which then starts a network refresh.
 * getData passes the page number as the request code, so code 1 means a refresh that replaces the
 * list and any other code means a load-more that appends. onDestroy unregisters the receiver and
 * writes at most the first 20 items back to the cache on a background thread.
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
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.adapter.HeadLineAdapter2;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.KnowlageModel;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipZoneFragment extends BaseFragment implements CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {
    protected View contentView;


    protected RecyclerView refreshContent;

    protected List<HeadLineData> datas;
    protected HeadLineAdapter2 adapter;
    protected CanRefreshLayout refreshLayout;
    protected Context mContext;
    private JpRefreshView footerView;
    protected int page;

    /**
     * 缓存管理
     */
    protected FileCacheManager cacheManager;
    /**
     * 缓存文件
     */
    protected String cachePath;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    private String packageId;

    /**
     * Redraws the list when the font-size broadcast arrives. The receiver is registered once in
     * onCreate and unregistered in onDestroy.
     */
    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                if ("jp.comm.font.size.change".equals(intent.getAction())) {
                    adapter.refresh();
                }
            }
        });
        localBroadcastManager.registerReceiver(localBroadCast, new IntentFilter("jp.comm.font.size.change"));
    }

    /**
     * The arguments are read back in onCreate, where packageId selects both the request and the
     * cache file.
     */
    public static VipZoneFragment newInstance(String petId, String packageId) {
        VipZoneFragment fragmet = new VipZoneFragment();

        Bundle args = new Bundle();
        args.putString("id", petId);
        args.putString("packageId", packageId);
        fragmet.setArguments(args);

        return fragmet;
    }


    /**
     * Reads the cached list on an IO thread and appends it on the main thread. Completion, or an
     * error that falls through to the same handler, then starts a refresh. It calls the layout's
     * autoRefresh while the list is still empty; otherwise it calls onRefresh directly, so cached
     * items stay visible while page 1 reloads.
     */
    private void readCache() {
        Observable.create(new Observable.OnSubscribe<List<HeadLineData>>() {
            @Override
            public void call(Subscriber<? super List<HeadLineData>> subscriber) {
                List<HeadLineData> datas = (List<HeadLineData>) cacheManager.readObject(cachePath);
                subscriber.onNext(datas);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HeadLineData>>() {
                    @Override
                    public void onCompleted() {
                        if (datas.size() == 0) {
                            refreshLayout.autoRefresh();
                        } else {
                            onRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<HeadLineData> datas) {
                        if (datas != null) {
                            VipZoneFragment.this.datas.addAll(datas);
                            adapter.setItems(VipZoneFragment.this.datas);
                        }


                    }
                });

    }


    /**
     * The page number doubles as the request code. onNext, onError and onCompleted use it to tell
     * a refresh (1) from a load-more.
     */
    protected void getData(int page) {

        JsonObject rb = new JsonObject();
        rb.addProperty("packageId", packageId);
        rb.addProperty("page", page);

        ApiClient.getInstance(mContext).getKnowledgePackageIndex(rb, page, this);

    }

    /**
     * Code 1 ends the pull-down refresh indicator; any other code ends the load-more footer.
     */
    @Override
    public void onCompleted(int requestCode) {
        if (requestCode == 1) {
            refreshLayout.refreshComplete();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    public String getPackageId() {
        return packageId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only while mContext is still null. A second onCreate on the same instance
        // therefore keeps the existing view, list and receiver instead of building and registering
        // them again.
        if (mContext == null) {
            mContext = getContext();
            packageId = getArguments().getString("packageId");
            page = 1;
            datas = new ArrayList<>();
            contentView = View.inflate(mContext, R.layout.refresh_recycleview, null);
            contentView.setBackgroundColor(getResources().getColor(R.color.white));
            refreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
            refreshContent = (RecyclerView) contentView.findViewById(R.id.can_content_view);
            footerView = (JpRefreshView) contentView.findViewById(R.id.can_refresh_footer);

            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);


            refreshContent.setHasFixedSize(true);
            refreshContent.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new HeadLineAdapter2(mContext, datas);
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    HeadLineData hd = datas.get(position);
                    // Items with layout 5 open the knowledge detail screen. Every other layout is
                    // dispatched through the command classes, using the item's command, company,
                    // record and parameter ids.
                    if (hd.getLayout() == 5) {
                        Intent intent = new Intent(mContext, KnowlageDetailActivity.class);
                        intent.putExtra("cataId", hd.getId());
                        intent.putExtra("packageId", hd.getPackageId());
                        intent.putExtra("title", hd.getTitle());
                        startActivity(intent);
                    } else {
                        CommandReceiver r = new CommandReceiver.Builder(mContext).withCompanyId(hd.getCompanyId()).withRecordId(hd.getRecordId()).withParameterId("" + hd.getParameterId()).build();
                        Command command = Command.create(hd.getCommand(), r);
                        CommandInvoker.executeCommand(command);
                    }
                }
            });
            refreshContent.setAdapter(adapter);
            initBroadcast();
            initCache();
            readCache();

        }
    }


    protected void initCache() {
        cacheManager = new FileCacheManager();
        // The file name includes ApiClient.secuCode and packageId, so each package, and each
        // secuCode value, gets its own cache file.
        cachePath = mContext.getCacheDir() + "/vipZoneData_" + ApiClient.secuCode + "_" + packageId + ".dat";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(localBroadCast);
        // Only the first 20 items are cached: 35 loaded items store 20, and 12 store all 12. The
        // copy is made on the main thread, so the writer thread does not see later changes to
        // datas.
        final List<HeadLineData> wds = new ArrayList<>();
        if (datas.size() > 20) {
            for (int i = 0; i < 20; i++) {
                wds.add(datas.get(i));
            }
        } else {
            wds.addAll(datas);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(wds, cachePath);
            }
        }).start();
        super.onDestroy();
    }

    @Override
    public void onError(int requestCode) {
        // A failed load-more rolls page back so the next pull asks for the same page again. For
        // example, if page 3 fails, page returns to 2 and the next onLoadMore requests 3.
        // Comparing against page skips the rollback for an older page's response.
        if (requestCode != 1 && requestCode == page) {
            page--;
        }
        onCompleted(requestCode);
    }

    @Override
    public void onLoadMore() {
        // Once an empty load-more page has marked the footer complete, further pulls just close
        // the footer without a request.
        if (footerView.isLoadComplete()) {
            refreshLayout.loadMoreComplete();
        } else {
            page++;
            getData(page);
        }

    }

    @Override
    public void onNext(IModel data, int requestCode) {
        // A server error shows its message and is then handled like a network error, including the
        // page rollback.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(mContext, data.getMessage());
            onError(requestCode);
        } else {
            // A successful refresh clears the list and allows loading more again. An empty refresh
            // leaves the list empty without marking the end, while an empty load-more page marks
            // the footer complete.
            if (requestCode == 1) {
                footerView.setLoadComplete(false);
                datas.clear();
            }
            KnowlageModel list = data.getEntity(KnowlageModel.class);
            if (list != null && list.getList() != null && list.getList().size() > 0) {
                datas.addAll(list.getList());
            } else {
                if (requestCode != 1) {
                    footerView.setLoadComplete(true);
                }
            }
            adapter.setItems(datas);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);
    }

    @Override
    public void onStart(int requestCode) {

    }

}
