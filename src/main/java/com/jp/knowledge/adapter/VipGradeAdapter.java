/*
 * Lists VIP packages, each with a title, a price, a description and a check box. At most one box
 * is checked: the row whose position equals selectedIndex. headerOffset sets that index and
 * getSelectedPosition reads it. Prices are stored in hundredths and shown with two decimals after
 * a "￥" sign.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.jp.knowledge.R;
import com.jp.knowledge.model.VipGrade;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class VipGradeAdapter extends BaseHeaderFooterAdapter<VipGrade> {
    /**
     * -1 matches no row, so no box is checked at first.
     */
    private int selectedIndex = -1;

    public VipGradeAdapter(Context context, List list) {
        super(context, list);
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.vip_layout_item;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {

        VipGrade vipGrade = getItem(position);
        holder.setText4(R.id.vip_buy_one_year_title, vipGrade.getPackageTitle());
        // The price is divided by 100.0 and formatted to two decimals, so 19900 becomes "￥199.00"
        // and 5 becomes "￥0.05".
        holder.setText4(R.id.vip_buy_one_year_money, "￥" + String.format("%.2f", vipGrade.getPackagePrice() / 100.0));
        holder.setText4(R.id.vip_description, vipGrade.getPackageDesc());

        CheckBox checkBox = (CheckBox) holder.getView(R.id.vip_buy_one_year_cb);
        // The check state is recomputed on every bind so a recycled row does not keep another
        // row's tick.
        checkBox.setChecked(selectedIndex == position);

    }

    /**
     * Only stores the index and does not refresh; rows change once they are bound again.
     */
    public void headerOffset(int position) {
        selectedIndex = position;
    }
}
