/*
 * Lists the help entries of one category, chosen by the "cateId" extra that HelpActivity passes,
 * and opens an entry's page when tapped. It uses the same cache-then-network order as the
 * top-level list. init() calls readCache(), whose completion always triggers getData(). A
 * successful response replaces helpCateModels and is saved to a file named for that category.
 * helpCateModels is shared by the adapter and both loaders and is only changed in place.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.HelpCateAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.HelpCateModel;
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
 * 帮助列表
 */
public class HelpCateListActivity extends SlidingActivity {

    /**
     * Read once in init() from the intent; it is both the request id and part of the cache file
     * name.
     */
    private String id; //列表id

    @ViewInject(R.id.help_content_rv)
    private RecyclerView helpRv;
    private HelpCateAdapter helpAdapter;
    private List<HelpCateModel> helpCateModels;

    /**
     * Hidden in init(), because this screen reuses the activity_help layout.
     */
    @ViewInject(R.id.bottom_bar)
    private LinearLayout bottom;

    private FileCacheManager cacheManager;
    private String cachePath;

    private void getData() {
        JsonObject jsonObject = new JsonObject();
        // Gson's addProperty stores a null string as JSON null, so the request is still sent when
        // the extra is missing.
        jsonObject.addProperty("id", id);
        ApiClient.getInstance(mContext).listHelpCategories(jsonObject, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onCompleted(int i) {

            }

            @Override
            public void onError(int i) {
                // onCompleted is empty, so an error only ends the request; rows already shown
                // stay.
                onCompleted(i);
            }

            @Override
            public void onNext(IModel iModel, int i) {
                if (iModel.getErrcode() == 0) {
                    // Cleared before filling, so a successful but empty response empties the
                    // screen and overwrites the cache with an empty list.
                    helpCateModels.clear();
                    List<HelpCateModel> cateModels = iModel.getList(HelpCateModel.class);
                    if (cateModels != null && cateModels.size() > 0)
                        helpCateModels.addAll(cateModels);
                    helpAdapter.setData(helpCateModels);

                    saveCache(cachePath, helpCateModels);
                } else {
                    ToasUtil.toast(mContext, iModel.getMessage());
                    onError(i);
                }
            }
        });
    }

    /**
     * Loads this category's cached rows, then always requests fresh ones. The stream
     * completes after onNext, and onError calls onCompleted, to reach getData().
     */
    private void readCache() {
        Observable.create(new Observable.OnSubscribe<List<HelpCateModel>>() {

            @Override
            public void call(Subscriber<? super List<HelpCateModel>> subscriber) {
                // The unchecked cast relies on the file holding what saveCache wrote for this
                // path; each category id reads its own file.
                List<HelpCateModel> list = (List<HelpCateModel>) cacheManager.readObject(cachePath);
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<HelpCateModel>>() {
                    @Override
                    public void onCompleted() {
                        getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<HelpCateModel> list) {
                        // An empty or missing cache changes nothing, so the list stays empty until
                        // the server answers.
                        if (list != null && list.size() > 0) {
                            helpCateModels.clear();
                            helpCateModels.addAll(list);
                            helpAdapter.setData(helpCateModels);
                        }
                    }
                });
    }

    private void saveCache(final String path, final Object object) {
        // Runs the write on a new thread that nothing joins; the activity never waits for it.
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
        id = getIntent().getStringExtra("cateId");
        String title = getIntent().getStringExtra("title");
        // Falls back to the generic help title when the "title" extra is absent.
        topName.setText((title == null ? "帮助" : title));
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        helpCateModels = new ArrayList<>();
        helpAdapter = new HelpCateAdapter(mContext, helpCateModels);
        bottom.setVisibility(View.GONE);
        helpRv.setHasFixedSize(true);
        helpRv.addItemDecoration(new JpDiver(mContext));
        helpRv.setLayoutManager(new LinearLayoutManager(mContext));
        helpRv.setAdapter(helpAdapter);

        helpAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // The entry's title and page id become the "title" and "pageId" extras that
                // HelpCatePageActivity reads.
                startActivity(new Intent(mContext, HelpCatePageActivity.class)
                        .putExtra("title", helpCateModels.get(position).getTitle())
                        .putExtra("pageId", helpCateModels.get(position).getPageId()));
            }
        });

        // The category id is appended, so id "7" gives helpCateList7.dat and each category keeps
        // its own cache; a missing id concatenates as "null".
        cachePath = mContext.getCacheDir() + "/helpCateList" + id + ".dat";
        cacheManager = new FileCacheManager();
        readCache();
    }
}
