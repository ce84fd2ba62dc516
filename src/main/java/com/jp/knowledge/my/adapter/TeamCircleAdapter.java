/*
 * Adapts the shared team circle adapter by swapping the level icon for a text label, hiding the
 * private, chat and reward actions, showing delete, and adding a formatted creation time. Clicks
 * on the more view go to the listener's comment callback, and all other clicks go to the parent's
 * handler.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class TeamCircleAdapter extends com.jp.knowledge.adapter.teamcircle.TeamCircleAdapter {
    /**
     * Uses the default locale, and HH is the 24-hour hour.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    public TeamCircleAdapter(Context context, List<TeamCircleModel> dataList) {
        super(context, dataList);
    }

    @Override
    protected void bindLevel(View convertView, int p, int level) {
        // Levels 1 and 2 get an orange or a red text label; any other level hides the label, and
        // the icon stays hidden in every case.
        convertView.findViewById(R.id.team_circle_level_icon).setVisibility(View.GONE);
        TextView label = (TextView) convertView.findViewById(R.id.team_circle_level_text);
        label.setVisibility(View.VISIBLE);

        if (level == 1) {
            label.setText("反馈");
            label.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (level == 2) {
            label.setText("纠错");
            label.setTextColor(context.getResources().getColor(R.color.google_red));
        } else label.setVisibility(View.GONE);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        // These settings run after super, so they override the parent's visibility choices.
        holder.getView(R.id.team_circle_private).setVisibility(View.GONE);
        holder.getView(R.id.team_circle_chat).setVisibility(View.GONE);
        holder.getView(R.id.team_circle_pay_reward).setVisibility(View.GONE);
        holder.getView(R.id.team_circle_delete).setVisibility(View.VISIBLE);
        TextView time =holder.getTextView(R.id.team_circle_time);
        // If formatting throws, for example because the value is neither a Date nor a Number, the
        // time view is hidden instead.
        try {
            time.setText(dateFormat.format(dataList.get(position).getCreatetime()));
            time.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.team_circle_more) {
            if (listener != null) {
                // Expects an Integer row position in the view's tag.
                listener.onCommentClick((Integer) v.getTag());
            }
        } else
            super.onClick(v);
    }
}
