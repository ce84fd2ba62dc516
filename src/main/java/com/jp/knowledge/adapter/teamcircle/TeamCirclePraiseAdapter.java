/*
 * Shows a post's likes as square avatars, one per PraiseBean, each loaded from its portrait URL.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.view.SquareImageView;

import java.util.List;

public class TeamCirclePraiseAdapter extends BaseHeaderFooterAdapter<TeamCircleModel.PraiseBean> {

    public TeamCirclePraiseAdapter(Context context, List<TeamCircleModel.PraiseBean> mList) {
        super(context, mList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.team_circle_item_praise;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        SquareImageView squareImageView = (SquareImageView) holder.getImageView(R.id.team_circle_item_praise);
        // This uses the same fixed query suffix and R.mipmap.ic_my_header fallback as
        // TeamCircleContactsPraiseAdapter, but takes the URL from the PraiseBean's portrait
        // instead of a contact's userIcon. The praise view must be a SquareImageView for the cast.
        ImageLoader2.loadImageWithFallback(context, dataList.get(position).getPortrait() + "?imageView2/2/w/50/interlace/1", squareImageView, R.mipmap.ic_my_header);
    }
}
