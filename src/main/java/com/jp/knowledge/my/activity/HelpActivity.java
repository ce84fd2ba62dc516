/*
 * Shows the top-level help categories in a list, plus a quick-help dialog and a feedback screen.
 * init() wires the views and then calls readCache(). readCache() shows any rows saved from an
 * earlier visit and then hands off to getData() for the server copy. A successful response
 * replaces the rows and is written back to the same cache file. The adapter, both loaders and the
 * click listener all share the one helpModelList instance, so it is changed in place rather than
 * reassigned.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.FirstLoginDialog;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.HelpAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.HelpModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帮助中心
 */
public class HelpActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.help_content_rv)
    private RecyclerView helpRv; //列表
    private HelpAdapter helpAdapter;
    /**
     * The adapter is built around this same list, so loaders clear and refill it and then call
     * setData with it.
     */
    private List<HelpModel> helpModelList;

    /**
     * Created on the first quick-help click and reused afterwards, so its callback is attached
     * only once.
     */
    private FirstLoginDialog helpDialog;
    @ViewInject(R.id.quick_help)
    private FrameLayout quickHelp;
    @ViewInject(R.id.feedback)
    private FrameLayout feedback;

    private FileCacheManager cacheManager;
    /**
     * A fixed name under the app cache dir, so every visit reads and writes the same helpCate.dat.
     */
    private String cachePath;

    private void getData() {
        JsonObject jsonObject = new JsonObject();
        // The request body is an empty JSON object; only the response's errcode, list and message
        // are used.
        ApiClient.getInstance(mContext).getHelpCategory(jsonObject, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onCompleted(int i) {

            }

            @Override
            public void onError(int i) {
                // onCompleted does nothing here, so an error leaves whatever rows are already on
                // screen.
                onCompleted(i);
            }

            @Override
            public void onNext(IModel iModel, int i) {
                if (iModel.getErrcode() == 0) {
                    // On success the server copy wins: rows are cleared first, so an empty or
                    // missing list empties the screen and that empty list is cached too.
                    helpModelList.clear();
                    List<HelpModel> helpModels = iModel.getList(HelpModel.class);
                    if (helpModels != null && helpModels.size() > 0)
                        helpModelList.addAll(helpModels);
                    helpAdapter.setData(helpModelList);

                    // Saved after the adapter is updated; the write runs on its own thread so the
                    // main thread does not wait on disk.
                    saveCache(cachePath, helpModelList);
                } else {
                    ToasUtil.toast(mContext, iModel.getMessage());
                    onError(i);
                }
            }
        });
    }

    /**
     * Shows the saved list first, then always asks the server. call() completes the stream after
     * onNext, and onError calls onCompleted itself, to reach getData(). A failed read still
     * leads to a network load.
     */
    private void readCache() {
        Observable.create(new Observable.OnSubscribe<List<HelpModel>>() {

            @Override
            public void call(Subscriber<? super List<HelpModel>> subscriber) {
                List<HelpModel> list = (List<HelpModel>) cacheManager.readObject(cachePath);
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<HelpModel>>() {

                    @Override
                    public void onCompleted() {
                        getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<HelpModel> list) {
                        // An empty or missing cache leaves the list as initialised, so a first
                        // visit shows nothing until getData() answers.
                        if (list != null && list.size() > 0) {
                            helpModelList.clear();
                            helpModelList.addAll(list);
                            helpAdapter.setData(helpModelList);
                        }
                    }
                });
    }

    private void saveCache(final String path, final Object object) {
        // A new thread for each save; nothing joins it, so the activity never waits for the write
        // to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(object, path);
            }
        }).start();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_help;
    }

    @Override
    protected void init() {
        topName.setText("帮助");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        quickHelp.setOnClickListener(this);
        feedback.setOnClickListener(this);

        // Must exist before readCache() runs, since both loaders and the item listener use it.
        helpModelList = new ArrayList<>();
        helpAdapter = new HelpAdapter(mContext, helpModelList);
        helpRv.setHasFixedSize(true);
        helpRv.addItemDecoration(new JpDiver(mContext));
        helpRv.setLayoutManager(new LinearLayoutManager(mContext));
        helpRv.setAdapter(helpAdapter);
        helpAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // position indexes helpModelList directly; the category's title and id become the
                // "title" and "cateId" extras that HelpCateListActivity reads.
                startActivity(new Intent(mContext, HelpCateListActivity.class)
                        .putExtra("title", helpModelList.get(position).getCateTitle())
                        .putExtra("cateId", helpModelList.get(position).getCateId()));
            }
        });

        // Path and manager are set before readCache(), which uses both on the io thread.
        cachePath = mContext.getCacheDir() + "/helpCate.dat";
        cacheManager = new FileCacheManager();
        readCache();
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon) {
            onBackPressed();
        } else if (v == quickHelp) {
            if (helpDialog == null) {
                // Its start and finish callbacks drive the activity's shared loading indicator.
                helpDialog = new FirstLoginDialog(mContext);
                helpDialog.setCallback(new FirstLoginDialog.CallbackListener() {
                    @Override
                    public void onStart() {
                        loading.show();
                    }

                    @Override
                    public void onFinish() {
                        loading.cancel();
                    }
                });
            }
            helpDialog.show();
        } else if (v == feedback) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        }
    }
}
