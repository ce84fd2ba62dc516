/*
 * Shows the detail screen for one followed topic: a header with an icon, a title and a follow or
 * manage control, a right-hand drawer of category tabs, and a pull-to-refresh list of items. init
 * reads the intent extras, builds three cache paths from type and infoId, and wires the adapters
 * and listeners. It then loads the cached header, tabs and list on an io thread and sends three
 * network requests. Every server reply comes back through the ResponseListener callbacks, which
 * tell replies apart by the integer flag constants and update the shared fields headdata,
 * headLines and list. onDestroy writes the header, the tabs and at most the first 20 list items
 * back to the file cache.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineActionAdapter;
import com.jp.knowledge.adapter.HeadLineNavAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.AttentionHead;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.IdentifyActivity;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注详情
 */

public class AttentionDetailActivity extends SlidingActivity implements View.OnClickListener, CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.activity_attention_detail)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout mRefresh;
    @ViewInject(R.id.module_name)
    private TextView name;
    @ViewInject(R.id.photo)
    private ImageView photo;

    @ViewInject(R.id.manager_icon)
    private TextView managerIcon;

    @ViewInject(R.id.icon_more)
    private ImageView iconMore;

    @ViewInject(R.id.icon_left)
    private ImageView returnIcon;

    @ViewInject(R.id.end_layout)
    private LinearLayout endLayout;

    @ViewInject(R.id.list_view)
    private ListView listView;

    @ViewInject(R.id.attentioned)
    private TextView attentioned;

    @ViewInject(R.id.no_competitor_remind_btn)
    private TextView noCompetitorBtn;

    @ViewInject(R.id.no_competitor_remind_text)
    private TextView noCompetitorText;

    @ViewInject(R.id.no_competitor_remind)
    private LinearLayout noCompetitorView;

    @ViewInject(R.id.no_data_remind)
    private LinearLayout noDataRemindView;

    /**
     * Backs the recycler view and is given the list again through setItems after each change to
     * the items.
     */
    private HeadLineActionAdapter adpter;

    private HeadLineNavAdapter headLineAdapter;

    /**
     * Stays null until the nav reply or the cache fills it, and the drawer click listener indexes
     * it directly by the tapped position.
     */
    private List<HeadLine> headLines;

    /**
     * Shared by the list-reply merge, the collection broadcast receiver, readCache and
     * saveDetailListCache. After a refresh the newest items are at the front.
     */
    private List<HeadLineData> list;

    /**
     * These four flags go to ApiClient with each request and come back in onNext, onError and
     * onCompleted to identify the reply, so each value must be distinct.
     */
    private final int NAV_LIST_CODE = 1;

    private final int HEAD_DATA_CODE = 2;

    /**
     * 列表数据
     */
    private final int GET_DETAIL_LIST_CODE = 3;

    /**
     * 订阅操作
     */
    private final int SUBSCRIBE_OPERATE = 4;

    /**
     * 类型
     */
    private int type;

    /**
     * Sent as the "label" of list requests. It starts as "99999" in init and changes when a
     * different drawer tab is picked.
     */
    private String http_type;

    private String infoId;

    /**
     * 是否为下拉刷新
     */
    private boolean isRefresh;

    private LocalBroadcastManager localBroadcastManager;

    private LocalBroadCast localBroadCast;

    //标题头信息
    private AttentionHead headdata;


    /**
     * Compared in setCompetitorRemindView against four fixed labels. Any other value, including
     * null, hides the remind panel.
     */
    private String prompt; //列表权限点

    /**
     * Defaults to 1. A value of 2 or 3 hides the follow button and picks the condition-manage page
     * in onClick.
     */
    private int createType; //创建来源

    private FileCacheManager cacheManager;


    /**
     * Built once in init, so each type and infoId pair has its own three cache files.
     */
    private String titleCachePath;
    private String navigationCachePath;
    private String detailListCachePaht;

    /**
     * Written on the io thread in readCache and applied only in that method's main-thread onNext.
     */
    private AttentionHead cachedHead;
    private List<HeadLine> cachedHeadLines;
    private List<HeadLineData> cachedList;


    @Override
    protected int getResourceId() {
        return R.layout.activity_attention_detail;
    }

    @Override
    protected void init() {

        // The first autoRefresh reaches getDetailData with mode 0, which sets this flag again
        // anyway.
        isRefresh = true;

        http_type = "99999";

        initBroadcast();

        type = getIntent().getIntExtra("type", 2);

        infoId = getIntent().getStringExtra("infoId");

        prompt = getIntent().getStringExtra("prompt");

        createType = getIntent().getIntExtra("createType", 1);

        cacheManager = new FileCacheManager();

        // For example, type 2 with infoId "abc" gives <cacheDir>/attention_title_2_abc, and the
        // other two paths differ only in the middle word.
        titleCachePath = getCacheDir().getPath() + "/attention_title_" + type + "_" + infoId;
        navigationCachePath = getCacheDir().getPath() + "/attention_navigation_" + type + "_" + infoId;
        detailListCachePaht = getCacheDir().getPath() + "/attention_detail_" + type + "_" + infoId;

        String title = getIntent().getStringExtra("title");

        String icon = getIntent().getStringExtra("icon");

        //设置图标
        if (icon != null && icon.trim().length() != 0 && type != 3) {
            photo.setVisibility(View.VISIBLE);
            // Appends an image-processing query to the icon URL so a small 80-pixel-wide version
            // is loaded.
            ImageLoader2.loadCircleImage(mContext, icon + "?imageView2/2/w/80/interlace/1", photo);
        } else {
            photo.setVisibility(View.GONE);
        }

        if (photo.getVisibility() == View.GONE) {
            // The title is given 15 ems when it has the row to itself and 13 when the icon takes
            // space beside it.
            name.setMaxEms(15);
        } else {
            name.setMaxEms(13);
        }

        //设置标题

        if (title != null && title.trim().length() > 0) {
            name.setVisibility(View.VISIBLE);
            name.setText(title);
        } else {
            name.setVisibility(View.GONE);
        }

        list = new ArrayList<>();

        adpter = new HeadLineActionAdapter(mContext, list);

        //详情列表点击事件
        adpter.setItemClickListener(new OnItemClickListener() {
            // Builds the detail intent from the tapped item. The empty catch swallows any failure,
            // such as an item with no images making get(0) throw, and the activity is still
            // started with the extras set before the failure.
            @Override
            public void onItemClick(View view, int position) {
                adpter.removeItem(position);
                Intent i = new Intent(mContext, InfoDataDetailActivity.class);

                try {
                    i.putExtra("id", list.get(position).getId());
                    i.putExtra("type", list.get(position).getType());
                    i.putExtra("linkTitle", list.get(position).getTitle());
                    i.putExtra("linkIcon", list.get(position).getImglist().get(0).getSrc());
                } catch (Exception e) {
                }

                startActivity(i);
            }
        });
        recyclerView.setAdapter(adpter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Starts empty; the nav reply or the cache later supplies the tabs.
        headLineAdapter = new HeadLineNavAdapter(mContext, new ArrayList<HeadLine>());
        listView.setAdapter(headLineAdapter);


        //点击导航
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The drawer closes on every tap, even when the tapped tab is already selected.
                closeRight();

                // Tapping the current tab stops here, so no reload happens.
                if (http_type != null && http_type.equals(headLines.get(position).getTypeId()))
                    return;

                // Clearing the list first matters because getDetailData anchors on the first
                // item's createtime; with an empty list it uses the current time, so the new tab
                // loads from now.
                if (list != null && list.size() > 0) {
                    list.clear();
                    adpter.setItems(list);
                }

                mRefresh.autoRefresh();


                http_type = headLines.get(position).getTypeId();
                // Keeps exactly one tab checked: all flags are cleared and then only the tapped
                // one is set.
                for (HeadLine line : headLines) {
                    line.setCheck(false);
                }
                headLines.get(position).setCheck(true);


                headLineAdapter.setItems(headLines);
            }
        });


        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            private Matrix matrix = new Matrix();

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        // Tag 0 matches neither branch of the no_competitor_remind_btn case until
        // setCompetitorRemindView sets it to 1 or 2.
        noCompetitorBtn.setTag(0);
        noCompetitorBtn.setOnClickListener(this);

        managerIcon.setOnClickListener(this);
        iconMore.setOnClickListener(this);
        returnIcon.setOnClickListener(this);

        attentioned.setOnClickListener(this);


        mRefresh.setLoadMoreEnabled(true);
        mRefresh.setRefreshEnabled(true);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        // readCache runs in the background, so the requests below start at once. The cache then
        // fills only the fields that are still empty when it finishes.
        readCache();

        getHeadNav();
        getHeadData();
        // Leads to onRefresh, and from there to getDetailData in refresh mode, which loads the
        // first page of the list.
        mRefresh.autoRefresh();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(endLayout))
            closeRight();
        else
            super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        UserData user;
        switch (v.getId()) {
            case R.id.icon_left:
                finish();

                break;


            case R.id.attentioned://关注
                // Sends the follow toggle request and flips the local state right away. onNext
                // later replaces the state with the server's value, and onError flips it back. The
                // attentioned button becomes visible only in setTitleBar, after headdata is set,
                // so headdata is non-null here.
                JsonObject object2 = new JsonObject();
                object2.addProperty("token", ApiClient.token);
                object2.addProperty("id", infoId);
                object2.addProperty("type", type);
                ApiClient.getInstance(this).addSubscription(object2, SUBSCRIBE_OPERATE, this);

                headdata.setIsSubscribe((headdata.getIsSubscribe() == 1) ? 0 : 1);
                if (headdata.getIsSubscribe() == 1)
                    attentioned.setText("已关注");
                else
                    attentioned.setText("未关注");

                break;


            case R.id.manager_icon: //管理

                String enUrl;

                // Creators of type 2 or 3 go to the condition-manage page and all others go to the
                // build page, both keyed by themeId=infoId.
                if (createType == 2 || createType == 3)
                    enUrl = "competeTheme/conditionManage?themeId=" + infoId;
                else
                    enUrl = "competeTheme/buildTheme?themeId=" + infoId;

                JpApplicationWebActivity.gotoWebActivity(this, enUrl);

                break;

            case R.id.icon_more: //展开列表

                if (drawerLayout.isDrawerOpen(endLayout))
                    closeRight();
                else
                    showRight();
                break;

            case R.id.no_competitor_remind_btn:

                // A user who is not logged in is sent to login whatever the tag is. Tag 1 opens
                // identity verification, and tag 2 runs the same handling as a tap on
                // manager_icon.
                user = application.getUserData();
                if (null != user && user.getIsLogin() == 1) {
                    if ((Integer) v.getTag() == 1) {
                        startActivity(new Intent(this, IdentifyActivity.class));
                    } else if ((Integer) v.getTag() == 2) {
                        onClick(managerIcon);
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }


                break;
        }
    }


    @Override
    public void onStart(int flag) {

    }

    @Override
    public void onNext(IModel model, int flag) {
        // A non-zero errcode is passed to onError, so the subscribe rollback and the end of the
        // refresh spinner still happen.
        if (model.getErrcode() != 0) {
            onError(flag);
        } else {
            if (flag == HEAD_DATA_CODE) {
                headdata = model.getEntity(AttentionHead.class);
                setTitleBar();
            } else if (flag == NAV_LIST_CODE) {

                headLines = model.getList(HeadLine.class);

                // An empty or null tab reply leaves the adapter showing its previous tabs.
                if (headLines != null && headLines.size() > 0)
                    headLineAdapter.setItems(headLines);

            } else if (flag == GET_DETAIL_LIST_CODE) {
                List<HeadLineData> newData = model.getList(HeadLineData.class);
                if (newData == null) {
                    // A null reply is treated as an empty page, so the no-data check below still
                    // runs.
                    newData = new ArrayList<>();
                }
                if (list == null) {
                    list = new ArrayList<>();
                }

                // Drops any incoming item whose id is already in the list. For example, with list
                // ids A,B and reply ids A,C, tempList is [A] and newData becomes [C]. A refresh
                // then gives C,A,B and a load-more gives A,B,C.
                if (newData != null && newData.size() > 0) {
                    List<HeadLineData> tempList = new ArrayList<>();
                    for (HeadLineData newDatum : newData) {
                        for (HeadLineData headLineData : list) {
                            if (newDatum.getId() != null && newDatum.getId().equals(headLineData.getId())) {
                                tempList.add(newDatum);
                                break;
                            }
                        }
                    }

                    for (HeadLineData datum : tempList) {
                        newData.remove(datum);

                    }
                }

                if (isRefresh) {
                    list.addAll(0, newData);

                } else {
                    list.addAll(newData);
                }

                adpter.setItems(list);

                // The empty-state view follows the merged list, not the size of this reply.
                if (list == null || list.size() == 0) {
                    noDataRemindView.setVisibility(View.VISIBLE);
                } else {
                    noDataRemindView.setVisibility(View.GONE);
                }

            } else if (flag == SUBSCRIBE_OPERATE) {
                // The server value is parsed as a float and truncated, so a reply such as "1.0"
                // becomes 1.
                headdata.setIsSubscribe((int) Float.parseFloat(model.getData().toString()));
                if (headdata.getIsSubscribe() == 1)
                    attentioned.setText("已关注");
                else
                    attentioned.setText("未关注");
            }
        }
    }

    @Override
    public void onError(int flag) {
        // Only a failed follow toggle shows a toast and flips the state back. All other flags only
        // go on to onCompleted.
        if (flag == SUBSCRIBE_OPERATE) {
            ToasUtil.toast(this, "抱歉，操作失败");
            //操作失败，恢复关注状态
            headdata.setIsSubscribe((headdata.getIsSubscribe() == 1) ? 0 : 1);

            if (headdata.getIsSubscribe() == 1)
                attentioned.setText("已关注");
            else
                attentioned.setText("未关注");
        }

        onCompleted(flag);
    }

    @Override
    public void onCompleted(int flag) {

        // Only list requests stop the refresh and load-more indicators; header and nav replies
        // leave them running.
        if (flag == GET_DETAIL_LIST_CODE) {
            mRefresh.refreshComplete();
            mRefresh.loadMoreComplete();
        }

    }


    @Override
    public void onRefresh() {

        // Mode 0 asks for items newer than the current first item.
        getDetailData(0, http_type);

    }


    @Override
    public void onLoadMore() {

        // Mode 1 asks for items older than the current last item.
        getDetailData(1, http_type);

    }


    /**
     * 获取列表数据
     *
     * @param resType 资讯的类容
     */
    private void getDetailData(int type, String resType) {


        // The type parameter here is the mode and hides the field, which is why the body uses
        // this.type. The time anchor comes from the last item's createtime for load-more and the
        // first item's for refresh, and the current time when the list is empty.
        long time = System.currentTimeMillis();

        if (type == 1) {
            isRefresh = false;
            if (list != null && list.size() > 0)
                time = list.get(list.size() - 1).getCreatetime();
        } else {
            isRefresh = true;
            if (list != null && list.size() > 0)
                time = list.get(0).getCreatetime();
        }


        JsonObject object = new JsonObject();
        object.addProperty("label", resType);

        object.addProperty("time", time);
        object.addProperty("mode", type);
        object.addProperty("type", this.type);
        object.addProperty("id", infoId);

        ApiClient.getInstance(mContext).getSubscribeDetailsList(object, GET_DETAIL_LIST_CODE, this);

    }


    /**
     * 获取标题头信息
     */
    private void getHeadData() {


        // The reply arrives in onNext as HEAD_DATA_CODE and is shown through setTitleBar.
        JsonObject object = new JsonObject();
        object.addProperty("id", infoId);
        object.addProperty("type", this.type);
        ApiClient.getInstance(mContext).getSubscribeInfo(object, HEAD_DATA_CODE, this);

    }


    /**
     * 获取导航列表
     */
    private void getHeadNav() {


        // This request keys the topic as "toId", while the other requests use "id".
        JsonObject object = new JsonObject();
        object.addProperty("type", this.type);
        object.addProperty("toId", infoId);
        ApiClient.getInstance(mContext).getSubscribeNavList(object, NAV_LIST_CODE, this);

    }

    /**
     * 关闭右侧导航列表
     */
    private void closeRight() {
        drawerLayout.closeDrawer(endLayout);
    }

    /**
     * 展开右侧导航列表
     */
    private void showRight() {
        drawerLayout.openDrawer(endLayout);
    }


    /**
     * 注册收藏状态发生改变的广播
     */
    private void initBroadcast() {

        // Registered in init before the list is created, which is why the receiver checks list for
        // null. It is unregistered in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {


                if ("jp.info.detail.sc".equals(intent.getAction())) {
                    if (list == null || list.size() == 0) return;

                    String id = intent.getStringExtra("id");
                    // A missing extra gives -1, which is then stored on the matching item as it
                    // is. Only the first item with an equal id is updated.
                    int isChance = intent.getIntExtra("isCollection", -1);

                    for (HeadLineData data : list) {
                        if (data.getId() != null && data.getId().equals(id)) {
                            data.setIsFollow(isChance);
                            break;
                        }
                    }
                    adpter.setItems(list);

                }
            }
        });

        localBroadcastManager.registerReceiver(localBroadCast, new IntentFilter("jp.info.detail.sc"));
    }


    /**
     * 设置标题头部
     */
    private void setTitleBar() {

        // Needs headdata to be non-null. It is called from the header reply and from the cache.
        // Unlike init, it loads the icon URL without a size query.
        if (headdata.getIcon() != null && headdata.getIcon().trim().length() != 0 && type != 3) {
            photo.setVisibility(View.VISIBLE);
            ImageLoader2.loadCircleImage(mContext, headdata.getIcon(), photo);
        } else {
            photo.setVisibility(View.GONE);
        }

        if (photo.getVisibility() == View.GONE) {
            name.setMaxEms(15);
        } else {
            name.setMaxEms(13);
        }

        //设置标题

        if (headdata.getTitle() != null && headdata.getTitle().trim().length() != 0) {
            name.setText(headdata.getTitle());
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
        }


        // Creators see the manage icon. Non-creators of createType 2 or 3 see neither control, and
        // everyone else sees the follow button with its current label.
        if (headdata.getIsCreate() == 1) { //管理
            managerIcon.setVisibility(View.VISIBLE);
            attentioned.setVisibility(View.GONE);
        } else if (createType == 2 || createType == 3) {

            managerIcon.setVisibility(View.GONE);
            attentioned.setVisibility(View.GONE);
        } else { //关注
            managerIcon.setVisibility(View.GONE);
            attentioned.setVisibility(View.VISIBLE);

            if (headdata.getIsSubscribe() == 1)
                attentioned.setText("已关注");
            else
                attentioned.setText("未关注");
        }

        // The remind panel depends on the header's isCreate and condition values, so it is updated
        // every time the header changes.
        setCompetitorRemindView(headdata);
    }


    /**
     * 设置竞争对手是否需要管理和认证提示图
     */
    private void setCompetitorRemindView(AttentionHead head) {

        // Does nothing when the head or the user is null, and then leaves the panel as it was.
        // Non-creators with condition 0 whose company state is 0 get a verify button with tag 1 if
        // they are a manager, or a text-only panel if they are not. Creators with condition 0 get
        // a manage button with tag 2, and every other case hides the panel.
        UserData user = application.getUserData();
        if (head != null && user != null) {
            if ("对手".equals(prompt)
                    || "合作伙伴".equals(prompt)
                    || "兄弟公司".equals(prompt)
                    || "公司关注".equals(prompt)) {
                if (head.getIsCreate() == 0 && head.getCondition() == 0 && user.getCompanyState() == 0 && user.getCompanyManage() == 1) {
                    noCompetitorView.setVisibility(View.VISIBLE);
                    noCompetitorBtn.setVisibility(View.VISIBLE);
                    noCompetitorBtn.setText("开始认证");
                    noCompetitorBtn.setTag(1);
                    if ("对手".equals(prompt)) {
                        noCompetitorText.setText("缺少竞争对手名单，认证组织后可管理");
                    } else if ("合作伙伴".equals(prompt)) {
                        noCompetitorText.setText("缺少合作伙伴名单，认证组织后可管理");
                    } else if ("兄弟公司".equals(prompt)) {
                        noCompetitorText.setText("缺少兄弟公司名单，认证组织后可管理");
                    } else if ("公司关注".equals(prompt)) {
                        noCompetitorText.setText("缺少公司名单，认证组织后可管理");
                    }
                } else if (head.getIsCreate() == 1 && head.getCondition() == 0) {
                    noCompetitorView.setVisibility(View.VISIBLE);
                    noCompetitorBtn.setVisibility(View.VISIBLE);
                    noCompetitorBtn.setText("管理");
                    noCompetitorBtn.setTag(2);
                    if ("对手".equals(prompt)) {
                        noCompetitorText.setText("缺少竞争对手名单，请进行管理");
                    } else if ("合作伙伴".equals(prompt)) {
                        noCompetitorText.setText("缺少合作伙伴名单，请进行管理");
                    } else if ("兄弟公司".equals(prompt)) {
                        noCompetitorText.setText("缺少兄弟公司名单，请进行管理");
                    } else if ("公司关注".equals(prompt)) {
                        noCompetitorText.setText("缺少公司名单，请进行管理");
                    }
                } else if (head.getIsCreate() == 0 && head.getCondition() == 0 && user.getCompanyState() == 0 && user.getCompanyManage() == 0) {
                    // This branch hides only the button and leaves the panel's visibility as it
                    // was.
                    noCompetitorBtn.setVisibility(View.GONE);
                    if ("对手".equals(prompt)) {
                        noCompetitorText.setText("缺少竞争对手名单，暂无数据");
                    } else if ("合作伙伴".equals(prompt)) {
                        noCompetitorText.setText("缺少合作伙伴名单，暂无数据");
                    } else if ("兄弟公司".equals(prompt)) {
                        noCompetitorText.setText("缺少兄弟公司名单，暂无数据");
                    } else if ("公司关注".equals(prompt)) {
                        noCompetitorText.setText("缺少公司名单，暂无数据");
                    }
                } else {
                    noCompetitorView.setVisibility(View.GONE);
                }
            } else {
                noCompetitorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Sends the unfollow event only when the follow button was showing and the final state is
        // 0, so creators never send it.
        if (headdata != null && headdata.getIsSubscribe() == 0 && attentioned.getVisibility() == View.VISIBLE) { //取消关注发送广播
            localBroadcastManager.sendBroadcast(new Intent("jp.info.get.attention_event")
                    .putExtra("id", infoId).putExtra("isSubscribe", headdata.getIsSubscribe()));
        }

        // These writes run on background threads started from here, and a null headdata or
        // headLines is passed through as it is.
        saveCache(headdata, titleCachePath);
        saveCache(headLines, navigationCachePath);
        saveDetailListCache();


        // Unregisters the receiver that initBroadcast registered, so collection changes are no
        // longer applied to this list.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }


    private void readCache() {

        // The empty onError means a failed cache read is ignored and the screen waits for network
        // data.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                // This runs on the io scheduler, and the cached values are applied only in onNext
                // on the main thread, where no network data has arrived yet.
                cachedHead = (AttentionHead) cacheManager.readObject(titleCachePath);

                cachedHeadLines = (List<HeadLine>) cacheManager.readObject(navigationCachePath);

                cachedList = (List<HeadLineData>) cacheManager.readObject(detailListCachePaht);

                subscriber.onNext(null);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                        // Cached values are used only for parts that no reply has filled yet, so
                        // network data takes priority over the cache.
                        if (headdata == null && cachedHead != null) {
                            headdata = cachedHead;
                            setTitleBar();
                        }

                        if (headLines == null)
                            headLines = cachedHeadLines;
                        if (list.size() == 0 && cachedList != null)
                            list.addAll(cachedList);

                        if (headLines != null && headLines.size() > 0)
                            headLineAdapter.setItems(headLines);

                        adpter.setItems(list);


                    }
                });
    }

    /**
     * Each call starts a new thread and nothing waits for it, so onDestroy can start up to three
     * writes.
     */
    private void saveCache(final Object object, final String cachePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(object, cachePath);
            }
        }).start();
    }

    //只缓存前20条
    private void saveDetailListCache() {

        // An empty list writes nothing, so the earlier cache file stays. For example, 35 items are
        // cut to the first 20, which after a refresh are the newest.
        if (list == null || list.size() == 0) return;
        int size = list.size();

        List<HeadLineData> tempList = new ArrayList<>();

        if (size > 20) {
            for (int i = 0; i < 20; i++) {
                tempList.add(list.get(i));
            }
        } else {
            tempList.addAll(list);
        }

        saveCache(tempList, detailListCachePaht);
    }


}
