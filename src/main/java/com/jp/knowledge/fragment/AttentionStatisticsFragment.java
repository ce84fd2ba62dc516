/*
 * Shows a group's follow statistics as a two-column grid, built on AttentionDynamicFragment's
 * refresh layout and request callbacks. getData posts the group type, id and page to
 * getRadarGroupStatistics. onNext refills the list on request id 1 and appends on 2. Tapping a
 * cell opens the statistics detail screen for that category.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jp.knowledge.attention.adapter.StatisticsAdapter;
import com.jp.knowledge.activity.AttentionStatisticsDetailInfo;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.attention.Atatistics;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注统计Fragment
 */
public class AttentionStatisticsFragment extends AttentionDynamicFragment {

    private StatisticsAdapter adapter;
    private List<Atatistics> atatisticsList;

    /**
     * Stores id and type in the arguments under "id" and "type".
     */
    public static AttentionStatisticsFragment newInstance(String id, int type) {
        AttentionStatisticsFragment attentionStatisticsFragment = new AttentionStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id",id);
        bundle.putSerializable("type",type);
        attentionStatisticsFragment.setArguments(bundle);
        return attentionStatisticsFragment;
    }

    @Override
    protected void getData(int mode,int requestId) {
        JsonObject object= new JsonObject();
        object.addProperty("type",type);
        object.addProperty("id",id);
        object.addProperty("page",mode);
        ApiClient.getInstance(context).getRadarGroupStatistics(object,requestId,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once and handed to the adapter; onNext clears and fills it in place.
        atatisticsList = new ArrayList<>();
        adapter = new StatisticsAdapter(mContext,atatisticsList);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int pot) {
                // The detail screen gets the cell's category name as its title and the category's
                // type id as navTypeId, along with the group's id and type.
                startActivity(new Intent(mContext, AttentionStatisticsDetailInfo.class)
                        .putExtra("title",atatisticsList.get(pot).getTypeName())
                        .putExtra("id",id)
                        .putExtra("type",type)
                        .putExtra("navTypeId",atatisticsList.get(pot).getTypeId()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The statistics are not paged, so there is nothing to load more.
        refreshView.setLoadMoreEnabled(false);
        contentRv.setLayoutManager(new GridLayoutManager(mContext,2));
        // Dividers come from JpDiver; a subclass that swaps the layout manager after calling this
        // method keeps the decoration.
        contentRv.addItemDecoration(new JpDiver(mContext));
        contentRv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onNext(IModel model, int requestId) {
        if (model.getErrcode()!=0) {
            onError(requestId);
            return;
        } else {
            // Request id 1 clears and refills the list, 2 appends to it; any other id is ignored,
            // and a non-zero error code goes to onError instead.
            if (requestId==1||requestId==2){
                if(requestId==1){
                    atatisticsList.clear();
                }
                List<Atatistics> list = model.getList(Atatistics.class);
                if(list!=null&&list.size()>0){
                    atatisticsList.addAll(list);
                }
                adapter.setData(atatisticsList);

            }
        }
    }



}
