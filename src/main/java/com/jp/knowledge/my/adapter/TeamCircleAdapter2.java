/*
 * Reuses TeamCircleAdapter's row binding, then overrides parts of it: reply and praise counts are
 * shown in gray with their comment and thumbs-up icons, the private, more, delete and interactive
 * views are hidden, and the time is shown as month, day, hour and minute.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.teamcircle.TeamCircleAdapter;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class TeamCircleAdapter2 extends TeamCircleAdapter {
    private DateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    public TeamCircleAdapter2(Context context, List<TeamCircleModel> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        TeamCircleModel model = dataList.get(position);
        // Copying the creation time into the time field before the parent binds means anything
        // that later reads getTime sees the creation time, including the time label below. The
        // model in dataList is changed in place.
        model.setTime(model.getCreateTime());
        super.bindItemViewHolder(holder, position);

        TextView tv1 = holder.getTextView(R.id.team_circle_chat);
        TextView tv2 = holder.getTextView(R.id.team_circle_pay_reward);

        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);

        tv1.setText("" + model.getReplyNum());
        tv2.setText("" + model.getPraiseNum());

        tv1.setTextColor(context.getResources().getColor(R.color.font_gray_think));
        tv2.setTextColor(context.getResources().getColor(R.color.font_gray_think));

        tv1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.discuss), null, null, null);// 评论
        tv2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.give_the_thumbs_up), null, null, null);// 点赞

        holder.getView(R.id.team_circle_private).setVisibility(View.GONE);// 私密
        holder.getView(R.id.team_circle_more).setVisibility(View.GONE);
        holder.getView(R.id.team_circle_delete).setVisibility(View.GONE);// 移除
        holder.getView(R.id.team_circle_interactive).setVisibility(View.GONE);// 交互
        TextView timeTv = holder.getTextView(R.id.team_circle_time);

        // If formatting throws, for example because getTime returns a value the formatter cannot
        // handle, the time label is hidden instead of failing the bind.
        try {
            timeTv.setText(timeFormat.format(dataList.get(position).getTime()));
            timeTv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            timeTv.setVisibility(View.GONE);
        }
    }
}
