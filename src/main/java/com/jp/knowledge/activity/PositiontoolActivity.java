/*
 * Shows one skill-navigation entry for a fixed id in a PositionKnowleageItemFragment, with the
 * entry's name as the title. init adds the fragment and then calls readCache. readCache shows any
 * cached entry and then calls getData. A successful response updates the title and the fragment
 * and rewrites the cache file on a background thread.
 */
package com.jp.knowledge.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.PositionKnowleageItemFragment;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PositiontoolActivity extends SlidingActivity {

    /**
     * Set once in init. It is used both as the request body and in the cache file name.
     */
    private String id;
    private PositionKnowleageItemFragment fragment;
    private String cachePath;
    private FileCacheManager fileCacheManager;



    private void getData(){
        JsonObject json=new JsonObject();
        json.addProperty("id",id);
        ApiClient.getInstance(mContext).listSkillNav(json, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int code) {

            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onCompleted(int code) {

            }

            @Override
            public void onNext(IModel iModel, int code) {
                // An error code only shows a toast, and the current display and cache stay as they
                // are.
                if (iModel.getErrcode()!= 0){
                    ToasUtil.toast(mContext,iModel.getMessage());
                }else {
                    List<PositionKnowlegeMode> modes=iModel.getList(PositionKnowlegeMode.class);
                    // Only the first entry is used. A null or empty list leaves the screen
                    // unchanged.
                    if (modes!=null&&modes.size()>0) {
                        topName.setText(modes.get(0).getName());
                        fragment.updateData(modes.get(0));
                        saveCache(modes.get(0),cachePath);
                    }
                }

            }
        });
    }

    /**
     * A new thread is started for each write so the main thread is not blocked by file output.
     */
    private void saveCache(final Object object,final String cachePath){
        new Thread(new Runnable() {
            @Override
            public void run() {
                fileCacheManager.wirteObject(object,cachePath);
            }
        }).start();
    }


    /**
     * call() completes after onNext, so the network request is started from onCompleted,
     * after any cached entry has been shown. A read failure reaches onError, which starts the
     * request as well.
     */
    private void readCache(){
        Observable.create(new Observable.OnSubscribe<PositionKnowlegeMode>() {
            @Override
            public void call(Subscriber<? super PositionKnowlegeMode> subscriber) {
                PositionKnowlegeMode mode= (PositionKnowlegeMode) fileCacheManager.readObject(cachePath);
                subscriber.onNext(mode);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PositionKnowlegeMode>() {
            @Override
            public void onCompleted() {
                getData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(PositionKnowlegeMode positionMode) {
                // With nothing cached, the title stays at the default text set in init.
                if(positionMode != null){
                    topName.setText(positionMode.getName());
                    fragment.updateData(positionMode);
                }
            }
        });
    }


    @Override
    protected int getResourceId() {
        return R.layout.activity_positiontool;
    }

    @Override
    protected void init() {
        topName.setText("岗位工具");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        id="c207e713-63b2-9da1-28cf-b22eb4ef8472";
        // The id is part of the file name, so entries for different ids do not share a cache file.
        cachePath=mContext.getCacheDir()+"/skillNavList_"+id+".dat";
        fileCacheManager=new FileCacheManager();
        // The fragment is added before readCache so that both callbacks find it non-null. It
        // starts with null data.
        fragment=new PositionKnowleageItemFragment().newInstance(null,true);
        getSupportFragmentManager().beginTransaction().add(R.id.content,fragment).commit();
        readCache();
    }

}
