/*
 * Shows one team-circle post, fetched by its id, inside the parent list fragment's view and
 * adapter. newInstance stores the id and user data in the arguments, and onCreate reads the id
 * back. getData asks the API for that post's details under request code 6. onNext either replaces
 * the adapter data with that single post or shows a deleted-content hint. The parent's cache hooks
 * are redirected: reading starts a network fetch, and saving broadcasts the current post instead
 * of writing it anywhere.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.model.UserData;

import java.util.ArrayList;

public class TeamCircleDataShowDetailFragment extends TeamCircleDataShowFragment {
    /**
     * Passed with the details request so that onNext can tell this response apart from the codes
     * the parent fragment handles.
     */
    private static final int GET_DETAIL_DATA_CODE = 6;
    private String id;

    /**
     * The id is stored under "id" and read back in onCreate; the user data goes in under
     * "userData" for the parent class.
     */
    public static TeamCircleDataShowDetailFragment newInstance(UserData userData, String scoopId) {
        TeamCircleDataShowDetailFragment fragment = new TeamCircleDataShowDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", scoopId);
        args.putSerializable("userData", userData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getData(int offset, int size) {
        // The offset and size are ignored, because the request always asks for the single post
        // whose id came from the arguments.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scoopId", id);
        ApiClient.getInstance(context).getScoopDetails(jsonObject, GET_DETAIL_DATA_CODE, this);
    }

    @Override
    protected void initView() {
        super.initView();

        // Only one post is ever shown, so pull-to-refresh and load-more are both turned off.
        canRefreshLayout.setLoadMoreEnabled(false);
        canRefreshLayout.setRefreshEnabled(false);

        teamCircleAdapter.setItemSelectListener(null);
        // The empty-state background stays hidden until onNext decides that the post is gone.
        contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (context == null) {
            super.onCreate(savedInstanceState);
            // This id is later sent as "scoopId" by getData and put into the delete broadcast.
            id = getArguments().getString("id");
        }
    }

    @Override
    public void onNext(IModel model, int code) {
        // Only a successful response to this fragment's own request is handled here; every other
        // response falls through to the parent.
        if (model.getErrcode() == 0 && code == GET_DETAIL_DATA_CODE) {
            TeamCircleModel teamCircleModel = model.getEntity(TeamCircleModel.class);
            if (teamCircleModel == null) return;
            // A successful response whose entity has a null or blank id is treated as deleted: the
            // empty hint is shown and the list is hidden.
            if (teamCircleModel.getId() == null || teamCircleModel.getId().trim().length() == 0) {
                contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.VISIBLE);
                ((ImageView) contentView.findViewById(R.id.team_circle_empty_img)).setImageResource(R.mipmap.no_data_hint);
                ((TextView) contentView.findViewById(R.id.team_circle_empty_text)).setText("内容已被删除！");
                canRefreshLayout.setVisibility(View.GONE);
            } else {
                // The list is emptied or created, so that it always holds exactly this one post
                // before it is handed to the adapter.
                if (teamCircleModels == null) {
                    teamCircleModels = new ArrayList<>();
                } else {
                    teamCircleModels.clear();
                }
                teamCircleModels.add(teamCircleModel);
                teamCircleAdapter.setData(teamCircleModels);
            }
        } else {
            super.onNext(model, code);
        }
        // This runs after either branch. A response under code 5 that leaves the adapter empty
        // closes the screen and broadcasts this post's id as deleted.
        if (code == 5 && teamCircleAdapter.getItemCount() == 0) {
            getActivity().onBackPressed();
            localBroadcastManager.sendBroadcast(new Intent("jp.team_circle_data_delete").putExtra("scoopId", id));
        }
    }

    @Override
    protected void readDataFromCache() {
        // There is no local cache for a single post, so reading from the cache starts a network
        // fetch instead.
        getData(0, 0);
    }

    @Override
    protected void saveDataToCache() {
        // Nothing is written to disk. The first post, the only one held, is broadcast as changed,
        // and nothing is sent when the list is empty.
        if (teamCircleModels == null || teamCircleModels.size() == 0) return;
        localBroadcastManager.sendBroadcast(new Intent("jp.team_circle_data_change").putExtra("data", teamCircleModels.get(0)));
    }

    @Override
    protected void updateRemindView() {
        teamCircleHeader.setVisibility(View.GONE);
    }
}
