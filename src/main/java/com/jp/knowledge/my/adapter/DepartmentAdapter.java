/*
 * Lists departments by name in the shared search-data row layout, hiding that layout's logo image
 * on every bind.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.DepartmentModel;

import java.util.List;

public class DepartmentAdapter extends  BaseHeaderFooterAdapter<DepartmentModel> {
    public DepartmentAdapter(Context context, List<DepartmentModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_search_data;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder item, int position) {
        DepartmentModel model =getItem(position);
        // Hidden on each bind because the reused layout has a logo slot that departments do not
        // fill.
        item.getImageView(R.id.item_data_iv_logo).setVisibility(View.GONE);
        item.setText4(R.id.item_data_tv_name,model.getName());
    }
}
