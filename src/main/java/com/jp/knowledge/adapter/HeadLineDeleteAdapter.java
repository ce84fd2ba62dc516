/*
 * Headline list for deleting items: it keeps the base binding but replaces the close popup with a
 * callback and shows an absolute month-day time.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLineData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HeadLineDeleteAdapter extends BaseHeadLineAdapter {

    private OnDeleteIconClickListener deleteListener;

    public HeadLineDeleteAdapter(Context context, List data) {
        super(context, data);
    }
    private DateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    @Override
    protected void showClosePopup(View anchor) {
        if (deleteListener != null){
            deleteListener.onDelectIconClick((int) anchor.getTag());
        }
    }

    public void setDeleteListener(OnDeleteIconClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Object item, int position) {
        // Runs after the base binding, so it overrides it: the collection icon, label and nav type
        // end hidden and the time is replaced with the pattern above.
        super.bindItem(holder, item, position);
        holder.findView(R.id.icon_collection).setVisibility(View.GONE);
        holder.findView(R.id.type).setVisibility(View.GONE);
        holder.findView(R.id.navType).setVisibility(View.GONE);
        HeadLineData headLineData = (HeadLineData) item;
        holder.setText(R.id.time , dateFormat.format(headLineData.getCreatetime()));
    }

    public interface OnDeleteIconClickListener{
        void onDelectIconClick(int position);
    }
}
