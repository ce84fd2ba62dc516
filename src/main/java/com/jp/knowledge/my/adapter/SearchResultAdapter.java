/*
 * Lists organizations found by search, each with its name and a colored type badge. Types 1 to 4
 * each get their own text, text color and background drawable, and any other type hides the badge.
 * The adapter handles no clicks itself.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.SearchResultModel;

import java.util.List;

/**
 * 搜索界面，搜索出来的组织adapter
 */
public class SearchResultAdapter extends BaseHeaderFooterAdapter<SearchResultModel> {

    public SearchResultAdapter(Context cxt, List<SearchResultModel> data) {
        super(cxt, data);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_search_data;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int i) {
        SearchResultModel model = getItem(i);
        holder.setText4(R.id.item_data_tv_name, model.getName());
        bindTypeLabel(holder.getTextView(R.id.item_organize_type_label), model.getType());
    }

    private void bindTypeLabel(TextView label, int type) {
        // The label is made visible first because a recycled label may have been hidden by an
        // earlier row with an unknown type. Only the final branch hides it again.
        label.setVisibility(View.VISIBLE);
        if (type == 1) {
            label.setText("\u516c\u53f8");
            label.setTextColor(context.getResources().getColor(R.color.theme_color));
            label.setBackground(context.getResources().getDrawable(R.drawable.organiza_type_label_blue));
        } else if (type == 2) {
            label.setText("\u5b66\u6821");
            label.setTextColor(context.getResources().getColor(R.color.pink));
            label.setBackground(context.getResources().getDrawable(R.drawable.organiza_type_label_pink));
        } else if (type == 3) {
            label.setText("\u4f17\u521b\u7a7a\u95f4");
            label.setTextColor(context.getResources().getColor(R.color.orange));
            label.setBackground(context.getResources().getDrawable(R.drawable.organiza_type_label_orange));
        } else if (type == 4) {
            label.setText("\u5176\u4ed6\u7ec4\u7ec7");
            label.setTextColor(context.getResources().getColor(R.color.green));
            label.setBackground(context.getResources().getDrawable(R.drawable.organiza_type_label_green));
        } else {
            // For example, type 0 or 5 matches none of the four branches, so the badge is GONE and
            // takes no space.
            label.setVisibility(View.GONE);
        }
    }
}
