/*
 * Shows a list of VIP entries, first from a file in the app's cache directory and then from the
 * server. readCache loads the file on an IO thread and posts the result to the main thread, then
 * getData sends the list request. A successful reply arrives in onNext, which replaces the list,
 * refreshes the adapter and writes the list back to the same file on a new thread. init must run
 * first, because it creates the adapter and the cache path that both loads use. The two buttons
 * open the buy screen and the invite screen.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.VipAdapter;
import com.jp.knowledge.my.model.VipModel;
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
 * VIP会员介绍
 */
public class UserVipActivityOld extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {
    @ViewInject(R.id.vip_buy)
    private TextView vipBuy;
    @ViewInject(R.id.vip_invite)
    private TextView vipInvite;

    /**
     * Built over the initial empty list; later lists reach it only through setData, not by
     * changing the original list.
     */
    private VipAdapter userVipAdapter;
    /**
     * Replaced as a whole by the cache result and by each server reply, never edited in place.
     */
    private List<VipModel> vipModels;
    @ViewInject(R.id.vip_rv)
    private RecyclerView vipRv;

    private FileCacheManager cacheManager;
    /**
     * One file serves both reads and writes, so the next launch starts from the last successful
     * server reply.
     */
    private String cachePath;

    @Override
    protected int getResourceId() {
        return R.layout.activity_user_vip_old;
    }

    @Override
    protected void init() {
        topName.setText("VIP会员介绍");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);

        leftIcon.setOnClickListener(this);
        vipBuy.setOnClickListener(this);
        vipInvite.setOnClickListener(this);

        vipRv.setHasFixedSize(true);
        vipRv.setLayoutManager(new LinearLayoutManager(mContext));
        vipModels = new ArrayList<>();
        userVipAdapter = new VipAdapter(mContext, vipModels);

        vipRv.addItemDecoration(new JpDiver(mContext));
        vipRv.setAdapter(userVipAdapter);

        // Must be set before readCache, which reads from this path on the IO thread.
        cachePath = mContext.getCacheDir() + "/userVip.dat";
        cacheManager = new FileCacheManager();
        // Called last because the load's onNext calls userVipAdapter.setData, which needs the
        // adapter created above.
        readCache();
    }

    /**
     * Shows the cached list first, then always asks the server. The Observable calls
     * onCompleted after onNext, so getData runs from onCompleted, after onNext or a failed read.
     */
    private void readCache() {
        Observable.create(new Observable.OnSubscribe<List<VipModel>>() {
            @Override
            public void call(Subscriber<? super List<VipModel>> subscriber) {
                subscriber.onNext((List<VipModel>) cacheManager.readObject
                        (cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<VipModel>>() {
                    @Override
                    public void onCompleted() {
                        getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<VipModel> models) {
                        // A null result keeps the empty list the adapter was built with.
                        if (models != null) {
                            vipModels = models;
                            userVipAdapter.setData(vipModels);
                        }
                    }
                });
    }


    /**
     * Sends type 0 with request id 1; the reply comes back through this activity's onStart,
     * onNext, onError and onCompleted callbacks.
     */
    private void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", 0);
        ApiClient.getInstance(mContext).listVip(jsonObject, 1, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.vip_buy:
                Intent intent = new Intent(mContext, VipBuyActivity.class);
                // VipBuyActivity reads only "title" and "gradesId", so with neither set it shows
                // its default title and grade id.
                intent.putExtra("vipLevel", 1);
                startActivity(intent);
                break;
            case R.id.vip_invite:
                Intent intent_invite = new Intent(mContext, InviteActivity.class);
                startActivity(intent_invite);
                break;
            default:
                break;
        }

    }

    /**
     * Left empty: this screen shows no loading indicator to dismiss.
     */
    @Override
    public void onCompleted(int id) {

    }

    @Override
    public void onError(int id) {
        // Failures end in the empty onCompleted, so the list already shown (cached or empty)
        // stays.
        onCompleted(id);
    }

    @Override
    public void onNext(IModel model, int id) {
        // A nonzero errcode shows the server message and leaves both the list and the cache file
        // unchanged.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(id);
            return;
        }
        vipModels = model.getList(VipModel.class);
        userVipAdapter.setData(vipModels);
        // The file write runs off the main thread and stores whatever vipModels holds when the
        // thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(vipModels, cachePath);
            }
        }).start();
    }

    @Override
    public void onStart(int id) {

    }
}
