/*
 * Shows the items of a list-style daily knowledge group as a title with an optional image on the
 * left or right, and runs the item's command on tap. imagePosition, set in the constructor and
 * replaced through headerOffset, picks the image side; itemSelect, registered as the adapter's own
 * item-select listener, builds a CommandReceiver from the item's ids and executes the item's
 * command.
 */
package com.jp.knowledge.daily.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.model.DailyKnowledgePackageModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class KnowledgeListAdapter extends BaseHeaderFooterAdapter<DailyKnowledgePackageModel.ListBean> implements BaseHeaderFooterAdapter.OnItemSelectListener {

    /**
     * 1-left
     * 2-right
     */
    private int imagePosition;

    public KnowledgeListAdapter(Context context, List<DailyKnowledgePackageModel.ListBean> list, int imagePosition) {
        super(context, list);
        this.imagePosition = imagePosition;
        setItemSelectListener(this);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_daily_knowledge_list;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        DailyKnowledgePackageModel.ListBean data = getItem(position);
        holder.setText4(R.id.knowledge_title, data.getTitle());
        List<DailyKnowledgePackageModel.ListBean.ImglistBean> imgList = data.getImglist();
        // front is null when there is no usable first image, which hides both image views whatever
        // the side.
        String front = (imgList != null && imgList.size() > 0 && imgList.get(0) != null) ? imgList.get(0).getSrc() : null;
        // Both views are set on every bind so a recycled row drops the image side of its previous
        // item. Example: imagePosition 2 with an image shows only the right view; any value other
        // than 1 or 2, such as 0, shows neither.
        if (imagePosition == 1 && front != null) {
            holder.getView(R.id.knowledge_left_img).setVisibility(View.VISIBLE);
            holder.getView(R.id.knowledge_right_img).setVisibility(View.GONE);
            holder.setImageUrl(R.id.knowledge_left_img, front);
        } else if (imagePosition == 2 && front != null) {
            holder.getView(R.id.knowledge_left_img).setVisibility(View.GONE);
            holder.getView(R.id.knowledge_right_img).setVisibility(View.VISIBLE);
            holder.setImageUrl(R.id.knowledge_right_img, front);
        } else {
            holder.getView(R.id.knowledge_left_img).setVisibility(View.GONE);
            holder.getView(R.id.knowledge_right_img).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the image side; DailyKnowledgeAdapter calls it before setData so rows bound after
     * the new data use the new side.
     */
    public void headerOffset(int offset) {
        this.imagePosition = offset;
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
