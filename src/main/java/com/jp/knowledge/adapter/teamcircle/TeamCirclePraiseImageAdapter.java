/*
 * Shows search results as square icons in the praise item layout, loading each model's icon URL
 * with a fixed query suffix.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.SearchResultModel;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.view.SquareImageView;

import java.util.List;

public class TeamCirclePraiseImageAdapter extends BaseHeaderFooterAdapter<SearchResultModel> {

    public TeamCirclePraiseImageAdapter(Context context, List<SearchResultModel> mList) {
        super(context, mList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.team_circle_item_praise;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        SquareImageView squareImageView = (SquareImageView) holder.getImageView(R.id.team_circle_item_praise);
        // Unlike the avatar adapters that share this layout, this one hands over
        // R.mipmap.morentuchangfangxing as the fallback and takes the URL from SearchResultModel's
        // icon.
        ImageLoader2.loadImageWithFallback(context, dataList.get(position).getIcon() + "?imageView2/2/w/50/interlace/1", squareImageView, R.mipmap.morentuchangfangxing);
    }
}
