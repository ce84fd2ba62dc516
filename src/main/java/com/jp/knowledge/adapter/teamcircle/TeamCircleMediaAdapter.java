/*
 * Shows a post's media as square thumbnails, one per ImgListBean. Each thumbnail URL is loaded
 * with a fixed query suffix, with R.mipmap.morentuchangfangxing as the fallback.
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

public class TeamCircleMediaAdapter extends BaseHeaderFooterAdapter<TeamCircleModel.ImgListBean> {

    public TeamCircleMediaAdapter(Context context, List<TeamCircleModel.ImgListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.team_circle_item_image;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // The cast needs team_circle_item_image to be a SquareImageView. TeamCircleImageAdapter
        // reads the same id as a plain ImageView.
        SquareImageView squareImageView = (SquareImageView) holder.getView(R.id.team_circle_item_image);
        ImageLoader2.loadImageWithFallback(context, dataList.get(position).getThumbnail() + "?imageView2/2/w/200/interlace/1", squareImageView, R.mipmap.morentuchangfangxing);
    }
}
