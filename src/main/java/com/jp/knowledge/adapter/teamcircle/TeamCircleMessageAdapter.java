/*
 * Shows team-circle notification messages with the sender's avatar and name, a title, a friendly
 * time, and either a cover image or a text excerpt. Each bind sets both branches of every
 * conditional view, so a recycled row never keeps the previous message's text, drawable or
 * visibility.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.TeamCircleMessageModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class TeamCircleMessageAdapter extends BaseHeaderFooterAdapter<TeamCircleMessageModel> {

    public TeamCircleMessageAdapter(Context context, List<TeamCircleMessageModel> mList) {
        super(context, mList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_team_circle_message;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        TeamCircleMessageModel messageModel = (TeamCircleMessageModel) getItem(position);
        holder.setImageUrl(R.id.team_circle_message_head, messageModel.getPortrait());
        holder.setText4(R.id.team_circle_message_name, messageModel.getUserName());

        TextView title = holder.getTextView(R.id.team_circle_message_title);

        // A relationType of 1 shows the relation content as plain text; any other value shows
        // empty text with R.mipmap.hollow on the left. The first branch clears the drawables so a
        // recycled row drops that icon.
        if (messageModel.getRelationType() == 1) {
            title.setText(messageModel.getRelationContent());
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            title.setText("");
            title.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.hollow), null, null, null);
        }

        holder.setText4(R.id.team_circle_message_time, TimeFormatUtil.formatFriendlyDate(messageModel.getCreateTime()));

        // A cover URL that is null or only whitespace counts as absent, so the image is hidden and
        // the row shows the scoop content text instead.
        if (messageModel.getScoopCover() != null && messageModel.getScoopCover().trim().length() > 0) {
            holder.getView(R.id.team_circle_message_img).setVisibility(View.VISIBLE);
            holder.setImageUrl(R.id.team_circle_message_img, messageModel.getScoopCover());

            holder.getView(R.id.team_circle_message_desc).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.team_circle_message_img).setVisibility(View.GONE);

            holder.getView(R.id.team_circle_message_desc).setVisibility(View.VISIBLE);
            holder.setText4(R.id.team_circle_message_desc, messageModel.getScoopContent());
        }
    }
}
