/*
 * Shows headline rows with the close icon and the type and navType labels hidden. It can
 * optionally rewrite the time text with a DateFormat supplied by the caller.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLineData;

import java.text.DateFormat;
import java.util.List;

public class HeadLineTimeAdapter extends BaseHeadLineAdapter {

    private DateFormat timeFormat;

    public HeadLineTimeAdapter(Context context, List data) {
        this(context, data, null);
    }

    public HeadLineTimeAdapter(Context context, List data, DateFormat format) {
        super(context, data);
        this.timeFormat = format;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Object data, int index) {
        super.bindItem(holder, data, index);
        holder.findView(R.id.icon_close).setVisibility(View.GONE);
        holder.findView(R.id.type).setVisibility(View.GONE);
        holder.findView(R.id.navType).setVisibility(View.GONE);
        // With a null format, as from the two-argument constructor, the time view keeps what the
        // base bind wrote. Otherwise the formatted time goes through the inherited setTextOrHide.
        if (timeFormat != null) {
            HeadLineData datas = (HeadLineData) data;
            TextView timeView = (TextView) holder.findView(R.id.time);
            setTextOrHide(timeView, timeFormat.format(datas.getCreatetime()));
        }
    }

}
