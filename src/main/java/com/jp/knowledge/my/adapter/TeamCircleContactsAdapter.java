/*
 * After the parent binds a contact row, appends an admin role to the detail text and hides the
 * phone view.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.model.TeamCircleConstactsModel;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class TeamCircleContactsAdapter extends com.jp.knowledge.adapter.teamcircle.TeamCircleContactsAdapter {

    public TeamCircleContactsAdapter(Context context, List<TeamCircleConstactsModel> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        String level = "";
        // Super admin takes precedence over manager; if neither flag is 1, level stays empty.
        if (getItem(position).getCompanyAdmin() == 1)
            level += "超级管理员";
        else if (getItem(position).getCompanyManage() == 1)
            level += "管理员";
        String detail = (String) holder.getTextView(R.id.team_circle_contacts_detail).getText();
        // The dash is added only when both parts are non-blank, e.g. "Sales" and "管理员" give
        // "Sales-管理员", while an empty detail gives just "管理员".
        if (detail.trim().length() > 0 && level.trim().length() > 0)
            detail += "-";
        detail+=level;
        // Hides the detail view when the combined text is blank.
        setTextOrHide(holder.getTextView(R.id.team_circle_contacts_detail), detail);
        holder.getView(R.id.phone).setVisibility(View.GONE);
    }
}
