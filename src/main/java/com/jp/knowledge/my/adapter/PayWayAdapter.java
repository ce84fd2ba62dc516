/*
 * Lists payment methods with an icon, title and checkbox, and keeps one selected position that
 * starts at 0, the first row. headerOffset sets the selection and getSelectedPosition reads it.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.PayWayModel;

import java.util.List;

public class PayWayAdapter extends BaseHeaderFooterAdapter<PayWayModel> {

    public PayWayAdapter(Context context, List<PayWayModel> datas) {
        super(context, datas);
        this.selectedPosition = 0;
    }

    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.vip_pay_way_item;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, final int i) {
        PayWayModel model = getItem(i);

        holder.setImageUrl(R.id.pay_way_icon, model.getIcon());
        holder.setText4(R.id.pay_way_title, model.getTitle());
        CheckBox radioButton = (CheckBox) holder.getView(R.id.pay_way_cb);
        // Only the row equal to selectedPosition is checked, so at most one box appears checked.
        radioButton.setChecked(selectedPosition == i);
    }

    /**
     * Sets the selection without a range check or a notify, so the checkboxes change only on the
     * next bind.
     */
    public void headerOffset(int pos) {
        selectedPosition = pos;
    }
}
