/*
 * Shows the items of a grid-style daily knowledge group, each with its first image and title, and
 * runs the item's command when it is tapped. The adapter registers itself as its own item-select
 * listener, so taps go to itemSelect, which builds a CommandReceiver from the item's record and
 * parameter ids and hands the result of Command.create to CommandInvoker.
 */
package com.jp.knowledge.daily.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.model.DailyKnowledgePackageModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class KnowledgeGridAdapter extends BaseHeaderFooterAdapter<DailyKnowledgePackageModel.ListBean> implements BaseHeaderFooterAdapter.OnItemSelectListener {

    public KnowledgeGridAdapter(Context context, List<DailyKnowledgePackageModel.ListBean> list) {
        super(context, list);
        setItemSelectListener(this);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_daily_knowledge_grid;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        DailyKnowledgePackageModel.ListBean data = getItem(position);
        List<DailyKnowledgePackageModel.ListBean.ImglistBean> imgList = data.getImglist();
        // The first image's src is used only when the list is non-null, non-empty and its first
        // entry is non-null; otherwise null is passed.
        holder.setImageUrl(R.id.knowledge_img, (imgList != null && imgList.size() > 0 && imgList.get(0) != null) ? imgList.get(0).getSrc() : null);
        holder.setText4(R.id.knowledge_title, data.getTitle());
    }

    @Override
    public void itemSelect(int position) {
        DailyKnowledgePackageModel.ListBean data = getItem(position);
        CommandReceiver receiver = new CommandReceiver.Builder(context)
                .withRecordId(data.getRecordId())
                .withParameterId(data.getParameterId() + "")
                .build();
        CommandInvoker.executeCommand(Command.create(data.getCommand(), receiver));
    }
}
