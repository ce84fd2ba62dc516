/*
 * Binds each membership row as three text-and-icon pairs. The first pair comes from the VipModel's
 * own title, color and icon; the other two come from the first two entries of its list. Each text
 * and each icon is shown only when non-blank, and text colors are parsed from the model's color
 * strings.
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
import com.jp.knowledge.my.model.VipModel;
import com.jp.knowledge.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员界面的 adapter
 */
public class VipAdapter extends BaseHeaderFooterAdapter<VipModel> {
    public VipAdapter(Context context, List<VipModel> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_user_vip;
    }


    /**
     * Color.parseColor throws on an unparseable or null string. Catching Exception covers both,
     * and the text falls back to font_gray.
     */
    protected void setColorSafely(TextView textView, String color) {
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            textView.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
    }

    protected boolean isBlank(String txt){
        return txt == null || txt.trim().length() == 0;
    }

    /**
     * Text and icon are hidden independently, so a pair with a title but no url shows only the
     * text.
     */
    protected void bindVipItem(TextView textView, String title, String color, ImageView iv, String url) {
        if (isBlank(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            setColorSafely(textView, color);
        }

        if (isBlank(url)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context,url,iv);
        }
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int i) {
        VipModel vipModel = getItem(i);
        List<VipModel.ListBean> list = vipModel.getList();
        // The list is padded to two entries with empty ListBean objects so get(0) and get(1) never
        // fail. For example, a list with one entry gets one placeholder, whose blank fields hide
        // the third pair.
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int x = list.size(); x < 2; x++) {
            list.add(new VipModel.ListBean());
        }

        TextView tv1 = holder.getTextView(R.id.service_tv);
        ImageView icon1 = holder.getImageView(R.id.service_iv);
        TextView tv2 = holder.getTextView(R.id.normal_tv);
        ImageView icon2 = holder.getImageView(R.id.normal_iv);
        TextView tv3 = holder.getTextView(R.id.vip_tv);
        ImageView icon3 = holder.getImageView(R.id.vip_rv);

        bindVipItem(tv1, vipModel.getTitle(), vipModel.getColor(), icon1, vipModel.getIcon());
        VipModel.ListBean model1 = list.get(0);
        bindVipItem(tv2, model1.getInfo(), model1.getColor(), icon2, model1.getIcon());
        VipModel.ListBean model2 = list.get(1);
        bindVipItem(tv3, model2.getInfo(), model2.getColor(), icon3, model2.getIcon());
    }
}
