/*
 * Shows headline categories as buttons in a dialog grid, drawing checked ones blue with white text
 * and unchecked ones grey with black text.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLine;

import java.util.List;

public class HeadLineDialogAdapter extends BaseRecyclerAdapter {

    public HeadLineDialogAdapter(Context context, List<HeadLine> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.head_dialog_layout;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        HeadLine headLine = (HeadLine) getItem(position);
        TextView nameView = (TextView) holder.findView(R.id.name);
        nameView.setText(headLine.getTypeName());
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's look.
        if (headLine.isCheck()) {
            nameView.setBackgroundResource(R.drawable.btn_blue);
            nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            nameView.setBackgroundResource(R.drawable.btn_rbg_gray);
            nameView.setTextColor(context.getResources().getColor(R.color.font_black));
        }
    }
}
