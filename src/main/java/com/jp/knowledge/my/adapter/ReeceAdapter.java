/*
 * Fills item_my_reece rows from MyReeceModel with the date, time, header image, money amount and
 * hint text.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.MyReeceModel;

import java.util.List;

public class ReeceAdapter extends BaseHeaderFooterAdapter<MyReeceModel> {

    public ReeceAdapter(Context context, List<MyReeceModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_reece;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        MyReeceModel model = getItem(position);
        holder.setText4(R.id.item_reece_tv_week, model.getDate());
        holder.setText4(R.id.item_reece_tv_time, model.getTime());
        // The value of getHeaderUrl is passed to setImageResource2 as it stands.
        holder.setImageResource2(R.id.item_reece_iv, model.getHeaderUrl());
        // String.valueOf is the only formatting applied to the money value; no currency sign or
        // rounding is added here.
        holder.setText4(R.id.item_reece_tv_value, String.valueOf(model.getMoney()));
        holder.setText4(R.id.item_reece_tv_hind, model.getHind());
    }
}
