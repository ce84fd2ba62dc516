/*
 * Binds each ActiveDataModel to an item_my_more cell showing its name and icon resource, with the
 * tip label always hidden. Each cell is sized to a third of the screen width, so three cells fill
 * one row.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.ActiveDataModel;

import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 我的活跃度适配器
 */
public class ActiveDataAdapter extends BaseHeaderFooterAdapter<ActiveDataModel> {

    public ActiveDataAdapter(Context context, List<ActiveDataModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_more;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // The width is recomputed on every bind with integer division; for example a
        // 1080-pixel-wide screen gives 360-pixel cells, and any remainder is dropped.
        holder.getItemView().setLayoutParams(new LinearLayout.LayoutParams((DensityUtil.getScreenWidth()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));

        ActiveDataModel itemModel = getItem(position);

        holder.setText4(R.id.my_item_tv_value, itemModel.mName);
        holder.getView(R.id.tip_text).setVisibility(View.GONE);

        holder.getImageView(R.id.my_item_iv_icon).setImageResource(itemModel.mIcon);
    }
}
