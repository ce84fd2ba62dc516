/*
 * Lists the followed items of one group, reusing the statistics fragment's refresh layout and
 * request flow but swapping in its own request, adapter and layout manager. getData asks
 * listRadarGroupConditions for a page of the group, and onNext clears the list on request id 1 and
 * appends on 2. A local broadcast receiver registered in onCreate keeps the list in step when an
 * item of this group is followed or unfollowed elsewhere. Tapping a row opens the group's detail
 * screen with that row's title.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jp.knowledge.adapter.attention.AttentionListAdapter;
import com.jp.knowledge.activity.AttentionListDetailInfo;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.model.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表fragment
 */
public class AttentionListOfNameFragment extends AttentionStatisticsFragment {

    private AttentionListAdapter attentionListAdapter;

    /**
     * 关注list
     */
    private List<AttentionData> attentionDatas;

    /**
     * 本地广播（关注变更时更新列表）
     */
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;

    /**
     * Packs id and type into the arguments under "id" and "type", the same keys the parent's
     * factory uses.
     */
    public static AttentionListOfNameFragment newInstance(String id, int type) {
        AttentionListOfNameFragment attentionListOfNameFragment = new AttentionListOfNameFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id",id);
        bundle.putSerializable("type",type);
        attentionListOfNameFragment.setArguments(bundle);
        return attentionListOfNameFragment;
    }

    @Override
    protected void getData(int mode,int requestID) {
        JsonObject object= new JsonObject();
        object.addProperty("id",id);
        object.addProperty("page",mode);
        ApiClient.getInstance(mContext).listRadarGroupConditions(object,requestID,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once here and handed to the adapter; afterwards it is only cleared, added to and
        // removed from in place.
        attentionDatas = new ArrayList<>();
        attentionListAdapter = new AttentionListAdapter(mContext,attentionDatas);
        attentionListAdapter.setItemSelectListener(new AttentionListAdapter.OnAttentionActionListener() {
            @Override
            public void onItemClick(int pot) {
                // The detail screen gets the fragment's group id and type, not the row's own id,
                // plus the row's title.
                startActivity(new Intent(mContext, AttentionListDetailInfo.class)
                        .putExtra("id", id)
                        .putExtra("type", type)
                        .putExtra("title",attentionDatas.get(pot).getTitle()));
            }

            // Delete and stick-top actions from the adapter do nothing in this fragment.
            @Override
            public void onDeleteClick(int pot) {

            }

            @Override
            public void onStickTopClick(int position, boolean isStickTop) {

            }
        });
        /*
         * 接收关注变更广播，更新关注列表
         */
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context mContext, Intent intent) {
                String action = intent.getAction();
                if("jp.com.addAttention".equals(action))
                {
                    // Only broadcasts whose groupId equals this fragment's id are applied; with a
                    // null id nothing is applied.
                    if (id != null&&id.equals(intent.getStringExtra("groupId"))) {
                        AttentionData attentionData = (AttentionData) intent.getSerializableExtra("attentionData");
                        if (attentionData != null) {
                            boolean isAttention = intent.getBooleanExtra("isAttention",false);
                            // A follow inserts the item at the top; an unfollow removes only the
                            // first row with the same id and changes nothing if none matches.
                            if (isAttention) {
                                attentionDatas.add(0, attentionData);
                            } else {
                                for (int i = 0; i < attentionDatas.size(); i++) {
                                    if (attentionDatas.get(i).getId().equals(attentionData.getId())) {
                                        attentionDatas.remove(i);
                                        break;
                                    }
                                }
                            }
                            attentionListAdapter.setData(attentionDatas);
                        }
                    }
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.com.addAttention");
        localBroadcastManager.registerReceiver(localBroadCast,intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent sets a two-column grid, a divider and the statistics adapter; the grid and
        // adapter are replaced here by a single-column list with the attention adapter, while the
        // divider and the disabled load-more carry over.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        contentRv.setAdapter(attentionListAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so the receiver lives for the whole fragment
        // rather than just its view.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }

    @Override
    public void onNext(IModel model, int requestId) {
        if (model.getErrcode()!=0) {
            onError(requestId);
            return;
        } else {
            // Request id 1 is a refresh and clears the list first; 2 is a further page and
            // appends. Other ids are ignored, and a null or empty page leaves the list unchanged.
            if (requestId==1||requestId==2){
                if(requestId==1){
                    attentionDatas.clear();
                }
                List<AttentionData> list = model.getList(AttentionData.class);
                if(list!=null&&list.size()>0){
                    attentionDatas.addAll(list);
                }

                attentionListAdapter.setData(attentionDatas);
            }
        }
    }
}
