/*
 * Shows a recommendation list inside the evaluation base fragment, using the base class's shared
 * headLineDatas list, page counter and type and action fields. newInstance puts type and action
 * into the fragment's arguments. onCreate builds the adapter over headLineDatas, and onCreateView
 * attaches it to the refreshContent view that the base class creates. getData builds a paged JSON
 * request and passes this fragment as the callback, and updateAdapter pushes the updated
 * headLineDatas into the adapter.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.adapter.SearchRecommendAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;

/**
 * 产品评测推荐fragment
 */
public class ProductEvluationRecommendFragment extends ProductEvluationBaseFragment {

    private SearchRecommendAdapter adapter;

    public static ProductEvluationRecommendFragment newInstance(int type,int action){
        ProductEvluationRecommendFragment fragment = new ProductEvluationRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("action", action);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before onCreateView runs, so it already exists when it is
        // attached to refreshContent.
        adapter = new SearchRecommendAdapter(mContext,headLineDatas, 11);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {

                JpApplicationWebActivity.gotoWebActivity(mContext, "details/recommendDetail?id=" + headLineDatas.get(position).getId() + "&source=kengPo");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // refreshContent can only be used after super.onCreateView has inflated and set up the
        // base view.
        refreshContent.setAdapter(adapter);
        return view;
    }

    @Override
    protected void getData(int dataSource) {
        JsonObject object = new JsonObject();
        // A dataSource of 1 starts over: it sends the current time with mode 0 and resets page to
        // 1. Any other value continues the list: it increments page and sends mode 1 with the
        // createtime of the last loaded item.
        if (dataSource == 1) {
            object.addProperty("time", System.currentTimeMillis());
            object.addProperty("mode", 0);
            page = 1;
        } else {
            page++;
            long lastPostTime;
            if (headLineDatas.size() > 0) {
                lastPostTime = headLineDatas.get(headLineDatas.size() - 1).getCreatetime();
            } else {
                // With nothing loaded yet, there is no last item to continue from, so the current
                // time is used instead.
                lastPostTime = System.currentTimeMillis();
            }
            object.addProperty("time", lastPostTime);
            object.addProperty("mode", 1);
        }

        // The page number is only part of the request when type is 2. Other types page only
        // through time and mode.
        if(type == 2){
            object.addProperty("page", page);
        }
        object.addProperty("type", type);
        object.addProperty("action", action);
        ApiClient.getInstance(mContext).listRecommendations(object, dataSource, this);
    }

    @Override
    protected void updateAdapter() {
        adapter.setData(headLineDatas);
    }
}
