/*
 * Binds position tool rows with a title, a description, an icon and a relative creation time. Taps
 * on the main view and the cancel button pass the position stored in each view's tag to
 * OnPositionToolsClickListener. Clicks on other views are ignored, and with no listener set, taps
 * do nothing.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class PositionToolsAdapter extends BaseHeaderFooterAdapter<HeadLineData> implements View.OnClickListener {
    private OnPositionToolsClickListener listener;

    public PositionToolsAdapter(Context context, List<HeadLineData> items) {
        super(context, items);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_position_tools_main;
    }

    public void setItemSelectListener(OnPositionToolsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        HeadLineData item = (HeadLineData) getItem(position);
        holder.setText4(R.id.position_tools_title, item.getTitle());
        holder.setText4(R.id.position_tools_desc, item.getDesc());
        holder.setImageUrl(R.id.position_tools_icon, item.getIcon());
        // The raw creation time is shown through TimeFormatUtil's friendly date format.
        holder.setText4(R.id.position_tools_time, TimeFormatUtil.formatFriendlyDate(item.getCreatetime()));
        View layout = holder.getView(R.id.main_view);
        // The tags are rewritten on every bind because holders are recycled, and onClick reads the
        // position back from them.
        layout.setTag(position);
        layout.setOnClickListener(this);
        View btnDel = holder.getView(R.id.cancel_btn);
        btnDel.setTag(position);
        btnDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are told apart by id because one listener handles both the row and its cancel
        // button.
        if (id == R.id.main_view) {
            if (listener != null)
                listener.onMainItemClick((Integer) v.getTag());
        } else if (id == R.id.cancel_btn) {
            if (listener != null)
                listener.onCancelBtnClick((Integer) v.getTag());
        }
    }

    public interface OnPositionToolsClickListener {
        void onMainItemClick(int pos);

        void onCancelBtnClick(int pos);
    }

}
