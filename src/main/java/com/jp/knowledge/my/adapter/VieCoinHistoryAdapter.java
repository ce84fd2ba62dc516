package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.VieCoinHistoryModel;

import java.util.List;

/**
 * Lists coin usage history rows; each row shows the content, its times with their unit, and a
 * signed number.
 */
public class VieCoinHistoryAdapter extends BaseHeaderFooterAdapter<VieCoinHistoryModel> {
    public VieCoinHistoryAdapter(Context context, List<VieCoinHistoryModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_my_vie_coin;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        VieCoinHistoryModel model=getItem(position);
        holder.setText4(R.id.item_vie_coin_tv_content,model.getContent());
        // Only the first row is prefixed with the label "已使用时长". For example, times 30 and unit
        // "分" give "已使用时长30分".
        holder.setText4(R.id.item_vie_coin_tv_times,(position==0?"已使用时长":"")+model.getTimes()+model.getUnit());
        holder.setText4(R.id.item_vie_coin_tv_content,model.getContent());
        // Type 0 is shown as a deduction ("-30"); every other type is shown with "+".
        holder.setText4(R.id.item_vie_coin_tv_number,(model.getType()==0?"-":"+")+model.getNumber());
    }
}
