/*
 * Reuses the team circle row binding and changes three views. The item's title fills the content
 * view when it is not blank and hides that view otherwise. The more and delete controls are always
 * hidden.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.teamcircle.TeamCircleAdapter;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class TeamCircleTitleAdapter extends TeamCircleAdapter {

    public TeamCircleTitleAdapter(Context context, List<TeamCircleModel> data) {
        super(context, data);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // The base bind runs first, so these settings override whatever the parent chose for the
        // content, more and delete views.
        super.bindItemViewHolder(holder, position);
        String title = dataList.get(position).getTitle();
        if (title != null && title.trim().length() > 0) {
            holder.setText4(R.id.team_circle_content, (CharSequence) title);
            holder.getView(R.id.team_circle_content).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.team_circle_content).setVisibility(View.GONE);
        }
        holder.getView(R.id.team_circle_more).setVisibility(View.GONE);
        holder.getView(R.id.team_circle_delete).setVisibility(View.GONE);

    }

}
