/*
 * Lists search keys by name, using the company item row layout. Taps on a row and taps on its
 * unselect_company view reach an optional OnItemActionListener as a click or a delete, carrying
 * the row position. The adapter registers itself both as the base select listener and as the
 * delete view's click listener.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.model.SearchKey;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class SearchKeyAdapter extends BaseHeaderFooterAdapter<SearchKey> implements View.OnClickListener, BaseHeaderFooterAdapter.OnItemSelectListener {

    /**
     * Both callbacks receive a list position rather than the SearchKey, so the receiver looks the
     * key up in its own list.
     */
    public interface OnItemActionListener {
        public void onItemClick(int index);

        public void onItemDelete(int index);
    }

    private OnItemActionListener itemListener;

    public SearchKeyAdapter(Context context, List<SearchKey> data) {
        super(context, data);
        // Self-registration routes the base adapter's item-select events into itemSelect, which
        // forwards them as clicks.
        setItemSelectListener(this);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.dialog_team_circle_company_item;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        holder.getItemView().setBackground(context.getResources().getDrawable(R.drawable.normal_click_bg));
        SearchKey searchKey = getItem(position);
        holder.setText4(R.id.company_name, (CharSequence) searchKey.getName());
        // The position is stored at bind time and read back in onClick to report which key to
        // delete.
        holder.getView(R.id.unselect_company).setTag(position);
        holder.getView(R.id.unselect_company).setOnClickListener(this);
    }

    @Override
    public void itemSelect(int position) {
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, delete taps do nothing.
        if (itemListener != null) {
            itemListener.onItemDelete((int) v.getTag());
        }
    }
}
