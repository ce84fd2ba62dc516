/*
 * Shows VIP grades as item_my_vip_grad cells with an image and a label; selected grades are drawn
 * fully opaque and the others at half opacity.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.List;

public class VipGradeAdapter extends BaseHeaderFooterAdapter<OptionSelectModel> {

    public VipGradeAdapter(Context context, List<OptionSelectModel> dataList) {
        super(context, dataList);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_vip_grad;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        OptionSelectModel itemModel = getItem(position);
        holder.setImageResource2(R.id.item_grad_iv, itemModel.mImage);
        holder.setText4(R.id.item_grad_tv_value, itemModel.mContent);
        // The left connector is hidden only for the first grade. INVISIBLE, unlike GONE, keeps its
        // space, and both states are set so recycled cells don't carry the previous one over.
        if (position == 0) {
            holder.getView(R.id.item_grad_v_left).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.item_grad_v_left).setVisibility(View.VISIBLE);
        }
        holder.getItemView().setAlpha(itemModel.isSelect ? 1.0F : 0.5F);
    }
}
