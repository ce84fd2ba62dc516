/*
 * Binds each VIP model into the enterprise layout as one service cell, taken from the model's own
 * title, color and icon, plus four tier cells taken from its list. The list is padded to four
 * entries with empty beans so the fixed lookups at indexes 0 to 3 stay in range. bindVipItem from
 * the parent adapter fills each text and image pair.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.VipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业版
 */
public class EnterpriseVipAdapter extends VipAdapter {
    public EnterpriseVipAdapter(Context context, List<VipModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_enterprise_vip;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        VipModel model = getItem(position);
        // A null list is replaced by a new empty list; the padding below then adds to whichever
        // list is in hand.
        List<VipModel.ListBean> listBean = model.getList();
        if (listBean == null)
            listBean = new ArrayList<>();
        // For example, with two entries i runs over 2 and 3 and adds two blanks; with four or more
        // entries nothing is added, and entries past the fourth are not shown.
        for (int i = listBean.size(); i < 4; i++) {
            listBean.add(new VipModel.ListBean());
        }

        TextView service_tv = holder.getTextView(R.id.service_tv);
        ImageView service_iv = holder.getImageView(R.id.service_iv);

        TextView normal_tv = holder.getTextView(R.id.normal_tv);
        ImageView normal_iv = holder.getImageView(R.id.normal_iv);

        TextView silver_tv = holder.getTextView(R.id.silver_vip_tv);
        ImageView silver_iv = holder.getImageView(R.id.silver_vip_iv);

        TextView gold_tv = holder.getTextView(R.id.gold_vip_tv);
        ImageView gold_iv = holder.getImageView(R.id.gold_vip_iv);

        TextView drill_tv = holder.getTextView(R.id.drill_vip_tv);
        ImageView drill_iv = holder.getImageView(R.id.drill_vip_iv);

        bindVipItem(service_tv, model.getTitle(), model.getColor(), service_iv, model.getIcon());

        VipModel.ListBean bean = listBean.get(0);
        bindVipItem(normal_tv, bean.getInfo(), bean.getColor(), normal_iv, bean.getIcon());

        bean = listBean.get(1);
        bindVipItem(silver_tv, bean.getInfo(), bean.getColor(), silver_iv, bean.getIcon());

        bean = listBean.get(2);
        bindVipItem(gold_tv, bean.getInfo(), bean.getColor(), gold_iv, bean.getIcon());

        bean = listBean.get(3);
        bindVipItem(drill_tv, bean.getInfo(), bean.getColor(), drill_iv, bean.getIcon());
    }
}
