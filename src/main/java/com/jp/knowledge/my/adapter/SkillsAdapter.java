package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

/**
 * 技能标签适配器
 */
public class SkillsAdapter extends BaseHeaderFooterAdapter<UserData.SkillsBean> {

    public SkillsAdapter(Context context, List<UserData.SkillsBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_file_about;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // If the item is null, it is removed from the list and the whole list is refreshed after
        // the layout pass. Any exception during binding is swallowed.
        final TextView textView = holder.getTextView(R.id.item_file_tv_about);
        try {
            UserData.SkillsBean item = getItem(position);
            if (item != null) {
                textView.setText(item.getSkillName());
            } else {
                // The list can't change while it lays out its rows, so the removal waits for it.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        dataList.remove(null);
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }
}
