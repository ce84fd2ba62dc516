/*
 * Fills each share option with an icon and a text label from OptionSelectModel's public mImage and
 * mContent fields. The adapter handles no clicks itself.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.List;

public class ShareAdapter extends BaseHeaderFooterAdapter<OptionSelectModel>{


    public ShareAdapter(Context cxt, List<OptionSelectModel> data) {
        super(cxt, data);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_dialog_share;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int i) {
        OptionSelectModel model = getItem(i);
        holder.setImageResource2(R.id.item_share_iv,model.mImage);
        holder.setText4(R.id.item_share_tv,model.mContent);
    }
}
