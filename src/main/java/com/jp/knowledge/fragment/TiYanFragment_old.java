/*
 * Builds the experience home screen: a list whose header holds a banner pager, four entry tabs and
 * two grids, with the list itself showing the special items. Cached banner and home data are read
 * from files on a background thread and shown first, and then both are always requested again from
 * the network. Each successful response is written back to its cache file and rendered through
 * handBannerList or handHomeData. The expData field holds the last rendered home data, and the
 * grid and list click handlers use it to build web routes. initData must run after onCreateView
 * has inflated both mView and headView.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jiayen.view.TabItemView;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ExpDataAdapter;
import com.jp.knowledge.adapter.ExperienceAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.activity.WebMainActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.Banner;
import com.jp.knowledge.model.ExpData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.CustomScrollViewPager;
import com.jp.knowledge.view.DotLayout;
import com.jp.knowledge.view.WrapGridVIew;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TiYanFragment_old extends BaseFragment implements View.OnClickListener, ResponseHandler.ResponseListener {

    /**
     * These labels and headImgs are read in parallel by index in initHeadView, one entry for each
     * of the four tabs.
     */
    String[] headNames = new String[] {"官方", "专题", "行业", "我的体验"};

    int[] headImgs = new int[] {R.mipmap.kuaitiyanguanfang, R.mipmap.kuaitiyanzhuanti,
            R.mipmap.kuaitiyanhangye, R.mipmap.kuaitiyanzhizuo};

    private View mView;
    private DotLayout dotLayout;
    private TextView topName;
    private TextView topDesc;
    private CustomScrollViewPager imgPager;
    private WebMainActivity webMainActivity;
    private TabItemView[] itemViews;
    private TabItemView offical;
    private TabItemView special;
    private TabItemView industry;
    private TabItemView myTiyan;
    private CanRefreshLayout mRefresh;
    private ListView listView;
    private View headView;

    private RelativeLayout newLayout;
    private WrapGridVIew newTiyan;

    private RelativeLayout hotLayout;
    private WrapGridVIew hotTiyan;

    private RelativeLayout specialLayout;
    private ExpDataAdapter newAdapter;
    private ExpDataAdapter hotAdapter;
    private ExperienceAdapter adapter;

    private ExpData expData;

    private FileCacheManager cacheManager;
    /**
     * Both cache paths include ApiClient.secuCode, so each code value reads and writes its own
     * files.
     */
    private String CACHE_BANNER_PATH ;
    private String CACHE_HOME_PATH ;

    private void handBannerList(List<Banner> bannerList){
        if(bannerList != null){
            // The dot count is set only for a non-null list, but the pager is updated either way.
            dotLayout.initView(bannerList.size());
        }

        imgPager.update(bannerList, dotLayout);
    }

    /**
     * The first call creates the three adapters and attaches them, and later calls only swap their
     * data. Keeping expData lets the click handlers resolve positions against the same lists the
     * adapters show.
     */
    private void handHomeData(ExpData expData){
        this.expData = expData;
        if(newAdapter == null){
            newAdapter = new ExpDataAdapter(expData.getNewData() , mContext);
            newTiyan.setAdapter(newAdapter);
        }else {
            newAdapter.setData(expData.getNewData());
        }

        if(hotAdapter == null){
            hotAdapter = new ExpDataAdapter(expData.getHotData() , mContext);
            hotTiyan.setAdapter(hotAdapter);
        }else {
            hotAdapter.setData(expData.getHotData());
        }

        if(adapter == null){
            adapter = new ExperienceAdapter(mContext , expData.getSpecialData());
            listView.setAdapter(adapter);
        }else{
            adapter.setItems(expData.getSpecialData());
        }
    }

    /**
     * Order matters: initView looks up the views that initHeadView and setTiyan use, and the cache
     * paths must be set before readCacheData runs.
     */
    private void initData() {
        this.initHead(mView);
        this.initView();
        this.initHeadView();
        cacheManager = new FileCacheManager();
        CACHE_BANNER_PATH = getContext().getCacheDir() + "/banner_" + ApiClient.secuCode + ".dat";
        CACHE_HOME_PATH = getContext().getCacheDir() + "/home_" + ApiClient.secuCode + ".dat";
        mRefresh = (CanRefreshLayout) mView.findViewById(R.id.refresh);
        listView = (ListView) mView.findViewById(R.id.can_content_view);
        mRefresh.setLoadMoreEnabled(false);
        mRefresh.setRefreshEnabled(false);
        // The header takes list position 0, which shifts every special item down by one.
        listView.addHeaderView(headView);
        this.setTiyan();
        readCacheData();
        setToWebListerner();
    }

    private void initHeadView() {
        // The array size comes from headNames, but four slots are filled by hand, so headNames and
        // headImgs must both keep exactly four entries.
        int length = headNames.length;
        itemViews = new TabItemView[length];
        itemViews[0] = offical;
        itemViews[1] = special;
        itemViews[2] = industry;
        itemViews[3] = myTiyan;
        for (int i = 0; i < length; i++) {
            itemViews[i].setIcon(headImgs[i]);
            itemViews[i].setname(headNames[i]);
            itemViews[i].setNameColor(R.color.font_black_think);
        }
    }

    private void initView() {
        dotLayout = (DotLayout) headView.findViewById(R.id.dot_layout);

        topName = (TextView) mView.findViewById(R.id.module_name);
        topDesc = (TextView) mView.findViewById(R.id.module_desc);
        imgPager = (CustomScrollViewPager) headView.findViewById(R.id.img_pager);
        offical = (TabItemView) headView.findViewById(R.id.official);
        special = (TabItemView) headView.findViewById(R.id.special);
        industry = (TabItemView) headView.findViewById(R.id.industry);
        myTiyan = (TabItemView) headView.findViewById(R.id.my_tiyan);
        newLayout = (RelativeLayout) headView.findViewById(R.id.new_tiyan_to);
        hotLayout = (RelativeLayout) headView.findViewById(R.id.hot_tiyan_to);
        specialLayout = (RelativeLayout) headView.findViewById(R.id.special_tiyan_to);
        newTiyan = (WrapGridVIew) headView.findViewById(R.id.new_tiyan);
        hotTiyan = (WrapGridVIew) headView.findViewById(R.id.hot_tiyan);
    }

    private void readCacheData() {
        // The dialog is shown here, and both network calls made afterwards show and cancel it
        // again through onStart, onCompleted and onError.
        loadingDialog.show();
        Observable.create(new Observable.OnSubscribe<Map<String,Object>>() {
            @Override
            public void call(Subscriber<? super Map<String,Object>> subscriber) {
                // Both files are read on an IO thread, and one map carrying both results is
                // emitted to the main thread.
                List<Banner> bList = (List<Banner>) cacheManager.readObject(CACHE_BANNER_PATH);
                ExpData expData = (ExpData) cacheManager.readObject(CACHE_HOME_PATH);
                Map<String , Object> result = new HashMap<>();
                result.put("banner" , bList);
                result.put("expData" , expData);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, Object>>() {
            @Override
            public void onCompleted() {
                loadingDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                // A failed cache read falls back to requesting both data sets from the network.
                loadingDialog.cancel();
                getBannar();
                getHomeData();
            }

            @Override
            public void onNext(Map<String, Object> stringObjectMap) {
                List<Banner> bannerList = (List<Banner>) stringObjectMap.get("banner");
                ExpData homeData = (ExpData) stringObjectMap.get("expData");
                // Cached banners are shown only when the list is non-empty, and cached home data
                // only when it is non-null. Both network requests are made in every branch, so the
                // cache only gives an early first render.
                if(bannerList != null && bannerList.size() != 0){
                    handBannerList(bannerList);
                    getBannar();
                }else{
                    getBannar();
                }
                if(homeData == null){
                    getHomeData();
                }else{
                    handHomeData(homeData);
                    getHomeData();
                }
            }
        });
    }

    private void saveCache(final Object object, final String path) {
        // Each write runs on its own new thread so file writing stays off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(object, path);
            }
        }).start();
    }

    private void setTiyan() {
        topName.setText("体验");
        topDesc.setText("免安装产品体验");
        // Clicks on the right icon go to onClick, which acts only on the icon_serach id.
        rightIcon.setOnClickListener(this);
    }

    private View.OnClickListener webClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view id picks a route relative to the web activity. The special tab and the
            // special section header open the same route.
            String to = "";
            switch (view.getId()) {
                case R.id.special://专题
                    to = "discover/specialExperience";
                    break;
                case R.id.industry://行业
                    to = "discover/industryExperience";
                    break;
                case R.id.my_tiyan://我的体验
                    to = "discover/myExperience";
                    break;
                case R.id.new_tiyan_to:
                    to = "discover/newExperience";
                    break;
                case R.id.hot_tiyan_to:
                    to = "discover/hotExperience";
                    break;
                case R.id.special_tiyan_to:
                    to = "discover/specialExperience";
                    break;
                default:
                    break;
            }
            JpApplicationWebActivity.gotoWebActivity(mContext, to);
        }
    };

    private void setToWebListerner() {
        newLayout.setOnClickListener(webClickListener);
        hotLayout.setOnClickListener(webClickListener);
        special.setOnClickListener(webClickListener);
        industry.setOnClickListener(webClickListener);
        myTiyan.setOnClickListener(webClickListener);
        specialLayout.setOnClickListener(webClickListener);
        newTiyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid positions index the new list directly because the grids have no header. For
                // example, an item with id 42 opens discover/experienceDetail?id=42.
                String url = "discover/experienceDetail?id=" + expData.getNewData().get(i).getId();
                JpApplicationWebActivity.gotoWebActivity(mContext , url);
            }
        });
        hotTiyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This uses the same scheme as the new grid, but against the hot list.
                String url = "discover/experienceDetail?id=" + expData.getHotData().get(i).getId();
                JpApplicationWebActivity.gotoWebActivity(mContext , url);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the list header
                if(i > 0){
                    // Subtracting 1 undoes the header offset, so tapping list position 1 opens
                    // special item 0.
                    String url = "discover/experience/specialExperienceDetail?id=" + expData.getSpecialData().get(i-1).getId();
                    JpApplicationWebActivity.gotoWebActivity(mContext , url);
                }
            }
        });
    }

    public void getBannar() {
        JsonObject jsonObject = new JsonObject();
        // The body is empty, and the request code tags the response so onNext can tell banners
        // from home data.
        ApiClient.getInstance(mContext).getExpBanners(jsonObject, GET_BANNAR_CODE, this);
    }

    public void getHomeData() {
        JsonObject jsonObject = new JsonObject();
        ApiClient.getInstance(mContext).getExpData(jsonObject, GET_HOME_CODE, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_serach:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * These codes must stay distinct, since onNext routes each response only by this value.
     */
    private final int GET_BANNAR_CODE = 1;
    private final int GET_HOME_CODE = 2;

    @Override
    public void onCompleted(int requrstCode) {
        loadingDialog.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated with no parent. headView is later added to the list as its
        // header.
        mView = inflater.inflate(R.layout.fragment_ti_yan, null);
        headView = inflater.inflate(R.layout.fragment_ti_yan_head, null);
        this.initData();
        return mView;
    }

    @Override
    public void onError(int requrstCode) {
        loadingDialog.cancel();
    }

    @Override
    public void onNext(IModel model, int requrstCode) {
        // Errcode 0 means success: the data is cached first and then rendered. Any other code only
        // shows the server message, and the current content stays on screen.
        if (model.getErrcode() == 0) {
            if (requrstCode == GET_BANNAR_CODE) {
                List<Banner> bannerList = model.getList(Banner.class);
                saveCache(bannerList, CACHE_BANNER_PATH);
                handBannerList(bannerList);
            }else if(requrstCode == GET_HOME_CODE){
                ExpData expData = model.getEntity(ExpData.class);
                saveCache(expData, CACHE_HOME_PATH);
                handHomeData(expData);
            }
        } else {
            ToasUtil.toast(mContext, model.getMessage());
        }
    }

    @Override
    public void onStart(int requrstCode) {
        // The dialog shows at the start of each request and is cancelled in onCompleted or
        // onError.
        loadingDialog.show();
    }
}
