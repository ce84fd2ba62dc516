/*
 * Shows a paged list of tools under one skill navigation id, built on
 * ProductEvluationBaseFragment, which supplies page, type, mContext, cachePath, the list data, the
 * adapter field and refreshContent. getData builds each page request. onCreate fixes the id and a
 * cache path combining id and type. onCreateView installs JobDetailAdapter and, for platform
 * admins, swipe handling whose cancel action notifies the server and removes the row locally.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jp.knowledge.adapter.JobDetailAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.view.SwipeItemLayout;

public class JobKnowledgeDetailFragment extends ProductEvluationBaseFragment {
    private String id;

    /**
     * type and id travel in the arguments; onCreate reads id back.
     */
    public static JobKnowledgeDetailFragment newInstance(int type, String id) {
        JobKnowledgeDetailFragment fragment = new JobKnowledgeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getData(int requestCode) {
        // Request code 1 means a refresh and restarts at page 1. Any other code loads the next
        // page, so page 3 becomes 4.
        if (requestCode == 1) page = 1;
        else page++;
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        obj.addProperty("page", page);
        obj.addProperty("navTypeId", id);
        ApiClient.getInstance(mContext).listSkillNavTools(obj, requestCode, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
        // id and type are joined with no separator; for example, id "12" and type 2 give
        // skill_detail_data_122.data.
        cachePath = mContext.getCacheDir().getPath() + "/skill_detail_data_" + id + type + ".data";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        adapter = new JobDetailAdapter(mContext, headLineDatas);
        refreshContent.setAdapter(adapter);
        // Swipe gestures on rows are enabled only when the user's platformAdmin value is 1.
        if (application.getUserData() != null && application.getUserData().getPlatformAdmin() == 1)
            refreshContent.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        ((JobDetailAdapter) adapter).setListener(new JobDetailAdapter.OnJobDetailClickListener() {
            @Override
            public void onCancelClick(int position) {
                // The request is sent with a null listener, so its result is not checked. The row
                // is removed from the list and the adapter at once.
                JsonObject object = new JsonObject();
                object.addProperty("choice", 0);
                object.addProperty("infoId", headLineDatas.get(position).getId());
                object.addProperty("state", 0);
                ApiClient.getInstance(mContext).updateHeadlineManagerByAdmin(object, 1, null);
                headLineDatas.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void onItemClick(int position) {
                // Delegates to the inherited onItemClick with a null view, so row clicks behave
                // like the base list's.
                JobKnowledgeDetailFragment.this.onItemClick(null, position);
            }
        });
        return contentView;
    }
}
