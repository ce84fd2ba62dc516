/*
 * Shows two lists: radar groups (companies), and the user's attention subscriptions with swipe,
 * delete and pin actions. init wires both RecyclerViews and then fills them from file caches: the
 * group cache first, then the list cache, then a pull-to-refresh that requests both lists through
 * ApiClient. Network results arrive through the ResponseListener callbacks, keyed by request code.
 * Local broadcasts for login, logout, subscription changes and company join or exit update the
 * same companyModels and attentionDatas lists that the adapters show. A Handler repeats the
 * refresh every ten minutes, and onDestroy writes both lists back to their cache files.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.AttentionGroupDetail;
import com.jp.knowledge.activity.AttentionListDetailInfo;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.SearchAttentionActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.attention.adapter.AttentionAdapter;
import com.jp.knowledge.attention.adapter.CompanyListAdapter;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.attention.CompanyListModel;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;
import com.jp.knowledge.view.SwipeItemLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注页面
 */
public class FragmentAttention extends BaseFragment implements View.OnClickListener, CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {

    /**
     * Request codes passed to ApiClient and echoed back to onStart, onNext, onError and
     * onCompleted. The per-item codes 3 and 5 are offset by position times ten, so the last digit
     * identifies the action.
     */
    private static final int GET_ATTENTION_GROUP_CODE = 1;
    private static final int GET_ATTENTION_LIST_CODE = 2;
    private static final int LIST_ITEM_DELETE_CODE = 3;
    //10分钟
    private static final long AUTO_REFRESH_TIME = 1000*60*10;
    /**
     * Request code for startActivityForResult on the group detail screen, checked in
     * onActivityResult.
     */
    private static final int GROUP_DETAIL_CODE = 4;
    private static final int STICK_TOP = 5;

    private Context context;
    private View contentView;
    private LinearLayout watchMoreLly;
    private RecyclerView groupRv;
    private RecyclerView attentionListRv;
    private CanRefreshLayout refreshLayout;
    private TextView watchMoreBtn;
    private ImageView watchMoreIv;
    private ImageView attentionEmptyToAdd;
    private LinearLayout attentionListNoneView;
    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Shows either all of companyModels or only its first three entries, depending on the fold
     * state stored in watchMoreLly's tag.
     */
    private CompanyListAdapter attentionGroupAdapter;
    private AttentionAdapter attentionListAdapter;

    /**
     * Replaced wholesale by insertDefaultGroup, so code must re-read the field rather than keep an
     * old reference. After any load, index 0 is always the local "myGroup" entry.
     */
    private List<CompanyListModel.ListBean> companyModels;
    private List<AttentionData> attentionDatas;

    private FileCacheManager cacheManager;
    private String groupCachePath;
    private String attentionListCachePath;
    /**
     * Drives the ten-minute auto refresh. The runnable reposts itself, and onRefresh restarts the
     * countdown.
     */
    private Handler timerRefreshHandler;
    private Runnable timerRefreshRunnable;

    /**
     * True while the group request or the list request is in flight. onCompleted stops the refresh
     * spinner only when both are false.
     */
    private boolean groupDataGetting;
    private boolean attentionListDataGetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        contentView = View.inflate(context, R.layout.fragment_attention, null);
        watchMoreLly = (LinearLayout) contentView.findViewById(R.id.attention_more_lly);
        watchMoreBtn = (TextView) contentView.findViewById(R.id.attention_more_tv);
        watchMoreIv = (ImageView) contentView.findViewById(R.id.attention_more_iv);
        refreshLayout = (CanRefreshLayout) contentView
                .findViewById(R.id.refresh);
        groupRv = (RecyclerView) contentView.findViewById(R.id.attention_group_rv);
        attentionListRv = (RecyclerView) contentView.findViewById(R.id.attention_list_rv);
        attentionListNoneView = (LinearLayout) contentView.findViewById(R.id.attentionNoListView);
        attentionEmptyToAdd = (ImageView) contentView.findViewById(R.id.attention_list_empty_to_add);
        // The tag holds the fold state as a Boolean and starts false (collapsed).
        // updateAttentinoGroupAdapter casts it unconditionally, so it must be set before init
        // runs.
        watchMoreLly.setTag(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View topBar = contentView.findViewById(R.id.top_bar);
            Resources resources = getResources();
            // Reads the system status_bar_height dimen and pads the top bar by that amount. If the
            // id is not found, the padding is 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                    "android");
            // 获取状态栏高度
            int height = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
            topBar.setPadding(0, height, 0, 0);
        }
        init();
        return contentView;
    }

    private void init(){
        companyModels = new ArrayList<>();
        attentionDatas = new ArrayList<>();
        ((TextView)contentView.findViewById(R.id.module_name)).setText("雷达");
        ImageView iconSearch = (ImageView) contentView.findViewById(R.id.icon_serach);
        iconSearch.setImageResource(R.mipmap.guanzhutianjia);
        iconSearch.setOnClickListener(this);
        watchMoreLly.setOnClickListener(this);

        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setOnRefreshListener(this);

        attentionEmptyToAdd.setOnClickListener(this);

        groupRv.setHasFixedSize(true);
        groupRv.addItemDecoration(new JpDiver(context));
        // Scrolling is disabled on both lists, so each RecyclerView does not scroll its items by
        // itself.
        groupRv.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        attentionGroupAdapter = new CompanyListAdapter(context, companyModels);
        groupRv.setAdapter(attentionGroupAdapter);
        attentionGroupAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // "organizeGroup" opens OrganizeActivity. Entries with audit state 1, and
                // "myGroup", open the group detail screen for a result. Any other group ignores
                // the tap.
                if ("organizeGroup".equals(companyModels.get(position).getId())) {
                    startActivity(new Intent(mContext, OrganizeActivity.class));
                } else if(companyModels.get(position).getAuditState() == 1 ||
                        "myGroup".equals(companyModels.get(position).getId())){
                    startActivityForResult(new Intent(context, AttentionGroupDetail.class)
                            .putExtra("companyModel", (Serializable) companyModels.get(position))
                            .putExtra("position", position), GROUP_DETAIL_CODE);
                }
            }
        });

        attentionListRv.setHasFixedSize(true);
        attentionListRv.addItemDecoration(new JpDiver(context));
        attentionListRv.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        attentionListAdapter = new AttentionAdapter(context, attentionDatas, true);
        attentionListRv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
        attentionListRv.setAdapter(attentionListAdapter);
        attentionListAdapter.setItemSelectListener(new AttentionAdapter.OnAttentionActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // Sends the delete request and removes the row locally at once, without waiting
                // for the reply. The request code encodes the position, e.g. row 4 gives 4*10+3 =
                // 43, and 43 % 10 identifies a delete in onNext.
                JsonObject param = new JsonObject();
                param.addProperty("token", ApiClient.token);
                param.addProperty("id", attentionDatas.get(position).getId());
                param.addProperty("type", attentionDatas.get(position).getType());
                ApiClient.getInstance(context).addSubscription(param, position * 10 + LIST_ITEM_DELETE_CODE, FragmentAttention.this);
                attentionDatas.remove(position);
                setAttentionListView(attentionDatas);
            }

            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(mContext, AttentionListDetailInfo.class)
                        .putExtra("id", attentionDatas.get(position).getId())
                        .putExtra("title", attentionDatas.get(position).getTitle())
                        .putExtra("type", attentionDatas.get(position).getType()));
                // Clears the row's unread count locally once its detail screen opens. Only this
                // row is redrawn.
                attentionDatas.get(position).setNewNum(0);
                attentionListAdapter.notifyItemChanged(position);
            }

            @Override
            public void onStickTopClick(int position, boolean isStick) {
                AttentionData attentionData = attentionDatas.get(position);
                JsonObject param = new JsonObject();
                param.addProperty("id", attentionData.getId());
                param.addProperty("type", attentionData.getType());
                param.addProperty("op", isStick?1:0);
                // Sends the pin request with op 1 (pin) or 0 (unpin), coded as position*10+5, and
                // then reorders the list locally without waiting for the reply.
                ApiClient.getInstance(mContext).getRadarSubscribeTop(param, position * 10 + STICK_TOP, FragmentAttention.this);
                attentionData.setIsTop(isStick?1:0);
                // The loop keeps pinned rows ahead of unpinned ones. An unpinned row moves just
                // before the first other unpinned row. The index is computed before
                // remove(position) runs, which is why it is adjusted by one. For [A*, B*, C, D],
                // unpinning B at 1 finds C at i=2 and inserts at 2-1 = 1, giving [A, B, C, D].
                if(attentionData.getIsTop() != 1){
                    boolean moved = false;
                    for(int i = 0; i < attentionDatas.size(); i++){
                        if(i != position && attentionDatas.get(i).getIsTop() != 1){
                            attentionDatas.add(position < i ? i - 1 : i, attentionDatas.remove(position));
                            moved = true;
                            break;
                        }
                    }
                    // 其余全部为置顶项时移到末尾
                    if(!moved){
                        attentionDatas.add(attentionDatas.remove(position));
                    }
                }else{
                    // A newly pinned row jumps to the very top, ahead of rows that were already
                    // pinned.
                    attentionDatas.add(0, attentionDatas.remove(position));
                }
                setAttentionListView(attentionDatas);
            }
        });

        // Before any data loads, the group list shows the two local entries, "myGroup" and
        // "organizeGroup".
        companyModels = insertDefaultGroup(companyModels, 0);
        updateAttentinoGroupAdapter(companyModels);

        // Order matters here. readGroupCache needs cacheManager from initCache, and the refresh it
        // ends with calls onRefresh, which uses the handler from initTimer.
        initBroadCast();
        initTimer();
        initCache();

        readGroupCache();
    }


    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // Login triggers a full refresh. Logout drops all loaded data and returns to the
                // default groups and the empty-list view.
                if ("jp.info.get.login.info".equals(action)) {
                    refreshLayout.autoRefresh();
                } else if ("jp.info.logout.success".equals(action)) {
                    companyModels.clear();
                    attentionDatas.clear();
                    companyModels  = insertDefaultGroup(companyModels, 0);
                    updateAttentinoGroupAdapter(companyModels);
                    setAttentionListView(attentionDatas);
                } else if ("jp.com.addAttention".equals(action)) {
                    // Only events without a groupId touch the list. A removal is matched by id and
                    // stops at the first match.
                    if(intent.getStringExtra("groupId") == null){
                        AttentionData attentionData = (AttentionData) intent.getSerializableExtra("attentionData");
                        if(attentionData != null){
                            boolean isAttention = intent.getBooleanExtra("isAttention", false);
                            if(!isAttention){
                                for(int i = 0; i < attentionDatas.size(); i++){
                                    if(attentionDatas.get(i).getId().equals(attentionData.getId())){
                                        attentionListAdapter.removeItem(i);
                                        return;
                                    }
                                }
                            }else{
                                // An added item goes first if it is pinned or the list is empty.
                                // Otherwise it goes before the first unpinned row, so pinned rows
                                // stay on top. If every row is pinned, it is appended.
                                if(attentionData.getIsTop() == 1 || attentionDatas.size() == 0){
                                    attentionDatas.add(0, attentionData);
                                }else{
                                    boolean inserted = false;
                                    for(int i = 0; i < attentionDatas.size(); i++){
                                        if(attentionDatas.get(i).getIsTop() != 1){
                                            attentionDatas.add(i, attentionData);
                                            inserted = true;
                                            break;
                                        }
                                    }
                                    // 全部为置顶项时追加到末尾
                                    if(!inserted){
                                        attentionDatas.add(attentionData);
                                    }
                                }
                                setAttentionListView(attentionDatas);
                            }
                        }
                    }
                } else if("jp.my.companyJoin".equals(action)){
                    getGroupData();
                } else if("jp.my.companyExit".equals(action)){
                    getGroupData();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.com.addAttention");
        intentFilter.addAction("jp.my.companyJoin");
        intentFilter.addAction("jp.my.companyExit");

        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    private void initCache(){
        cacheManager = new FileCacheManager();
        // The cache file names include ApiClient.secuCode, so each secuCode value reads and writes
        // its own pair of files.
        groupCachePath = mContext.getCacheDir() + "/attention_group_" + ApiClient.secuCode + ".dat";
        attentionListCachePath = mContext.getCacheDir() +  "/attention_list_" + ApiClient.secuCode + ".dat";
    }

    private void initTimer(){
        timerRefreshHandler = new Handler();
        // Removing pending callbacks first keeps exactly one scheduled run, so repeated triggers
        // do not stack timers.
        timerRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                timerRefreshHandler.removeCallbacks(timerRefreshRunnable);
                getGroupData();
                attentionList();
                timerRefreshHandler.postDelayed(timerRefreshRunnable, AUTO_REFRESH_TIME);
            }
        };
    }

    /**
     * Returns the same list, or a new one if it was null, with "myGroup" at index 0 carrying
     * defaultUpdate as its update count. "organizeGroup" is added only when the incoming list is
     * empty. So an empty input yields [myGroup, organizeGroup], while two server groups yield
     * [myGroup, g1, g2].
     */
    private List<CompanyListModel.ListBean> insertDefaultGroup(List<CompanyListModel.ListBean> companyModels, int defaultUpdate){
        //插入默认的“我的分组”
        CompanyListModel.ListBean myCompanyModel = new CompanyListModel.ListBean();
        myCompanyModel.setId("myGroup");
        myCompanyModel.setTitle("我的分组");
        myCompanyModel.setUpdate(defaultUpdate);
        myCompanyModel.setAuditState(1);

        if(companyModels == null){
            companyModels = new ArrayList<>();
        }
        if(companyModels.size() == 0){
            CompanyListModel.ListBean organizeCompanyModel = new CompanyListModel.ListBean();
            organizeCompanyModel.setId("organizeGroup");
            organizeCompanyModel.setTitle("组织分组");
            organizeCompanyModel.setUpdate(0);
            organizeCompanyModel.setAuditState(1);
            companyModels.add(organizeCompanyModel);
        }
        // Removes an existing "myGroup", such as one restored from cache, so repeated calls never
        // duplicate it. Breaking right after the remove keeps the for-each iteration from
        // continuing over the changed list.
        for(CompanyListModel.ListBean companyModel : companyModels){
            if("myGroup".equals(companyModel.getId())){
                companyModels.remove(companyModel);
                break;
            }
        }
        companyModels.add(0, myCompanyModel);
        return companyModels;
    }

    /**
     * Both requests send an empty JSON body. Results come back through onNext with their request
     * code.
     */
    private void getGroupData(){
        JsonObject param = new JsonObject();
        ApiClient.getInstance(context).listRadarCompanies(param, GET_ATTENTION_GROUP_CODE, this);
    }

    private void attentionList(){
        JsonObject param = new JsonObject();
        ApiClient.getInstance(context).listRadarSubscriptions(param, GET_ATTENTION_LIST_CODE, this);
    }

    /**
     * Load order is group cache, then list cache, then refreshLayout.c(). Each emitter
     * completes after its onNext. A failing read goes through onError to the same next step, so
     * the chain always moves on.
     */
    private void readGroupCache(){
        Observable.create(new Observable.OnSubscribe<List<CompanyListModel.ListBean>>() {
            @Override
            public void call(Subscriber<? super List<CompanyListModel.ListBean>> subscriber) {
                // readObject runs on the io scheduler, and the unchecked cast assumes the file
                // holds a list of ListBean. A null result is tolerated in onNext.
                subscriber.onNext((List<CompanyListModel.ListBean>) cacheManager.readObject(groupCachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CompanyListModel.ListBean>>() {
                    @Override
                    public void onCompleted() {
                        readAttentionListCache();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<CompanyListModel.ListBean> companyModels) {
                        // Clears and refills the shared list instead of replacing it, then re-adds
                        // the default groups on the main thread.
                        FragmentAttention.this.companyModels.clear();
                        if(companyModels != null && companyModels.size() > 0){
                            FragmentAttention.this.companyModels.addAll(companyModels);
                        }
                        FragmentAttention.this.companyModels = insertDefaultGroup(FragmentAttention.this.companyModels, 0);
                        updateAttentinoGroupAdapter(FragmentAttention.this.companyModels);
                    }
                });
    }

    private void readAttentionListCache(){
        Observable.create(new Observable.OnSubscribe<List<AttentionData>>() {
            @Override
            public void call(Subscriber<? super List<AttentionData>> subscriber) {
                // Works the same way as the group cache read, but for the subscription list. Its
                // completion, or any failure, starts the network refresh.
                subscriber.onNext((List<AttentionData>) cacheManager.readObject(attentionListCachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AttentionData>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<AttentionData> listInfos) {
                        attentionDatas.clear();
                        if(listInfos != null && listInfos.size() > 0){
                            attentionDatas.addAll(listInfos);
                        }
                        setAttentionListView(FragmentAttention.this.attentionDatas);
                    }
                });
    }

    /**
     * Writes on a separate plain thread, passing the live list rather than a snapshot.
     */
    private void saveCacheToLocal(final Object object, final String path){
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(object, path);
            }
        }).start();
    }

    /**
     * A null or empty list hides the RecyclerView and shows the empty-state view. The adapter is
     * updated only when there is data.
     */
    private void setAttentionListView(List<AttentionData> attentionDatas){
        if(attentionDatas != null && attentionDatas.size() > 0){
            attentionListNoneView.setVisibility(View.GONE);
            attentionListRv.setVisibility(View.VISIBLE);
            attentionListAdapter.setData(attentionDatas);
        }else{
            attentionListRv.setVisibility(View.GONE);
            attentionListNoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toggle row appears only when there are more than three groups. When collapsed, the
     * adapter gets subList(0, 3), a view backed by companyModels. For example, with 5 groups
     * collapsed, the adapter shows the first three and the toggle is visible.
     */
    private void updateAttentinoGroupAdapter(List<CompanyListModel.ListBean> companyModels){
        boolean isUnfolding = (boolean) watchMoreLly.getTag();
        if(companyModels.size() > 3){
            watchMoreLly.setVisibility(View.VISIBLE);
        }else{
            watchMoreLly.setVisibility(View.GONE);
        }
        if(isUnfolding){
            watchMoreBtn.setText("收起更多");
            watchMoreIv.setImageResource(R.mipmap.attention_drop_up);
        }else{
            watchMoreBtn.setText("展开更多");
            watchMoreIv.setImageResource(R.mipmap.attention_drop_down);
        }
        if(isUnfolding || companyModels.size() <= 3){
            attentionGroupAdapter.setData(companyModels);
        }else{
            attentionGroupAdapter.setData(companyModels.subList(0, 3));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_serach:
            case R.id.attention_list_empty_to_add:
                startActivity(new Intent(mContext, SearchAttentionActivity.class));
                break;
            case R.id.attention_more_lly:
                // Flips the Boolean fold state and re-renders from the current companyModels.
                watchMoreLly.setTag(!(boolean) watchMoreLly.getTag());
                updateAttentinoGroupAdapter(companyModels);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A manual or automatic refresh requests both lists and restarts the ten-minute timer from
        // now, with any pending run cancelled first.
        timerRefreshHandler.removeCallbacks(timerRefreshRunnable);
        getGroupData();
        attentionList();
        timerRefreshHandler.postDelayed(timerRefreshRunnable, AUTO_REFRESH_TIME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Resets the update count of the returned position only when the detail screen reports
        // hasNew false. A missing position of -1 makes get throw; the exception is ignored, but
        // finally still re-renders the groups.
        if(requestCode == GROUP_DETAIL_CODE && resultCode == Activity.RESULT_OK && i != null){
            boolean hasNew = i.getBooleanExtra("hasNew", true);
            if(!hasNew){
                try{
                    companyModels.get(i.getIntExtra("position", -1)).setUpdate(0);
                }catch (Exception e){
                    //do nothing
                }finally {
                    updateAttentinoGroupAdapter(companyModels);
                }
            }
        }
    }

    @Override
    public void onStart(int what) {
        // Only the two list requests set busy flags. Delete and pin requests never mark the
        // fragment as loading.
        if(what == GET_ATTENTION_GROUP_CODE){
            groupDataGetting = true;
        }else if(what == GET_ATTENTION_LIST_CODE){
            attentionListDataGetting = true;
        }
    }

    @Override
    public void onNext(IModel result, int requestCode) {
        // A non-zero errcode is treated like a failure, which ends up in onCompleted and clears
        // the request's busy flag.
        if(result.getErrcode() != 0){
            onError(requestCode);
            return;
        }
        if(requestCode == GET_ATTENTION_GROUP_CODE){
            companyModels.clear();
            CompanyListModel companyListModel = result.getEntity(CompanyListModel.class);
            // The default update count from the response becomes the badge count on the local
            // "myGroup" entry.
            if(companyListModel.getList() != null && companyListModel.getList().size() > 0){
                companyModels.addAll(companyListModel.getList());
            }
            companyModels = insertDefaultGroup(companyModels, companyListModel.getDefaultUpdate());
            updateAttentinoGroupAdapter(companyModels);
        }else if(requestCode == GET_ATTENTION_LIST_CODE){
            attentionDatas.clear();
            // Replaces the subscription list with the server copy, which overwrites any local
            // reordering from pinning.
            List<AttentionData> listInfos = result.getList(AttentionData.class);
            if(listInfos != null && listInfos.size() > 0){
                attentionDatas.addAll(listInfos);
            }
            setAttentionListView(attentionDatas);
        }else if(requestCode % 10 == STICK_TOP){
            //do nothing
        }else if(requestCode % 10 == LIST_ITEM_DELETE_CODE){
            //do nothing
        }
    }

    @Override
    public void onError(int requestCode) {
        onCompleted(requestCode);
    }

    @Override
    public void onCompleted(int requestCode) {
        if(requestCode == GET_ATTENTION_GROUP_CODE){
            groupDataGetting = false;
        }else if(requestCode == GET_ATTENTION_LIST_CODE){
            attentionListDataGetting = false;
        }
        // The spinner stops only after both list requests have finished. Completions of delete or
        // pin requests also reach this check and stop it if neither list request is busy.
        if(!groupDataGetting && !attentionListDataGetting){
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and stops the timer before persisting, so no later callback
        // changes the lists being written.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        timerRefreshHandler.removeCallbacks(timerRefreshRunnable);
        saveCacheToLocal(companyModels, groupCachePath);
        saveCacheToLocal(attentionDatas, attentionListCachePath);
        super.onDestroy();
    }
}
