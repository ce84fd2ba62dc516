/*
 * Shows a banner carousel above a tools-list fragment and keeps both filled from file caches and
 * the network. init starts two independent loads, each on an io thread. Each load reads its cache
 * file, shows whatever it finds on the main thread, and then, once the read completes or fails,
 * sends the matching network request. Responses come back through onNext with a request code. The
 * data from each response replaces what is shown and is written back to its cache on a separate
 * thread. Tapping a banner builds a Command from that banner's command value and runs it with a
 * receiver carrying the banner's company and record ids.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.fragment.PositonToolsDataFragment;
import com.jp.knowledge.model.FoundBanner;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.util.ResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 岗位工具Activity
 */
public class PositionToolsActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener{
    /**
     * Request codes are handed to ApiClient and passed back to onNext, which uses them to tell a
     * banner response from a tools-list response.
     */
    private static final int GET_BANNER_CODE = 1;
    private static final int GET_TOOLS_LIST_CODE = 2;

    @ViewInject(R.id.banner_view)
    private Banner bannerView;

    /**
     * Backing list for the carousel. The same list is passed to bannerView.update, so a clicked
     * index i matches banners.get(i). It is cleared and refilled on every setBannerData call.
     */
    private List<com.jp.knowledge.model.Banner> banners;

    /**
     * Shared by both loaders for reading the cache and by saveCache for writing it.
     */
    private FileCacheManager cacheManager;
    private String bannerCachePath;
    private String toolsListCachePath;
    /**
     * Last tools data given to setToolsData. onNext saves this field to the cache after
     * setToolsData has assigned it, so the stored object already has state 1 and viewPermit 0.
     */
    private PositionKnowlegeMode toolsListData;
    /**
     * Created on the first setToolsData call, whether the data comes from the cache or the
     * network. Later calls reuse it.
     */
    private PositonToolsDataFragment fragment;

    @Override
    protected int getResourceId() {
        return R.layout.activity_position_tools;
    }

    @Override
    protected void init() {
        banners = new ArrayList<>();

        // Banner data and tools data are cached in separate files in the app cache directory.
        bannerCachePath = mContext.getCacheDir()+"/positionToolsBannerData.dat";
        toolsListCachePath = mContext.getCacheDir()+"/positionToolsListData.dat";
        cacheManager = new FileCacheManager();

        topName.setText("岗位工具");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightIcon.setVisibility(View.GONE);


        // Keeps the banner at a 922:302 width-to-height ratio of the screen width, rounded to the
        // nearest pixel by the +0.5. For example, a width of 1080 gives 353.75 + 0.5, which is
        // cast to 354.
        bannerView.getLayoutParams().height= (int) ( DensityUtil.getScreenWidth() * 302f / 922f + 0.5f );
        bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(6);
        // 加载轮播图片，本地占位图用 "R.mipmap.imaging" 标记
        bannerView.setImageLoader(new ImageLoader(){

            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                String src = ((com.jp.knowledge.model.Banner)o).getSrc();

                if("R.mipmap.imaging".equals(src)){
                    imageView.setImageResource(R.mipmap.imaging);
                }else{
                    // Any src other than the marker is loaded with Glide. A fallback image is
                    // shown if loading fails.
                    Glide.with(mContext).load(src)
                            .error(R.mipmap.morentutouxiang)
                            .into(imageView);
                }
            }
        });

        bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                com.jp.knowledge.model.Banner mBanner =  banners.get(i);
                CommandReceiver commandReceiver = new CommandReceiver.Builder(mContext)
                        .withCompanyId(mBanner.getCommpanyId())
                        .withRecordId(mBanner.getRecordId())
                        .build();

                // The banner's command value chooses the Command, and the receiver carries the ids
                // it acts on.
                CommandInvoker.executeCommand(Command.create(mBanner.getCommand(),commandReceiver));
            }
        });

        // Each call shows its cached value first and then fetches from the network, so tools and
        // banners load independently of each other.
        readToolsListData();
        readBannerCache();
    }

    private void  getToolsListData(){
        JsonObject mObject = new JsonObject();
        // The same fixed id is sent with every tools-list request.
        mObject.addProperty("id","c207e713-63b2-9da1-28cf-b22eb4ef8472");
        ApiClient.getInstance(mContext).listSkillNav(mObject,GET_TOOLS_LIST_CODE,this);
    }

    private void readToolsListData(){
        Observable.create(new Observable.OnSubscribe<PositionKnowlegeMode>() {
            @Override
            public void call(Subscriber<? super PositionKnowlegeMode> subscriber) {
                // readObject may give null when nothing is cached. setToolsData accepts null and
                // still creates the fragment.
                subscriber.onNext((PositionKnowlegeMode) cacheManager.readObject(toolsListCachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PositionKnowlegeMode>() {
                    @Override
                    public void onCompleted() {
                        getToolsListData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed cache read still starts the network fetch by reusing
                        // onCompleted.
                        onCompleted();
                    }

                    @Override
                    public void onNext(PositionKnowlegeMode positionKnowlegeMode) {
                        setToolsData(positionKnowlegeMode);
                    }
                });
    }

    private void getBannerData(){
        JsonObject mObject = new JsonObject();
        mObject.addProperty("action",3);
        ApiClient.getInstance(mContext).getDiscoverData(mObject,GET_BANNER_CODE,this);
    }

    private void readBannerCache(){
        Observable.create(new Observable.OnSubscribe<FoundBanner>() {
            @Override
            public void call(Subscriber<? super FoundBanner> subscriber) {
                // A null result from an empty cache reaches setBannerData, which shows the
                // placeholder.
                subscriber.onNext((FoundBanner) cacheManager.readObject(bannerCachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FoundBanner>() {
                    @Override
                    public void onCompleted() {
                        getBannerData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(FoundBanner banner) {
                        setBannerData(banner);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon){
            onBackPressed();
        }else if (v == rightIcon){
            SearchSimpleActivity.gotoSearch(mContext, 25, -1, null, false);
        }
    }

    @Override
    public void onStart(int code) {

    }

    @Override
    public void onError(int code) {
        // onCompleted is empty, so after an error the cached or placeholder display stays as it
        // was.
        onCompleted(code);
    }

    @Override
    public void onCompleted(int code) {

    }

    @Override
    public void onNext(IModel iModel, int code) {
        // A nonzero errcode only shows the server message. Neither the display nor the cache
        // changes.
        if(iModel.getErrcode() != 0){
            ToasUtil.toast(mContext,iModel.getMessage());
            onError(code);
        }else{
            if(code == GET_BANNER_CODE){
                FoundBanner banner = iModel.getEntity(FoundBanner.class);
                setBannerData(banner);
                saveCache(banner,bannerCachePath);
            }else if(code == GET_TOOLS_LIST_CODE){
                // Only the first list entry is used. A null or empty list makes mData null, which
                // is both shown and written to the cache.
                List<PositionKnowlegeMode> list = iModel.getList(PositionKnowlegeMode.class);
                PositionKnowlegeMode mData = null;
                if(list != null && list.size() > 0){
                    mData = list.get(0);
                }
                setToolsData(mData);
                saveCache(toolsListData,toolsListCachePath);
            }
        }
    }

    private void setBannerData(FoundBanner banner){
        banners.clear();
        // A null entity, a null list or an empty list all fall back to a single placeholder
        // Banner, so the carousel is never given an empty list.
        if(banner == null || banner.getBanner() == null || banner.getBanner().size() == 0){
            com.jp.knowledge.model.Banner mb1 = new com.jp.knowledge.model.Banner();
            mb1.setSrc("R.mipmap.imaging");
            banners.add(mb1);

            bannerView.update(banners);
        }else{
            banners.addAll(banner.getBanner());
            bannerView.update(banners);
        }
    }

    private void setToolsData(PositionKnowlegeMode mData){
        toolsListData = mData;
        if(toolsListData != null){
            // These flags are set on every non-null data, from the cache or the network, before
            // the fragment receives it.
            toolsListData.setState(1);
            toolsListData.setViewPermit(0);
        }
        if(fragment == null){
            fragment = PositonToolsDataFragment.newInstance(toolsListData);
            // replace puts the fragment into tools_content_view once. Later data goes through
            // updateView instead of a new transaction.
            getSupportFragmentManager().beginTransaction().replace(R.id.tools_content_view,fragment).commit();
        }else{
            fragment.updateView(toolsListData);
        }
    }

    private void saveCache(final Object object, final String path){
        // Each call starts its own thread so that writing the file does not block the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(object,path);
            }
        }).start();
    }
}
