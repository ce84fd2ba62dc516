/*
 * Binds FoundAppData into the home-page icon grid of a header/footer adapter, placing the name
 * under an icon image.
 */
package com.jp.knowledge.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.model.FoundAppData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.ArrayList;

/**
 * desc : 首頁-應用適配器
 */

public class FoundAppIconAdapter extends BaseHeaderFooterAdapter<FoundAppData> {
    public FoundAppIconAdapter(Context context, ArrayList<FoundAppData> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.home_page_icon_item;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder viewHolder, int position) {
        // A null, empty or whitespace-only icon url shows the bundled headlines_whole image
        // instead of loading from the network.
        if (getItem(position).getIcon() == null || getItem(position).getIcon().trim().length() <= 0)
            viewHolder.setImageResource2(R.id.icon_img, R.mipmap.headlines_whole);
        else
            viewHolder.setImageUrl(R.id.icon_img, getItem(position).getIcon());
        viewHolder.setText4(R.id.icon_title, getItem(position).getName());

    }
}
