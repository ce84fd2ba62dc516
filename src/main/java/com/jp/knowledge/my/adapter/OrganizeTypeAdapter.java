/*
 * Shows organization-type choices, each with an icon and a label built by
 * InputMethodUtils.createStyledText using the theme color. The icon and text come directly from
 * OptionSelectModel's public mImage and mContent fields. The adapter handles no clicks itself.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.List;

/**
 * 创建组织类型 adapter
 */

public class OrganizeTypeAdapter extends BaseHeaderFooterAdapter<OptionSelectModel> {
    public OrganizeTypeAdapter(Context cxt, List<OptionSelectModel> data) {
        super(cxt, data);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_orgznize_tv_type;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int i) {
        OptionSelectModel model = getItem(i);
        holder.setImageResource2(R.id.item_data_iv_logo, model.mImage);
        CharSequence text = InputMethodUtils.createStyledText(model.mContent, context.getResources().getColor(R.color.theme_color),
                2, 4);
        holder.setText4(R.id.item_organize_tv_type, text);
    }
}
