/*
 * Shows a cached list of category menu entries and returns the one tapped to the caller. The list
 * is read off the main thread from a cache file whose name includes the action extra, then handed
 * to the adapter on the main thread. Tapping an entry sets RESULT_OK with its id as tagId and its
 * name, then closes the screen. Only the cache file is read, so the list shows whatever was last
 * stored there.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ProductMenuAdapter;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.ProductUIMenuModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdjustSortImageTypeActivity extends SlidingActivity{

    ///=================================控件、变量定义开始==============================
    @ViewInject(R.id.contentRv)
    private RecyclerView contentRv;

    /**
     * The same list instance is shared by the adapter and the select listener, so the tapped
     * position indexes it directly; readCache clears and refills it in place.
     */
    private List<ProductUIMenuModel> data;

    private FileCacheManager cacheManager;
    
    private String cachePath;

    private ProductMenuAdapter adapter;

    private int action;

    ///=================================控件、变量定义结束==============================

    @Override
    protected int getResourceId() {
        return R.layout.activity_adjust_sort_image_type;
    }

    @Override
    protected void init() {
        action=getIntent().getIntExtra("action",1);
        topName.setText("选择分类");
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        contentRv.setHasFixedSize(true);
        contentRv.addItemDecoration(new JpDiver(mContext));
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        data=new ArrayList<>();
        adapter=new ProductMenuAdapter(mContext,data);
        contentRv.setAdapter(adapter);
        adapter.headerOffset(-1);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                setResult(RESULT_OK,new Intent().putExtra("tagId",data.get(position).getId())
                        .putExtra("name",data.get(position).getName()));
                onBackPressed();
            }
        });

        cacheManager=new FileCacheManager();
        // Example: action 1 reads <cacheDir>/productInterfaceRightMenu_1.dat, so each action has
        // its own menu file.
        cachePath=mContext.getCacheDir()+"/productInterfaceRightMenu_"+action+".dat";
        readCache();

    }

    /**
     * 初始化数据
     */
    private void readCache(){
        Observable.create(new Observable.OnSubscribe<List<ProductUIMenuModel>>() {
            @Override
            public void call(Subscriber<? super List<ProductUIMenuModel>> subscriber) {
                // The unchecked cast assumes the file holds a list of ProductUIMenuModel; an
                // exception thrown here reaches the subscriber's onError.
                subscriber.onNext((List<ProductUIMenuModel>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ProductUIMenuModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors call this subscriber's empty onCompleted, so a failed read leaves
                        // the list as it was, which is empty on first load.
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<ProductUIMenuModel> tags) {
                        data.clear();
                        if (tags != null&&tags.size()>0) {
                            // A leading entry without an id is dropped so it cannot be chosen and
                            // returned as a null tagId; null ids further down are kept.
                            if(tags.get(0).getId() == null){
                                tags.remove(0);
                            }
                            data.addAll(tags);
                        }
                        // Called even when tags is null or empty, so the adapter is always
                        // refreshed with the cleared list.
                        adapter.setData(data);
                    }
                });
    }
}
