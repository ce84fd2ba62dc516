/*
 * Lists a user's industries, writing each IndustryBean's industry name into the item_file_tv_about
 * text of an item_my_file_about row.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

/**
 * 行业分类适配器
 */
public class IndustryAdapter extends BaseHeaderFooterAdapter<UserData.IndustryBean> {

    public IndustryAdapter(Context context, List<UserData.IndustryBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every view type gets the same layout; the viewType argument is ignored.
        return R.layout.item_my_file_about;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        holder.getTextView(R.id.item_file_tv_about).setText(getItem(position).getIndustryName());
    }


}
