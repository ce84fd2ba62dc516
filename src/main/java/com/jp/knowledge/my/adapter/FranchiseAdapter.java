/*
 * Fills each item_my_franchise cell from an ActiveDataModel, writing its unit, name and index as
 * text.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.ActiveDataModel;

import java.util.List;

/**
 * 我的特许经营定制的适配器
 */
public class FranchiseAdapter extends BaseHeaderFooterAdapter<ActiveDataModel> {


    public FranchiseAdapter(Context context, List<ActiveDataModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_franchise;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        ActiveDataModel itemModel = getItem(position);
        holder.setText4(R.id.my_item_tv_unit, itemModel.mUnit);
        holder.setText4(R.id.my_item_tv_type, itemModel.mName);
        // A negative mIndex is shown as "N" instead of a number; for example -1 displays "N",
        // while 0 or 12 display "0" or "12".
        holder.setText4(R.id.my_item_tv_number, itemModel.mIndex < 0 ? "N" : String.valueOf(itemModel.mIndex));
    }
}
