/*
 * Builds a discover screen with a banner carousel, a list of app groups and a team-circle entry,
 * each painted first from a file cache and then from the server. onCreateView inflates the view
 * once, registers a local broadcast receiver and starts two cache reads. Each read, when it
 * completes or fails, fires the matching API request. onNext routes the reply by request code to
 * setBannerData or setAppView, then writes it back to the cache on a background thread. Login,
 * logout and interaction broadcasts refresh the app groups, the team-circle button and its unread
 * badge, from the first onCreateView until onDestroy.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.activity.TeamCircleActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.model.FoundAppData;
import com.jp.knowledge.model.FoundBanner;
import com.jp.knowledge.model.FundAppHome;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InteractDataModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.FoundGridItem;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindFragment extends BaseFragment implements ResponseHandler.ResponseListener {

    private LocalBroadcastManager     localBroadcastManager;
    private LocalBroadCast            localBroadCast;
    /**
     * Banners currently bound to the carousel. The click listener indexes into this same list by
     * position, so it is cleared and refilled in place rather than replaced.
     */
    private List<com.jp.knowledge.model.Banner> banners;
    /**
     * Request code passed to ApiClient and echoed back to onNext, which uses it to tell the banner
     * reply from the app-list reply.
     */
    private static final int GET_BANNER_CODE = 1;
    private View              contentView;
    private LinearLayout      teamCircleBtn;
    private LinearLayout      mainLayout;
    private TextView          updateCount;
    private FrameLayout       updateHead;
    private ImageView         updateImg;
    private Context           mContext;
    private Banner            bannerView;
    private FileCacheManager  cacheManager;
    /**
     * Last app groups shown, kept so a login or logout broadcast can repaint them at once, before
     * the fresh request returns.
     */
    private List<FundAppHome> appDatas;
    private static final int GET_APPDATA_CODE    = 2;
    /**
     * Both cache paths are fixed names in the app cache directory and do not vary with the
     * signed-in user.
     */
    private String           appCachePath;
    private String           bannerCachePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        appCachePath = mContext.getCacheDir() + "/findAppData.dat";
        bannerCachePath = mContext.getCacheDir() + "/findBannerData.dat";
        cacheManager = new FileCacheManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call, and later calls return the same
        // view. Listeners, the broadcast receiver and the cache reads are therefore set up once
        // per fragment instance.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.fragment_find, null);
            bannerView = (Banner) contentView.findViewById(R.id.banner_view);
            teamCircleBtn = (LinearLayout) contentView.findViewById(R.id.find_team_circle);
            mainLayout = (LinearLayout) contentView.findViewById(R.id.find_content_view);
            updateCount = (TextView) contentView.findViewById(R.id.team_circle_count);
            updateHead = (FrameLayout) contentView.findViewById(R.id.team_circle_head);
            updateImg = (ImageView) contentView.findViewById(R.id.team_circle_icon);
            teamCircleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TeamCircleActivity.class);
                    startActivity(intent);
                    // Resets the team-circle badge as soon as the team circle is opened.
                    LatestStateService.clearBadge();
                }
            });
            // Keeps a 922:302 width-to-height ratio, rounded to the nearest pixel. On a 1080 px
            // wide screen, 1080 * 302 / 922 = 353.75, and adding 0.5 then truncating gives 354 px.
            int bannerHeight = (int) (DensityUtil.getScreenWidth() * 302f / 922f + 0.5f);
            bannerView.getLayoutParams().height = bannerHeight;
            bannerView.setBannerStyle(1);
            bannerView.setIndicatorGravity(6);
            bannerView.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // Each carousel item is a model Banner. The src "R.mipmap.imaging" is the
                    // marker setBannerData gives its placeholder entry, which loads a bundled
                    // resource instead of going through Glide. Failed Glide loads fall back to a
                    // default image.
                    com.jp.knowledge.model.Banner data = (com.jp.knowledge.model.Banner) path;
                    String src = data.getSrc();
                    if ("R.mipmap.imaging".equals(src)) {
                        imageView.setImageResource(R.mipmap.imaging);
                    } else {
                        Glide.with(mContext).load(src).error(R.mipmap.morentutouxiang).into(imageView);
                    }
                }
            });
            bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Builds a command receiver from the tapped banner's company and record ids,
                    // then hands the banner's command to CommandInvoker for dispatch.
                    com.jp.knowledge.model.Banner headerData = banners.get(position);
                    CommandReceiver receiver = new CommandReceiver.Builder(mContext).withCompanyId(headerData.getCommpanyId()).withRecordId(headerData.getRecordId()).build();
                    Command command = Command.create(headerData.getCommand(), receiver);
                    CommandInvoker.executeCommand(command);
                }
            });
            // Setup order: receiver, header, both cache reads (each ends by requesting fresh
            // data), then the team-circle button from the current user.
            initBroadcast();
            initHead(contentView);
            readBannerCache();
            readAppCache();
            setTeamCircleBtn();
        }
        return contentView;
    }

    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // On login or logout, the held groups are repainted straight away, a fresh app
                // list is requested and the team-circle button is re-checked against the new user
                // data.
                if ("jp.info.get.login.info".equals(action) || "jp.info.logout.success".equals(action)) {
                    if (appDatas != null) {
                        setAppView(appDatas);
                    }
                    getAppData();
                    setTeamCircleBtn();
                } else if ("jp.interact_data".equals(action)) {
                    // Reads the latest interaction snapshot held by LatestStateService. A null
                    // snapshot hides both the count and the avatar badge.
                    InteractDataModel interactDataModel = LatestStateService.getInteractData();
                    if (interactDataModel == null) {
                        updateCount.setVisibility(View.GONE);
                        updateHead.setVisibility(View.GONE);
                    } else {
                        // A positive count shows the number and zero hides it. A negative count
                        // leaves the count view as it was.
                        if (interactDataModel.getCount() > 0) {
                            updateCount.setVisibility(View.VISIBLE);
                            updateCount.setText(interactDataModel.getCount() + "");
                        } else if (interactDataModel.getCount() == 0) {
                            updateCount.setVisibility(View.GONE);
                        }
                        // The avatar badge appears only when a badge exists with a non-blank
                        // record id. A record id of only spaces counts as blank after trim.
                        if (interactDataModel.getBadge() == null || interactDataModel.getBadge().getRecordId() == null || interactDataModel.getBadge().getRecordId().trim().length() == 0) {
                            updateHead.setVisibility(View.GONE);
                        } else {
                            updateHead.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImage(mContext, interactDataModel.getBadge().getPortrait(), updateImg);
                        }
                    }
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.interact_data");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    /**
     * Reads the cached FoundBanner on the IO scheduler and delivers it on the main thread. onNext
     * paints it, and a null result shows the placeholder. onCompleted then requests fresh banners.
     * onError routes to onCompleted, so a missing or unreadable cache still leads to the network
     * request.
     */
    private void readBannerCache() {
        Observable.create(new Observable.OnSubscribe<FoundBanner>() {
            @Override
            public void call(Subscriber<? super FoundBanner> subscriber) {
                subscriber.onNext((FoundBanner) cacheManager.readObject(bannerCachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FoundBanner>() {
            @Override
            public void onCompleted() {
                getBannerData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(FoundBanner banners) {
                setBannerData(banners);
            }
        });
    }

    /**
     * Follows the same cache-then-network pattern as readBannerCache, except that a null cache
     * result is ignored. The layout then stays empty until the server replies.
     */
    private void readAppCache() {
        Observable.create(new Observable.OnSubscribe<List<FundAppHome>>() {
            @Override
            public void call(Subscriber<? super List<FundAppHome>> subscriber) {
                subscriber.onNext((List<FundAppHome>) cacheManager.readObject(appCachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<FundAppHome>>() {
            @Override
            public void onCompleted() {
                getAppData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<FundAppHome> fundAppHomes) {
                if (fundAppHomes != null) {
                    appDatas = fundAppHomes;
                    setAppView(appDatas);
                }
            }
        });
    }

    /**
     * The list always ends with at least one entry: either the server banners or a single
     * placeholder carrying the marker src the image loader recognises. For example, a reply with
     * zero banners yields one placeholder item.
     */
    private void setBannerData(FoundBanner banners) {
        if (this.banners == null) {
            this.banners = new ArrayList<>();
        } else {
            this.banners.clear();
        }
        if (banners == null || banners.getBanner() == null || banners.getBanner().size() == 0) {
            // no banners: show the local placeholder image
            com.jp.knowledge.model.Banner banner = new com.jp.knowledge.model.Banner();
            banner.setSrc("R.mipmap.imaging");
            this.banners.add(banner);
            bannerView.update(this.banners);
        } else {
            this.banners.addAll(banners.getBanner());
            bannerView.update(this.banners);
        }
    }

    /**
     * Asks for discover data with "action" set to 2. The reply comes back to onNext under
     * GET_BANNER_CODE.
     */
    private void getBannerData() {
        JsonObject requestData = new JsonObject();
        requestData.addProperty("action", 2);
        ApiClient.getInstance(mContext).getDiscoverData(requestData, GET_BANNER_CODE, this);
    }

    /**
     * Asks for discover apps with "type" set to 2. The reply comes back to onNext under
     * GET_APPDATA_CODE.
     */
    private void getAppData() {
        JsonObject requestData = new JsonObject();
        requestData.addProperty("type", 2);
        ApiClient.getInstance(mContext).getDiscoverApps(requestData, GET_APPDATA_CODE, this);
    }

    /**
     * Creates a full-width divider between app groups, as tall as the space_middle dimension.
     */
    private View getLineView() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.space_middle)));
        view.setBackgroundResource(R.color.found_item_line);
        return view;
    }

    /**
     * Rebuilds the group list from scratch: one FoundGridItem per group, with a divider before
     * every group except the first. Three groups give item, line, item, line, item, and a null
     * list just empties the layout. Each group's app list is replaced on the passed objects
     * themselves, so the filtering also changes appDatas and anything later cached from it.
     */
    private void setAppView(List<FundAppHome> datas) {
        mainLayout.removeAllViews();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                FundAppHome home = datas.get(i);
                List<FoundAppData> foundAppDatas = home.getGropuApps();
                List<FoundAppData> newFoundAppDatas = new ArrayList<>();
                // apps with an index sort of 10 are left out
                for (FoundAppData appData : foundAppDatas) {
                    if (appData.getIndexSort() != 10) {
                        newFoundAppDatas.add(appData);
                    }
                }
                home.setGropuApps(newFoundAppDatas);
                FoundGridItem item = new FoundGridItem(mContext);
                item.setHomeData(home);
                if (i != 0) {
                    mainLayout.addView(getLineView());
                }
                mainLayout.addView(item);
            }
        }
    }

    @Override
    protected void initHead(View view) {
        // Fills the header from BaseFragment with the screen title. The search icon is hidden but
        // still wired to open SearchActivity with fixed integer extras.
        super.initHead(view);
        topName.setText("发现");
        rightIcon.setVisibility(View.GONE);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("action", 1);
                intent.putExtra("level", 1);
                intent.putExtra("type", 1);
                intent.putExtra("sourceType", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Pairs with the single registration in onCreateView. Because the view is kept for the
     * fragment's lifetime, the receiver is removed only here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localBroadCast);
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    /**
     * Forwards to onCompleted, which does nothing, so whatever the cache painted stays on screen
     * after a failed request.
     */
    @Override
    public void onError(int requestCode) {
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel response, int requestCode) {
        // A non-zero errcode counts as failure: the server message is toasted, and nothing on
        // screen or in the cache changes.
        if (response.getErrcode() != 0) {
            ToasUtil.toast(mContext, response.getMessage());
            onError(requestCode);
            return;
        }
        if (requestCode == GET_BANNER_CODE) {
            FoundBanner foundBanner = response.getEntity(FoundBanner.class);
            setBannerData(foundBanner);
            // Painted first, then persisted, so the next readBannerCache can show it before the
            // network answers.
            saveCache(foundBanner, bannerCachePath);
        } else if (requestCode == GET_APPDATA_CODE) {
            appDatas = response.getList(FundAppHome.class);
            setAppView(appDatas);
            // setAppView has already replaced each group's app list, so the groups written to the
            // cache are the filtered ones.
            saveCache(appDatas, appCachePath);
        }
    }

    /**
     * Writes on a new plain thread to keep file I/O off the main thread. The object is passed by
     * reference, so the writer works on the same instance the UI holds.
     */
    private void saveCache(final Object data, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, path);
            }
        }).start();
    }

    /**
     * Shows the team-circle button when the current user has at least one company that is not in
     * company state 1 with audit state 0 or 2. For example, companies (state 1, audit 0) and
     * (state 1, audit 1) show the button, because the second qualifies. No user, or an empty
     * company list, hides it.
     */
    private void setTeamCircleBtn() {
        // getActivity() is dereferenced, so this must only run while the fragment is attached.
        JpApplication application = (JpApplication) getActivity().getApplication();
        UserData userData = application.getUserData();
        boolean isShow = false;
        if (userData != null && userData.getCompanyList() != null && userData.getCompanyList().size() > 0) {
            for (OrganizaModel organizaModel : userData.getCompanyList()) {
                if (organizaModel.getCompanyState() == 1 && (organizaModel.getAuditStete() == 0 || organizaModel.getAuditStete() == 2)) {
                    continue;
                }
                teamCircleBtn.setVisibility(View.VISIBLE);
                isShow = true;
                break;
            }
        }
        if (!isShow) {
            teamCircleBtn.setVisibility(View.GONE);
        }
    }
}
