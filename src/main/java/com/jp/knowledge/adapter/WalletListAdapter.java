/*
 * Shows wallet transactions. Each row shows a title, the time in Chinese date-time format, and an
 * amount converted from hundredths. The amount is shown with "+" in black when the item's
 * isShowGetamount flag is true, and with "-" in red otherwise.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.WalletList;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class WalletListAdapter extends BaseRecyclerAdapter {

    public WalletListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wallet_list_layout_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // When the item is null, nothing is bound and the recycled view keeps its previous
        // contents.
        WalletList item = (WalletList) getItem(position);
        if (item != null) {
            TextView titleTextView = (TextView) holder.findView(R.id.title);
            TextView timeTextView = (TextView) holder.findView(R.id.time);
            TextView amountTextView = (TextView) holder.findView(R.id.amount);

            titleTextView.setText(item.getTitle());
            timeTextView.setText(TimeFormatUtil.formatChineseDateTime(item.getTime()));

            item.getType();

            // Converts from hundredths to a double, so 1250 becomes 12.5. Joining it to a string
            // prints "12.5" with no trailing zero, and a whole value such as 300 prints "3.0".
            double amount = item.getAmount() / 100.0d;

            boolean isShowGet = item.isShowGetamount();

            // The sign and colour come only from isShowGetamount; the stored amount itself is not
            // checked for sign.
            if (isShowGet) {
                amountTextView.setText("+" + amount);
                amountTextView.setTextColor(context.getResources().getColor(R.color.font_black));
            } else {
                amountTextView.setText("-" + amount);
                amountTextView.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }
}
