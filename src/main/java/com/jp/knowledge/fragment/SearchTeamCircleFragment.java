/*
 * Shows team circle search results through the inherited search list. It keeps one growing list of
 * TeamCircleModel that it shares with the adapter.
 */
package com.jp.knowledge.fragment;

import com.jp.knowledge.adapter.teamcircle.TeamCircleAdapter;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 此fragment是搜索里面的团队圈Fragment
 */
public class SearchTeamCircleFragment extends SearchDetailFragment {
    private TeamCircleAdapter teamCircleAdapter;
    private List<TeamCircleModel> teamCircleModels;

    @Override
    public void done(IModel iModel) {
        super.done(iModel);
        List<TeamCircleModel> objects = iModel.getList(TeamCircleModel.class);

        if (teamCircleModels == null) {
            teamCircleModels = new ArrayList<>();
        }
        // A refresh clears the list and reopens paging. A later page that comes back null or empty
        // marks the footer as fully loaded; for example, a third page with zero items stops
        // further loading.
        if (isFresh) {
            teamCircleModels.clear();
            footerView.setLoadComplete(false);
        } else {
            if (objects == null || objects.size() == 0) {
                footerView.setLoadComplete(true);
            }
        }
        if (objects != null) {
            teamCircleModels.addAll(objects);
        }
        teamCircleAdapter.setData(teamCircleModels);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is built on this same list instance, which done later fills.
        teamCircleModels = new ArrayList<>();
        teamCircleAdapter = new TeamCircleAdapter(mContext, teamCircleModels);
        recyclerView.setAdapter(teamCircleAdapter);
        recyclerView.addItemDecoration(new JpDiver(mContext));
    }

}
