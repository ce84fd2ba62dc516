/*
 * Lists the enterprise VIP levels and links to buying them. init wires the views to an empty
 * adapter, then readCache loads a list saved earlier from a cache file on an IO thread and shows
 * it on the main thread. After that, getData asks the server through listVip. A successful reply
 * replaces the list, refreshes the adapter and writes the new list back to the cache file on a
 * background thread, so the next visit shows data before the network answers. The three buy
 * buttons open VipBuyActivity with levels 2, 3 and 4.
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
import com.jp.knowledge.my.adapter.EnterpriseVipAdapter;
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

public class EnterpriseVipActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {
    @ViewInject(R.id.enterpise_vip_rv)
    private RecyclerView vipRv;
    @ViewInject(R.id.enterpise_vip_buy_silver)
    private TextView buySilverVip;//购买白银VIP
    @ViewInject(R.id.enterpise_vip_buy_gold)
    private TextView buyGoldVip;//购买黄金VIP
    @ViewInject(R.id.enterpise_vip_buy_drill)
    private TextView buyDrillVip;//购买钻石VIP
    /**
     * File enterpriseVip.dat in the app's cache directory, read at start and rewritten after each
     * successful download.
     */
    private String cachePath;
    private FileCacheManager cacheManager;
    private String companyId;
    private List<VipModel> vipModels;
    private EnterpriseVipAdapter adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_enterprise_vip;
    }

    @Override
    protected void init() {
        companyId = getIntent().getStringExtra("companyId");
        cachePath = mContext.getCacheDir()+"/enterpriseVip.dat";
        cacheManager = new FileCacheManager();

        topName.setText("企业会员介绍");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        buySilverVip.setOnClickListener(this);
        buyGoldVip.setOnClickListener(this);
        buyDrillVip.setOnClickListener(this);

        vipRv.setHasFixedSize(true);
        vipRv.setLayoutManager(new LinearLayoutManager(mContext));
        vipRv.addItemDecoration(new JpDiver(mContext));
        vipModels = new ArrayList<VipModel>();
        adapter = new EnterpriseVipAdapter(mContext,vipModels);
        vipRv.setAdapter(adapter);

        readCache();
    }

    private void readCache(){
        Observable
                .create(new Observable.OnSubscribe<List<VipModel>>() {
                    @Override
                    public void call(Subscriber<? super List<VipModel>> subscriber) {
                        // Emits one value, which may be null, and never signals completion itself;
                        // the subscriber's onNext and onError each call its own onCompleted, so
                        // getData runs once either way.
                        subscriber.onNext((List<VipModel>) cacheManager.readObject(cachePath));
                    }
                })
                .subscribeOn(Schedulers.io())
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
                    public void onNext(List<VipModel> vipModels) {
                        // A null cache result, such as on the first visit, keeps the empty list;
                        // the network request still follows.
                        if (vipModels != null) {
                            EnterpriseVipActivity.this.vipModels = vipModels;
                            adapter.setData(EnterpriseVipActivity.this.vipModels);
                        }
                        onCompleted();
                    }
                });
    }

    private void getData(){
        JsonObject object = new JsonObject();
        // The body carries only type 1, and the reply comes back to onNext with request code 1.
        object.addProperty("type", 1);
        ApiClient.getInstance(mContext).listVip(object,1,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_left:
                finish();
                break;
            case R.id.enterpise_vip_buy_silver:
                // Per the field comments, level 2 is silver, 3 is gold and 4 is diamond.
                startActivity(new Intent(mContext,VipBuyActivity.class).putExtra("vipLevel",2));
                break;
            case R.id.enterpise_vip_buy_gold:
                startActivity(new Intent(mContext,VipBuyActivity.class).putExtra("vipLevel",3));
                break;
            case R.id.enterpise_vip_buy_drill:
                startActivity(new Intent(mContext,VipBuyActivity.class).putExtra("vipLevel",4));
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(int requestCode) {
        // onCompleted does nothing, so on a failure whatever the cache showed stays on screen.
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        if (model.getErrcode()!=0){
            ToasUtil.toast(mContext,model.getMessage());
            onError(requestCode);
        }else {
            // The field now points at the list from the reply, and the adapter is given the same
            // list.
            vipModels = model.getList(VipModel.class);
            adapter.setData(vipModels);
            // The write runs on a plain thread to keep file IO off the main thread; it reads the
            // field when it runs, so it saves the latest list.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cacheManager.wirteObject(vipModels,cachePath);
                }
            }).start();
        }
    }
}
