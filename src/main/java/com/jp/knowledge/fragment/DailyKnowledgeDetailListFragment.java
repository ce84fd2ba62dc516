/*
 * Shows a banner and a list of daily knowledge packages for one day and one type. Nothing loads
 * until the view exists and both a date and a type have been set through the updateData overloads.
 * updateData then builds two cache file paths from the type and the formatted day. It reads both
 * caches off the main thread, shows what they hold, and then requests fresh banner and list data
 * through ApiClient. Responses come back to onNext, tagged GET_BANNER_CODE or GET_LIST_CODE; each
 * one replaces what is shown and is written back to its cache file on a background thread.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.daily.adapter.DailyKnowledgeAdapter;
import com.jp.knowledge.model.DailyKnowledgePackageModel;
import com.jp.knowledge.model.FoundBanner;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日知识-详情
 */
public class DailyKnowledgeDetailListFragment extends Fragment implements
        CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener{

    /**
     * Request tags, 1 for the banner and 2 for the list, passed to ApiClient and used by onNext
     * and onCompleted to tell the two responses apart.
     */
    private static final int GET_BANNER_CODE = 1;
    private static final int GET_LIST_CODE = GET_BANNER_CODE + 1;

    @ViewInject(R.id.banner_view)
    private Banner bannerView;

    @ViewInject(R.id.remind_btn)
    private TextView remindBtn;

    @ViewInject(R.id.remind_text)
    private TextView remindText;

    @ViewInject(R.id.remind_img)
    private ImageView remindImg;

    @ViewInject(R.id.permissionView)
    private LinearLayout remindView;

    @ViewInject(R.id.content_rv)
    private RecyclerView contentRv;

    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    /**
     * Same list that is handed to bannerView.update, so a click position from the banner indexes
     * straight into it.
     */
    private List<com.jp.knowledge.model.Banner> banners;

    private DailyKnowledgeAdapter adapter;
    private List<DailyKnowledgePackageModel> listDatas;

    /**
     * Selected day; stays null until updateData(Calendar) or updateData(Calendar, String) is
     * called, and together with navType it gates all loading.
     */
    private Calendar calendar;


    private Context mContext;

    //请求日期的格式
    private DateFormat dateFormat;
    //日知识类型
    private String navType;

    /**
     * Both cache paths stay null until updateData builds them; saveCache writes nothing while its
     * path is null.
     */
    private FileCacheManager cacheManager;
    private String bannerCachePath;
    private String dataCachePath;

    /**
     * Non-null only after inflation and view injection, so it guards every method that touches the
     * injected views.
     */
    private View contentView;
    //当前请求的页数
    private int page;

    /**
     * 请求Banner数据
     */
    private void getBannerData() {
        JsonObject jsonObject = new JsonObject();
        // The request carries the day as an eight-digit yyyyMMdd string; it assumes calendar and
        // navType are set, which holds because only the cache reader started from updateData calls
        // this.
        jsonObject.addProperty("action", 4);
        jsonObject.addProperty("navType", navType);
        jsonObject.addProperty("time", dateFormat.format(calendar.getTime()));
        ApiClient.getInstance(mContext).getDiscoverData(jsonObject, GET_BANNER_CODE, this);
    }

    /**
     * 请求数据列表
     *
     * @param page 当前请求页数
     */
    private void getListData(int page) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("time", dateFormat.format(calendar.getTime()));
        jsonObject.addProperty("navType", navType);
        // The page number is sent as given; onRefresh passes the field page.
        jsonObject.addProperty("page", page);
        ApiClient.getInstance(mContext).getKnowledgePackage(jsonObject, GET_LIST_CODE, this);
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        int width = (int) DensityUtil.getScreenWidth();
        // Keeps a 922:302 aspect ratio, rounded to the nearest pixel: a 1080 px wide screen gives
        // 1080 * 302 / 922 + 0.5 = 354.25, so the height is 354.
        int height = (int) (width * 302f / 922f + 0.5f);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.height = height;
        bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(6);
        bannerView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each item given to the loader comes from the banners list passed to update, so
                // the cast holds; if the image fails to load, a default image is shown.
                String url = ((com.jp.knowledge.model.Banner) path).getSrc();
                Glide.with(mContext)
                        .load(url)
                        .error(R.mipmap.morentutouxiang)
                        .into(imageView);
            }
        });

        bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Builds a command receiver from the clicked banner's company and record ids, then
                // runs the command that the banner names.
                com.jp.knowledge.model.Banner data = banners.get(position);
                CommandReceiver receiver = new CommandReceiver.Builder(mContext)
                        .withCompanyId(data.getCommpanyId())
                        .withRecordId(data.getRecordId()).build();
                CommandInvoker.executeCommand(Command.create(data.getCommand(), receiver));

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starts at 1, so the first list response replaces the list instead of appending to it.
        page = 1;
        banners = new ArrayList<>();
        listDatas = new ArrayList<>();
        cacheManager = new FileCacheManager();
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The adapter is built here because initRecyclerView attaches it and onNext calls setData
        // with this same listDatas object.
        adapter = new DailyKnowledgeAdapter(mContext, listDatas);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        contentRv.setHasFixedSize(true);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView never
        // scrolls by itself.
        contentRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        contentRv.setAdapter(adapter);
    }


    /**
     * 判断是否为同一天
     *
     * @param c1 Calendar
     * @param c2 Calendar
     * @return boolean true-同一天，false-不是同一天
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        // Returns false when either side is null, so the first date given to updateData(Calendar)
        // always counts as a change.
        if (c1 != null && c2 != null &&
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH))
            return true;
        return false;
    }

    /**
     * 读取缓存-Banner
     */
    private void readBannerCache() {
        // The cache file is read on an io thread and the result is delivered on the main thread.
        Observable.create(new Observable.OnSubscribe<FoundBanner>() {
            @Override
            public void call(Subscriber<? super FoundBanner> subscriber) {
                Object object = cacheManager.readObject(bannerCachePath);
                subscriber.onNext((FoundBanner) object);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FoundBanner>() {
            @Override
            public void onCompleted() {
                // The network request runs after the cached banner is shown, so fresh data then
                // overwrites it.
                getBannerData();
            }

            @Override
            public void onError(Throwable e) {
                // A failed read takes the same path as a finished one, so the banner request is
                // still sent.
                onCompleted();
            }

            @Override
            public void onNext(FoundBanner objects) {
                setBannerData(objects);
            }
        });
    }

    /**
     * 读取缓存-列表
     */
    private void readListData() {
        Observable.create(new Observable.OnSubscribe<List<DailyKnowledgePackageModel>>() {
            @Override
            public void call(Subscriber<? super List<DailyKnowledgePackageModel>> subscriber) {
                // An object of another type in the file fails the cast, which reaches onError and
                // then onCompleted, so the refresh still happens.
                Object o = cacheManager.readObject(dataCachePath);
                subscriber.onNext((List<DailyKnowledgePackageModel>) o);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DailyKnowledgePackageModel>>() {
            @Override
            public void onCompleted() {
                // With cached items on screen the request goes out directly through onRefresh;
                // with an empty list autoRefresh is called on the layout instead, so the refresh
                // state is visible.
                if (adapter.getItemCount() > 0) {
                    onRefresh();
                } else {
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<DailyKnowledgePackageModel> groupListBeen) {
                // The list is cleared first, so a null or empty cache leaves it empty and
                // setRemindView shows the no-data message.
                listDatas.clear();
                if (groupListBeen != null && groupListBeen.size() > 0) {
                    listDatas.addAll(groupListBeen);
                }
                adapter.setData(listDatas);
                setRemindView();
            }
        });
    }

    /**
     * 保存数据
     */
    private <T> void saveCache(final T data, final String path) {
        // Writes on a new thread, so the list caller passes a copy; later clears of listDatas on
        // the main thread then cannot change what is being written.
        if (path != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cacheManager.wirteObject(data, path);
                }
            }).start();
        }
    }

    /**
     * 设置banner的数据
     *
     * @param foundBanner banner数据
     */
    private void setBannerData(FoundBanner foundBanner) {
        banners.clear();
        // banners is cleared even when there is no new data, so a hidden banner never holds stale
        // items for click handling.
        if (foundBanner != null && foundBanner.getBanner() != null && foundBanner.getBanner().size() > 0) {
            banners.addAll(foundBanner.getBanner());
            bannerView.update(banners);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置提醒界面
     */
    private void setRemindView() {
        if (contentView == null) return;

        // Hides the refresh layout while the date or the type is missing; the remind view then
        // shows the no-data message instead.
        if (calendar == null || navType == null) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        if (refreshLayout.getVisibility() == View.GONE || (refreshLayout.getVisibility() == View.VISIBLE && adapter.getItemCount() == 0)) {
            remindView.setVisibility(View.VISIBLE);
            remindText.setText("暂无数据~");
            remindBtn.setVisibility(View.GONE);
        } else {
            remindView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the request is complete
     *
     * @param tag 请求标记
     */
    @Override
    public void onCompleted(int tag) {
        switch (tag) {
            case GET_LIST_CODE:
                // Only list requests end the refresh and load-more states; banner completions need
                // no change to the UI.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                break;
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused, so returning to this fragment keeps its data. The
        // order below matters: injection sets the views, initData creates the adapter used by
        // initRecyclerView, and updateData comes last because it needs dateFormat and contentView.
        if (contentView == null) {
            mContext = getContext();
            contentView = View.inflate(mContext, R.layout.fragment_knowledge_detail_list, null);
            //初始化控件
            x.view().inject(this, contentView);
            refreshLayout.setLoadMoreEnabled(false);
            refreshLayout.setOnRefreshListener(this);

            //初始化数据
            initData();
            //初始化banner
            initBanner();
            //初始化列表
            initRecyclerView();
            //请求数据
            updateData();
        }
        return contentView;
    }

    /**
     * Called when an error occurs
     *
     * @param tag 请求标记
     */
    @Override
    public void onError(int tag) {
        // Errors finish like completions, so a failed list request still stops the refresh
        // indicator.
        onCompleted(tag);
    }

    /**
     * Called when the request has http data is Downloaded
     *
     * @param data 响应数据model
     * @param tag  请求标记
     */
    @Override
    public void onNext(IModel data, int tag) {

        // On a nonzero error code the message is shown, and the current data and cache are left
        // unchanged.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(mContext, data.getMessage());
            return;
        }

        switch (tag) {
            case GET_BANNER_CODE:
                FoundBanner foundBanner = data.getEntity(FoundBanner.class);
                setBannerData(foundBanner);
                // Whatever the response held, including null, is written to the banner cache path.
                saveCache(foundBanner, bannerCachePath);
                break;

            case GET_LIST_CODE:
                // Page 1 replaces the list; any other page appends the response to it.
                if (page == 1) {
                    listDatas.clear();
                }

                List<DailyKnowledgePackageModel> packageModels = data.getList(DailyKnowledgePackageModel.class);

                if (packageModels != null && packageModels.size() > 0) {
                    listDatas.addAll(packageModels);
                }

                adapter.setData(listDatas);
                setRemindView();
                // A copy is saved so the background write does not share listDatas with the main
                // thread.
                saveCache(new ArrayList<>(listDatas), dataCachePath);
                break;
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        getListData(page);
    }

    /**
     * Called before requesting data
     */
    @Override
    public void onStart(int tag) {

    }

    /**
     * 更新数据
     */
    public void updateData() {
        // Calls made before onCreateView, or before both date and type are set, do nothing.
        // onCreateView calls this again, so values set early still load.
        if (contentView == null || calendar == null || navType == null)
            return;
        setRemindView();
        // With navType "2", for example, the list file is daily_knowledge_package_list_2_ followed
        // by the yyyyMMdd day and .dat, inside the app cache directory.
        dataCachePath = mContext.getCacheDir().getPath() +
                "/daily_knowledge_package_list_" + navType + "_" + dateFormat.format(calendar.getTime()) + ".dat";
        bannerCachePath = mContext.getCacheDir().getPath() +
                "/daily_knowledge_banner_" + navType + "_" + dateFormat.format(calendar.getTime()) + ".dat";
        // Both reads run at the same time, and each sends its own network request when it
        // finishes.
        readBannerCache();
        readListData();
    }

    /**
     * 更新类型
     *
     * @param navType 日知识类型
     */
    public void updateData(String navType) {
        // A repeated type is ignored; unlike a date change, the list is not cleared here, so the
        // old items stay until the cache or a response replaces them.
        if (navType == null || navType.equals(this.navType)) return;
        this.navType = navType;
        updateData();
    }

    /**
     * 更新日期
     *
     * @param c 日期Calendar
     */
    public void updateData(Calendar c) {
        if (c == null || isSameDay(calendar, c)) return;
        calendar = c;
        // The list and adapter exist only after onCreateView, so clearing is skipped before that;
        // updateData then does nothing, and loading waits for onCreateView.
        if (contentView != null) {
            bannerView.setVisibility(View.GONE);
            listDatas.clear();
            adapter.setData(listDatas);
        }
        updateData();
    }

    /**
     * 更新日期和类型
     *
     * @param c        日期Calendar
     * @param navType  日知识类型
     */
    public void updateData(Calendar c, String navType) {
        // The call goes ahead when the day or the type differs from the current one. It is
        // ignored only when neither has changed.
        if (c == null || navType == null || (isSameDay(calendar, c) && navType.equals(this.navType))) return;
        // Both values are stored before updateData runs, because it reads them to build the cache
        // paths.
        calendar = c;
        this.navType = navType;
        // The banner and list are cleared whenever the view exists, even if only the type changed.
        if (contentView != null) {
            bannerView.setVisibility(View.GONE);
            listDatas.clear();
            adapter.setData(listDatas);
        }
        updateData();
    }
}
