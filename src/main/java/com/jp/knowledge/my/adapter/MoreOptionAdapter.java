/*
 * Lays out OptionSelectModel options as item_my_more cells, each a quarter of the screen wide,
 * showing the option's text, its image and an optional tip count.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 我的更多选项
 */
public class MoreOptionAdapter extends BaseHeaderFooterAdapter<OptionSelectModel> {

    public MoreOptionAdapter(Context context, List<OptionSelectModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_more;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        OptionSelectModel itemModel = getItem(position);
        // For example, a 1080-pixel-wide screen gives 270-pixel cells; integer division drops any
        // remainder.
        holder.getItemView().setLayoutParams(new LinearLayout.LayoutParams((DensityUtil.getScreenWidth()) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.setText4(R.id.my_item_tv_value, itemModel.mContent);
        holder.setImageResource2(R.id.my_item_iv_icon, itemModel.mImage);

        TextView tvTip = holder.getTextView(R.id.tip_text);
        // Only showTip decides visibility; the count is shown as text even when it is zero.
        if (itemModel.showTip) {
            tvTip.setText(itemModel.tipCount + "");
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }
}
