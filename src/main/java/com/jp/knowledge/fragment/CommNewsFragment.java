/*
 * Shows a pull-to-refresh, pageable list of headline items for one typeId, keeps up to 20 of them
 * in a file cache and opens a detail screen when an item is tapped. onCreate inflates the layout
 * and calls init, which wires the views, the adapter and a local broadcast receiver, then either
 * reads the cache first or fetches straight away. Refresh and load-more both go through
 * getHeadLineData, and ApiClient replies arrive in onNext and onCompleted. Those callbacks read
 * the shared REFRESH_MODE flag to decide whether to replace or append the list and which indicator
 * to finish. typeId and readCache must be set before onCreate, and onDestroy unregisters the
 * receiver and writes the cache.
 */
package com.jp.knowledge.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.BaseHeadLineAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.HomePageRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommNewsFragment extends BaseFragment implements CanRefreshLayout.OnLoadMoreListener , CanRefreshLayout.OnRefreshListener,ResponseHandler.ResponseListener{
    /**
     * Request code passed to ApiClient; onNext only merges data when the reply carries this code.
     */
    protected final int HEAD_LINE_DATA_CODE=1;
    /**
     * True while the latest request is a refresh (mode 0) and false for load-more (mode 1).
     * getHeadLineData sets it, and onNext and onCompleted read it.
     */
    protected boolean REFRESH_MODE=true;
    protected String CACHE_DATA_PATH;
    protected String typeId;
    protected CanRefreshLayout mRefresh;
    protected List<HeadLineData> headLineDatas;
    protected HomePageRecyclerView listView;
    protected BaseHeadLineAdapter adapter;
    protected FileCacheManager cacheManager;
    protected LinearLayout emptyDataView;
    private UserData userData;
    /**
     * Read once in init: true loads the file cache before fetching, false fetches at once. It only
     * has an effect if setReadCache runs before onCreate.
     */
    private boolean readCache=true;
    protected View mView;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    /**
     * Any message hides the tip; showTip posts one 1500 ms after showing it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipText.setVisibility(View.GONE);
        }
    };
    private TextView tipText;
    private Animation tipHideAnima;
    private Animation tipShowAinma;
    private RefreshListener refreshListener;
    /**
     * One receiver handles all six actions through receiveBroadCast; onDestroy unregisters it.
     */
    private void registerBrod(){
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                receiveBroadCast(context, intent);
            }
        });
        IntentFilter lifeFilter = new IntentFilter();
        lifeFilter.addAction("jp.comm.font.size.change");
        lifeFilter.addAction("jp.comm.headnav.correcting");
        lifeFilter.addAction("jp.info.detail.sc");
        lifeFilter.addAction("jp.info.login.success");
        lifeFilter.addAction("jp.info.logout.success");
        lifeFilter.addAction("jp.info.get.login.info");
        localBroadcastManager.registerReceiver(localBroadCast, lifeFilter);
    }


    /**
     * Runs on every registered action and relies on adapter and headLineDatas already set by init.
     */
    protected void receiveBroadCast(Context context, Intent intent) {
        String action = intent.getAction();
        if(action==null)return;
        if(action.equals("jp.comm.font.size.change")){
            adapter.refresh();
        }else
        if(action.equals("jp.comm.headnav.correcting")){
            adapter.onDeleteSuccess(adapter.fallbackPosition);
        }else
        if(action.equals("jp.info.detail.sc")){
            String id = intent.getStringExtra("id");
            int isCollection = intent.getIntExtra("isCollection",-1);
            // A missing isCollection extra reads as -1 and is ignored, as is a broadcast that
            // arrives while the list is empty.
            if(isCollection<0||headLineDatas==null||headLineDatas.size()==0)return;
            // Only the first item whose id matches is updated, then the list is handed to the
            // adapter again.
            for(HeadLineData headLineData:headLineDatas){
                if(headLineData.getId().equals(id)){
                    headLineData.setIsFollow(isCollection);
                    adapter.setItems(headLineDatas);
                    return;
                }
            }
        }else
        if(action.equals("jp.info.login.success")||
                action.equals("jp.info.logout.success")||
                action.equals("jp.info.get.login.info")){
            // Passes the same list back to the adapter so its rows are bound again after a
            // login-related action.
            adapter.setItems(headLineDatas);
        }
    }

    private boolean showTipAfterGetData=false;

    /**
     * Does nothing unless showTipAfterGetData is on. With size 5 the text reports 5 new items, and
     * the tip is hidden 1500 ms later through handler.
     */
    private void showTip(int size){
        if(!showTipAfterGetData)return;
        if(size==0)tipText.setText("暂无新数据");
        else tipText.setText("为你更新了"+size+"条新数据");
        tipHideAnima = AnimationUtils.loadAnimation(mContext, R.anim.tip_hide);
        tipShowAinma = AnimationUtils.loadAnimation(mContext,R.anim.tip_show);
        tipText.setAnimation(tipShowAinma);
        tipText.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        },1500);
    }

    /**
     * Turning the tip off also hides any visible tip and ends the refresh indicator, so it needs
     * init to have run.
     */
    public void showTipAfterGetData(boolean b){
        showTipAfterGetData=b;
        if(!showTipAfterGetData){
            tipText.setVisibility(View.GONE);
            mRefresh.refreshComplete();
        }
        
    }
    /**
     * -1 keeps the layout's own image; a positive resource id is applied in init or by
     * setEmptyDataViewImage.
     */
    int emptyDataImg=-1;
    /**
     * Order matters: the cache path is built before any read, headLineDatas exists before
     * initAdapter so the adapter gets that list, and the receiver is registered only after the
     * adapter exists.
     */
    protected void init(){
        cacheManager = new FileCacheManager();
        initCachePath();
        tipText = (TextView) mView.findViewById(R.id.tip);
        mRefresh = (CanRefreshLayout)mView.findViewById(R.id.refresh);
        listView = (HomePageRecyclerView) mView.findViewById(R.id.can_content_view);
        emptyDataView= (LinearLayout) mView.findViewById(R.id.comm_new_fragment_remind_bg);
        if(emptyDataImg>0){
            ImageView emptyImageView = (ImageView) mView.findViewById(R.id.empty_image);
            emptyImageView.setImageResource(emptyDataImg);
        }
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        headLineDatas=new ArrayList<>();
        userData = application.getUserData();
        initAdapter();
        initAdapterItemClickListener();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        registerBrod();
        if(readCache){
            readCacheData();
        }else {
            autoRefresh(false);
        }

    }

    protected void initCachePath(){
        // With typeId "7" the path is the app cache dir plus "/head_data_7.data", so each type
        // gets its own cache file.
        CACHE_DATA_PATH = getContext().getCacheDir().getPath() + "/head_data_" + typeId + ".data";
    }
    /**
     * Subclasses can override this and initAdapterItemClickListener to supply a different adapter
     * or click behaviour.
     */
    protected void initAdapter() {
                adapter=new BaseHeadLineAdapter(mContext,headLineDatas);
    }
    protected void initAdapterItemClickListener() {
          adapter.setItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(View v, final int position) {

                  Intent intent = new Intent(mContext, InfoDataDetailActivity.class);
                  intent.putExtra("id", headLineDatas.get(position).getId());
                  intent.putExtra("type", headLineDatas.get(position).getType());
                  intent.putExtra("linkTitle", headLineDatas.get(position).getTitle());
                  // Items without an image list make get(0) throw; that is ignored so the detail
                  // screen still opens without linkIcon.
                  try {
                      intent.putExtra("linkIcon", headLineDatas.get(position).getImglist().get(0).getSrc());
                  }catch (Exception ignored){

                  }finally {
                      adapter.removeItem(position);
                      startActivity(intent);
                  }
              }
          });
    }
    /**
     * Only stores typeId; init uses it for the cache path and requests use it as the label, so
     * call it before onCreate.
     */
    public void newInstance(String typeId){
        this.typeId=typeId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before init, which uses it for the adapter, layout manager and
        // broadcast manager.
        mContext=getActivity();
        mView = View.inflate(getContext(), R.layout.comm_new_fragment, null);
        init();
        ViewGroup viewGroup= (ViewGroup) mView.findViewById(R.id.data_view);
        // Animates children added to or removed from data_view, such as the empty view switching
        // visibility.
        LayoutTransition transition=new LayoutTransition();
        viewGroup.setLayoutTransition(transition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate, so the layout is inflated only once per fragment
        // instance.
        return mView;
    }

    /**
     * Reads the cache file on an io thread and delivers the result on the main thread. onNext
     * replaces headLineDatas with the cached list, and the completion step then fetches only if
     * that list is empty.
     */
    protected void readCacheData(){
        Observable.create(new Observable.OnSubscribe<List<HeadLineData>>() {
            @Override
            public void call(Subscriber<? super List<HeadLineData>> subscriber) {
                List<HeadLineData> cache = (List<HeadLineData>) cacheManager.readObject(CACHE_DATA_PATH);
                // A missing cache file is passed on as null; autoRefresh treats null like an empty
                // list and fetches.
                subscriber.onNext(cache == null ? null : cache);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<HeadLineData>>() {
            @Override
            public void onCompleted() {
                autoRefresh(false);
                emptyDataView.setVisibility(listView.getAdapter().getItemCount()>0?View.GONE:View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                // A failed cache read takes the same path as success: fetch if empty, then update
                // the empty view.
                onCompleted();
            }

            @Override
            public void onNext(List<HeadLineData> headLineDatas) {
                CommNewsFragment.this.headLineDatas=headLineDatas;
                adapter.setItems(headLineDatas);

            }
        });
    }
    /**
     * Does nothing when items are already shown. With isDelay it waits 300 ms and asks the refresh
     * layout to refresh; otherwise it calls onRefresh directly.
     */
    public void autoRefresh(boolean isDelay){
        if(headLineDatas==null|| headLineDatas.size()==0){
            if(isDelay){
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.autoRefresh();
                    }
                }, 300);
            } else{
                onRefresh();
            }
        }
    }

    public void setReadCache(boolean b){
        readCache=b;
    }

    protected void saveCacheData() {
      new Thread(new Runnable() {
          @Override
          public void run() {
              // Replaces headLineDatas with the adapter's current items before trimming, so the
              // saved list matches what is on screen.
              headLineDatas = adapter.getItems();
              int dataSize = headLineDatas == null ? 0 : headLineDatas.size();
              List<HeadLineData> dataList = new ArrayList<>();
              // Caps the cache at 20 items: 35 items save the first 20, while 12 items save the
              // whole list as is.
              if(dataSize>20){
                  for(int i=0;i<20;i++)dataList.add(headLineDatas.get(i));
              }else dataList=headLineDatas;
              cacheManager.wirteObject(dataList, CACHE_DATA_PATH);
          }
      }).start();
    }
    @Override
    public void onDestroy() {
        // The receiver is removed before the cache is written on a background thread.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        saveCacheData();
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Load-more sends mode 1 with the createtime of the last item; an empty list falls back to
        // the current time.
        if (headLineDatas != null&&headLineDatas.size()!=0) {
            long time = headLineDatas.get(headLineDatas.size() - 1).getCreatetime();
            getHeadLineData(typeId, 1, time);
        } else getHeadLineData(typeId,1, System.currentTimeMillis());
    }

    @Override
    public void onRefresh() {
        // Refresh sends mode 0 with the createtime of the newest, first item; an empty list falls
        // back to the current time.
        if (headLineDatas != null&& headLineDatas.size()!=0) {
            long time = headLineDatas.get(0).getCreatetime();
            getHeadLineData(typeId, 0, time);
        }else {
            getHeadLineData(typeId,0, System.currentTimeMillis());
        }
    }
    protected  void getHeadLineData(String label, int mode, long time) {
        // A single flag for all requests: a second request started before the first reply arrives
        // overwrites it.
        REFRESH_MODE=(mode==0);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("label", label);
        jsonObject.addProperty("time", time);
        jsonObject.addProperty("mode",mode);
        // Passes this fragment as the listener, so replies come back to onNext, onError and
        // onCompleted with what set to HEAD_LINE_DATA_CODE.
        ApiClient.getInstance(mContext).listHeadlines(jsonObject, HEAD_LINE_DATA_CODE, this);
    }
    @Override
    public void onStart(int what) {

    }

    @Override
    public void onNext(IModel iModel, int what) {
        // A non-zero errcode shows the server message and then finishes the indicators through
        // onError.
        if(iModel.getErrcode()!=0){
            ToasUtil.toast(mContext,iModel.getMessage());
            onError(what);
        }else if (what == HEAD_LINE_DATA_CODE) {
            if(headLineDatas==null) headLineDatas = new ArrayList<>();
            // A refresh clears the list first, so a refresh returning 10 items leaves exactly
            // those 10, while load-more appends after the existing ones.
            if(REFRESH_MODE)headLineDatas.clear();
            List<HeadLineData> data = iModel.getList(HeadLineData.class);
            if (data != null && data.size()>0) {
                headLineDatas.addAll(data);
                showTip(data.size());
            }
            adapter.setItems(headLineDatas);

        }
    }

    @Override
    public void onError(int what) {
        onCompleted(what);
    }

    @Override
    public void onCompleted(int what) {
        // A refresh finishes the pull indicator and tells refreshListener which typeId finished;
        // load-more finishes only the bottom indicator. Either way the empty view shows when the
        // adapter has no items.
        if(REFRESH_MODE){
        mRefresh.refreshComplete();
        if(refreshListener!=null){
            refreshListener.onRefreshFinish(typeId);
        }}else mRefresh.loadMoreComplete();
        emptyDataView.setVisibility(listView.getAdapter().getItemCount()>0?View.GONE:View.VISIBLE);
    }

    public void scrollToStart() {
        listView.scrollToPosition(0);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    public String getTypeId(){
        return typeId;
    }
    public void update(){
        readCacheData();
    }

    /**
     * Before onCreate, mView is null and the lookup throws; that is ignored, and the finally block
     * still stores the image so init applies it later.
     */
    public void setEmptyDataViewImage(int image){
        try {
            ImageView emptyImageView = (ImageView) mView.findViewById(R.id.empty_image);
            emptyImageView.setImageResource(image);
            return;
        }catch (Exception ignored){
        }finally {
            emptyDataImg=image;
        }


    }

    public void setCanFling(boolean canFling){
        listView.setCanFling(canFling);
    }

    /**
     * Notified with the fragment's typeId each time a refresh request completes or fails.
     */
    public interface RefreshListener {
        void onRefreshFinish(String typeId);
    }

    public void setRefreshEnabled(boolean enabled){
        mRefresh.setRefreshEnabled(enabled);
    }
    public void setLoadMoreEnabled(boolean enabled){
        mRefresh.setLoadMoreEnabled(enabled);
    }
}
