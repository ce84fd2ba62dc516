/*
 * Builds the home page header: a search bar, a five-column grid of app icons, popular searches and
 * an image banner, plus a pull-down gesture that triggers a refresh. On construction it reads the
 * cached app groups and banner from files in the cache directory on an IO thread and shows them on
 * the main thread. Once each read finishes it requests fresh data from ApiClient. Responses come
 * back through onNext, keyed by request code, which updates the UI and rewrites the cache on a new
 * thread. The host forwards drag offsets to handleTouchMove and the release to handleTouchUp, and
 * calls dataRefreshFinish when its own reload is done.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.FoundAppIconAdapter;
import com.jp.knowledge.activity.FoundAllActivity;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.FoundAppData;
import com.jp.knowledge.model.FoundBanner;
import com.jp.knowledge.model.FundAppHome;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageView extends FrameLayout implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * Request codes passed to ApiClient and echoed back to onNext, where they tell an app-list
     * response from a banner response.
     */
    private static final int GET_APPDATA_CODE = 1;
    private static final int GET_BANNER_CODE = 2;

    private ImageView backgroundImage;
    private SpinKitView loading;

    private LinearLayout mainLayout;
    /**
     * 主标
     **/
    private ImageView mainIconImage;
    /**
     * 搜索框
     **/
    private LinearLayout searchView;
    private ImageView searchVoice;
    private ImageView searchQR;
    private RecyclerView iconBtnsVeiw;
    /**
     * 热门搜索
     **/
    private HomePagePopularSearches popularSearchView;
    /**
     * 轮播图
     **/
    private Banner bannerView;
    /**
     * 查看更多
     **/
    private TextView watchMoreBtn;
    private ImageView switchSkinBtn;
    /**
     * Pixel height of the display, the base for the pull limits: 30% caps the stretch and 10% is
     * the refresh threshold.
     */
    private int screenHeight;
    private String bannerPath;
    private String appPath;
    private FileCacheManager cacheManager;
    /**
     * Most recent banner data, from either the cache read or a network response.
     */
    private FoundBanner foundBanner;

    /**
     * Shrinks the header's top padding step by step after release; it reposts itself until the
     * padding reaches 0.
     */
    private Runnable changePaddingRunnable;
    private Runnable refreshAnimationRunnable;
    /**
     * 发现App图标的数据
     **/

    private List<FundAppHome> foundAppDatas;

    private Observable.OnSubscribe<FoundBanner> readBannerCacheOnSubscribe;
    private Subscriber<FoundBanner> readBannerCacheSubscribe;
    private Observable.OnSubscribe<List<FundAppHome>> readAppCacheOnSubscribe;
    private Subscriber<List<FundAppHome>> readAppCacheSubscribe;
    private FoundAppIconAdapter homePageIconsAdapter;

    private Context context;

    public HomePageView(Context context) {
        super(context);
        init();
    }

    public HomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private HomePageViewCallback homePageViewCallback;

    private void getAppData() {
        JsonObject jsonObject = new JsonObject();
        // Only the app list request sends a "type" of 1; the banner request sends an empty object.
        jsonObject.addProperty("type", 1);
        ApiClient.getInstance(context).getDiscoverApps(jsonObject, GET_APPDATA_CODE, this);
    }

    private void getBannerData() {
        JsonObject jsonObject = new JsonObject();
        ApiClient.getInstance(context).getDiscoverData(jsonObject, GET_BANNER_CODE, this);
    }

    /**
     * 初始化
     */
    private void init() {
        context = getContext();
        // 得到屏幕高度
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 加载布局
        View homeLayout = View.inflate(context, R.layout.home_page_view, this);
        // 控件初始化
        backgroundImage = (ImageView) homeLayout.findViewById(R.id.bg_img);
        loading = (SpinKitView) homeLayout.findViewById(R.id.loading);
        mainLayout = (LinearLayout) homeLayout.findViewById(R.id.home_page_head);
        mainIconImage = (ImageView) homeLayout.findViewById(R.id.main_icon);
        searchView = (LinearLayout) homeLayout.findViewById(R.id.search_lly);
        searchVoice = (ImageView) homeLayout.findViewById(R.id.search_voice);
        searchQR = (ImageView) homeLayout.findViewById(R.id.search_qr);
        iconBtnsVeiw = (RecyclerView) homeLayout.findViewById(R.id.icon_btns_rv);
        popularSearchView = (HomePagePopularSearches) homeLayout.findViewById(R.id.popular_search_view);
        bannerView = (Banner) homeLayout.findViewById(R.id.banner_view);
        watchMoreBtn = (TextView) homeLayout.findViewById(R.id.watch_more_btn);
        switchSkinBtn = (ImageView) homeLayout.findViewById(R.id.switch_skin);
        //设置banner
        bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(6);
        // 图片加载器
        bannerView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                String urlPath = ((com.jp.knowledge.model.Banner) path).getSrc();
                // This literal is the placeholder path set by setBannerData when there is no
                // banner data, and it maps to the bundled default image instead of a Glide load.
                if ("R.drawable.headlines_default_banner".equals(urlPath)) {
                    imageView.setImageResource(R.drawable.headlines_default_banner);
                } else {
                    // Real URLs go through Glide, with a fallback image shown if the load fails.
                    Glide.with(context).load(urlPath).error(R.mipmap.morentutouxiang)
                            .into(imageView);
                }
            }
        });
        // 设置Banner点击监听
        bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // banner点击监听器
                if (foundBanner != null && foundBanner.getBanner() != null && foundBanner.getBanner().size() != 0) {
                    foundBanner.getBanner();
                }
            }
        });
        // 初始化发现图标列表
        iconBtnsVeiw.setLayoutManager(new GridLayoutManager(context, 5));
        iconBtnsVeiw.setHasFixedSize(true);
        homePageIconsAdapter = new FoundAppIconAdapter(context, new ArrayList<>());
        iconBtnsVeiw.setAdapter(homePageIconsAdapter);
        foundAppDatas = new ArrayList<>();

        homePageIconsAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                FoundAppData appData = (FoundAppData) homePageIconsAdapter.getItem(position);
                String code = appData.getCode();
                // The item with index sort 10 acts as the "more" entry and opens the full list
                // with every group passed as a Serializable extra; any other item needs a
                // non-empty code to open its web page.
                if (appData.getIndexSort() == 10) {
                    // 更多
                    context.startActivity(new Intent(context, FoundAllActivity.class)
                            .putExtra("foundAppDatas", (Serializable) foundAppDatas));
                } else {
                    if (!TextUtils.isEmpty(code)) {
                        JpApplicationWebActivity.gotoWebActivity(context, code);
                    } else {
                        ToasUtil.toast(context, "抱歉，路径为空");
                    }
                }
            }
        });

        // 逐步收回顶部的Padding值
        changePaddingRunnable = new Runnable() {
            @Override
            public void run() {
                // Each pass removes 50 px, clamped at 0; from 130 it runs 130→80→30→0 and stops
                // once the padding is 0.
                int padding = mainLayout.getPaddingTop() - 50;
                if (padding < 0) {
                    padding = 0;
                }

                mainLayout.setPadding(0, padding, 0, 0);

                if (padding > 0) {
                    mainLayout.postDelayed(changePaddingRunnable, 1);
                }
            }
        };

        // 取消刷新动画
        refreshAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                // Fallback that hides the spinner if dataRefreshFinish is not called within the 5
                // s delay set in refreshHomePage.
                loading.setVisibility(View.GONE);
            }
        };
        // 设置监听
        searchView.setOnClickListener(this);
        searchVoice.setOnClickListener(this);
        searchQR.setOnClickListener(this);
        watchMoreBtn.setOnClickListener(this);
        switchSkinBtn.setOnClickListener(this);
        // 初始化本地缓存
        initCache();
        // 读取发现缓存数据
        readAppData();
        // 读取banner缓存
        readBannerCache();
    }

    /**
     * 初始化本地缓存
     */
    private void initCache() {
        cacheManager = new FileCacheManager();
        appPath = context.getCacheDir() + "/appdata_.dat";
        bannerPath = context.getCacheDir() + "/banner_.dat";
        // Runs on the IO scheduler; a missing or unreadable file can yield null, which setAppData
        // handles by hiding the grid.
        readAppCacheOnSubscribe = new Observable.OnSubscribe<List<FundAppHome>>() {

            @Override
            public void call(Subscriber<? super List<FundAppHome>> sub) {
                List<FundAppHome> cacheData = (List<FundAppHome>) cacheManager.readObject(appPath);
                // 执行成功
                sub.onNext(cacheData);
                sub.onCompleted();
            }
        };

        readAppCacheSubscribe = new Subscriber<List<FundAppHome>>() {

            @Override
            public void onCompleted() {
                // 联网更新数据
                getAppData();
            }

            @Override
            public void onError(Throwable e) {
                // A failed cache read is treated like an empty cache, so the network fetch still
                // happens.
                onCompleted();
            }

            @Override
            public void onNext(List<FundAppHome> foundAppDatas) {
                setAppData(foundAppDatas);
            }
        };

        readBannerCacheOnSubscribe = new Observable.OnSubscribe<FoundBanner>() {

            @Override
            public void call(Subscriber<? super FoundBanner> sub) {
                FoundBanner foundBanner = (FoundBanner) cacheManager.readObject(bannerPath);
                // 执行成功
                sub.onNext(foundBanner);
                sub.onCompleted();
            }
        };

        readBannerCacheSubscribe = new Subscriber<FoundBanner>() {

            @Override
            public void onCompleted() {
                // 联网获取轮播图数据
                getBannerData();
            }

            @Override
            public void onError(Throwable e) {
                // As with the app cache, a read error still leads on to the network request.
                onCompleted();
            }

            @Override
            public void onNext(FoundBanner foundBanner) {
                // 更新UI上的数据
                HomePageView.this.foundBanner = foundBanner;
                setBannerData(HomePageView.this.foundBanner);
            }
        };

    }

    /**
     * 异步读取发现应用的缓存数据
     */
    private void readAppData() {
        // Reads on the IO scheduler and delivers on the main thread, because setAppData touches
        // views.
        Observable.create(readAppCacheOnSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readAppCacheSubscribe);
    }

    /**
     * 异步读取轮播图的缓存数据
     */
    private void readBannerCache() {
        Observable.create(readBannerCacheOnSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readBannerCacheSubscribe);
    }

    private void refreshHomePage() {
        // Shows the spinner and schedules the 5 s auto-hide, then starts both network requests
        // without waiting for the cache.
        loading.setVisibility(View.VISIBLE);
        loading.postDelayed(refreshAnimationRunnable, 5000);
        // 获取应用和轮播图信息
        getAppData();
        getBannerData();
        // 刷新热门搜索
        popularSearchView.refreshPopularSearch();
        // 通知回调刷新数据
        if (homePageViewCallback != null) {
            // Lets the host reload its own content; the host is expected to call dataRefreshFinish
            // afterwards.
            homePageViewCallback.refreshData();
        }
    }

    private void saveDataToCache(final Object foundData, final String cachePath) {

        // Each save runs on its own new thread so file writing stays off the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                cacheManager
                        .wirteObject(foundData, cachePath);
            }
        }).start();

    }

    /**
     * 设置app项的数据
     *
     * @param foundAppDatas app分组数据
     */
    private void setAppData(List<FundAppHome> foundAppDatas) {

        // Null or empty data hides the icon grid and leaves foundAppDatas as it was.
        if (foundAppDatas == null || foundAppDatas.size() == 0) {
            iconBtnsVeiw.setVisibility(View.GONE);

        } else {
            iconBtnsVeiw.setVisibility(View.VISIBLE);
            this.foundAppDatas.clear();
            this.foundAppDatas.addAll(foundAppDatas);
            // 显示所有分组中的前10个数据
            List gropuAppsBeen = new ArrayList<>();
            // Groups that are null or have no apps are skipped; the apps of the rest are joined in
            // group order.
            for (FundAppHome fundAppHome : this.foundAppDatas) {
                if (fundAppHome != null && fundAppHome.getGropuApps() != null && fundAppHome.getGropuApps().size() > 0) {
                    gropuAppsBeen.addAll(fundAppHome.getGropuApps());
                }
            }
            // Caps the grid at ten: groups with 4 and 8 apps give 12 joined items, so nums is 10
            // and the first ten are shown.
            int nums = gropuAppsBeen.size() > 10 ? 10 : gropuAppsBeen.size();
            List datas = gropuAppsBeen.subList(0, nums);
            homePageIconsAdapter.setData(datas);
        }
    }

    /**
     * 设置轮播图的数据
     *
     * @param foundBanner 轮播图的数据
     */
    private void setBannerData(FoundBanner foundBanner) {
        // With no banners, a single placeholder whose src is the sentinel string is shown, and the
        // image loader turns it into the default drawable.
        if (foundBanner == null || foundBanner.getBanner() == null
                || foundBanner.getBanner().size() == 0) {
            // 没有数据 加载一张图片
            List<com.jp.knowledge.model.Banner> listAds = new ArrayList<>();
            com.jp.knowledge.model.Banner banner = new com.jp.knowledge.model.Banner();
            banner.setSrc("R.drawable.headlines_default_banner");
            listAds.add(banner);
            bannerView.update(listAds);
        } else {
            // 设置数据
            bannerView.update(foundBanner.getBanner());
        }
    }

    /**
     * Ends a refresh early: it hides the spinner and cancels the pending 5 s fallback.
     */
    public void dataRefreshFinish() {
        loading.setVisibility(View.GONE);
        loading.removeCallbacks(refreshAnimationRunnable);
    }

    /**
     * Returns true only when it changed the header padding, meaning the move was used for pulling.
     * It returns false when pulling is not allowed, while the spinner shows a refresh in progress,
     * or when the padding is 0 and the offset is not negative.
     */
    public boolean handleTouchMove(int offsetY, boolean canPull) {
        if (!canPull) {
            return false;
        } else if (loading.getVisibility() == View.VISIBLE) {
            // 如果正处于刷新，不需要改变
            return false;
        } else {
            int paddingTop = mainLayout.getPaddingTop();

            if (offsetY < 0 || paddingTop > 0) {
                // A quarter of the drag is applied and a negative offset grows the padding:
                // offsetY -200 from padding 0 gives 50.
                paddingTop -= offsetY / 4;

                if (paddingTop > screenHeight * 0.3) {
                    // Caps the stretch at 30% of screen height, rounded: on a 1920 px screen the
                    // limit is 576.
                    paddingTop = (int) (screenHeight * 0.3 + 0.5);
                }

                mainLayout.setPadding(0, paddingTop, 0, 0);
                return true;
            }
        }

        return false;
    }

    public void handleTouchUp(boolean actionUp) {
        if (actionUp) {

            // The pull must exceed 10% of screen height to refresh (192 px on a 1920 px screen);
            // either way the padding then springs back.
            if (mainLayout.getPaddingTop() > screenHeight * 0.10) {
                // 刷新数据
                refreshHomePage();
            }
            mainLayout.post(changePaddingRunnable);
        }
    }


    /**
     * Search opens SearchActivity directly; voice, QR and "watch more" are passed to the host
     * callback and ignored when none is set.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_lly:
                context.startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.search_voice:
                if (homePageViewCallback != null) {
                    homePageViewCallback.onVoiceInputClick();
                }
                break;
            case R.id.search_qr:
                if (homePageViewCallback != null) {
                    homePageViewCallback.onQRCodeScanfClick();
                }
                break;
            case R.id.watch_more_btn:
                if (homePageViewCallback != null) {
                    homePageViewCallback.onWatchMoreClick();
                }
                break;
        }
    }

    /**
     * ==============================网络请求的回调================================================
     */

    public void onStart(int msCode) {

    }

    public void onCompleted(int msCode) {

    }

    /**
     * Errors go to onCompleted, which is empty, so after a failure the view keeps whatever the
     * cache or an earlier response displayed.
     */
    public void onError(int msCode) {
        onCompleted(msCode);
    }

    public void onNext(IModel model, int msCode) {
        // A non-zero errcode takes the error path, so the UI and the cache are updated only from
        // successful responses.
        if (model.getErrcode() != 0) {
            onError(msCode);
        } else {
            if (msCode == GET_APPDATA_CODE) {
                List<FundAppHome> foundAppDatas = model.getList(FundAppHome.class);
                setAppData(foundAppDatas);
                // The list is cached as received, null included, and the next cache read hides the
                // grid for a null list.
                saveDataToCache(foundAppDatas, appPath);
            } else if (msCode == GET_BANNER_CODE) {
                // 获取的轮播图的数据
                foundBanner = model.getEntity(FoundBanner.class);
                // The banner data is stored in the field as well, so later reads see the newest
                // value.
                setBannerData(foundBanner);
                // banner图片
                saveDataToCache(foundBanner, bannerPath);
            }
        }
    }

    /**
     * Implemented by the host to react to refresh and header button events; every call site checks
     * it for null first.
     */
    public interface HomePageViewCallback {
        void refreshData();

        void onWatchMoreClick();

        void onVoiceInputClick();

        void onQRCodeScanfClick();
    }

    /**
     * 首页的点击的回调
     *
     * @param homePageViewCallback 首页的点击的回调
     */
    public void setHomePageViewCallback(HomePageViewCallback homePageViewCallback) {
        this.homePageViewCallback = homePageViewCallback;
    }
}
