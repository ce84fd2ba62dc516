/*
 * Shows a list of image URLs followed by one trailing tile with a fixed picture. setData copies
 * the given URLs into the adapter's own list and appends an empty string. After setData, the last
 * position is always that tile and never a loaded URL.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;
import android.widget.ImageView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class TeamCircleImageAdapter extends BaseHeaderFooterAdapter<String> {

    public TeamCircleImageAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.team_circle_item_image;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        ImageView imageView = holder.getImageView(R.id.team_circle_item_image);
        // This relies on the placeholder that setData appends. Example: two URLs load at positions
        // 0 and 1, and position 2 shows R.mipmap.achievements.
        if (position == (dataList.size() - 1)) {//最后一个
            imageView.setImageResource(R.mipmap.achievements);
        } else {
            ImageLoader2.loadImage(context, dataList.get(position), imageView);
        }
    }

    @Override
    public void setData(List<String> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.dataList.add("");
        notifyDataSetChanged();
    }
}
