/*
 * Shows an array of strings as item_search_data rows with the logo hidden and each string as the
 * name; replaceData swaps in a new array.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.Arrays;

public class SearchDataAdapter extends BaseHeaderFooterAdapter<String> {

    public SearchDataAdapter(Context context, String[] dataList) {
        // Arrays.asList gives a fixed-size view backed by the array, not a copy; a null array
        // throws NullPointerException here.
        super(context, Arrays.asList(dataList));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_search_data;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        String itemStr = getItem(position);
        holder.getImageView(R.id.item_data_iv_logo).setVisibility(View.GONE);
        holder.setText4(R.id.item_data_tv_name, itemStr);
    }

    public void replaceData(String[] strings) {
        // The replacement array is wrapped the same way before it is handed to setData.
        super.setData(Arrays.asList(strings));
    }
}
