/*
 * Shows one category of followed items in a pull-to-refresh list; the flag set through addFalg
 * picks which subscription endpoint getData calls (0 themes, 1 companies, 2 products, 3 figures, 4
 * channels). onCreateView injects the views, builds the list and adapter in initData, sends the
 * first request and registers a local broadcast receiver. ApiClient answers through the
 * ResponseListener callbacks, and onNext either replaces or appends to the list depending on the
 * fresh field that getData set. The receiver and the unfollow dialog remove rows from the same
 * list the adapter shows, so each removal is followed by notifyDataSetChanged.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.AttentionAdapter;
import com.jp.knowledge.activity.AttentionDetailActivity;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AttentionItemFragment extends BaseFragment implements View.OnClickListener,CanRefreshLayout.OnRefreshListener,CanRefreshLayout.OnLoadMoreListener,ResponseHandler.ResponseListener{
    private View mView;

    @ViewInject(R.id.can_content_view)
    private WrapListView listView;

    private Context mContext;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    private AttentionAdapter adapter;
    private List<AttentionData> list;
    private CommonDialog itemDeleteDialog;
    @ViewInject(R.id.no_attention_layout)private LinearLayout noContentLayout;
    @ViewInject(R.id.refresh)private CanRefreshLayout mRefresh;

    @ViewInject(R.id.attention_btn)
    private TextView attentionBtn;

    /**
     * Request ids handed to ApiClient; the callbacks compare against the literal 1, so
     * ATTENTION_LIST_CODE must stay 1 for list updates and indicator completion to work.
     */
    private final int ATTENTION_LIST_CODE = 1;
    private final int ATTENTION_DELETE_CODE = 2;

    /**
     * Chooses the endpoint in getData, is passed to the adapter, and limits long-press unfollowing
     * to values 1 to 3.
     */
    private int flag;
    /**
     * True when the last request was a refresh (status 0), so onNext replaces the list; false
     * makes onNext append.
     */
    private boolean fresh;
    private boolean isFirst = true;

    /**
     * Must run after initData because the callback reads list, adapter and mRefresh; the receiver
     * stays registered until onDestroy.
     */
    private void  initBroadCast()
    {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context mContext, Intent intent) {
                String action = intent.getAction();
                String id;
                if("jp.info.get.attention_event".equals(action))
                {
                    id = intent.getStringExtra("id");
                    // A missing isSubscribe extra counts as 1, so a bare attention event triggers
                    // a full refresh; values other than 0 and 1 change nothing.
                    int isSubscribe = intent.getIntExtra("isSubscribe",1);
                    if(isSubscribe==0&&null!=id&&null!=list&&list.size()>0)
                    {
                        // Removing inside the for-each works only because the loop breaks right
                        // after the first match; a later row with the same id is kept.
                        for(AttentionData tempData:list)
                        {
                            if(id.equals(tempData.getId()))
                            {
                                list.remove(tempData);
                                adapter.notifyDataSetChanged();
                                break;
                            }

                        }
                    }
                    else if(isSubscribe==1)
                    {
                        mRefresh.autoRefresh();
                    }
                }
                else if ("jp.info.logout.success".equals(action))
                {
                    // On logout the rows are dropped locally, with no request sent.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.attention_event");
        intentFilter.addAction("jp.info.logout.success");
        localBroadcastManager.registerReceiver(localBroadCast,intentFilter);
    }

    public AttentionItemFragment(){
    }

    /**
     * Sets which endpoint getData uses and returns this for chaining. Call it before the view is
     * created, because initData passes flag to the adapter and sends the first request. The flag
     * is also kept in the arguments, which a fragment the system recreates keeps. A flag of 0
     * also clears isFirst.
     */
    public  AttentionItemFragment addFalg(int flag){
        if(flag==0){
            isFirst = false;
        }
        this.flag = flag;
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        setArguments(bundle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.attention_fragment_item, null);
        // getArguments() is read without a null check, so the fragment must have been given a
        // "flag" argument, normally through addFalg, before its view is created. Reading it back
        // here restores the flag when the system recreates the fragment.
        flag = getArguments().getInt("flag");
        mContext = getActivity();
        // Injection fills listView, mRefresh, noContentLayout and attentionBtn, and has to happen
        // before initData touches them.
        x.view().inject(this,mView);
        initData();
        initBroadCast();
        // The dialog's right button routes to onClick, which reads the row position from the
        // dialog tag; tag 0 is only a default until a long press sets it.
        itemDeleteDialog = new CommonDialog(mContext);
        itemDeleteDialog.setRightClickListener(this);
        itemDeleteDialog.setTag(0);
        return mView;
    }

    private void initData() {
        list = new ArrayList<AttentionData>();
        adapter = new AttentionAdapter(mContext, list,flag);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opening details needs a logged-in user whose audit state is 1; otherwise a toast
                // asks the user to wait until the company join request is approved.
                if(application.getUserData()!=null&&application.getUserData().getAuditStete()==1){
                    Intent intent = new Intent(mContext, AttentionDetailActivity.class);
                    intent.putExtra("infoId",list.get(position).getId());
                    intent.putExtra("type",list.get(position).getType());
                    intent.putExtra("prompt",list.get(position).getPrompt());
                    intent.putExtra("createType",list.get(position).getCreateType());
                    intent.putExtra("icon",list.get(position).getIcon());
                    intent.putExtra("title",list.get(position).getTitle());
                    startActivity(intent);
                    // Zeroing the row's new count and notifying clears its unread marker in the
                    // list.
                    list.get(position).setNewNum(0);
                    adapter.notifyDataSetChanged();
                }else{
                    ToasUtil.toast(mContext,"加入公司审核通过后才能查，请等候");
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only flags 1, 2 and 3 allow unfollowing by long press; returning true consumes
                // the press so no item click follows, while false lets normal handling continue.
                if(flag==1||flag==2||flag==3){
                    itemDeleteDialog.setTag(position);
                    itemDeleteDialog.setContentText("是否取消关注 \""+list.get(position).getTitle()+"\" ？");
                    itemDeleteDialog.show();
                    return true;
                }
                return false;
            }
        });

        // Only pull-to-refresh is switched on; load-more stays off, though onLoadMore would still
        // request the next page if the layout called it.
        mRefresh.setRefreshEnabled(true);
        mRefresh.setLoadMoreEnabled(false);

        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        getData(0);
    }

    /**
     * Status 0 uses the first row's attention time as the time cursor and status 1 the last row's,
     * asking for 20 items in the given mode. With an empty list, or any other status, the current
     * time is sent instead. For example, a refresh whose first row has attention time 1000 sends
     * count 20, mode 0, time 1000. Flags outside 0 to 4 send no request.
     */
    public void getData(int status){

        if (status == 0){
            fresh = true;
        }else {
            fresh = false;
        }
        long time = System.currentTimeMillis();
        if (status == 0 && null != list && list.size() > 0){
            time = list.get(0).getAttentionTime();
        }else if (status == 1 && null != list && list.size() > 0){
            time = list.get(list.size() - 1).getAttentionTime();
        }

        ApiClient apiClient = ApiClient.getInstance(mContext);
        JsonObject object= new JsonObject();
        object.addProperty("count", 20);
        object.addProperty("mode", status);
        object.addProperty("time", time);
        switch (flag){
            case 0:
                apiClient.listSubscribeThemes(object, ATTENTION_LIST_CODE, this);
                break;
            case 1:
                apiClient.listSubscribeCompanies(object, ATTENTION_LIST_CODE, this);
                break;
            case 2:
                apiClient.listSubscribeProducts(object, ATTENTION_LIST_CODE, this);
                break;
            case 3:
                apiClient.listSubscribeFigures(object, ATTENTION_LIST_CODE, this);
                break;
            case 4:
                apiClient.listSubscribeChannels(object, ATTENTION_LIST_CODE, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                // The row at the long-pressed position is removed locally as soon as the request
                // with token, id and type is sent, without waiting for the reply.
                int po = (int)itemDeleteDialog.getTag();
                JsonObject object= new JsonObject();
                object.addProperty("token",ApiClient.token);
                object.addProperty("id",list.get(po).getId());
                object.addProperty("type",list.get(po).getType());
                ApiClient.getInstance(mContext).addSubscription(object,ATTENTION_DELETE_CODE,this);
                list.remove(po);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted(int requestId) {
        // Stops both the refresh and load-more indicators for the list request, whichever one
        // started it; any exception from the layout is only logged.
        try {
            if (requestId == 1) {
                mRefresh.refreshComplete();
                mRefresh.loadMoreComplete();
            }
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }

    @Override
    public void onError(int requestId) {
        // An error on the list request shows the empty-state layout even if rows are already
        // shown, then stops the indicators through onCompleted.
        if (requestId == 1) {
            noContentLayout.setVisibility(View.VISIBLE);
        }
        onCompleted(requestId);
    }

    @Override
    public void onNext(IModel model, int requestId) {
        // A non-zero error code goes through onError, which shows the empty state and stops the
        // indicators.
        if (model.getErrcode() != 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            onError(requestId);
        } else {
            if (requestId == 1) {
                List<AttentionData> list = model.getList(AttentionData.class);
                // On refresh the returned list replaces this.list outright, with null becoming an
                // empty list, so later removals act on the new list; on load-more the rows are
                // appended to the current one.
                if (fresh) {
                    this.list = list;
                    if (this.list == null) {
                        this.list = new ArrayList<>();
                    }
                    noContentLayout.setVisibility(this.list.size() == 0 ? View.VISIBLE
                            : View.GONE);
                } else {
                    if (this.list == null) {
                        this.list = new ArrayList<>();
                    }
                    if (null != list && list.size() > 0) {
                        this.list.addAll(list);
                    }
                    noContentLayout.setVisibility(this.list.size() == 0 ? View.VISIBLE
                            : View.GONE);
                }

                adapter.setItems(this.list);
            }
        }
    }

    @Override
    public void onStart(int requestId) {
        // The first request start clears isFirst.
        if(isFirst){
            isFirst=false;
        }
    }

    @Override
    public void onRefresh() {
        fresh = true;
        getData(0);
    }

    @Override
    public void onLoadMore() {
        fresh = false;
        getData(1);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in initBroadCast.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }

    /**
     * The first argument is passed to getData as its status (0 refresh, 1 load more); it is not
     * stored as the endpoint flag.
     */
    public void refresh(int flag,boolean isFirst){
        this.isFirst = isFirst;
        getData(flag);
    }
}
