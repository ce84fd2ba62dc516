/*
 * Binds HelpCateModel titles into item_help rows, with an icon mode chosen once at construction.
 * When showIcon is true, each row shows and loads the model's icon and recolours its text;
 * otherwise the icon view is hidden and the text keeps its layout colour.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.HelpCateModel;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

/**
 * 帮助与反馈
 */
public class HelpCateAdapter extends BaseHeaderFooterAdapter<HelpCateModel> {
    /**
     * Fixed for the adapter's lifetime; the two-argument constructor sets it to false.
     */
    private boolean showIcon;

    public HelpCateAdapter(Context context, List<HelpCateModel> dataList) {
        this(context, dataList, false);
    }

    public HelpCateAdapter(Context context, List<HelpCateModel> dataList, boolean _showIcon) {
        super(context, dataList);
        this.showIcon = _showIcon;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_help;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        HelpCateModel model = getItem(position);

        ImageView imageView = (ImageView) holder.getView(R.id.help_icon);
        TextView textView = holder.getTextView(R.id.help_text);

        textView.setText(model.getTitle());

        // The text colour is only changed in this branch, so rows without icons keep whatever
        // colour the item_help layout gives them.
        if (showIcon) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context, model.getIcon(), imageView);

            // If parsing the fixed colour literal throws, the font_black_think resource colour is
            // used instead, so the bind never fails here.
            try {
                textView.setTextColor(Color.parseColor("#777777"));
            } catch (Exception e) {
                textView.setTextColor(context.getResources().getColor(R.color.font_black_think));
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
