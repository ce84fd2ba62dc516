/*
 * Lists the tools for one skill navigation id and type, one page at a time. It uses its base
 * class's paging, cache and click handling together with its own adapter. Platform admins can
 * swipe an item to cancel it, which sends a request to the server and removes the row locally at
 * once.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jp.knowledge.adapter.PositionToolsAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.view.SwipeItemLayout;

public class PositionToolsDetailFragment extends ProductEvluationBaseFragment {

    private PositionToolsAdapter positionToolsAdapter;
    private String id;
    public static PositionToolsDetailFragment newInstance(int type, String id){
        PositionToolsDetailFragment instance = new PositionToolsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("id",id);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void getData(int action) {
        // action 1 reloads from the first page
        if (action == 1){
            page = 1;
        }else {
            // Any other action advances to the next page.
            page++;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type",type);
        jsonObject.addProperty("page",page);
        // The id from the arguments narrows the list to that navigation entry.
        jsonObject.addProperty("id",id);
        ApiClient.getInstance(mContext).listSkillNavTools(jsonObject,action,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
        // The id is read first because the cache path needs it. The id and type are joined without
        // a separator; for example, id "12" with type 3 gives position_tools_detail_123.data.
        cachePath = mContext.getCacheDir().getPath() + "/position_tools_detail_"+ id + type + ".data";
        positionToolsAdapter = new PositionToolsAdapter(mContext,headLineDatas);
        positionToolsAdapter.setItemSelectListener(new PositionToolsAdapter.OnPositionToolsClickListener() {
            @Override
            public void onMainItemClick(int position) {
                // Main taps go to the base class's item click, passing no view.
                PositionToolsDetailFragment.this.onItemClick(null,position);
            }

            @Override
            public void onCancelBtnClick(int position) {
                // Sends choice 0 and state 0 for the item's id with no listener, then removes the
                // row right away. The same position is used for the list and the adapter, so the
                // two stay in step.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("choice",0);
                jsonObject.addProperty("infoId",((HeadLineData) positionToolsAdapter.getItem(position)).getId());
                jsonObject.addProperty("state",0);
                ApiClient.getInstance(mContext).updateHeadlineManagerByAdmin(jsonObject,1,null);
                headLineDatas.remove(position);
                positionToolsAdapter.notifyItemRemoved(position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first, so refreshContent and contentView exist before the
        // adapter is attached.
        super.onCreateView(inflater, container, savedInstanceState);
        refreshContent.setAdapter(positionToolsAdapter);
        // only platform admins can swipe items to cancel them
        if (application.getUserData() != null && application.getUserData().getPlatformAdmin() == 1){
            refreshContent.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        }
        return contentView;
    }

    @Override
    protected void updateAdapter() {
        // Hands the current list to the adapter.
        positionToolsAdapter.setData(headLineDatas);
    }
}
